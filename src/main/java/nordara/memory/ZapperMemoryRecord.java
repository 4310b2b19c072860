/*
 * Holds one entry of a zapper memory list: either a named header or a frequency step with its
 * range, shift speed, duration and voltage. Each constructor except the copy constructor first
 * calls initData, so the boxed fields are non-null before anything else is set. checkRecord
 * validates the entry through FrequencyFormCheck and stores an HTML message that getCheckMessage
 * and getToolTipText return. getPackets turns the entry into write packets for device memory, and
 * getDBFrequencyRecord converts it back into a database record.
 */
package nordara.memory;

import java.util.ArrayList;
import java.util.List;

import nordemex.RavoRifeUtils;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.languages.Languages;
import nordemex.packets.PacketCmdWriteZapperMemory;
import nordemex.zapper.FrequencyCheckResults;
import nordemex.zapper.FrequencyFormCheck;

public class ZapperMemoryRecord {

    /**
     * The first and last header flags and the two neighbour counts are read only by getPackets,
     * which writes them into the two header packets. The copy constructor also copies them.
     */
    public boolean isIsFirstHeader() {
        return isFirstHeader;
    }

    public void setIsFirstHeader(boolean isFirstHeader) {
        this.isFirstHeader = isFirstHeader;
    }

    public boolean isIsLastHeader() {
        return isLastHeader;
    }

    public void setIsLastHeader(boolean isLastHeader) {
        this.isLastHeader = isLastHeader;
    }
    
    public int getRecordsToNextHeader() {
        return recordsToNextHeader;
    }

    public void setRecordsToNextHeader(int recordsToNextHeader) {
        this.recordsToNextHeader = recordsToNextHeader;
    }

    public int getRecordsToPreviousHeader() {
        return recordsToPreviousHeader;
    }

    public void setRecordsToPreviousHeader(int recordsToPreviousHeader) {
        this.recordsToPreviousHeader = recordsToPreviousHeader;
    }

    /**
     * Type of record. Could be:
     * <b><li>ertFrequency</li></b> - a single frequency element
     * <b><li>ertHeader</li></b> - a header of a frequency element
     * <b><li>ertGroup</li></b> - a joined set of frequency elements
     */
    public enum ERecordType {

        /**
         * getRecordType picks one of these values from the header and expanded flags.
         */
        ertFrequency(0, "Frequency"),
        ertHeader(1, "Header"),
        ertGroup(2, "Group");
        int type;
        String description;

        ERecordType(int type, String description) {
            this.type = type;
            this.description = description;
        }
    };
    public ZapperMemoryRecord() {
        initData();
        order = 0;
    }
    
    /**
     * Copies field by field, but patogenRecord stays the same object as in source. A later
     * getPatogenRecordWithOrder call on either record therefore changes the order seen by both.
     * checkMessage is not copied and stays null, and order starts again at 0.
     */
    public ZapperMemoryRecord(ZapperMemoryRecord source) {
        this.headerFrequency = source.headerFrequency;
        this.onlineMode = source.onlineMode;
        this.patogenRecord = source.patogenRecord; // mozna nebezpecne
        this.frequencyHzKhz = source.frequencyHzKhz;
        this.headerText = source.headerText;
        this.position = source.position;
        this.frequencyFrom = source.frequencyFrom;
        this.frequencyTo = source.frequencyTo;
        this.shiftSpeed = source.shiftSpeed;
        this.lengthHours = source.lengthHours;
        this.lengthMinutes = source.lengthMinutes;
        this.lengthSeconds = source.lengthSeconds;
        this.voltage = source.voltage;
        this.expanded = source.expanded;
        this.isFirstHeader = source.isFirstHeader;
        this.isLastHeader = source.isLastHeader;
        this.recordsToPreviousHeader = source.recordsToPreviousHeader;
        this.recordsToNextHeader = source.recordsToNextHeader;
        this.totalLengthInSeconds = source.totalLengthInSeconds;
        order = 0;
    }
    public ZapperMemoryRecord(String headerText) {
        initData();
        headerFrequency = true;
        this.headerText = headerText;
        expanded = true;
        order = 0;
    }
    
