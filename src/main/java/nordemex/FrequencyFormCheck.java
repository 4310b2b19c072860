/*
 * Validates the entries of a treatment form in two modes, a single constant frequency and a
 * frequency interval with a shift speed, and gives the results as FrequencyCheckResults flags and
 * translated messages. The form methods read the Swing fields through a DecimalFormat and can
 * write normalised text back into them. They turn unparseable text into sentinels, NaN for
 * decimals and Integer.MIN_VALUE for whole numbers, and then hand everything to checkConstant or
 * checkInterval. Helpers compute whole-number sub-frequencies and convert between seconds, time
 * strings and shift speeds. The range limits are public static fields that are not final, so every
 * check reads whatever value they hold at call time.
 */
package nordemex;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nordemex.languages.Languages;

/**
 * Třída sloužící pro kontrolu správnosti zadaných hodnot ve formulářích.
 */
public class FrequencyFormCheck {

    /** Minimální kmitočet v oblasti LF. */
    public static Double LOW_FROM = 1d;
    /** Maximální kmitočet v oblasti LF. */
    public static Double LOW_TO = 999.999d;
    /** Minimální kmitočet v oblasti HF. */
    public static Double HIGH_FROM = 1d;
    /** Maximální kmitočet v oblasti HF. */
    public static Double HIGH_TO = 900d;
    /** Minimální povolená rychlost přechodu. */
    public static Double SHIFT_FROM = 0.001d;
    /** Maximální povolená rychlost přechodu. */
    public static Double SHIFT_TO = 0.255d;
    /** Maximální délka jména léku. */
    public static final int MAX_CURE_NAME_LENGTH = 16;
    /** Povolené znaky v názvu léku. */
    public static final String VALID_CURE_NAME_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/. ";
    /** Počet nabízených podfrekvencí. */
    private static final int NUMBER_OF_OFFERS = 3;

    /**
     * Délka ošetření rozdělená na hodiny, minuty a sekundy.
     */
    public static class FrequencyTime {

        /** Hodiny trvání ošetření. */
        public long hours = 0;
        /** Minuty trvání ošetření. */
        public long minutes = 0;
        /** Sekundy trvání ošetření. */
        public long seconds = 0;

        /**
         * Vrátí objekt jako řetězec, např. 0:6:0 nebo 1:25:0.
         * @return čas jako řetězec
         */
        @Override
        public String toString() {
            // Fields are printed without padding, so hours 1, minutes 25 and seconds 0 give
            // "1:25:0", unlike getCureLengthString, which pads each part to two digits.
            return String.format("%d:%d:%d", hours, minutes, seconds);
        }
    }

    /**
     * Načte hodnoty z polí formuláře konstantní frekvence, případně do nich vrátí
     * přeformátované hodnoty, a zkontroluje je.
     */
    public static FrequencyCheckResults checkFormConstant(JTextField txtCureName,
            JTextField txtFrequency, JRadioButton rbHz, JRadioButton rbKHz, JTextField txtCureLengthHours,
            JTextField txtCureLengthMinutes, JTextField txtCureLengthSeconds, boolean setNewTexts,
            String nfFrequency) {
        
        String cureName = null;
        Double frequency = null;
        boolean frequencyRegimeHzKHz = true;
        Integer cureLengthHours = null;
        Integer cureLengthMinutes = null;
        Integer cureLengthSeconds = null;
        // DecimalFormat takes its decimal and grouping separators from the default locale. parse
        // reads from the start of the text and may ignore trailing characters, so "12abc" yields
        // 12, while text that does not begin with a number throws ParseException, which the catch
        // blocks below handle.
        NumberFormat numberFormat = new DecimalFormat();
        FrequencyCheckResults results = new FrequencyCheckResults();
        
        try {
            cureName = txtCureName.getText();
            // Only the frequency text is trimmed before parsing. The field is rewritten only after
            // a successful parse, so an invalid entry stays visible as typed.
            frequency = numberFormat.parse(txtFrequency.getText().trim()).doubleValue();
            if (setNewTexts) {
                txtFrequency.setText(String.format(nfFrequency, frequency));
            }
        } catch (ParseException ex) {
            // NaN marks text that was present but not numeric, so checkConstant reports FERQ_INV
            // for it instead of the NO_FREQ it uses for null.
            frequency = Double.NaN;
        }


        // If neither radio button is selected, the flag keeps its initial true and the value is
        // checked against the LOW_ limits.
        if (rbHz.isSelected() || rbKHz.isSelected()) {
            if (rbHz.isSelected()) {
                frequencyRegimeHzKHz = true;
            } else {
                frequencyRegimeHzKHz = false;
            }
        }        
        
        try {
            // intValue drops any fractional part, so an entry of 1.7 becomes 1, and with
            // setNewTexts the field is rewritten as "1".
            cureLengthHours = numberFormat.parse(txtCureLengthHours.getText()).intValue();
            if (setNewTexts) {
                txtCureLengthHours.setText(String.format("%d", cureLengthHours));
            }
        } catch (ParseException ex) {
            // MIN_VALUE is the sentinel that isEnteredAndNumber treats as not entered, and that
            // the length checks report with the *_ERR messages.
            cureLengthHours = Integer.MIN_VALUE;
        }
        
        try {
            cureLengthMinutes = numberFormat.parse(txtCureLengthMinutes.getText()).intValue();
            if (setNewTexts) {
                txtCureLengthMinutes.setText(String.format("%d", cureLengthMinutes));
            }
        } catch (ParseException ex) {
            cureLengthMinutes = Integer.MIN_VALUE;
        }

        try {
            cureLengthSeconds = numberFormat.parse(txtCureLengthSeconds.getText()).intValue();
            if (setNewTexts) {
                txtCureLengthSeconds.setText(String.format("%d", cureLengthSeconds));
            }
        } catch (ParseException ex) {
            cureLengthSeconds = Integer.MIN_VALUE;
        }

        // All fields are parsed before validation, so one bad field does not stop the others from
        // being checked and rewritten.
        results = checkConstant(cureName, frequency, frequencyRegimeHzKHz, cureLengthHours, cureLengthMinutes, cureLengthSeconds);
        return results;
    }
    

