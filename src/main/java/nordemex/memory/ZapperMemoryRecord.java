/*
 * Holds one entry of a zapper memory list, either a header naming a group or a frequency step with
 * range, shift speed, duration and voltage; headerFrequency decides which fields apply. Every
 * constructor runs initData first, so the boxed fields start at zero, and since every setter takes
 * a primitive they never become null. Header flags, neighbour counts and the group total time are
 * set from outside and read only by getPackets and getHeaderText. checkRecord validates the record
 * and keeps a message for getToolTipText, and getPackets turns the record into memory-write
 * packets starting at a given address.
 */
package nordemex.memory;

import java.util.ArrayList;
import java.util.List;

import nordemex.RavoRifeUtils;
import nordemex.languages.Languages;
import nordemex.packets.PacketCmdWriteZapperMemory;
import nordemex.zapper.FrequencyCheckResults;
import nordemex.zapper.FrequencyFormCheck;

public class ZapperMemoryRecord {
	
	// header or not ?
	private boolean headerFrequency;
	/**
	 * Returned by isFrequencyHz and passed unchanged to checkIntervalAndVoltage and to the
	 * frequency packet.
	 */
	private boolean frequencyHzKhz;
	private String headerText;
	/**
	 * Only used to build the time shown in getHeaderText.
	 */
	private Long totalLengthInSeconds;
	
	private Long frequencyFrom;
	private Long frequencyTo;
	private Long shiftSpeed;
	
	private Long lengthMinutes;
	private Long lengthSeconds;
	private Integer voltage;

	/**
	 * For headers, false means the group is collapsed, which makes getRecordType report ertGroup.
	 */
	private boolean expanded;
	
	/**
	 * Null until checkRecord runs; afterwards it is an HTML message or an empty string.
	 */
	private String checkMessage;
	
	private boolean isFirstHeader;
	private boolean isLastHeader;
	/**
	 * These four fields matter only for headers: getPackets puts the first-header flag and
	 * previous count in the first packet, and the last-header flag and next count in the second.
	 */
	private int recordsToPreviousHeader;
	private int recordsToNextHeader;
	

	
	/**
	 * Enumeration type for zapper record types
	 *
	 */
	public enum ERecordType {
		ertFrequency(0, "Frequency"),
		ertHeader(1, "Header"),
		ertGroup(2, "Group");

		ERecordType(int type, String description) {
			this.type = type;
	        this.description = description;
		}
		
		int type;
		String description;
	}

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


	public ZapperMemoryRecord() {
		initData(); 
	}

	/**
	 * Header records start expanded, so getRecordType gives ertHeader until setExpanded(false) is
	 * called.
	 */
	public ZapperMemoryRecord(String headerText) {
		initData();
		this.headerFrequency = true;
		this.headerText = headerText;
		this.expanded = true;
	}
	
