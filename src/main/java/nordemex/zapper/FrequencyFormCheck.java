/*
 * Validates the values typed into a therapy-course form, in a constant-frequency mode and in a
 * frequency-sweep mode with voltage, and fills a FrequencyCheckResults with per-area OK flags,
 * localized messages and suggested sub-frequencies. The checkForm methods read the Swing fields
 * and parse them with a default-locale DecimalFormat. They mark unparsable input with NaN or
 * Integer.MIN_VALUE, can rewrite the fields in normalized form, and pass plain values to
 * checkConstant, checkInterval or checkIntervalAndVoltage. Those share checkCureName,
 * isEnteredAndNumber, countMinimalCureLength and the sub-frequency helpers, and read the public
 * static limits on every call.
 */
package nordemex.zapper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nordemex.languages.Languages;

/**
 * Класс, в котором происходит проверка данных на форме Zapper.
 * Возвращаются пояснения к ошибкам ввода и подсказки по частотам.
 */
public class FrequencyFormCheck {
   //Допуски и ограничения для напряжения, частот, скорости сдвига и длины курса

   public static Integer MIN_VOLTAGE = 1;
   /**
    * The limit fields here are public and not final, so any code can change them at run time and
    * every check reads the current value; MIN_VOLTAGE and MAX_VOLTAGE bound the voltage
    * inclusively, which gives the range 1 - 100 with these values.
    */
   public static Integer MAX_VOLTAGE = 100;
   /**
    * LOW_FROM and LOW_TO_HZ bound a frequency entered in hertz mode inclusively, so 1.0 and
    * 999.999 pass and 1000.0 fails, in both constant and sweep checks.
    */
   public static Double LOW_FROM = 1.;
   public static Double LOW_TO_HZ = 999.999;
   /**
    * Used only in the constant-mode kilohertz branch: a rejected frequency above it, such as 1500
    * kHz, requests sub-frequency offers, while one between HIGH_TO_KHZ and this value, such as 950
    * kHz, is rejected without that request.
    */
   public static Double LOW_TO_KHZ = 999.000;
   public static Double HIGH_FROM = 1.;
   /**
    * Serves only as the clamp value in checkFormIntervalAndVoltage when kilohertz is not selected;
    * the hertz range checks themselves use LOW_TO_HZ.
    */
   public static Double HIGH_TO_HZ = 999.999;
   /**
    * Upper bound of the kilohertz range; multiplied by 1000 it also becomes the 900000 ceiling for
    * suggested sub-frequencies.
    */
   public static Double HIGH_TO_KHZ = 900.000;
   /**
    * Inclusive bounds of a nonzero shift speed in sweep mode; the form logic also substitutes
    * 0.001 when a real sweep has shift speed 0.
    */
   public static Double SHIFT_FROM = 0.001;
   public static Double SHIFT_TO = 0.255;
   /**
    * Upper limit of the minutes field in sweep mode, and the largest minimal length, counted in
    * whole minutes, that checkFormIntervalAndVoltage writes into the form by itself.
    */
   public static Integer MAX_CURE_LENGTH_MINUTES = 59;
   //Ограничения на длину названия курса терапии
   public static final int MAX_CURE_NAME_LENGTH = 16;
   //Допустимые символы в названии курса терапии
   public static final String VALID_CURE_NAME_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/. ЁЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮ";
   //Число подсказок
   private final static int NUMBER_OF_OFFERS = 3;

   /**
    * Every member is static and the class holds no instance state.
    */
   public FrequencyFormCheck() {
   }

