/*
 * Carries one pathogen row of a pathogram and converts it to and from a semicolon-separated text
 * line. The parsing constructor and getDataLine use the same field order: short name, long name,
 * description, lower bound, upper bound, shift speed, minutes, hours, seconds, then Hz or kHz.
 * Semicolons inside the long name and description are written as character 0 and turned back into
 * semicolons when read. getDBFrequencyRecord turns the data into a DBFrequencyRecord for a given
 * pathogen key.
 */
package nordara.db.proc;

import java.util.StringTokenizer;

/**
 * model object containing internal data of patogen represented in table of patogram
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
    /**
     * Both constructors set this to true.
     */
    public boolean valid;

    public PatogenData(
        String shortName,
        String longName,
        String description,
        boolean constantFreq,
        Long freqFrom,
        Long freqTo,
        Long shiftSpeed,
        boolean hzKhz,
        Integer lenHours,
        Integer lenMinutes,
        Integer lenSeconds) {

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

        valid = true;
    }

    /**
     * Creates new instance of patogen parsing string describing its properties
     */
    public PatogenData(String line) {

        // Adding a space after each separator keeps empty fields as tokens, because
        // StringTokenizer skips empty text between adjacent delimiters; the trims below remove
        // that space again. Commas become dots before any field is read.
        line = line.replace(";", "; ");
        line = line.replace(",", ".");

        StringTokenizer tokenizer = new StringTokenizer(line, ";");

        valid = true;

        // Not trimmed; the inserted space follows each separator, so the first field keeps its
        // text as written.
        shortName = tokenizer.nextToken();
        longName = tokenizer.nextToken().trim().replace('\0', ';');
        description = tokenizer.nextToken().trim().replace('\0', ';');

        String token = tokenizer.nextToken().trim();

        // An empty or zero lower bound marks a constant frequency and leaves freqFrom null.
        if (token.length() == 0 || Integer.parseInt(token) == 0) {
            constantFreq = true;
            freqFrom = null;
        } else {
            constantFreq = false;
            freqFrom = Long.parseLong(token);
        }

        token = tokenizer.nextToken().trim();

        // An empty or zero upper bound ends parsing here: the remaining fields are not read, all
        // durations become 0 and the unit defaults to Hz.
        if (token.length() <= 0 || Integer.parseInt(token) == 0) {
            freqTo = null;
            shiftSpeed = null;
            lenMinutes = 0;
            lenHours = 0;
            lenSeconds = 0;
            hzKhz = true;
        } else {
            freqTo = Long.parseLong(token);
            shiftSpeed = Long.parseLong(tokenizer.nextToken().trim());

            // Reads minutes before hours, matching the order getDataLine writes.
            lenMinutes = Integer.parseInt(tokenizer.nextToken().trim());
            lenHours = Integer.parseInt(tokenizer.nextToken().trim());
            lenSeconds = Integer.parseInt(tokenizer.nextToken().trim());

            // Trimming also drops the trailing newline that getDataLine appends; any text other
            // than Hz means kHz.
            hzKhz = tokenizer.nextToken().trim().equals("Hz");
        }
    }

    /**
     * get line describing data in this object, formated for csv file
     * @return line describing data in this object, formated for csv file
     */
    public String getDataLine() {
        // Example: short name A, empty long name and description, bounds 1000 and 2000, shift 10,
        // 5 min, 0 h, 30 s, Hz gives A;;;1000;2000;10;5;0;30;Hz plus a newline, which the parsing
        // constructor reads back to the same values.
        StringBuilder dataLine = new StringBuilder();

        dataLine.append(String.format("%s;", shortName));

        // Requires non-null longName and description; blank ones are written as an empty field.
        if (longName.trim().length() > 0) {
            dataLine.append(String.format("%s;", longName.replace(';', (char) 0)));
        } else {
            dataLine.append(";");
        }

        if (description.trim().length() > 0) {
            dataLine.append(String.format("%s;", description.replace(';', (char) 0)));
        } else {
            dataLine.append(";");
        }

        // A null value becomes an empty field, which the parser reads as a constant frequency or
        // as an absent upper bound.
        if (freqFrom != null) {
            dataLine.append(String.format("%d;", freqFrom));
        } else {
            dataLine.append(";");
        }

        if (freqTo != null) {
            dataLine.append(String.format("%d;", freqTo));
        } else {
            dataLine.append(";");
        }

        if (shiftSpeed != null) {
            dataLine.append(String.format("%d;", shiftSpeed));
        } else {
            dataLine.append(";");
        }

        dataLine.append(String.format("%d;", lenMinutes));
        dataLine.append(String.format("%d;", lenHours));
        dataLine.append(String.format("%d;", lenSeconds));

        if (hzKhz) {
            dataLine.append("Hz");
        } else {
            dataLine.append("kHz");
        }
        

        dataLine.append("\n");

        return dataLine.toString();
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Null bounds and shift speed become 0, the frequency key is -1 and the short name becomes the
     * pathogen name; all three durations must be non-null.
     */
    public DBFrequencyRecord getDBFrequencyRecord(long idPatogen) {

        return new DBFrequencyRecord(
                shortName,
                -1L,
                idPatogen,
                constantFreq,
                freqFrom != null ? freqFrom.longValue() : 0L,
                freqTo != null ? freqTo.longValue() : 0L,
                shiftSpeed != null ? shiftSpeed.longValue() : 0L,
                hzKhz,
                lenHours.intValue(),
                lenMinutes.intValue(),
                lenSeconds.intValue());
    }
}