	public ZapperMemoryRecord(boolean frequencyHzKhz, 
			long frequencyFrom, long frequencyTo, long shiftSpeed,
			long lengthMinutes, long lengthSeconds, int voltage) {
		
		initData();

		this.headerFrequency = false;
		this.frequencyHzKhz = frequencyHzKhz;
		this.frequencyFrom = frequencyFrom;
		this.frequencyTo = frequencyTo;
		this.shiftSpeed = shiftSpeed;
		this.lengthMinutes = lengthMinutes;
		this.lengthSeconds = lengthSeconds;
		this.voltage = voltage;
		this.expanded = true;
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
	 * Returns a decorated label, not the raw name: with name X and 3725 total seconds it joins the
	 * GROUP_NAME translation, X, the SUM_OF_TIME translation and 01:02:05 with spaces. getCureName
	 * returns the raw name.
	 */
	public String getHeaderText() {
		return String.format("%s %s %s %s", 
				Languages.getTranslation("GROUP_NAME"), headerText, Languages.getTranslation("SUM_OF_TIME"), 
				getFormatedTotalLength());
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


	public void setFrequencyFrom(long frequencyFrom) {
		this.frequencyFrom = frequencyFrom;
	}					

	
	/**
	 * Reads the same field as getFrequencyFrom but returns the boxed value.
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
	 * Also resets the header links and the total length, so each constructor starts from the same
	 * defaults before setting its own fields.
	 */
	private void initData() {
		headerFrequency = false;
		frequencyHzKhz = false;
		this.headerText = "";
		this.frequencyFrom = 0L;
		this.frequencyTo = 0L;
		this.shiftSpeed = 0L;
		this.lengthMinutes = 0L;
		this.lengthSeconds = 0L;
		this.voltage = 0;
		expanded = true;
		isFirstHeader = false;
		isLastHeader = false;
		recordsToPreviousHeader = 0;
		recordsToNextHeader = 0;
		this.totalLengthInSeconds = 0L;
	}

	/**
	 * Frequency records always give ertFrequency; headers give ertHeader when expanded and
	 * ertGroup when collapsed.
	 */
	public ERecordType getRecordType() {
		ERecordType recordType = ERecordType.ertFrequency;
		if (this.isHeader()) {
			if (getExpanded() == false)
				recordType = ERecordType.ertGroup;
			else
				recordType = ERecordType.ertHeader;
		}
		return recordType;
	}


	public void setCheckCureLength(boolean checkCureLength) {
	}



	public String getCheckMessage() {
		return Languages.getTranslation(checkMessage);
	}
	
	
	/**
	 * Checks record for errors
	 */
	public boolean checkRecord() {
		boolean recordOK = true;
		FrequencyCheckResults results = new FrequencyCheckResults();
		if (headerFrequency == true) {
			FrequencyFormCheck.checkCureName(headerText, results);
			if (results.cureNameOK == false) {
				checkMessage = createHTMLMessage(results.getCureMessage());
				recordOK = false;
			}
		} else {
			// Frequencies and shift speed are divided by 1000.0 before checking, e.g. a stored
			// 12345 is checked as 12.345, and the time fields are narrowed to int.
			results = FrequencyFormCheck.checkIntervalAndVoltage("NO", frequencyFrom/1000.0, 
				frequencyTo/1000.0, shiftSpeed/1000.0, frequencyHzKhz, 0, 
				lengthMinutes.intValue(), lengthSeconds.intValue(), false, voltage.intValue());
			if (results.isAllOK() == false) {
				checkMessage = createHTMLMessage(results.getAllMessagesButNotCure());
				recordOK = false;
			}			
		}
		// Clearing the message here means a record that passes drops any message left by an
		// earlier failed check.
		if (recordOK == true) 
			checkMessage = "";
		return recordOK;		
	}
	
	
	/**
	 * Returns an empty string when the record has not been checked or passed its last check.
	 */
	public String getToolTipText() {
		String text = "";
		if ((checkMessage == null) || (checkMessage.equals("")))
			;
		else
			text = checkMessage;
		return text;
	}

	
	/**
	 * Creates a html message
	 */
	private String createHTMLMessage(String text) {
		// Turns each literal %n in the text into an HTML line break, so the message shows on
		// several lines.
		return String.format("<HTML>%s</HTML>", text.replace("%n", "<br>"));
	}


	/**
	 * Gets FRAM images of packets
	 */
	public List<PacketCmdWriteZapperMemory> getPackets(int startAddress) {
		ArrayList<PacketCmdWriteZapperMemory> packets = new ArrayList<PacketCmdWriteZapperMemory>();
		if (headerFrequency == true) {
			// The padded name is split into two 8-character halves at offsets 0 and 8; if
			// extendTo16 returns fewer than 16 characters, substring throws.
			String groupName = RavoRifeUtils.extendTo16(headerText);
			PacketCmdWriteZapperMemory packet = 
					new PacketCmdWriteZapperMemory(startAddress, groupName.substring(0,8), true, isFirstHeader, recordsToPreviousHeader);
			packets.add(packet);
			// The second half is written at startAddress + 11 and carries the last-header flag and
			// the count to the next header.
			packet = new PacketCmdWriteZapperMemory(startAddress + 11, groupName.substring(8, 16), false, isLastHeader, recordsToNextHeader);
			packets.add(packet);
		} else {
			// The Long values are narrowed with intValue, so a value outside the int range wraps.
			PacketCmdWriteZapperMemory packet = new PacketCmdWriteZapperMemory(startAddress, frequencyFrom.intValue(), 
					frequencyTo.intValue(), shiftSpeed.intValue(), frequencyHzKhz, lengthMinutes.intValue(), 
					lengthSeconds.intValue(), voltage.intValue());			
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
	 * Gets time length of a zapper group
	 */
	public String getFormatedTotalLength() {
		long numHou, numMin, numSec;
		// Splits the total into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5, formatted
		// as 01:02:05; hours above 99 simply widen that field.
		numHou = totalLengthInSeconds / 3600;
		numMin = (totalLengthInSeconds - numHou * 3600) / 60;
		numSec = totalLengthInSeconds - (numHou * 3600) - (numMin * 60); 
		return String.format("%02d:%02d:%02d", numHou, numMin, numSec);
	}

	
	
	/**
	 * Changes duration and voltage in one call, leaving frequencies and header data as they are.
	 */
	public void setTimeAndVoltage(long newMinutes, long newSeconds, int newVoltage) {
		this.lengthMinutes = newMinutes;
		this.lengthSeconds = newSeconds;
		this.voltage = newVoltage;
	}
	
	
}
