package nordemex.db.proc;

import java.util.Objects;
import java.util.StringTokenizer;

import nordemex.RavoRifeUtils;

/**
 * One pathogen frequency program, read from or written to a semicolon separated line. Semicolons
 * inside names and descriptions are kept in the line as char 0 so they do not split fields.
 */
public class PatogenData {
   public String shortName;
   public String longName;
   public String description;
   public boolean constantFreq;
   public Long freqFrom;
   public Long freqTo;
   public Long shiftSpeed;
   public boolean hzKhz;
   public Integer lenHours;
   public Integer lenMinutes;
   public Integer lenSeconds;
   
   public boolean  valid;
   
   public Long idPatogen;
   
   public PatogenData(String shortName, String longName, String description, boolean constantFreq, 
           Long freqFrom, Long freqTo, Long shiftSpeed, boolean hzKhz, Integer lenHours, Integer lenMinutes, 
           Integer lenSeconds ) {
      this.shortName = shortName;
      this.longName = longName;
      this.description = description;
      this.constantFreq = constantFreq;
      this.freqFrom = freqFrom;
      this.freqTo = freqTo;
      this.shiftSpeed = shiftSpeed;
      this.hzKhz = hzKhz;
      this.lenHours = lenHours;
      this.lenMinutes = lenMinutes;
      this.lenSeconds = lenSeconds;
      // Objects built from field values are always valid. The parsers also set valid to true and
      // never to false.
      valid = true;
   }
   /**
    * Creates PatogenData from string reps. of data. semicolon separated.
    * Non numeric tokens before the first frequency are skipped.
    * @param dataString - string representation of data
    */
   public PatogenData(String dataString) {
       patogenDataFromString(dataString, true);
   }
   /**
    * Creates PatogenData from string reps. of data. semicolon separated.
    * No tokens before the first frequency are skipped.
    * @param dataString - string representation of data
    * @param skipEmpty - not used, tokens are never skipped
    */
   public PatogenData(String dataString, boolean skipEmpty) {
       patogenDataFromString(dataString, false);
   }
   /**
    * Creates PatogenData from string reps. of data in CCH format. semicolon separated.
    * @param dataString - string representation of data
    * @param skipEmpty - skip non numeric tokens before the first frequency
    * @param fromCch - not used
    */
   public PatogenData(String dataString, boolean skipEmpty, boolean fromCch) {
       patogenDataFromCchString(dataString, skipEmpty, fromCch);
   }

