/*
 * Holds one frequency step of a pathogram as loaded from or stored to the database: its sweep
 * bounds, shift speed, unit flag and a duration split into hours, minutes and seconds. A record
 * can be built from plain values, optionally with a pathogen name and a DBPatogenRecord, or from a
 * PacketCmdRunCure. The attached DBPatogenRecord, when present, supplies the long name and the
 * HTML tooltip text. getDataLine passes the values to PatogenData to produce a semicolon-separated
 * line.
 */
package nordara.db.proc;

import nordemex.packets.PacketCmdRunCure;

public class DBFrequencyRecord {

    /**
     * Key of this frequency row; PatogenData.getDBFrequencyRecord passes -1 here.
     */
    public long iDFrequency;
    public long iDPatogen;
    /**
     * When true, FrequenciesDataModel leaves the lower bound blank and shows a constant-frequency
     * label in place of the shift speed.
     */
    public boolean constFreq;
    public Long freqFrom;
    public Long freqTo;
    public Long shiftSpeed;
    /**
     * True means Hz and false means kHz, both for the unit shown in the table and for
     * getFrequencyRegime.
     */
    public boolean hzKhz;
    public Long lenHours;
    public Long lenMinutes;
    public Long lenSeconds;
    /**
     * Shown in the pathogen column; the first constructor sets it to the empty string rather than
     * leaving it null.
     */
    private String patogenName;
    /**
     * Stays null unless passed to the last constructor or set later; the pathogen getters below
     * fall back when it is null.
     */
    private DBPatogenRecord patogenRecord;

    public DBFrequencyRecord(long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz, long lenHours, long lenMinutes, long lenSeconds) {
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        this.lenHours = lenHours;
        this.lenMinutes = lenMinutes;
        this.lenSeconds = lenSeconds;

        this.patogenName = "";
    }

    /**
     * Copies every field from the packet except the pathogen record, which stays null until
     * setPatogenRecord is called.
     */
    public DBFrequencyRecord(PacketCmdRunCure packet, long iDFrequency, long iDPatogen) {
        this.patogenName = packet.getCureName();
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = packet.isConstantFrequency();
        this.freqFrom = packet.getLowerBound();
        this.freqTo = packet.getUpperBound();
        this.shiftSpeed = packet.getShiftSpeed();
        this.hzKhz = packet.isFrequencyRegimeHz();
        this.lenHours = packet.getCureLengthHours();
        this.lenMinutes = packet.getCureLengthMinutes();
        this.lenSeconds = packet.getCureLengthSeconds();
    }

    public DBFrequencyRecord(String patogenName, long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz, long lenHours, long lenMinutes, long lenSeconds) {
        this.patogenName = patogenName;
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        this.lenHours = lenHours;
        this.lenMinutes = lenMinutes;
        this.lenSeconds = lenSeconds;
    }

    public DBFrequencyRecord(String patogenName, long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz, long lenHours, long lenMinutes, long lenSeconds, DBPatogenRecord patogenRecord) {
        this.patogenName = patogenName;
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        this.lenHours = lenHours;
        this.lenMinutes = lenMinutes;
        this.lenSeconds = lenSeconds;
        this.patogenRecord = patogenRecord;
    }

    public void setPatogenName(String patogenName) {
        this.patogenName = patogenName;
    }

    public String getPatogenName() {
        return patogenName;
    }

    /**
     * Returns the empty string, not null, when no pathogen record is attached.
     */
    public String getPatogenLongName() {
        String longName = "";

        if (patogenRecord != null) {
            longName = patogenRecord.longName;
        }

        return longName;
    }

    public void setPatogenRecord(DBPatogenRecord patogenRecord) {
        this.patogenRecord = patogenRecord;
    }

    /**
     * frequency regime code: 0 for Hz, 1 for kHz
     */
    public byte getFrequencyRegime() {
        byte regime = 1;

        if (hzKhz) {
            regime = 0;
        }

        return regime;
    }

    /**
     * calculate total length of this flash in seconds
     * @return total length of this flash in seconds
     */
    public long getLengthInSeconds() {
        // Example: 1 h, 2 min and 3 s give 3600 + 120 + 3 = 3723 seconds.
        return lenHours * 3600L + lenMinutes * 60L + lenSeconds;
    }

    /**
     * returns pathogen ifnormation if stored for this pathogen name in database
     * @return pathogen ifnormation if stored for this pathogen name in database
     */
    public String getPatogenInfo() {
        // Unlike getPatogenLongName, this yields null without a pathogen record;
        // FrequenciesDataModel.getTooltipText passes this value through unchanged.
        String patogenInfo = null;

        if (patogenRecord != null) {
            patogenInfo = patogenRecord.getPatogenInfo();
        }

        return patogenInfo;
    }

    /**
     * get line describing data in this object, formated for csv file
     * @return line describing data in this object, formated for csv file
     */
    public String getDataLine() {

        // The pathogen name fills both the short and the long name and the description is empty,
        // so the line carries no separate long name or description; durations are narrowed to int
        // for PatogenData.
        PatogenData patogenData = new PatogenData(
            patogenName,
            patogenName,
            "",
            constFreq,
            freqFrom,
            freqTo,
            shiftSpeed,
            hzKhz,
            lenHours.intValue(),
            lenMinutes.intValue(),
            lenSeconds.intValue());

        return patogenData.getDataLine();
    }
}