    /**
     * Builds a header whose placeholder patogen record carries originalText as its name.
     * getHeaderText then appends that name in parentheses after the group text.
     */
    public ZapperMemoryRecord(String headerText, String originalText) {
        initData();
        headerFrequency = true;
        this.headerText = headerText;
        expanded = true;
        patogenRecord = new DBFrequencyRecord(originalText, 0, 0, false, 0, 0, 0, false, 0);
        order = 0;
    }    
    
    /**
     * With onlineMode true, getToolTipText shows getHeaderText() for this header instead of the
     * check message.
     */
    public ZapperMemoryRecord(String headerText, boolean onlineMode) {
        initData();
        this.onlineMode = onlineMode;
        headerFrequency = true;
        this.headerText = headerText;
        expanded = true;
        order = 0;
    }
    
    
    /**
     * Builds an offline frequency step. Hours are fixed at 0, and getPackets sends only the
     * minutes and seconds of a step.
     */
    public ZapperMemoryRecord(boolean frequencyHzKhz, long frequencyFrom, long frequencyTo,
            long shiftSpeed, long lengthMinutes, long lengthSeconds, int voltage) {
        initData();
        headerFrequency = false;
        this.frequencyHzKhz = frequencyHzKhz;
        this.frequencyFrom = frequencyFrom;
        this.frequencyTo = frequencyTo;
        this.shiftSpeed = shiftSpeed;
        this.lengthHours = (long) 0;
        this.lengthMinutes = lengthMinutes;
        this.lengthSeconds = lengthSeconds;
        this.voltage = voltage;
        this.expanded = true;
        order = 0;
    }

    /**
     * Builds an online frequency step. For online non-header records getToolTipText calls
     * patogenRecord.getPatogenInfoOnline(), so that path needs a non-null patogenRecord.
     */
    public ZapperMemoryRecord(String headerText, int position, DBFrequencyRecord patogenRecord,
            boolean frequencyHzKhz, long frequencyFrom, long frequencyTo,
            long shiftSpeed, long lengthHours, long lengthMinutes, long lengthSeconds, int voltage) {

        initData();
        onlineMode = true;
        this.headerText = headerText;
        this.position = position;
        this.patogenRecord = patogenRecord;
        headerFrequency = false;
        this.frequencyHzKhz = frequencyHzKhz;
        this.frequencyFrom = frequencyFrom;
        this.frequencyTo = frequencyTo;
        this.shiftSpeed = shiftSpeed;
        this.lengthHours = lengthHours;
        this.lengthMinutes = lengthMinutes;
        this.lengthSeconds = lengthSeconds;
        this.voltage = voltage;
        this.expanded = true;
        order = 0;
    }

    /**
     * A record with iDFrequency -1 becomes an online frequency record,
     * any other becomes a header.
     */
    public ZapperMemoryRecord(DBFrequencyRecord record) {
        initData();
        // An iDFrequency of -1 marks the online frequency row. Its voltage is fixed at 1 rather
        // than read from the record, and it gets a fresh placeholder patogen record holding only
        // the name.
        if (record.iDFrequency == -1) {
            onlineMode = true;
            headerText = record.getPatogenName();
            patogenRecord = new DBFrequencyRecord(record.getPatogenName(), 0, 0, false, 0, 0, 0, false, 0);
            headerFrequency = false;
            frequencyHzKhz = record.hzKhz;
            frequencyFrom = record.freqFrom;
            frequencyTo = record.freqTo;
            shiftSpeed = record.shiftSpeed;
            lengthHours = record.lenHours;
            lengthMinutes = record.lenMinutes;
            lengthSeconds = record.lenSeconds;
            voltage = 1;
            expanded = true;
            
        } else {
            headerFrequency = true;
            headerText = record.getPatogenName();
            expanded = true;
            patogenRecord = new DBFrequencyRecord(record.getPatogenName(), 0, 0, false, 0, 0, 0, false, 0);
        }
        order = 0;
    }

    public boolean isHeader() {
        return headerFrequency;
    }

    public void setIsHeader(boolean isHeader) {
        this.headerFrequency = isHeader;
    }

    public boolean isFrequencyHz() {
        return frequencyHzKhz;
    }