   /**
    * CCH layout: the first token is ignored, then come long name, short name and description. Note
    * the reversed name order. The numbers start at the fifth token.
    */
   public final void patogenDataFromCchString(String dataString, boolean skipEmpty, boolean fromCch) {
      // A space after every separator keeps empty fields. StringTokenizer merges adjacent
      // delimiters, so "a;;b" yields two tokens, while "a; ; b" yields three.
      dataString = dataString.replace(";", "; ");
      // Only the copy used for numbers gets dots; text fields come from the unchanged string. Both
      // strings hold the same semicolons, so token positions match in both tokenizers.
      String numString = dataString.replace(",", "."); // remove commas from numbers and use dots!
      StringTokenizer st1 = new StringTokenizer(dataString, ";");
      StringTokenizer stNum = new StringTokenizer(numString, ";");
      valid = true;
      st1.nextToken();
      this.longName = st1.nextToken().trim().replace((char)0, ';');
      this.shortName = st1.nextToken().trim();
      this.description = st1.nextToken().trim().replace((char)0, ';');
      // The number tokenizer skips the four text tokens already read from st1, so it stands at the
      // same field.
      for (int i = 0; i < 4; i++)
         stNum.nextToken();
      st1 = stNum;

      String ninthDOrSizePos = "";
      ninthDOrSizePos = st1.nextToken().trim();
      // With skipEmpty, tokens are skipped until a numeric one appears. If none does, nextToken
      // throws NoSuchElementException.
      if (skipEmpty) {
         while (!RavoRifeUtils.isNumeric(ninthDOrSizePos)) {
            ninthDOrSizePos = st1.nextToken().trim();
         }
      }
      // An empty or zero first frequency means a constant frequency with freqFrom 0. The zero test
      // uses Integer.parseInt, so "12.5" or a value above 2147483647 throws NumberFormatException.
      if ( !(ninthDOrSizePos.length() == 0 || Integer.parseInt(ninthDOrSizePos) == 0)) {
         this.constantFreq=false;
         this.freqFrom = Long.parseLong(ninthDOrSizePos);
      } else {
         this.constantFreq = true;
         this.freqFrom = (long)0.0;
      }
      ninthDOrSizePos = st1.nextToken().trim();
      // An empty or zero second frequency stops reading: shift and length become 0 and the unit
      // becomes Hz. Otherwise the next five tokens are shift speed, minutes, hours, seconds and
      // unit, in that order.
      if (ninthDOrSizePos.length() > 0 && !(Integer.parseInt(ninthDOrSizePos) == 0)){
         this.freqTo = Long.parseLong(ninthDOrSizePos);
         this.shiftSpeed = Long.parseLong(st1.nextToken().trim());
         // Equal from and to frequencies mean no sweep. The shift speed becomes 0 and the record
         // is treated as constant.
         if (Objects.equals(this.freqFrom, this.freqTo)) {
            this.shiftSpeed = (long)0.0;
            this.constantFreq = true;
         }
         this.lenMinutes = Integer.parseInt(st1.nextToken().trim());
         this.lenHours = Integer.parseInt(st1.nextToken().trim());
         this.lenSeconds = Integer.parseInt(st1.nextToken().trim());
         // Only the exact text "Hz" gives true; "kHz" or any other text gives false.
         this.hzKhz = st1.nextToken().trim().equals("Hz");
      } else {
         this.freqTo = (long)0.0;
         this.shiftSpeed = (long)0.0;
         this.lenMinutes = 0;
         this.lenHours = 0;
         this.lenSeconds = 0;
         this.hzKhz = true;
      }
   }
   /**
    * <p>
    * Create PatogenData object from string rep of the object.
    * </p>
    * Format is ShortName; LongName; Description; freq From; freq To; shift speed; 
    * minutes; hours; sec; hz or khz
    * @param dataString is string representatrion of the object
    * @param skipEmpty skip non numeric tokens before the first frequency
    */
   public void patogenDataFromString(String dataString, boolean skipEmpty) {
      dataString = dataString.replace(";", "; ");
      String numString = dataString.replace(",", "."); // remove commas from numbers and use dots!
      StringTokenizer st1 = new StringTokenizer(dataString, ";");
      StringTokenizer stNum = new StringTokenizer(numString, ";");
      valid = true;
      // The short name is not trimmed here, unlike the other text fields and unlike the CCH
      // parser.
      this.shortName = st1.nextToken();
      this.longName = st1.nextToken().trim().replace((char)0, ';');
      this.description = st1.nextToken().trim().replace((char)0, ';');
      // Skip the three text tokens already read, to keep both tokenizers aligned.
      for (int i = 0; i < 3; i++)
         stNum.nextToken();
      st1 = stNum;
      String ninthDOrSizePos = "";
      ninthDOrSizePos = st1.nextToken().trim();
      if (skipEmpty) {
         while (!RavoRifeUtils.isNumeric(ninthDOrSizePos)) {
            ninthDOrSizePos = st1.nextToken().trim();
         }
      }
      if ( !(ninthDOrSizePos.length() == 0 || Integer.parseInt(ninthDOrSizePos) == 0)) {
         this.constantFreq=false;
         this.freqFrom = Long.parseLong(ninthDOrSizePos);
      } else {
         this.constantFreq = true;
         this.freqFrom = (long)0.0;
      }
      ninthDOrSizePos = st1.nextToken().trim();
      if (ninthDOrSizePos.length() > 0 && !(Integer.parseInt(ninthDOrSizePos) == 0)){
         this.freqTo = Long.parseLong(ninthDOrSizePos);
         this.shiftSpeed = Long.parseLong(st1.nextToken().trim());
         // Here equal frequencies only zero the shift speed; constantFreq keeps the value set
         // above.
         if (Objects.equals(this.freqFrom, this.freqTo))
            this.shiftSpeed = (long)0.0;
         this.lenMinutes = Integer.parseInt(st1.nextToken().trim());
         this.lenHours = Integer.parseInt(st1.nextToken().trim());
         this.lenSeconds = Integer.parseInt(st1.nextToken().trim());
         this.hzKhz = st1.nextToken().trim().equals("Hz");
      } else {
         this.freqTo = (long)0.0;
         this.shiftSpeed = (long)0.0;
         this.lenMinutes = 0;
         this.lenHours = 0;
         this.lenSeconds = 0;
         this.hzKhz = true;
      }
   }
   