   /**
    * Проверяет заполненность и корректность значения частоты, режима, длины
    * курса терапии для режима постоянной частоты.
    */
   public static FrequencyCheckResults checkFormConstant(JTextField txtCureName,
           JTextField txtFrequency,
           JRadioButton rbHz, JRadioButton rbKHz,
           JTextField txtCureLengthHours,
           JTextField txtCureLengthMinutes,
           JTextField txtCureLengthSeconds,
           boolean setNewTexts,
           String nfFrequency) {
      String cureName = null;
      Double frequency = null;
      boolean frequencyRegimeHzKHz = true;
      Integer cureLengthHours = null;
      Integer cureLengthMinutes = null;
      Integer cureLengthSeconds = null;
      // DecimalFormat uses the default locale, so the decimal separator follows the JVM locale;
      // parse reads only the leading number, so "12abc" gives 12, and throws ParseException for
      // empty text or text not starting with a number.
      NumberFormat numberFormat = new DecimalFormat();
      FrequencyCheckResults results = new FrequencyCheckResults();

      // The name is not trimmed, so leading or trailing spaces are checked as name characters and
      // count toward the 16-character limit.
      cureName = txtCureName.getText();
      try {
         // A parse failure becomes NaN rather than null, so an empty field gets the invalid-number
         // message; the missing-frequency branch of checkConstant is reached only by direct
         // callers.
         frequency = numberFormat.parse(txtFrequency.getText().trim()).doubleValue();
         if (setNewTexts) {
            // Replacing the text with the parsed value in the caller's pattern drops any trailing
            // characters after the number from the field.
            txtFrequency.setText(String.format(nfFrequency, frequency));
         }
      } catch (ParseException ex) {
         frequency = Double.NaN;
      }
      // Выбран режим с частотой в герцах или килогерцах.
      if (rbHz.isSelected() || rbKHz.isSelected()) {
         // When neither button is selected the flag keeps its initial true, so hertz mode is the
         // default.
         if (rbHz.isSelected()) {
            frequencyRegimeHzKHz = true;
         } else {
            frequencyRegimeHzKHz = false;
         }
      }
      // Если в поля с часами, минутами и секундами введены нецифровые
      // значения, отметить признаком Integer.MIN_VALUE.
      try {
         // intValue drops any fractional part, so 1.9 in the locale's notation counts as 1 hour;
         // unlike the frequency, this text is not trimmed before parsing.
         cureLengthHours = numberFormat.parse(txtCureLengthHours.getText()).intValue();
         if (setNewTexts) {
            txtCureLengthHours.setText(String.format("%d", cureLengthHours));
         }
      } catch (ParseException ex) {
         // An empty field also fails to parse, so a blank hours field next to filled minutes is
         // later reported as an hours format error; only all three blank counts as nothing
         // entered.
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

      results = checkConstant(cureName, frequency, frequencyRegimeHzKHz, cureLengthHours, cureLengthMinutes, cureLengthSeconds);

      return results;
   }

   /**
    * Trims the text and parses it with the given format, returning NaN when the leading characters
    * are not a number.
    */
   public static Double text2Double(String text, NumberFormat numberFormat) {
      Double doubleValue;

      try {
         doubleValue = numberFormat.parse(text.trim()).doubleValue();
      } catch (ParseException ex) {
         doubleValue = Double.NaN;
      }

      return doubleValue;
   }

   /**
    * Like text2Double, but truncates any fractional part, so 7.9 gives 7, and returns
    * Long.MIN_VALUE on failure.
    */
   public static Long text2Long(String text, NumberFormat numberFormat) {
      Long longValue;

      try {
         longValue = numberFormat.parse(text.trim()).longValue();
      } catch (ParseException ex) {
         longValue = Long.MIN_VALUE;
      }

      return longValue;
   }

   /**
    * Returns 0 on failure, so an unparsable text and an entered 0 give the same result.
    */
   public static Integer text2Integer(String text, NumberFormat numberFormat) {
      Integer integerValue;

      try {
         integerValue = numberFormat.parse(text.trim()).intValue();
      } catch (ParseException ex) {
         integerValue = 0;
      }

      return integerValue;
   }

   /**
    * Sweep-mode form check with voltage: it parses every field, and with checkRules corrects the
    * form in place by clamping frequencies, raising the upper frequency to the lower, zeroing the
    * shift speed for an equal pair, and after validation filling in the minimal course length when
    * it fits. Each of those corrections skips a field that holds keyboard focus, so text being
    * typed is not overwritten; the setNewTexts rewrites above them have no such guard.
    */
   public static FrequencyCheckResults checkFormIntervalAndVoltage(JTextField txtCureName,
           JTextField txtFrequencyFrom,
           JTextField txtFrequencyTo,
           JTextField txtShiftSpeed,
           JRadioButton rbHz,
           JRadioButton rbKHz,
           JTextField txtCureLengthHours,
           JTextField txtCureLengthMinutes,
           JTextField txtCureLengthSeconds,
           boolean roundToMinutes,
           boolean setNewTexts,
           String nfFrequencyFrom,
           String nfFrequencyTo,
           JTextField txtVoltage,
           boolean checkRules,
           boolean enableShiftSpeed) {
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
         frequencyFrom = numberFormat.parse(txtFrequencyFrom.getText().trim()).doubleValue();
         if (setNewTexts) {
            txtFrequencyFrom.setText(String.format(nfFrequencyFrom, frequencyFrom));
         }
      } catch (ParseException ex) {
         frequencyFrom = Double.NaN;
      }

      try {
         frequencyTo = numberFormat.parse(txtFrequencyTo.getText().trim()).doubleValue();
         if (setNewTexts) {
            txtFrequencyTo.setText(String.format(nfFrequencyTo, frequencyTo));
         }
      } catch (ParseException ex) {
         frequencyTo = Double.NaN;
      }

      try {
         // The shift speed text is not trimmed, unlike the frequencies; setNewTexts rewrites it
         // with three decimals, e.g. 0.1 as 0.100 in the locale's notation.
         shiftSpeed = numberFormat.parse(txtShiftSpeed.getText()).doubleValue();
         if (setNewTexts) {
            txtShiftSpeed.setText(String.format("%1.3f", shiftSpeed));
         }
      } catch (ParseException ex) {
         shiftSpeed = Double.NaN;
      }
      // Выбран режим с частотой в герцах или килогерцах.
      if (rbHz.isSelected() || rbKHz.isSelected()) {
         if (rbHz.isSelected()) {
            frequencyRegimeHzKHz = true;
         } else {
            frequencyRegimeHzKHz = false;
         }
      }
      // Если в поля с часами, минутами и секундами введены нецифровые
      // значения, отметить признаком Integer.MIN_VALUE.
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

      Integer voltage;
      try {
         // An unparsable or empty voltage becomes 0, which fails the MIN_VOLTAGE check, so voltage
         // is never null here and the missing-voltage message appears only for direct callers.
         voltage = numberFormat.parse(txtVoltage.getText().trim()).intValue();
      } catch (ParseException ex) {
         voltage = 0;
      }

      if (checkRules) {
         // The clamp reads rbKHz directly: 999.999 normally, 900.000 when kilohertz is selected.
         Double maxFreq = HIGH_TO_HZ;
         if (rbKHz.isSelected()) {
            maxFreq = HIGH_TO_KHZ;
         }
         // Double.compareTo orders NaN above every number, so NaN already passes the first test;
         // an unparsable or too high value becomes the maximum unless the field has focus, e.g.
         // 950 in kilohertz mode becomes 900.000.
         if (((frequencyFrom.compareTo(maxFreq) > 0)
                 || (frequencyFrom.isNaN()))
                 && (!txtFrequencyFrom.hasFocus())) {
            // Updating the local as well as the text keeps the validation below in step with what
            // the form now shows.
            frequencyFrom = maxFreq;
            txtFrequencyFrom.setText(String.format(nfFrequencyFrom, frequencyFrom));
         }
         if (((frequencyTo.compareTo(maxFreq) > 0)
                 || (frequencyTo.isNaN()))
                 && (!txtFrequencyTo.hasFocus())) {
            frequencyTo = maxFreq;
            txtFrequencyTo.setText(String.format(nfFrequencyTo, frequencyTo));
         }
         // These corrections need two numbers; after the clamps above, NaN survives only in a
         // focused field.
         if ((!frequencyFrom.isNaN())
                 && (!frequencyTo.isNaN())) {
            // An upper frequency below the lower one is raised to it, e.g. 500 and 300 become 500
            // and 500, which then takes the equal-frequency branch and zeroes the shift speed.
            if ((frequencyTo.compareTo(frequencyFrom) < 0)
                    && (!txtFrequencyTo.hasFocus())) {
               txtFrequencyTo.setText(String.format(nfFrequencyTo, frequencyFrom));
               frequencyTo = frequencyFrom;
            }
            // Double.equals compares exact values, so 500.0 and 500.001 still count as a sweep.
            if (frequencyFrom.equals(frequencyTo)) {
               if (!txtShiftSpeed.hasFocus()) {
                  // Equal frequencies make a constant signal, which checkInterval accepts only
                  // with shift speed exactly 0, so the field is disabled and shows 0.000.
                  txtShiftSpeed.setEnabled(false);
                  txtShiftSpeed.setText(String.format("%1.3f", 0.0));
                  shiftSpeed = 0.0;
               }
            } else {
               // For a real sweep the enabled state follows enableShiftSpeed, and a zero speed is
               // raised to 0.001, the smallest value checkInterval accepts when the frequencies
               // differ.
               txtShiftSpeed.setEnabled(enableShiftSpeed);
               if ((shiftSpeed.equals(0.0))
                       && (!txtShiftSpeed.hasFocus())) {
                  txtShiftSpeed.setText(String.format("%1.3f", 0.001));
                  shiftSpeed = 0.001;
               }
            }
         }
      }

      // Validation runs on the corrected frequencies and shift speed, but on the length fields
      // exactly as parsed above.
      results = checkIntervalAndVoltage(cureName, frequencyFrom, frequencyTo, shiftSpeed, frequencyRegimeHzKHz, cureLengthHours, cureLengthMinutes, cureLengthSeconds, roundToMinutes, voltage);

      if ((checkRules)
              && (!results.cureLengthOK)) {
         // When the entered length fails (blank, malformed, zero or too short), the minimal length
         // is computed and formatted; e.g. 1.0 to 2.0 with shift 0.001 takes 1000 steps, giving
         // "00:16:40", or "00:17:00" when roundToMinutes rounds up.
         String minCureLength = FrequencyFormCheck.getCureLengthString(FrequencyFormCheck.countMinimalCureLength(frequencyFrom, frequencyTo, shiftSpeed), roundToMinutes);
         String[] lenData = minCureLength.split(":");
         // Hours are folded into minutes because only the minutes and seconds fields get filled
         // in; e.g. "01:05:00" gives 65 minutes, above MAX_CURE_LENGTH_MINUTES, so it is not
         // applied.
         int lenMin = Integer.parseInt(lenData[0]) * 60 + Integer.parseInt(lenData[1]);
         int lenSec = Integer.parseInt(lenData[2]);
         // Only a minimal length whose whole minutes fit the minutes limit turns the length result
         // into OK.
         if (lenMin <= MAX_CURE_LENGTH_MINUTES) {
            results.cureLengthOK = true;
            // The flag is already set even when one of the two fields has focus and keeps its
            // text; the hours field is never rewritten here.
            if (!((txtCureLengthMinutes.hasFocus())
                    || (txtCureLengthSeconds.hasFocus()))) {
               txtCureLengthMinutes.setText(Integer.toString(lenMin));
               txtCureLengthSeconds.setText(Integer.toString(lenSec));
            }
         }
      }

      return results;
   }