    public void setIsFrequencyHz(boolean isFrequencyHz) {
        this.frequencyHzKhz = isFrequencyHz;
    }
    /**
     * The length, frequency and voltage values are boxed, but initData sets all of them and every
     * setter takes a primitive. Their unboxing getters therefore do not meet null on any path that
     * starts from a constructor.
     */
    private boolean headerFrequency;
    private boolean frequencyHzKhz;
    private String headerText;
    private Long totalLengthInSeconds;
    private Long frequencyFrom;
    private Long frequencyTo;
    private Long shiftSpeed;
    private Long lengthHours;
    private Long lengthMinutes;
    private Long lengthSeconds;
    private Integer voltage;
    private boolean expanded;
    private String checkMessage;
    private boolean isFirstHeader;
    private boolean isLastHeader;
    private int recordsToPreviousHeader;
    private int recordsToNextHeader;

    public String getPureHeaderText() {
        return headerText.trim();
    }

    /**
     * Joins the translated group label, the raw header text, the translated time label and the
     * formatted total length. For example, with total length 3725 the time part is "01:02:05". The
     * patogen name is added in parentheses only when a patogen record exists.
     */
    public String getHeaderText() {
        StringBuilder ht = new StringBuilder();

        ht.append(String.format("%s %s %s %s",
                Languages.getTranslation("GROUP_NAME"),
                headerText,
                Languages.getTranslation("SUM_OF_TIME"),
                getFormatedTotalLength()));
        if (patogenRecord != null) {
            ht.append(String.format(" (%s)", patogenRecord.getPatogenName()));
        }

        return ht.toString();
    }

    /**
     * If frequencyFrom and frequencyTo match, remove speed.
     */
    private void checkFrequencyFromTo() {
        // Long.equals compares values, so a range of 1000 to 1000 resets the shift speed to 0 even
        // for values outside the small-integer box cache.
        if (frequencyFrom.equals(frequencyTo)) {
            shiftSpeed = 0L;
        }
    }
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getCureName() {
        return headerText;
    }

    public void setCureName(String headerText) {
        this.headerText = headerText;
    }

    public long getFrequencyFrom() {
        return frequencyFrom;
    }

    /**
     * Unlike setLowerBound, this setter runs checkFrequencyFromTo, so setting From equal to To
     * clears the shift speed.
     */
    public void setFrequencyFrom(long frequencyFrom) {
        this.frequencyFrom = frequencyFrom;
        checkFrequencyFromTo();
    }

    /**
     * Reads the same field as getFrequencyFrom, but as a Long. setLowerBound and setUpperBound
     * skip the shift-speed reset that the From and To setters do.
     */
    public Long getLowerBound() {
        return frequencyFrom;
    }

    public void setLowerBound(long frequencyFrom) {
        this.frequencyFrom = frequencyFrom;
    }

    public long getFrequencyTo() {
        return frequencyTo;
    }

    public void setFrequencyTo(long frequencyTo) {
        this.frequencyTo = frequencyTo;
        checkFrequencyFromTo();
    }

    public Long getUpperBound() {
        return frequencyTo;
    }

    public void setUpperBound(long frequencyTo) {
        this.frequencyTo = frequencyTo;
    }

    public Long getShiftSpeed() {
        return shiftSpeed;
    }

    public void setShiftSpeed(long shiftSpeed) {
        this.shiftSpeed = shiftSpeed;
    }

    public long getLengthHours() {
        return lengthHours;
    }

    public void setLengthHours(long lengthHours) {
        this.lengthHours = lengthHours;
    }

    public long getLengthMinutes() {
        return lengthMinutes;
    }

    public void setLengthMinutes(long lengthMinutes) {
        this.lengthMinutes = lengthMinutes;
    }

    public Long getCureLengthMinutes() {
        return lengthMinutes;
    }

    public void setCureLengthMinutes(long lengthMinutes) {
        this.lengthMinutes = lengthMinutes;
    }

    public long getLengthSeconds() {
        return lengthSeconds;
    }

    public void setLengthSeconds(long lengthSeconds) {
        this.lengthSeconds = lengthSeconds;
    }

    public Long getCureLengthSeconds() {
        return lengthSeconds;
    }

    public void setCureLengthSeconds(long lengthSeconds) {
        this.lengthSeconds = lengthSeconds;
    }

