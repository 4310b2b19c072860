/*
 * Holds the outcome of checking a cure's settings: an OK flag and a message for each check, plus
 * up to three suggested values each for the From, To and Const frequency fields. Callers set the
 * public fields, then read the overall verdict from isAllOK or localized text from the message
 * builders. The builders wrap every line except the cure-name line in green or red HTML spans. The
 * offer methods count and compact the suggestion slots that are not -1.
 */
package nordemex.zapper;

import nordemex.languages.Languages;

public class FrequencyCheckResults
{

    public boolean cureNameOK = true, frequencyFromOK = true, frequencyToOK = true, shiftSpeedOK = true, cureLengthOK = true, voltageOK = true;
    public String cureNameCheckMessage = "", frequencyCheckMessage = "", shiftSpeedCheckMessage = "", frequencyRegimeCheckMessage, cureLengthCheckMessage = "", voltageCheckMessage = "";
    /**
     * Starts false and is not part of isAllOK; it only decides the regime line in the messages.
     */
    public boolean frequencyRegimeOK;
    public Integer cureLengthInSeconds = null;
    /**
     * Each array has three slots; -1 marks an empty slot and any value above -1 counts as an
     * offer.
     */
    public Long[] frequencyFromSub = new Long[]{-1L, -1L, -1L}, frequencyToSub = new Long[]{-1L, -1L, -1L}, frequencyConstSub = new Long[]{-1L, -1L, -1L};
    public boolean makeOfferFrom, makeOfferTo, makeOfferConst;

    public boolean isAllOK()
    {
        return cureNameOK && frequencyFromOK && frequencyToOK && shiftSpeedOK && cureLengthOK && voltageOK;
    }

    public boolean isFrequencyOK()
    {
        return frequencyFromOK && frequencyToOK;
    }

    /**
     * Appends the cure-name line without the colored span the other lines get.
     */
    public void appendCureMessage(StringBuilder allMessages)
    {
        if (cureNameOK)
        {
            allMessages.append(Languages.getTranslation("CURE_NAME_OK"));
        } else
        {
            allMessages.append(String.format(Languages.getTranslation("CURE_NAME_ERR"), cureNameCheckMessage));
        }
    }

    public void appendAllMessagesButNotCure(StringBuilder allMessages)
    {
        // From and To share one line; if either fails, FREQ_ERR is shown with
        // frequencyCheckMessage.
        if (frequencyFromOK && frequencyToOK)
        {
            allMessages.append(styleOK(Languages.getTranslation("FREQ_OK")));
        } else
        {
            allMessages.append(styleErr(String.format(Languages.getTranslation("FREQ_ERR"), frequencyCheckMessage)));
        }

        if (shiftSpeedOK)
        {
            allMessages.append(styleOK(Languages.getTranslation("SHIFT_SPEED_OK")));
        } else
        {
            allMessages.append(styleErr(String.format(Languages.getTranslation("SHIFT_SPEED_ERR"), shiftSpeedCheckMessage)));
        }

        if (frequencyRegimeOK)
        {
            allMessages.append(styleOK(Languages.getTranslation("FR_REG_OK")));
        } else
        {
            allMessages.append(styleErr(String.format(Languages.getTranslation("FR_REG_ERR"), frequencyRegimeCheckMessage)));
        }

        if (cureLengthOK)
        {
            allMessages.append(styleOK(Languages.getTranslation("CURE_LEN_OK")));
        } else
        {
            allMessages.append(styleErr(String.format(Languages.getTranslation("CURE_LEN_ERR"), cureLengthCheckMessage)));
        }
    }

    private String styleOK(String message)
    {
        return String.format("<span style=\"color:green;\">%s</span>", message);
    }

    private String styleErr(String message)
    {
        return String.format("<span style=\"color:red;\">%s</span>", message);
    }

    /**
     * Cure line first, then frequency, shift speed, regime and length in that order; voltageOK has
     * no line here.
     */
    public String getAllMessages()
    {
        StringBuilder allMessages = new StringBuilder();
        appendCureMessage(allMessages);
        appendAllMessagesButNotCure(allMessages);
        return allMessages.toString();
    }

    public String getCureMessage()
    {
        StringBuilder allMessages = new StringBuilder();
        appendCureMessage(allMessages);
        return allMessages.toString();
    }

    public String getAllMessagesButNotCure()
    {
        StringBuilder allMessages = new StringBuilder();
        appendAllMessagesButNotCure(allMessages);
        return allMessages.toString();
    }

    /**
     * Example: {5, -1, 7} counts 2.
     */
    public int offersForIntervalFrom()
    {
        int offers = 0;
        for (int i = 0; i < frequencyFromSub.length; i++)
        {
            if (frequencyFromSub[i] > -1)
                offers++;
        }
        return offers;
    }

    public int offersForIntervalTo()
    {
        int offers = 0;
        for (int i = 0; i < frequencyToSub.length; i++)
        {
            if (frequencyToSub[i] > -1)
                offers++;
        }
        return offers;
    }

    public int offersForConstant()
    {
        int offers = 0;
        for (int i = 0; i < frequencyConstSub.length; i++)
        {
            if (frequencyConstSub[i] > -1)
                offers++;
        }
        return offers;
    }

    public Long[] getValidOffersForIntervalFrom()
    {
        // Sized by the matching count, so j stays in bounds; {5, -1, 7} gives {5, 7} with order
        // kept.
        Long[] offer = new Long[offersForIntervalFrom()];
        int j = 0;
        for (int i = 0; i < frequencyFromSub.length; i++)
        {
            if (frequencyFromSub[i] > -1)
                offer[j++] = frequencyFromSub[i];
        }
        return offer;
    }

    public Long[] getValidOffersForIntervalTo()
    {
        Long[] offer = new Long[offersForIntervalTo()];
        int j = 0;
        for (int i = 0; i < frequencyToSub.length; i++)
        {
            if (frequencyToSub[i] > -1)
                offer[j++] = frequencyToSub[i];
        }
        return offer;
    }

    public Long[] getValidOffersForConstant()
    {
        Long[] offer = new Long[offersForConstant()];
        int j = 0;
        for (int i = 0; i < frequencyConstSub.length; i++)
        {
            if (frequencyConstSub[i] > -1)
                offer[j++] = frequencyConstSub[i];
        }
        return offer;
    }
}
