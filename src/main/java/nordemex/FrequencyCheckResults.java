/*
 * Collects the outcome of checking a cure's settings. It keeps a pass flag and a message for each
 * of name, frequency range, shift speed, frequency regime and length, plus up to three suggested
 * replacement frequencies for the range start, the range end and a constant value. The flags start
 * true, except regime, which starts false; whatever runs the check clears them and fills in the
 * messages, and isAllOK and getAllMessages then sum them up. In the suggestion arrays, -1 marks an
 * empty slot, and the offer methods count or compact the filled slots.
 */
package nordemex;

import nordemex.languages.Languages;

public class FrequencyCheckResults {
    public boolean cureNameOK = true;
    public String cureNameCheckMessage = "";

    public boolean frequencyFromOK = true;
    public boolean frequencyToOK = true;
    public String frequencyCheckMessage = "";

    public boolean shiftSpeedOK = true;
    public String shiftSpeedCheckMessage = "";

    /**
     * Starts false and its message starts null, so getAllMessages takes the regime error branch
     * until this is set true.
     */
    public boolean frequencyRegimeOK = false;
    public String frequencyRegimeCheckMessage;

    public boolean cureLengthOK = true;
    public String cureLengthCheckMessage = "";
    public Integer cureLengthInSeconds = null;


    /**
     * Each slot holds a suggested frequency, and any value above -1 counts as an offer. Slots must
     * not be null, because they are unboxed for the comparison.
     */
    public Long[] frequencyFromSub = new Long[] {-1L,-1L,-1L};
    public Long[] frequencyToSub = new Long[] {-1L,-1L,-1L};
    public Long[] frequencyConstSub = new Long[] {-1L,-1L,-1L};
    public boolean makeOfferFrom;
    public boolean makeOfferTo;
    public boolean makeOfferConst;

    public int errorPosition = -1;

    /**
     * frequencyRegimeOK is not part of this result, although getAllMessages reports it.
     */
    public boolean isAllOK() {
        return cureNameOK && frequencyFromOK && frequencyToOK && shiftSpeedOK && cureLengthOK;
    }

    public boolean isFrequencyOK() {
        return frequencyFromOK && frequencyToOK;
    }

    /**
     * Appends one OK or error line per check and adds no separator of its own. The _ERR
     * translations are used as format patterns that receive the matching message.
     */
    public String getAllMessages(){
        StringBuilder allMessages = new StringBuilder();


        if (cureNameOK) {
            allMessages.append(Languages.getTranslation("CURE_NAME_OK"));
        } else {
            allMessages.append(String.format(Languages.getTranslation("CURE_NAME_ERR"),cureNameCheckMessage));
        }

        if (frequencyFromOK && frequencyToOK) {
            allMessages.append(Languages.getTranslation("FREQ_OK"));
        } else {
            allMessages.append(String.format(Languages.getTranslation("FREQ_ERR"),frequencyCheckMessage));
        }

        if (shiftSpeedOK) {
            allMessages.append(Languages.getTranslation("SHIFT_SPEED_OK"));
        } else {
            allMessages.append(String.format(Languages.getTranslation("SHIFT_SPEED_ERR"),shiftSpeedCheckMessage));
        }

        if (frequencyRegimeOK) {
            allMessages.append(Languages.getTranslation("FR_REG_OK"));
        } else {
            allMessages.append(String.format(Languages.getTranslation("FR_REG_ERR"),frequencyRegimeCheckMessage));
        }

        if (cureLengthOK) {
            allMessages.append(Languages.getTranslation("CURE_LEN_OK"));
        } else {
            allMessages.append(String.format(Languages.getTranslation("CURE_LEN_ERR"),cureLengthCheckMessage));
        }


        return allMessages.toString();
    }

    public int offersForIntervalFrom() {
        int offers = 0;
        for (int i=0;i<frequencyFromSub.length;i++)
            if (frequencyFromSub[i] > -1) offers++;
        return offers;
    }

    public int offersForIntervalTo() {
        int offers = 0;
        for (int i=0;i<frequencyToSub.length;i++)
            if (frequencyToSub[i] > -1) offers++;
        return offers;
    }

    public int offersForConstant() {
        int offers = 0;
        for (int i=0;i<frequencyConstSub.length;i++)
            if (frequencyConstSub[i] > -1) offers++;
        return offers;
    }

    public Long[] getValidOffersForIntervalFrom() {
        // The array is sized from the count first, so the copy loop fills it exactly. For example,
        // {500, -1, 720} gives the two-element array {500, 720}, in slot order.
        Long[] offer = new Long[offersForIntervalFrom()];
        int j = 0;
        for (int i=0;i<frequencyFromSub.length;i++)
            if (frequencyFromSub[i] > -1) offer[j++] = frequencyFromSub[i];
        return offer;
    }

    public Long[] getValidOffersForIntervalTo() {
        Long[] offer = new Long[offersForIntervalTo()];
        int j = 0;
        for (int i=0;i<frequencyToSub.length;i++)
            if (frequencyToSub[i] > -1) offer[j++] = frequencyToSub[i];
        return offer;
    }

    public Long[] getValidOffersForConstant() {
        Long[] offer = new Long[offersForConstant()];
        int j = 0;
        for (int i=0;i<frequencyConstSub.length;i++)
            if (frequencyConstSub[i] > -1) offer[j++] = frequencyConstSub[i];
        return offer;
    }
}