   //<editor-fold defaultstate="collapsed" desc="checkFormInterval()">
   /**
    * Проверяет заполненность и корректность значений частот, режима,
    * скорости сдвига и длины курса терапии.
    */
   public static FrequencyCheckResults checkFormInterval(JTextField txtCureName,
           JTextField txtFrequencyFrom,
           JTextField txtFrequencyTo,
           JTextField txtShiftSpeed,
           JRadioButton rbHz,
           JRadioButton rbKHz,
           JTextField txtCureLengthHours,
           JTextField txtCureLengthMinutes,
           JTextField txtCureLengthSeconds,
           boolean roundToMinutes,
           boolean setNewTexts,
           String nfFrequencyFrom,
           String nfFrequencyTo) {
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
         frequencyFrom = numberFormat.parse(txtFrequencyFrom.getText().trim()).doubleValue();
      } catch (ParseException ex) {
         frequencyFrom = Double.NaN;
      }

      try {
         frequencyTo = numberFormat.parse(txtFrequencyTo.getText().trim()).doubleValue();
         if (setNewTexts) {
            txtFrequencyTo.setText(String.format(nfFrequencyTo, frequencyTo));
         }
      } catch (ParseException ex) {
         frequencyTo = Double.NaN;
      }

      try {
         shiftSpeed = numberFormat.parse(txtShiftSpeed.getText()).doubleValue();
         if (setNewTexts) {
            txtShiftSpeed.setText(String.format("%1.3f", shiftSpeed));
         }
      } catch (ParseException ex) {
         shiftSpeed = Double.NaN;
      }
      // Выбран режим с частотой в герцах или килогерцах.
      if (rbHz.isSelected() || rbKHz.isSelected()) {
         if (rbHz.isSelected()) {
            frequencyRegimeHzKHz = true;
         } else {
            frequencyRegimeHzKHz = false;
         }
      }
      // Если в поля с часами, минутами и секундами введены нецифровые
      // значения, отметить признаком Integer.MIN_VALUE.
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