    public Integer getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Resets every value field to false, 0 or empty and clears patogenRecord. Constructors call it
     * first and then override only the fields they take. checkMessage and order are not touched
     * here.
     */
    private void initData() {
        onlineMode = false;
        headerFrequency = false;
        frequencyHzKhz = false;
        headerText = "";
        frequencyFrom = (long) 0;
        frequencyTo = (long) 0;
        shiftSpeed = (long) 0;
        lengthHours = (long) 0;
        lengthMinutes = (long) 0;
        lengthSeconds = (long) 0;
        voltage = 0;
        expanded = true;
        isFirstHeader = false;
        isLastHeader = false;
        recordsToPreviousHeader = 0;
        recordsToNextHeader = 0;
        totalLengthInSeconds = (long) 0;
        position = 0;
        patogenRecord = null;
    }
    private boolean onlineMode;
    private DBFrequencyRecord patogenRecord;
    /**
     * A header that is collapsed (expanded false) reports as a group and an expanded header as a
     * header. Every non-header reports as a frequency.
     */
    public ERecordType getRecordType() {
        ERecordType recordType = ERecordType.ertFrequency;
        if (isHeader()) {
            if (!getExpanded()) {
                recordType = ERecordType.ertGroup;
            } else {
                recordType = ERecordType.ertHeader;
            }
        }
        return recordType;
    }

    public void setCheckCureLength(boolean checkCureLength) {
    }
    private int order;

    /**
     * Passes whatever checkRecord stored through Languages.getTranslation. Before the first
     * checkRecord call, the stored message is null.
     */
    public String getCheckMessage() {
        return Languages.getTranslation(checkMessage);
    }

    /**
     * A header is checked only for its name. A step has its values divided by 1000.0 before
     * checking, so a frequencyFrom of 1500 is passed as 1.5. On failure the message is wrapped as
     * HTML; on success it is set to "", which clears an earlier error.
     */
    public boolean checkRecord() {
        boolean recordOK = true;
        FrequencyCheckResults results = new FrequencyCheckResults();
        if (headerFrequency) {
            FrequencyFormCheck.checkCureName(headerText, results);
            if (results.cureNameOK == false) {
                checkMessage = createHTMLMessage(results.getCureMessage());
                recordOK = false;
            }
        } else {
            results = FrequencyFormCheck.checkIntervalAndVoltage("NO", frequencyFrom / 1000.0, frequencyTo / 1000.0, 
                    shiftSpeed / 1000.0, frequencyHzKhz, lengthHours.intValue(), lengthMinutes.intValue(),
                    lengthSeconds.intValue(), false, voltage);
            if (!results.isAllOK()) {
                checkMessage = createHTMLMessage(results.getAllMessagesButNotCure());
                recordOK = false;
            }
        }
        if (recordOK) {
            checkMessage = "";
        }
        return recordOK;
    }
    
    /**
     * Online records show the header text for headers or the patogen's online info for steps.
     * Offline records show only a non-empty check message, so they show nothing until checkRecord
     * fails.
     */
    public String getToolTipText() {
        String text = "";
        if (onlineMode) {
            if (headerFrequency) {
                text = getHeaderText();
            } else {
                text = patogenRecord.getPatogenInfoOnline();
            }
        } else {
         if (checkMessage != null && !checkMessage.equals("")) {   
            text = checkMessage;
         }
        }
        return text;
    }

    /**
     * Turns each literal "%n" into a line break, so "A%nB" becomes "<HTML>A<br>B</HTML>".
     */
    private String createHTMLMessage(String text) {
        return String.format("<HTML>%s</HTML>", text.replace("%n", "<br>"));
    }

    /**
     * A header name is extended by RavoRifeUtils.extendTo16 and then split into two 8-character
     * halves. The first half goes to startAddress with the first-header flag and the
     * previous-header count. The second half goes to startAddress + 11 with the last-header flag
     * and the next-header count. Both substring calls need the extended name to be at least 16
     * characters. A step becomes one packet whose Long values are narrowed with intValue, and its
     * hours are not sent.
     */
    public List<PacketCmdWriteZapperMemory> getPackets(int startAddress) {
        ArrayList<PacketCmdWriteZapperMemory> packets = new ArrayList<>();
        if (headerFrequency) {
            String groupName = RavoRifeUtils.extendTo16(headerText);
            PacketCmdWriteZapperMemory packet = new PacketCmdWriteZapperMemory(startAddress, groupName.substring(0, 8), true, isFirstHeader, recordsToPreviousHeader);
            packets.add(packet);
            packet = new PacketCmdWriteZapperMemory(startAddress + 11, groupName.substring(8, 16), false, isLastHeader, recordsToNextHeader);
            packets.add(packet);
        } else {
            PacketCmdWriteZapperMemory packet = new PacketCmdWriteZapperMemory(startAddress,
                    frequencyFrom.intValue(),
                    frequencyTo.intValue(),
                    shiftSpeed.intValue(),
                    frequencyHzKhz, lengthMinutes.intValue(), lengthSeconds.intValue(), voltage.intValue());
            packets.add(packet);
        }
        return packets;
    }