   /**
    * Fields are written in the order patogenDataFromString reads them. A null freqFrom becomes an
    * empty field, which the parser reads as constant with 0.
    */
   private StringBuilder getDataLineText() {
      StringBuilder res = new StringBuilder();
      res.append(String.format("%s;", this.shortName));
      if (this.longName.trim().length() > 0)
         res.append(String.format("%s;", this.longName.replace(';', (char)0)));
      else
         res.append(";");
      if (this.description.trim().length() > 0)
         res.append(String.format("%s;", this.description.replace(';', (char)0)));
      else
         res.append(";");
      if (this.freqFrom != null)
         res.append(String.format("%d;", this.freqFrom));
      else
         res.append(";");
      res.append(String.format("%d;", this.freqTo));
      res.append(String.format("%d;", this.shiftSpeed));
      res.append(String.format("%d;", this.lenMinutes));
      res.append(String.format("%d;", this.lenHours));
      res.append(String.format("%d;", this.lenSeconds));
      if (this.hzKhz)
         res.append("Hz");
      else
         res.append("kHz");
      return res;
   }
   
   /**
    * Is something like toString(),. Returns string representation without BR
    *   of object`s data that will be written into the file
    * @return one ling with no eal CR/LF 
    */
   public String getDataLineNoBr() {
      return getDataLineText().toString();
   }

   /**
    * Is something like toString()
    * @return - string rep. of object`s data that will be written into the file
    */
   public String getDataLine() {
      StringBuilder res = getDataLineText();
      res.append("\n");
      return res.toString();
   }

   public boolean isValid() {
      return valid;
   }
   
   /**
    * For a constant frequency the single frequency is taken from freqTo, so the record's from and
    * to are equal. The record ID is passed as -1.
    */
   public DBFrequencyRecord getDBFrequencyRecord(long idPatogen) {
       long frFrom;
       if (this.constantFreq)
           frFrom = this.freqTo;
       else
           frFrom = this.freqFrom;
       
       return new DBFrequencyRecord(shortName, -1L, idPatogen, constantFreq,
               frFrom, freqTo, shiftSpeed, hzKhz, lenHours, lenMinutes, lenSeconds);
           
   }

   public void setIdPatogen(Long idPatogen) {
      this.idPatogen = idPatogen;
   }
   
   public Long getIdPatogen() {
      return idPatogen;
   }
   
   @Override
   public String toString() {
       StringBuilder res = new StringBuilder();
       res.append(String.format("Short name: %s\n", shortName));
       res.append(String.format("Long name: %s\n", longName));
       res.append(String.format("Description: %s\n", description));
       res.append(String.format("Constant frequency: %b\n", constantFreq));
       res.append(String.format("Frequency from: %d\n", freqFrom));
       res.append(String.format("Frequency to: %d\n", freqTo));
       res.append(String.format("Shift speed: %d\n", shiftSpeed));
       res.append(String.format("Hz/kHz: %b\n", hzKhz));
       res.append(String.format("Length hours: %d\n", lenHours));
       res.append(String.format("Length minutes: %d\n", lenMinutes));
       res.append(String.format("Length seconds: %d\n", lenSeconds));
       return res.toString();
   }
}