      // No form corrections happen in this method; all parsed values, including the NaN and
      // Integer.MIN_VALUE markers, go straight to checkInterval.
      results = checkInterval(cureName, frequencyFrom, frequencyTo, shiftSpeed, frequencyRegimeHzKHz, cureLengthHours, cureLengthMinutes, cureLengthSeconds, roundToMinutes);

      return results;
   }
   //</editor-fold>

   //<editor-fold defaultstate="collapsed" desc="checkConstant()">
   /**
    * Проверяет название, частоту, режим, длину курса в режиме постоянной
    * частоты.
    */
   public static FrequencyCheckResults checkConstant(String cureName, Double frequency,
           boolean frequencyRegimeHzKHz,
           Integer cureLengthHours,
           Integer cureLengthMinutes,
           Integer cureLengthSeconds) {
      // Each call starts a fresh result; checks mostly clear flags, so a flag never touched keeps
      // whatever default FrequencyCheckResults gives it.
      FrequencyCheckResults results = new FrequencyCheckResults();

      // Constant mode has no shift speed, so that area is always marked valid.
      results.shiftSpeedOK = true;
      results.makeOfferConst = false;

      // The name check writes only its own flag and message and does not stop the frequency and
      // length checks, which each keep a separate message.
      checkCureName(cureName, results);

      // Часта не введена
      if (frequency == null) {
         results.frequencyFromOK = false;
         results.frequencyToOK = false;
         results.frequencyCheckMessage = Languages.getTranslation("NO_FREQ");
         results.makeOfferConst = false;
      }
      // Введено не число.
      else if (frequency.isNaN()) {
         results.frequencyFromOK = false;
         results.frequencyToOK = false;
         results.frequencyCheckMessage = Languages.getTranslation("FERQ_INV");
         results.makeOfferConst = false;
      }
      // Введено числовое значение частоты, проверить режим.
      else {
         // Режим в герцах
         if (frequencyRegimeHzKHz) {
            // Если частота меньше "нижней" частоты в герцах или больше "верхней"
            // частоты в герцах.
            if ((frequency.compareTo(LOW_FROM) < 0)
                    || (frequency.compareTo(LOW_TO_HZ) > 0)) {
               // One frequency is entered in this mode, so both the lower and upper flags are
               // cleared; the translated format receives the limits, e.g. 1.0 and 999.999.
               results.frequencyFromOK = false;
               results.frequencyToOK = false;
               results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW"), LOW_FROM, LOW_TO_HZ);
               if (frequency.compareTo(LOW_TO_HZ) > 0) {
                  results.makeOfferConst = false;
               }
            }
            // Offers are computed for every numeric frequency, valid or not, in thousandths of the
            // entry unit: 12.3456 Hz becomes 12345 after truncation, with a ceiling of 999999.
            countSubFrequency(results.frequencyConstSub, new Double(frequency * 1000.0).longValue(), LOW_TO_HZ * 1000.0);
         } // Режим в килогерцах
         else {
            if ((frequency.compareTo(HIGH_FROM) < 0)
                    || (frequency.compareTo(HIGH_TO_KHZ) > 0)) {
               results.frequencyFromOK = false;
               results.frequencyToOK = false;
               results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW_KHZ"), HIGH_FROM, HIGH_TO_KHZ);
               // Offers are requested only above LOW_TO_KHZ; e.g. 1200 kHz gives 1200000, for
               // which countSubFrequency offers 600000, 400000 and 300000.
               if (frequency.compareTo(LOW_TO_KHZ) > 0) {
                  results.makeOfferConst = true;
               }
            }
            countSubFrequency(results.frequencyConstSub, new Double(frequency * 1000.0).longValue(), HIGH_TO_KHZ * 1000.0);
         }
      }
      // The regime flag is set true whatever the frequency outcome.
      results.frequencyRegimeOK = true;

      // isEnteredAndNumber treats null and the Integer.MIN_VALUE marker alike, so this branch
      // means no field holds a number.
      if ((!isEnteredAndNumber(cureLengthHours))
              && (!isEnteredAndNumber(cureLengthMinutes))
              && (!isEnteredAndNumber(cureLengthSeconds))) {     // Все значения длины курса не введены.

         results.cureLengthOK = false;
         results.cureLengthCheckMessage = Languages.getTranslation("LEN_MUST");
      } else {
         // Each field below may clear the flag; they are checked in order and the last failing
         // one's message wins, e.g. bad hours plus bad seconds shows only the seconds message.
         results.cureLengthOK = true;
         if (cureLengthHours != null) {
            if (!cureLengthHours.equals(Integer.MIN_VALUE)) {
               // Hours must lie in 0 to 255; minutes and seconds below must lie in 0 to 59.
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

         // Fields not entered count as 0, so minutes 5 alone gives 300 seconds; a total of 0 is
         // rejected.
         if (results.cureLengthOK) {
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
   //</editor-fold>

   //<editor-fold defaultstate="collapsed" desc="checkIntervalAndVoltage()">
   public static FrequencyCheckResults checkIntervalAndVoltage(String cureName,
           Double frequencyFrom,
           Double frequencyTo,
           Double shiftSpeed,
           boolean frequencyRegimeHzKHz,
           Integer cureLengthHours,
           Integer cureLengthMinutes,
           Integer cureLengthSeconds,
           boolean roundToMinutes,
           Integer voltage) {
      // The frequency, shift and length results come from checkInterval unchanged; the voltage
      // check only adds its own flag and message.
      FrequencyCheckResults results = checkInterval(cureName, frequencyFrom, frequencyTo, shiftSpeed, frequencyRegimeHzKHz, cureLengthHours, cureLengthMinutes, cureLengthSeconds, roundToMinutes);

      // Напряжение не введено
      if (voltage == null) {
         results.voltageOK = false;
         results.voltageCheckMessage = Languages.getTranslation("NO_VOLTAGE");
      } // Введено напряжение меньше допустимого или больше допустимого.
      else if ((voltage < MIN_VOLTAGE)
              || (voltage > MAX_VOLTAGE)) {
         // The range is inclusive and %% prints a literal percent sign, giving the translated
         // label followed by ": 1 - 100 %"; a voltage in range leaves voltageOK at its default.
         results.voltageOK = false;
         results.voltageCheckMessage = String.format("%s: %d - %d %%", Languages.getTranslation("ALLOWED_VOLTAGE_RANGE"), MIN_VOLTAGE, MAX_VOLTAGE);
      }

      return results;
   }
   //</editor-fold>

   //<editor-fold defaultstate="collapsed" desc="checkInterval()">
   /**
    * Проверяет название, частоты, режим, скорость сдвига, длину курса в режиме
    * изменения частоты
    */
   public static FrequencyCheckResults checkInterval(String cureName,
           Double frequencyFrom,
           Double frequencyTo,
           Double shiftSpeed,
           boolean frequencyRegimeHzKHz,
           Integer cureLengthHours,
           Integer cureLengthMinutes,
           Integer cureLengthSeconds,
           boolean roundToMinutes) {
      // Both offer flags start off and are turned on only for a kilohertz lower frequency that is
      // above the range or finer than 1 Hz; an order error later turns them off again.
      FrequencyCheckResults results = new FrequencyCheckResults();

      results.makeOfferFrom = false;
      results.makeOfferTo = false;

      checkCureName(cureName, results);

      // Верхняя частота не введена
      if (frequencyTo == null) {
         // The upper frequency is checked first, so when both frequencies fail the lower
         // frequency's message replaces this one.
         results.frequencyToOK = false;
         results.frequencyCheckMessage = Languages.getTranslation("NO_FREQ_TO");
         results.makeOfferTo = false;
      } // Введёно не число.
      else if (frequencyTo.isNaN()) {
         results.frequencyToOK = false;
         results.frequencyCheckMessage = Languages.getTranslation("FREQ_TO_ERR");
         results.makeOfferTo = false;
      } // Введено числовое значение частоты, проверить режим.
      else {
         // Режим в герцах
         if (frequencyRegimeHzKHz) {
            // Если частота меньше "нижней" частоты в герцах или больше "верхней"
            // частоты в герцах.
            if ((frequencyTo.compareTo(LOW_FROM) < 0)
                    || (frequencyTo.compareTo(LOW_TO_HZ) > 0)) {
               results.frequencyToOK = false;
               results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW"), LOW_FROM, LOW_TO_HZ);
               if (frequencyTo.compareTo(LOW_TO_HZ) > 0) {
                  results.makeOfferTo = false;
               }
            }
         } // Режим в килогерцах
         else {
            if ((frequencyTo.compareTo(HIGH_FROM) < 0)
                    || (frequencyTo.compareTo(HIGH_TO_KHZ) > 0)) {
               results.frequencyToOK = false;
               results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_TO_ERR"), HIGH_FROM, HIGH_TO_KHZ);
               if (frequencyTo.compareTo(HIGH_TO_KHZ) > 0) {
                  results.makeOfferTo = false;
               }
            }
         }
      }

      // Нижняя частота не введена
      if (frequencyFrom == null) {
         results.frequencyFromOK = false;
         results.frequencyCheckMessage = Languages.getTranslation("NO_FREQ_FROM");
         results.makeOfferFrom = false;
      } // Введёно не число.
      else if (frequencyFrom.isNaN()) {
         results.frequencyFromOK = false;
         results.frequencyCheckMessage = Languages.getTranslation("FREQ_FROM_ERR");
         results.makeOfferFrom = false;
      } // Введено числовое значение частоты, проверить режим.
      else {
         // Режим в герцах
         if (frequencyRegimeHzKHz) {
            // Если частота меньше "нижней" частоты в герцах или больше "верхней"
            // частоты в герцах.
            if ((frequencyFrom.compareTo(LOW_FROM) < 0)
                    || (frequencyFrom.compareTo(LOW_TO_HZ) > 0)) {
               results.frequencyFromOK = false;
               results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW"), LOW_FROM, LOW_TO_HZ);
               if (frequencyFrom.compareTo(LOW_TO_HZ) > 0) {
                  results.makeOfferFrom = false;
               }
            }
         } // Режим в килогерцах
         else {
            // In kilohertz mode only the lower frequency gets the resolution check and
            // sub-frequency offers; the upper frequency is only range-checked.
            if ((frequencyFrom.compareTo(HIGH_FROM) < 0)
                    || (frequencyFrom.compareTo(HIGH_TO_KHZ) > 0)) {
               results.frequencyFromOK = false;
               results.frequencyCheckMessage = String.format(Languages.getTranslation("FREQ_ALLOW_KHZ"), HIGH_FROM, HIGH_TO_KHZ);
               if (frequencyFrom.compareTo(HIGH_TO_KHZ) > 0) {
                  results.makeOfferFrom = true;
                  results.makeOfferTo = true;
               }
            }
            // A value with more than three decimals, i.e. finer than 1 Hz, such as 12.3456, fails
            // here even inside the range and requests offers.
            if (!isResolutionOK(frequencyFrom)) {
               results.frequencyFromOK = false;
               results.makeOfferFrom = true;
               results.makeOfferTo = true;

            }
            // Works in hertz: above 900000 it offers an evenly divided frequency, otherwise a
            // value finer than 1 Hz is offered rounded down and up.
            countSubFrequencyInterval(results.frequencyFromSub, results.frequencyToSub, new Double(frequencyFrom * 1000.0), HIGH_TO_KHZ * 1000.0);
         }
      }

      results.frequencyRegimeOK = true;

      if (results.frequencyFromOK
              && results.frequencyToOK) {
         // Runs only when both frequencies pass their own checks; clearing the offer flags keeps
         // an order error from coming with suggestions.
         if (frequencyFrom.compareTo(frequencyTo) > 0) {
            results.frequencyFromOK = false;
            results.frequencyToOK = false;
            results.frequencyCheckMessage = Languages.getTranslation("FREQ_FROM_LESS_TO");
            results.makeOfferFrom = false;
            results.makeOfferTo = false;
         }
      }

      if (shiftSpeed == null) {
         results.shiftSpeedOK = false;
         results.shiftSpeedCheckMessage = Languages.getTranslation("NO_SHIFT_SPEED");
      } // Скорость сдвига введена, но не является числом
      else if (shiftSpeed.isNaN()) {
         results.shiftSpeedOK = false;
         results.shiftSpeedCheckMessage = Languages.getTranslation("SHIFT_SPEED_ERR");
      } else {
         // Equal frequencies form a constant signal that accepts only a speed of exactly 0; e.g.
         // 100 to 100 with 0.005 fails.
         if (frequencyFrom.equals(frequencyTo)) {
            if (shiftSpeed.compareTo(0.0) != 0) {
               results.shiftSpeedOK = false;
               results.shiftSpeedCheckMessage = String.format("%s (%f)", Languages.getTranslationFormat("SHIFT_SPEED_MUST_BE_ZERO_IN_CONST_FREQ"), shiftSpeed);
            }
         } else if ((shiftSpeed.compareTo(SHIFT_FROM) < 0)
                 || (shiftSpeed.compareTo(SHIFT_TO) > 0)) {
            if ((shiftSpeed != 0)
                    || (frequencyFrom.compareTo(frequencyTo) != 0)) {
               // A differing pair needs a speed within SHIFT_FROM to SHIFT_TO, so 0 fails too; the
               // message key follows the hertz or kilohertz mode.
               results.shiftSpeedOK = false;
               if (frequencyRegimeHzKHz) {
                  results.shiftSpeedCheckMessage = Languages.getTranslationFormat("SHIFT_SPEED_ALLOW");
               } else {
                  results.shiftSpeedCheckMessage = Languages.getTranslationFormat("SHIFT_SPEED_ALLOW_K");
               }
            }
         }
      }

      if ((!isEnteredAndNumber(cureLengthHours))
              && (!isEnteredAndNumber(cureLengthMinutes))
              && (!isEnteredAndNumber(cureLengthSeconds))) {     // Все значения длины курса не введены.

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
               } else if (cureLengthMinutes.compareTo(MAX_CURE_LENGTH_MINUTES) > 0) {
                  results.cureLengthOK = false;
                  results.cureLengthCheckMessage = String.format("%s %d", Languages.getTranslation("TIME_MINUTES_RANGE"), MAX_CURE_LENGTH_MINUTES);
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

         // Computed and stored whenever any length field holds a number, even if the frequencies
         // or speed fail; it is not stored when no length is entered.
         Integer minimalCureLength = countMinimalCureLength(frequencyFrom, frequencyTo, shiftSpeed);
         results.cureLengthInSeconds = minimalCureLength;
         if (results.cureLengthOK) {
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
               // The minimum applies only to a valid sweep with positive speed; e.g. 1.0 to 2.0 at
               // 0.001 needs 1000 seconds, so 10 minutes (600) fails and shows "00:16:40", or
               // "00:17:00" with rounding.
               if ((results.frequencyFromOK)
                       && (results.frequencyToOK)
                       && (results.shiftSpeedOK)
                       && (shiftSpeed > 0)) {
                  if (lengthInSeconds < minimalCureLength) {
                     results.cureLengthOK = false;
                     results.cureLengthCheckMessage = String.format(Languages.getTranslation("LEN_MIN"), getCureLengthString(minimalCureLength, roundToMinutes));
                  }
               }
            }
         }
      }

      return results;
   }
   //</editor-fold>        

   private static boolean isEnteredAndNumber(Integer value) {
      // True only for a non-null value other than the Integer.MIN_VALUE marker the form methods
      // store for unparsable text.
      boolean isEAN = false;

      if (value != null) {
         if (!value.equals(Integer.MIN_VALUE)) {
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
    * Посчитать минимально возможную длительность сеанса при заданных параметрах
    * @return int
    */
   public static int countMinimalCureLength(Double frequencyFromValue,
           Double frequencyToValue,
           Double shiftSpeedValue) {
      // Counts sweep steps: 1 for the first step plus one per added shift until the upper
      // frequency is reached, which equals ceil((to - from) / shift); checkInterval compares the
      // count with seconds. Equal frequencies, a shift that rounds to 0, or a lower frequency
      // above the upper give 1.
      int minLength = 1;

      if (!(frequencyFromValue.equals(frequencyToValue))) {
         // Rounding to whole thousandths keeps the loop in integers; e.g. 1.0, 2.0 and 0.001
         // become 1000, 2000 and 1, giving 1000, and the widest hertz sweep at 0.001 loops 998999
         // times.
         long frFrom = Math.round(frequencyFromValue * 1000.0);
         long frTo = Math.round(frequencyToValue * 1000.0);
         long shift = Math.round(shiftSpeedValue * 1000.0);
         long act = frFrom + shift;

         if (shift > 0) {
            while (act < frTo) {
               act += shift;
               minLength++;
            }
         }
      }

      return minLength;
   }

   /**
    * Возвращает строку вида цел_часы ":" цел_минуты ":" цел_секунды;
    * т.е. строка заполнена нулями, например 03:12:59 или 00:02:09
    */
   public static String getCureLengthString(int cureLengthInSeconds, boolean roundToMinutes) {
      // Whole hours come first; the rest splits into minutes and seconds, or with roundToMinutes
      // rounds up to whole minutes with seconds 0; e.g. 3779 gives "01:02:59" or "01:03:00".
      int numberOfHours = 0;
      int numberOfMinutes = 0;
      int numberOfSeconds = 0;

      int length = cureLengthInSeconds;

      numberOfHours = (int) Math.floor(length / 3600.0);
      if (numberOfHours > 0) {
         length -= numberOfHours * 3600;
      }
      if (roundToMinutes) {
         // Rounding up can yield 60 minutes, e.g. 3599 gives "00:60:00"; the remainder left in
         // length is not read in this branch.
         numberOfMinutes = (int) Math.ceil(length / 60.0);
         if (numberOfMinutes > 0) {
            length -= numberOfMinutes * 60;
         }
      } else {
         numberOfMinutes = (int) Math.floor(length / 60.0);
         if (numberOfMinutes > 0) {
            length -= numberOfMinutes * 60;
         }
         numberOfSeconds = length;
      }

      // %02d pads to at least two digits, so 100 hours or more prints three.
      return String.format("%02d:%02d:%02d", numberOfHours, numberOfMinutes, numberOfSeconds);
   }

   /**
    * Fills subArray from index 0 with up to NUMBER_OF_OFFERS quotients frequency / n, n = 2, 3,
    * ..., that are whole and not above maxSubFrequency, so the array needs at least three slots;
    * slots not reached keep their old contents. E.g. 950000 with ceiling 900000 gives 475000,
    * 237500 and 190000, skipping 316666.67 for n = 3.
    */
   public static void countSubFrequency(Long[] subArray, long frequency, Double maxSubFrequency) {
      int numberOfOffers = 0;
      Double frequencyToDivide = new Double(frequency);

      // The divisor index is also bounded by maxSubFrequency, so the search ends after that many
      // divisors even with fewer than three offers.
      for (int i = 0; (i < maxSubFrequency) && (numberOfOffers < NUMBER_OF_OFFERS); i++) {
         Double division = frequencyToDivide / (i + 2);
         if (division <= maxSubFrequency) {
            // Math.round returns a long compared here as a double, so only an exact whole-number
            // quotient qualifies.
            if (Math.round(division) == division) {
               subArray[numberOfOffers] = division.longValue();
               numberOfOffers++;
            }
         }
      }
   }

   /**
    * Writes only index 0 of each array and leaves both untouched when the frequency is within the
    * ceiling and has no fraction below one unit.
    */
   public static void countSubFrequencyInterval(Long[] subArrayFrom, Long[] subArrayTo, Double frequency, Double maxSubFrequency) {
      if (frequency > maxSubFrequency) {
         double frequencyInKHz = frequency / 1000.0;
         // a is the smallest whole divisor that brings the value to the ceiling or below; e.g.
         // 1500000 with 900000 gives 1.67, a = 2, and both offers 750000, while a non-whole
         // quotient gets its floor and ceiling.
         double division = frequencyInKHz / (maxSubFrequency / 1000.0);
         double a = Math.ceil(division);
         subArrayFrom[0] = Double.valueOf(Math.floor(frequencyInKHz / a * 1000.0)).longValue();
         subArrayTo[0] = Double.valueOf(Math.ceil(frequencyInKHz / a * 1000.0)).longValue();
      } else if (!isResolutionOK(frequency / 1000.0)) {
         subArrayFrom[0] = Double.valueOf(Math.floor(frequency)).longValue();
         subArrayTo[0] = Double.valueOf(Math.ceil(frequency)).longValue();
      }
   }

   /**
    * Sets cureNameOK true first, so this method alone decides the name flag. Null or empty gives
    * NO_NAME, over 16 characters gives the length message, otherwise each character must appear in
    * VALID_CURE_NAME_CHARACTERS, which holds uppercase Latin and Cyrillic letters, digits, slash,
    * dot and space, so any lowercase letter fails.
    */
   public static void checkCureName(String cureName, FrequencyCheckResults results) {
      results.cureNameOK = true;
      if (cureName == null) {
         results.cureNameOK = false;
         results.cureNameCheckMessage = Languages.getTranslation("NO_NAME");
      } else {
         if (cureName.length() > MAX_CURE_NAME_LENGTH) {
            results.cureNameOK = false;
            results.cureNameCheckMessage = String.format(Languages.getTranslation("NAME_LEN_O"), MAX_CURE_NAME_LENGTH);
         } else if (cureName.length() > 0) {
            boolean charactersOK = true;
            for (int i = 0; (i < cureName.length()) && (charactersOK); i++) {
               // Tests one UTF-16 char at a time and stops at the first disallowed one; the
               // message lists the whole allowed set.
               if (!VALID_CURE_NAME_CHARACTERS.contains(cureName.substring(i, i + 1))) {
                  charactersOK = false;
               }
            }
            if (!charactersOK) {
               results.cureNameOK = false;
               results.cureNameCheckMessage = String.format(Languages.getTranslation("NAME_ALLOW"), VALID_CURE_NAME_CHARACTERS);
            }
         } else {
            results.cureNameOK = false;
            results.cureNameCheckMessage = Languages.getTranslation("NO_NAME");
         }
      }
   }

   /**
    * True when the value has at most three decimals: 12.345 gives 12345000, remainder 0; 12.3456
    * gives 12345600, remainder 600; Math.round absorbs a stored value being slightly off.
    */
   public static boolean isResolutionOK(Double frequency) {
      long zaokr = Math.round(frequency * 1000000);
      return (zaokr % 1000 == 0);
   }
}