    public void setTotalLengthInSeconds(long totalLengthInSeconds) {
        this.totalLengthInSeconds = totalLengthInSeconds;
    }

    public Long getTotalLengthInSeconds() {
        return totalLengthInSeconds;
    }

    /**
     * Splits seconds into hours, minutes and seconds by subtraction. For example, 3725 gives 1
     * hour, 2 minutes (125 / 60) and 5 seconds, formatted as "01:02:05". Hours above 99 print with
     * more than two digits.
     */
    public String getFormatedTotalLength() {
        long numHou = totalLengthInSeconds / 3600;
        long numMin = (totalLengthInSeconds - numHou * 3600) / 60;
        long numSec = totalLengthInSeconds - numHou * 3600 - numMin * 60;
        return String.format("%02d:%02d:%02d", numHou, numMin, numSec);
    }

    /**
     * Leaves hours untouched and does not re-run checkRecord, so the stored check message may
     * describe the old values.
     */
    public void setTimeAndVoltage(long newMinutes, long newSeconds, int newVoltage) {
        lengthMinutes = newMinutes;
        lengthSeconds = newSeconds;
        voltage = newVoltage;
    }

    /**
     * Gets patogen record part of this record (for online mode).
     * 
     * @return the patogenRecord
     */
    public DBFrequencyRecord getPatogenRecord() {
        return patogenRecord;
    }
    
    /**
     * Gets the patogen record with order value set to position plus the given offset.
     * 
     * @param order offset added to the position
     * @return the patogenRecord
     */
    public DBFrequencyRecord getPatogenRecordWithOrder(int order) {
        // Sets the order on the stored patogen record in place rather than on a new object.
        // Position 3 with offset 10 writes order 13 into that record, and every holder of the same
        // reference sees it.
        DBFrequencyRecord fr = patogenRecord;
        fr.setOrder(position + order);
        
        return fr;
    }
    
    /**
     * Create and get a patogen that represents this zapperMemoryRecord
     * 
     * @return patogen that represents this zapperMemoryRecord
     */
    public DBFrequencyRecord getDBFrequencyRecord(){
        // The second constructor argument is -2 for headers and -1 for all other records. The
        // fourth is true when From equals To.
        int headerFlag = -1;
        if (this.isHeader()){
            headerFlag = -2;
        }
        
        DBFrequencyRecord fr = new DBFrequencyRecord(
            this.getCureName(),
            headerFlag,
            -1,
            this.frequencyFrom.equals(this.frequencyTo),
            this.frequencyFrom,
            this.frequencyTo,
            this.shiftSpeed,
            this.frequencyHzKhz,
            this.lengthHours,
            this.lengthMinutes,
            this.lengthSeconds
        );
        
        // Uses the list order set through setOrder, not position. Every constructor resets order
        // to 0.
        fr.setOrder(this.order);
        
        return fr;
    }
    
    /**
     * Sets order of record within list
     * 
     * @param order order of record within list
     */
    public void setOrder(int order) {
        this.order = order;
    }
    
    public int getOrder() {
        return order;
    }

    /**
     * Checks if this record equal to another record
     * 
     * This record is the one which equals to another record (the caller of the method).
     * 
     * @param o the other ZapperMemoryRecord to be compared
     * 
     * @return true if patogen fields are equal; false otherwise
     */
    public boolean equals(ZapperMemoryRecord o) {
        // This overloads equals rather than overriding Object.equals(Object), so it runs only when
        // the argument's static type is ZapperMemoryRecord. It builds two new database records on
        // each call and compares them with dataEquals.
        return this.getDBFrequencyRecord().dataEquals(o.getDBFrequencyRecord());
    }
}