    /**
     * Načte hodnoty z polí formuláře frekvenčního intervalu, případně do nich vrátí
     * přeformátované hodnoty, a zkontroluje je.
     */
    public static FrequencyCheckResults checkFormInterval(JTextField txtCureName, JTextField txtFrequencyFrom,
            JTextField txtFrequencyTo, JTextField txtShiftSpeed, JRadioButton rbHz, JRadioButton rbKHz, JTextField txtCureLengthHours,
            JTextField txtCureLengthMinutes, JTextField txtCureLengthSeconds, boolean roundToMinutes, boolean setNewTexts,
            String nfFrequencyFrom, String nfFrequencyTo){
        
        String cureName = null;
        Double frequencyFrom = null;
        Double frequencyTo = null;
        Double shiftSpeed = null;
        boolean frequencyRegimeHzKHz = true;
        Integer cureLengthHours = null;
        Integer cureLengthMinutes = null;
        Integer cureLengthSeconds = null;
        NumberFormat numberFormat = new DecimalFormat();
        FrequencyCheckResults results = new FrequencyCheckResults();
        
        
        cureName = txtCureName.getText();
        try {
            // Both frequency texts are trimmed, but the shift speed text is not. Each of the three
            // decimal fields falls back to NaN on a parse failure.
            frequencyFrom = numberFormat.parse(txtFrequencyFrom.getText().trim()).doubleValue();
            if (setNewTexts){
                txtFrequencyFrom.setText(String.format(nfFrequencyFrom, frequencyFrom));
            }
        } catch (ParseException ex) {
            frequencyFrom = Double.NaN;
        }
        
        try {
            frequencyTo = numberFormat.parse(txtFrequencyTo.getText().trim()).doubleValue();
            if(setNewTexts){
                txtFrequencyTo.setText(String.format(nfFrequencyTo, frequencyTo));
            }
        } catch (ParseException ex) {
            frequencyTo = Double.NaN;
        }
        
        try{
            shiftSpeed = numberFormat.parse(txtShiftSpeed.getText()).doubleValue();
            if (setNewTexts){
                // The shift speed is rewritten with exactly three decimals in the default locale,
                // so 0.1 becomes "0.100", or "0,100" where the comma is the decimal separator.
                txtShiftSpeed.setText(String.format("%1.3f", shiftSpeed));
            }
        } catch (ParseException ex){
            shiftSpeed = Double.NaN;
        }

        // With no radio button selected, the flag stays true and the LOW_ limits apply.
        if (rbHz.isSelected() || rbKHz.isSelected()) {
            if (rbHz.isSelected()) {
                frequencyRegimeHzKHz = true;
            } else {
                frequencyRegimeHzKHz = false;
            }
        }

        try {
            cureLengthHours = numberFormat.parse(txtCureLengthHours.getText()).intValue();
            if (setNewTexts) {
                txtCureLengthHours.setText(String.format("%d", cureLengthHours));
            }
        } catch (ParseException ex) {
            cureLengthHours = Integer.MIN_VALUE;
        }

        try {
            cureLengthMinutes = numberFormat.parse(txtCureLengthMinutes.getText()).intValue();
            if (setNewTexts) {
                txtCureLengthMinutes.setText(String.format("%d", cureLengthMinutes));
            }
        } catch (ParseException ex) {
            cureLengthMinutes = Integer.MIN_VALUE;
        }

        try {
            cureLengthSeconds = numberFormat.parse(txtCureLengthSeconds.getText()).intValue();
            if (setNewTexts) {
                txtCureLengthSeconds.setText(String.format("%d", cureLengthSeconds));
            }
        } catch (ParseException ex) {
            cureLengthSeconds = Integer.MIN_VALUE;
        }

        // roundToMinutes does not affect validation. It only changes how the minimum length is
        // written into the LEN_MIN message.
        results = checkInterval(cureName, frequencyFrom, frequencyTo, shiftSpeed, frequencyRegimeHzKHz, cureLengthHours,
                cureLengthMinutes, cureLengthSeconds, roundToMinutes);

        return results;
    }
    
    
    /**
     * Provede kontrolu korektnosti zadání konstantní záložky dialogu.
     */
    public static FrequencyCheckResults checkConstant(String cureName, Double frequency,
            boolean frequencyRegimeHzKHz, Integer cureLengthHours, Integer cureLengthMinutes, Integer cureLengthSeconds) {


        FrequencyCheckResults results = new FrequencyCheckResults();

        // The constant form has no shift speed, so it is marked valid up front. makeOfferConst
        // starts false and is raised only in the kHz branch below.
        results.shiftSpeedOK = true;
        results.makeOfferConst = false;

        // The name check writes cureNameOK and, on failure, cureNameCheckMessage into the same
        // results object.
        checkCureName(cureName, results);

        //kontrola frekvencí
        if (frequency == null) {
            // The single frequency stands for both ends of the range, so every failure clears both
            // frequencyFromOK and frequencyToOK.
            results.frequencyFromOK = false;
            results.frequencyToOK = false;
            results.frequencyCheckMessage = Languages.getTranslation("NO_FREQ");
            results.makeOfferConst = false;
        } else if (frequency.isNaN()) {
            results.frequencyFromOK = false;
            results.frequencyToOK = false;
            results.frequencyCheckMessage = Languages.getTranslation("FERQ_INV");
            results.makeOfferConst = false;
        } else if(frequencyRegimeHzKHz){
            // compareTo makes both bounds inclusive: with the default limits, 999.999 passes and
            // 0.5 fails.
            if ( (frequency.compareTo(LOW_FROM) < 0) || (frequency.compareTo(LOW_TO) > 0) ) {
                results.frequencyFromOK = false;
                results.frequencyToOK = false;
                results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW"),
                            LOW_FROM, LOW_TO);
                if (frequency.compareTo(LOW_TO) > 0){
                    results.makeOfferConst = false;
                }
            }
            // Sub-frequencies are computed even when the range check failed. The value times 1000
            // is truncated to a long and capped at LOW_TO*1000 (999999 by default). For example,
            // 500 gives 500000, and the offers are 250000, 125000 and 100000; the quotient by 3 is
            // skipped because it is not whole.
            countSubFrequency(results.frequencyConstSub, new Double(frequency*1000).longValue(), LOW_TO*1000.0);
            
        } else {
            // In kHz mode the inclusive limits are HIGH_FROM to HIGH_TO, which are 1 to 900 by
            // default.
            if ((frequency.compareTo(HIGH_FROM) < 0) || (frequency.compareTo(HIGH_TO) > 0)) {
                results.frequencyFromOK = false;
                results.frequencyToOK = false;
                results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW_KHZ"),
                            HIGH_FROM, HIGH_TO);
                // The offer flag is tested against LOW_TO, not HIGH_TO. With the default limits,
                // 950 fails the range without an offer, while 1200 fails with makeOfferConst set
                // to true.
                if (frequency.compareTo(LOW_TO) > 0) {
                    results.makeOfferConst = true;
                }
            }
            // For example, 1200 becomes 1200000, giving offers 600000, 400000 and 300000, each
            // within the cap of 900000.
            countSubFrequency(results.frequencyConstSub, new Double(frequency*1000).longValue(), HIGH_TO*1000.0);
        }

        // Either radio state maps to one of the two modes, so the regime is always reported valid.
        results.frequencyRegimeOK = true;
        
        //kontrola cureLength
        if ( !isEnteredAndNumber(cureLengthHours) && !isEnteredAndNumber(cureLengthMinutes) &&
                !isEnteredAndNumber(cureLengthSeconds) ) {
            // Null and the MIN_VALUE sentinel both count as missing here, so LEN_MUST appears only
            // when none of the three parts holds a usable number.
            results.cureLengthOK = false;
            results.cureLengthCheckMessage = Languages.getTranslation("LEN_MUST");
        } else {
            results.cureLengthOK = true;

            // Each part is checked on its own, and a later failure overwrites the message: when
            // several parts fail, the seconds message wins over minutes, and minutes over hours.
            // Hours must be 0 to 255, and minutes and seconds 0 to 59. A sentinel in any part
            // gives its *_ERR message even when the other parts are fine.
            if (cureLengthHours != null) {
                if (!cureLengthHours.equals(Integer.MIN_VALUE)) {
                    if (cureLengthHours < 0) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_PLUS");
                    } else if (cureLengthHours > 255) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_RANGE");
                    }
                } else {
                    results.cureLengthOK = false;
                    results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_ERR");
                }
            }
            if (cureLengthMinutes != null) {
                if (!cureLengthMinutes.equals(Integer.MIN_VALUE)) {
                    if (cureLengthMinutes < 0) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_PLUS");
                    } else if (cureLengthMinutes >= 60) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_RANGE");
                    }
                } else {
                    results.cureLengthOK = false;
                    results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_ERR");
                }
            }
            if (cureLengthSeconds !=null) {
                if (!cureLengthSeconds.equals(Integer.MIN_VALUE)) {
                    if (cureLengthSeconds < 0) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_PLUS");
                    } else if (cureLengthSeconds >= 60) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_RANGE");
                    }
                } else {
                    results.cureLengthOK = false;
                    results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_ERR");
                }
            }
            if (results.cureLengthOK) { //ověření, zda není zadán čas 0:0:0
                // This point is reached only with every part in range, so the sum is at most
                // 255*3600+59*60+59 = 921599 and cannot overflow. For example, 1:25:0 gives 5100,
                // and a total of zero gives LEN_GT.
                Integer lengthInSeconds = 0;
                if (isEnteredAndNumber(cureLengthHours)) {
                    lengthInSeconds += cureLengthHours * 3600;
                }
                if (isEnteredAndNumber(cureLengthMinutes)) {
                    lengthInSeconds += cureLengthMinutes * 60;
                }
                if (isEnteredAndNumber(cureLengthSeconds)) {
                    lengthInSeconds += cureLengthSeconds;
                }
                if (lengthInSeconds == 0) {
                    results.cureLengthOK = false;
                    results.cureLengthCheckMessage = Languages.getTranslation("LEN_GT");
                } else {
                    results.cureLengthOK = true;
                }
            }
        }



        return results;
    }
    

    /**
     * Provede kontrolu korektnosti zadání délky ošetření a vrací, zda se stala
     * chyba, jakého typu a na které pozici.
     */
    public static FrequencyCheckResults checkCureLength(Integer cureLengthHours, Integer cureLengthMinutes,
            Integer cureLengthSeconds) {
        // Applies the same length rules as checkConstant and also records errorPosition: 1 for
        // hours, 2 for minutes, 3 for seconds, and 3 for LEN_MUST and LEN_GT. A later failure
        // overwrites an earlier one, so with hours -1 and seconds 75 the result is position 3 with
        // TIME_SECONDS_RANGE.
        FrequencyCheckResults results = new FrequencyCheckResults();

            if (!isEnteredAndNumber(cureLengthHours) && !isEnteredAndNumber(cureLengthMinutes)
                    && !isEnteredAndNumber(cureLengthSeconds)) {
                results.cureLengthOK = false;
                results.cureLengthCheckMessage = Languages.getTranslation("LEN_MUST");
                results.errorPosition = 3;
            } else {
                results.cureLengthOK = true;

                if (cureLengthHours != null) {
                    if (!cureLengthHours.equals(Integer.MIN_VALUE)) {
                        if (cureLengthHours < 0) {
                            results.cureLengthOK = false;
                            results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_PLUS");
                            results.errorPosition = 1;
                        } else if (cureLengthHours > 255) {
                            results.cureLengthOK = false;
                            results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_RANGE");
                            results.errorPosition = 1;
                        }
                    } else {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_ERR");
                        results.errorPosition = 1;
                    }
                }
                if (cureLengthMinutes != null) {
                    if (!cureLengthMinutes.equals(Integer.MIN_VALUE)) {
                        if (cureLengthMinutes < 0) {
                            results.cureLengthOK = false;
                            results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_PLUS");
                            results.errorPosition = 2;
                        } else if (cureLengthMinutes >= 60) {
                            results.cureLengthOK = false;
                            results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_RANGE");
                            results.errorPosition = 2;
                        }
                    } else {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_ERR");
                        results.errorPosition = 2;
                    }
                }
                if (cureLengthSeconds != null) {
                    if (!cureLengthSeconds.equals(Integer.MIN_VALUE)) {
                        if (cureLengthSeconds < 0) {
                            results.cureLengthOK = false;
                            results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_PLUS");
                            results.errorPosition = 3;
                        } else if (cureLengthSeconds >= 60) {
                            results.cureLengthOK = false;
                            results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_RANGE");
                            results.errorPosition = 3;
                        }
                    } else {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_ERR");
                        results.errorPosition = 3;
                    }
                }
                if (results.cureLengthOK) { //ověření, zda není zadán čas 0:0:0
                    Integer lengthInSeconds = 0;
                    if (isEnteredAndNumber(cureLengthHours)) {
                        lengthInSeconds += cureLengthHours * 3600;
                    }
                    if (isEnteredAndNumber(cureLengthMinutes)) {
                        lengthInSeconds += cureLengthMinutes * 60;
                    }
                    if (isEnteredAndNumber(cureLengthSeconds)) {
                        lengthInSeconds += cureLengthSeconds;
                    }
                    if (lengthInSeconds == 0) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("LEN_GT");
                        results.errorPosition = 3;
                    } else {
                        results.cureLengthOK = true;
                    }
                }
            }

        return results;
    }
    
    
    /**
     * Provede kontrolu korektnosti zadání intervalové záložky dialogu.
     */
    public static FrequencyCheckResults checkInterval(String cureName, Double frequencyFrom, Double frequencyTo,
                Double shiftSpeed, boolean frequencyRegimeHzKHz, Integer cureLengthHours, Integer cureLengthMinutes,
                Integer cureLengthSeconds, boolean roundToMinutes){
        
        // The end frequency is checked before the start frequency, and both write
        // frequencyCheckMessage, as does the order check below. The message that remains therefore
        // comes from the last failing check in the order: end, start, order.
        FrequencyCheckResults results = new FrequencyCheckResults();

        results.makeOfferFrom = false;
        results.makeOfferTo = false;

        checkCureName(cureName, results);

        //kontrola frekvenceTo
        if (frequencyTo == null) {
            results.frequencyToOK = false;
            results.frequencyCheckMessage = Languages.getTranslation("NO_FREQ_TO");
            results.makeOfferTo = false;
        } else if (frequencyTo.isNaN()) {
            results.frequencyToOK = false;
            results.frequencyCheckMessage = Languages.getTranslation("FREQ_TO_ERR");
            results.makeOfferTo = false;
        } else if(frequencyRegimeHzKHz){
            // In Hz mode the end frequency has inclusive limits LOW_FROM to LOW_TO.
            if ((frequencyTo.compareTo(LOW_FROM) < 0) || (frequencyTo.compareTo(LOW_TO) > 0)) {
                results.frequencyToOK = false;
                results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW"), LOW_FROM, LOW_TO);
                if (frequencyTo.compareTo(LOW_TO) > 0) {
                    results.makeOfferTo = false;
                }
            }
        } else {
            if ((frequencyTo.compareTo(HIGH_FROM) < 0) || (frequencyTo.compareTo(HIGH_TO) > 0)) {
                results.frequencyToOK = false;
                // An out-of-range kHz end value uses the FREQ_TO_ERR key, the same key as the NaN
                // case, and passes HIGH_FROM and HIGH_TO as format arguments.
                results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_TO_ERR"), HIGH_FROM, HIGH_TO);
                if (frequencyTo.compareTo(HIGH_TO) > 0) {
                    results.makeOfferTo = false;
                }
            }
        }

        //kontrola frekvenceFrom
        if (frequencyFrom == null) {
            results.frequencyFromOK = false;
            results.frequencyCheckMessage = Languages.getTranslation("NO_FREQ_FROM");
            results.makeOfferFrom = false;
        } else if (frequencyFrom.isNaN()) {
            results.frequencyFromOK = false;
            results.frequencyCheckMessage = Languages.getTranslation("FREQ_FROM_ERR");
            results.makeOfferFrom = false;
        } else if(frequencyRegimeHzKHz){
            if ( (frequencyFrom.compareTo(LOW_FROM) < 0) || (frequencyFrom.compareTo(LOW_TO) > 0) ) {
                results.frequencyFromOK = false;
                results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW"), LOW_FROM, LOW_TO);
                if (frequencyFrom.compareTo(LOW_TO) > 0){
                    results.makeOfferFrom = false;
                }
            }
            
        } else {
            if ((frequencyFrom.compareTo(HIGH_FROM) < 0) || (frequencyFrom.compareTo(HIGH_TO) > 0) ) {
                results.frequencyFromOK = false;
                results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW_KHZ"), HIGH_FROM, HIGH_TO);
                if (frequencyFrom.compareTo(HIGH_TO) > 0){
                    // A kHz start above HIGH_TO raises both offer flags. The sub-interval computed
                    // below then holds the replacement values.
                    results.makeOfferFrom = true;
                    results.makeOfferTo = true;
                }
            }
            // More than three decimals, as in 123.4567, invalidates the start and raises both
            // offers, but this check sets no message of its own.
            if (!isResolutionOK(frequencyFrom)){
                results.frequencyFromOK = false;
                results.makeOfferFrom = true;
                results.makeOfferTo = true;
            }
            
            // The sub-interval is computed only in kHz mode and only from the start frequency,
            // times 1000, against a cap of HIGH_TO*1000.
            countSubFrequencyInterval(results.frequencyFromSub, results.frequencyToSub,
                    new Double(frequencyFrom*1000), HIGH_TO*1000.0);
        }
        
        
        results.frequencyRegimeOK = true;
        
        //kontrola, zda je počáteční frekvence menší než koncová
        if (results.frequencyFromOK && results.frequencyToOK) {
            // Equal start and end values are rejected as well. This also clears any offers set by
            // the start-frequency checks above.
            if (frequencyFrom.compareTo(frequencyTo) >= 0) {
                results.frequencyFromOK = false;
                results.frequencyToOK = false;
                results.frequencyCheckMessage = Languages.getTranslation("FREQ_FROM_LESS_TO");
                results.makeOfferFrom = false;
                results.makeOfferTo = false;
            }
        }
        
        //kontrola rychlosti přechodu
        if(shiftSpeed == null){
            // The accepted shift speed is SHIFT_FROM to SHIFT_TO inclusive, 0.001 to 0.255 by
            // default. The out-of-range message depends only on the regime.
            results.shiftSpeedOK = false;
            results.shiftSpeedCheckMessage = Languages.getTranslation("NO_SHIFT_SPEED");
        } else if (shiftSpeed.isNaN()){
            results.shiftSpeedOK = false;
            results.shiftSpeedCheckMessage = Languages.getTranslationFormat("SHIFT_SPEED_ERR");
        } else if ((shiftSpeed.compareTo(SHIFT_FROM) < 0) || shiftSpeed.compareTo(SHIFT_TO) > 0) {
            results.shiftSpeedOK = false;
            if (frequencyRegimeHzKHz) {
                results.shiftSpeedCheckMessage = Languages.getTranslationFormat("SHIFT_SPEED_ALLOW");
            } else {
                results.shiftSpeedCheckMessage = Languages.getTranslationFormat("SHIFT_SPEED_ALLOW_K");
            }
        }
        
        
        //kontrola cureLength
        if ( !isEnteredAndNumber(cureLengthHours) && !isEnteredAndNumber(cureLengthMinutes) &&
                !isEnteredAndNumber(cureLengthSeconds) ) {
            // The length rules match checkConstant: hours 0 to 255, minutes and seconds 0 to 59,
            // with a later failing part overwriting the message.
            results.cureLengthOK = false;
            results.cureLengthCheckMessage = Languages.getTranslation("LEN_MUST");
        } else {
            results.cureLengthOK = true;

            if (cureLengthHours != null) {
                if (!cureLengthHours.equals(Integer.MIN_VALUE)) {
                    if (cureLengthHours < 0) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_PLUS");
                    } else if (cureLengthHours > 255) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_RANGE");
                    }
                } else {
                    results.cureLengthOK = false;
                    results.cureLengthCheckMessage = Languages.getTranslation("TIME_HOURS_ERR");
                }
            }
            if (cureLengthMinutes != null) {
                if (!cureLengthMinutes.equals(Integer.MIN_VALUE)) {
                    if (cureLengthMinutes < 0) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_PLUS");
                    } else if (cureLengthMinutes >= 60) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_RANGE");
                    }
                } else {
                    results.cureLengthOK = false;
                    results.cureLengthCheckMessage = Languages.getTranslation("TIME_MINUTES_ERR");
                }
            }
            if (cureLengthSeconds != null) {
                if (!cureLengthSeconds.equals(Integer.MIN_VALUE)) {
                    if (cureLengthSeconds < 0) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_PLUS");
                    } else if (cureLengthSeconds >= 60) {
                        results.cureLengthOK = false;
                        results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_RANGE");
                    }
                } else {
                    results.cureLengthOK = false;
                    results.cureLengthCheckMessage = Languages.getTranslation("TIME_SECONDS_ERR");
                }
            }

            // The minimum is computed whenever any length part was entered, from the raw values,
            // before knowing whether they are valid. cureLengthInSeconds receives this minimum,
            // not the entered length.
            Integer minimalCureLength = countMinimalCureLength(frequencyFrom, frequencyTo, shiftSpeed);
            results.cureLengthInSeconds = minimalCureLength;
            
            if (results.cureLengthOK) { //ověření, zda není zadán čas 0:0:0
                // Every part is in range here, so the sum stays at or below 921599.
                Integer lengthInSeconds = 0;
                if (isEnteredAndNumber(cureLengthHours)) {
                    lengthInSeconds += cureLengthHours * 3600;
                }

                if (isEnteredAndNumber(cureLengthMinutes)) {
                    lengthInSeconds += cureLengthMinutes * 60;
                }

                if (isEnteredAndNumber(cureLengthSeconds)) {
                    lengthInSeconds += cureLengthSeconds;
                }

                if (lengthInSeconds == 0) {
                    results.cureLengthOK = false;
                    results.cureLengthCheckMessage = Languages.getTranslation("LEN_GT");
                } else {
                    results.cureLengthOK = true;

                    //kontrola minimální délky ošetření
                    if (results.frequencyFromOK && results.frequencyToOK && results.shiftSpeedOK) {
                        // The minimum is enforced only when both frequencies and the shift speed
                        // passed. For example, 10 to 110 at 0.25 needs 400 s, so an entry of 0:6:0
                        // (360 s) fails with LEN_MIN showing "00:07:00" when rounding to minutes,
                        // or "00:06:40" otherwise.
                        if (shiftSpeed > 0) {
                            if (lengthInSeconds < minimalCureLength) {
                                results.cureLengthOK = false;
                                results.cureLengthCheckMessage = String.format(Languages.getTranslation("LEN_MIN"), getCureLengthString(minimalCureLength.intValue(), roundToMinutes));
                            }
                        } 
                    }
                }
            }
        } 
        
        
        return results;
    }
    
    
    /**
     * Metoda zjistí, zda je hodnota zadaná a zda jde o číslo.
     */
    private static boolean isEnteredAndNumber(Integer value){
        // True only for a non-null value other than Integer.MIN_VALUE. A value that is genuinely
        // -2147483648 is therefore treated exactly like an unparseable entry.
        boolean isEAN = false;
        
        if (value != null){
            if (!value.equals(Integer.MIN_VALUE)){
                isEAN = true;
            } else {
                isEAN = false;
            }
        } else {
            isEAN = false;
        }
        
        return isEAN;
    }

    
    /**
     * Metoda spočítá, zaokrouhlí nahoru na sekundy a vrátí minimální délku ošetření za daných vstupních podmínek.
     */
    public static int countMinimalCureLength(Double frequencyFromValue, Double frequencyToValue, Double shiftSpeedValue){
        // All three arguments are unboxed, so each must be non-null. ceil rounds any partial
        // second up, so 100/0.3 = 333.33 gives 334. A NaN quotient becomes 0 through the int cast.
        return (int)Math.ceil((frequencyToValue - frequencyFromValue)/ shiftSpeedValue);
    }

    
    /**
     * Metoda převede ze zadaného počtu sekund do řetězce ve formátu HH:MM:SS pro zobrazení na formulářích.
     */
    public static String getCureLengthString(int cureLengthInSeconds, boolean roundToMinutes){
        int numberOfHours = 0;
        int numberOfMinutes = 0;
        int numberOfSeconds = 0;

        int length = cureLengthInSeconds;
        // Whole hours are taken with floor and removed, so 3725 s leaves 125 s for the minutes and
        // seconds.
        numberOfHours = (int)Math.floor(length / 3600.0);
        if(numberOfHours > 0){
            length -= numberOfHours * 3600;
        }
        
        // When rounding, the seconds stay 0 and any remainder pushes the minutes up: 125 s gives 3
        // minutes and "01:03:00". Without rounding, 125 s splits into 2 minutes and 5 seconds,
        // giving "01:02:05".
        if (roundToMinutes){
            // sekundy se zaokrouhlí nahoru na celé minuty
            numberOfMinutes = (int)Math.ceil(length / 60.0);
            
        } else {
            numberOfMinutes = (int)Math.floor(length / 60.0);
            if (numberOfMinutes > 0) {
                length -= numberOfMinutes * 60;
            }
            numberOfSeconds = length;
        }

        return String.format("%02d:%02d:%02d", numberOfHours, numberOfMinutes, numberOfSeconds);
    }
    

    /**
     * Metoda naplní pole podfrekvencí (celočíselných podílů zadané frekvence) v případě konstantní frekvence.
     */
    public static void countSubFrequency(Long[] subArray, long frequency, Double maxSubFrequency){

        // Writes from index 0 up to NUMBER_OF_OFFERS entries, so subArray needs at least three
        // slots. Slots with no matching quotient are left untouched.
        int numberOfOffers = 0;

        Double frequencyToDivide = new Double(frequency);
        // Divisors are tried from 2 upward, so the largest quotients come first. The counter is
        // also bounded by maxSubFrequency, so when fewer than three whole quotients exist, the
        // loop runs until i reaches that cap, for example 999999 iterations in Hz mode.
        for (int i = 0; (i < maxSubFrequency) && (numberOfOffers < NUMBER_OF_OFFERS); i++) {
            Double division = frequencyToDivide / (i+2);
            if (division <= maxSubFrequency) {
                // A quotient counts only if it is whole, which is tested by comparing it with its
                // own rounding. It must also not exceed the cap.
                if (Math.round(division) == division) {
                    subArray[numberOfOffers] = division.longValue();
                    numberOfOffers++;
                }
            }
        }
    }
    

    /**
     * Metoda spočítá potřebná pole subPartí frekvencí podle zadaných parametrů v případě frekvenčního intervalu.
     */
    public static void countSubFrequencyInterval(Long[] subArrayFrom, Long[] subArrayTo, Double frequency, Double maxSubFrequency){
        // Above the cap, a is the smallest whole divisor that brings the value down to the cap or
        // below. For example, 1500000 with a cap of 900000 gives 1500/900 = 1.67, so a is 2, and
        // both arrays receive 750000. floor and ceil bracket a quotient that is not whole.
        if (frequency > maxSubFrequency){
            double frequencyInKHz = frequency / 1000.0;
            double division = frequencyInKHz / (maxSubFrequency / 1000.0);

            double a = Math.ceil(division);

            subArrayFrom[0] = new Double(Math.floor((frequencyInKHz / a) * 1000.0)).longValue();
            subArrayTo[0] = new Double(Math.ceil((frequencyInKHz / a) * 1000.0)).longValue();

        } else {
            // At or below the cap, values are offered only when the kHz value has more than three
            // decimals. The neighbouring whole numbers are used, so 123456.7 gives 123456 and
            // 123457. Otherwise both arrays are left untouched.
            if (!isResolutionOK(frequency / 1000.0)) {
                subArrayFrom[0] = Double.valueOf(Math.floor(frequency)).longValue();
                subArrayTo[0] = Double.valueOf(Math.ceil(frequency)).longValue();
            }
        }
    }

    
    /**
     * Kontroluje název léku, zda se vejde do kódu a neobsahuje neplatné znaky.
     */
    public static void checkCureName(String cureName, FrequencyCheckResults results){
        // cureNameOK is reset first, then the tests run in the order null, length over
        // MAX_CURE_NAME_LENGTH (16), characters. Only the first failure sets a message.
        results.cureNameOK = true;
        if (cureName == null) {
            results.cureNameOK = false;
            results.cureNameCheckMessage = Languages.getTranslation("NO_NAME");
        } else if (cureName.length() > MAX_CURE_NAME_LENGTH) {
            results.cureNameOK = false;
            results.cureNameCheckMessage = String.format(Languages.getTranslation("NAME_LEN_O"),
                        MAX_CURE_NAME_LENGTH);
        } else {
            boolean charactersOK = true;
            // The scan stops at the first character outside VALID_CURE_NAME_CHARACTERS. Lowercase
            // letters are not in the set, so a name such as abc fails, and the message lists the
            // whole allowed set.
            for (int i = 0; (i < cureName.length()) && (charactersOK == true); i++) {
                if (VALID_CURE_NAME_CHARACTERS.contains(cureName.substring(i, i + 1)) == false) {
                    charactersOK = false;
                }
            }
            if (charactersOK == false) {
                results.cureNameOK = false;
                results.cureNameCheckMessage = String.format(Languages.getTranslation("NAME_ALLOW"),
                        VALID_CURE_NAME_CHARACTERS);
            }
        }
    }
    
    
    /**
     * Metoda kontroluje, zda frekvence nemá více než tři desetinná místa
     * (po převodu na milionty je násobkem 1000).
     */
    public static boolean isResolutionOK(Double frequency){
        // Scaling by a million and rounding absorbs binary representation error before the
        // remainder test. For example, 123.456 gives 123456000 and passes, while 0.0015 gives 1500
        // and fails.
        long zaokr = Math.round(frequency*1000000);
        
      if(zaokr % 1000 == 0){
         return true;
      } else {
         return false;
      }
   }
    
    
    /**
     * Metoda vrací true, pokud se jedná o nízkofrekvenční signál,
     * false, pokud o vysokofrekvenční.
     */
    public static boolean isLow(long freqInHz) {
        // The threshold is HIGH_FROM*1000000, read at call time, which is 1000000 with the default
        // limit: 999999 returns true and 1000000 returns false.
        if (freqInHz < (HIGH_FROM * 1000000)) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Metoda rozdělí zadaný počet sekund reprezentující celkovou délku ošetření
     * na hodiny, minuty a sekundy.
     */
    public static FrequencyTime countFrequencyTime(long length) {
        // For example, 5100 gives 1 hour, leaving 1500, then 25 minutes, leaving 0 seconds, which
        // toString prints as "1:25:0".
        FrequencyTime t = new FrequencyTime();
        
        t.hours = (int)Math.floor(length / 3600.0);
        if (t.hours > 0) {
            length -= (t.hours * 3600);
        }
        
        t.minutes = (int)Math.floor(length / 60.0);
        if (t.minutes > 0) {
            length -= (t.minutes * 60);
        }
        
        t.seconds = length;
        return t;
    }
    
    
    /**
     * Metoda převede zadané hodiny, minuty a sekundy na sekundy reprezentující
     * celkovou délku ošetření.
     */
    public static double timeInSeconds (long hours, long minutes, long seconds)
   {
      // The sum is computed in long arithmetic and only then widened to double, so 1, 25, 0 gives
      // 5100.0.
      double inSeconds = (hours * 3600) + (minutes * 60) + seconds;
      return inSeconds;
   }
    
    
    /**
     * Metoda spočítá rychlost přechodu ze zadaných hodnot.
     */
    public static double countShiftSpeed(double freqFrom, double freqTo, long hours, long minutes, long seconds){
        double lenght = timeInSeconds(hours, minutes, seconds);
        // The +1 counts both endpoints of the span: 100 to 199 over 400 s gives 100/400 = 0.25.
        // countMinimalCureLength has no +1, so it gives 396 s for the same span and speed, and the
        // two methods are not exact inverses.
        double freqDiff = freqTo - freqFrom + 1;

        // The division is in double, so a total length of zero gives an infinite result, or NaN
        // when the difference is also zero, rather than an exception.
        double shiftSpeed = freqDiff / lenght;
        return shiftSpeed;
    }
    
}
