/*
 * Models one record of the zapper memory in a 27-byte content array that holds one of two layouts,
 * chosen by bit 7 of the status byte at index 3. A header record carries a two-byte neighbour
 * offset in bytes 4 and 5 and an eight-byte cure name in bytes 6 to 13. A frequency record carries
 * three-byte lower and upper bounds, shift speed, cure minutes, seconds and voltage in bytes 4 to
 * 13. Constructors write the bytes and then call decodeContent, which fills the fields of both
 * layouts at once, so only those matching isHeaderRecord are meaningful.
 */
package nordemex.packets;

import java.util.Objects;

import nordemex.RavoRifeUtils;

import nordara.gui.EPromMemoryTableModel;

public abstract class APacketZapperMemory extends APacket
 {
	/**
	 * Offsets 4 to 13 are shared: the pointer and name constants describe a header record, the
	 * bottom, top, speed, length and voltage constants a frequency record.
	 */
	protected final int BYTE_STATUS_BYTE= 3;
	protected final int BYTE_HIGHER_POINTER_BYTE= 4;
	protected final int BYTE_LOWER_POINTER_BYTE= 5;
	protected final int BYTE_HALF_GROUP_NAME_START= 6;
	protected final int BYTE_HALF_GROUP_NAME_END= 13;
	protected final int BYTE_HIGHER_OF_BOTTOM= 4;
	protected final int BYTE_MIDDLE_OF_BOTTOM= 5;
	protected final int BYTE_LOWER_OF_BOTTOM= 6;
	protected final int BYTE_HIGHER_OF_TOP= 7;
	protected final int BYTE_MIDDLE_OF_TOP= 8;
	protected final int BYTE_LOWER_OF_TOP= 9;
	protected final int BYTE_SHIFT_SPEED= 10;
	protected final int BYTE_CURE_LEN_MINUTES= 11;
	protected final int BYTE_CURE_LEN_SECONDS= 12;
	protected final int BYTE_VOLTAGE= 13;
      
	/**
	 * True for a header record, false for a frequency record; decodeContent reloads it from bit 7
	 * of the status byte.
	 */
	protected Boolean headerFrequency;
	protected String cureName;
	protected Long lowerBound;
	protected Long upperBound;
	/**
	 * True means Hz and false kHz, mirroring bit 6 of the status byte, which is clear for Hz.
	 */
	protected Boolean frequencyHzKhz;
	protected Long shiftSpeed;
	protected Long cureLengthMinutes;
	protected Long cureLengthSeconds;
	protected Long voltage;
	protected boolean validPacket;
	protected String checkMessage;
    
	public APacketZapperMemory(byte[] content)
	 {
		super(content);
		decodeContent();
	 }
    
	/**
	 * Builds a header record: the status byte gets bit 7 plus the firstSecond and bofEof flags,
	 * offsetToNeighbor goes into bytes 4 and 5 with element 0 of codeInt2 in the low byte 5, and
	 * the cure name is written from byte 6.
	 */
	public APacketZapperMemory(String cureName, boolean firstSecond, boolean bofEof, long offsetToNeighbor)
	 {
		super(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		headerFrequency= true;
		writeStatusByteHeader(firstSecond, bofEof);
		byte[] boundBytes= codeInt2(offsetToNeighbor);
		content[BYTE_LOWER_POINTER_BYTE]= boundBytes[0];
		content[BYTE_HIGHER_POINTER_BYTE]= boundBytes[1];
		writeString(content, codeString(RavoRifeUtils.extendTo16(cureName)), BYTE_HALF_GROUP_NAME_START);
		decodeContent();
	 }
      
	/**
	 * Builds a frequency record; each int is narrowed by a byte cast that keeps only its low 8
	 * bits, so a shiftSpeed of 300 is stored as 0x2C.
	 */
	public APacketZapperMemory(int lowerBound, int upperBound, int shiftSpeed, boolean frequencyHzKhz, int cureLengthMinutes, int cureLengthSeconds, int voltage)
	 {
		super(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		headerFrequency= false;
		writeStatusByteFrequency(frequencyHzKhz);
		// Element 0 of codeInt3 goes to the low byte and element 2 to the high byte, so the high
		// byte sits at the lower index.
		byte[] boundBytes= codeInt3(lowerBound);
		content[BYTE_LOWER_OF_BOTTOM]= boundBytes[0];
		content[BYTE_MIDDLE_OF_BOTTOM]= boundBytes[1];
		content[BYTE_HIGHER_OF_BOTTOM]= boundBytes[2];
		boundBytes= codeInt3(upperBound);
		content[BYTE_LOWER_OF_TOP]= boundBytes[0];
		content[BYTE_MIDDLE_OF_TOP]= boundBytes[1];
		content[BYTE_HIGHER_OF_TOP]= boundBytes[2];
		content[BYTE_SHIFT_SPEED]= (byte) shiftSpeed;
		content[BYTE_CURE_LEN_MINUTES]= (byte) cureLengthMinutes;
		content[BYTE_CURE_LEN_SECONDS]= (byte) cureLengthSeconds;
		content[BYTE_VOLTAGE]= (byte) voltage;
		decodeContent();
	 }
    
	public Boolean isHeaderRecord()
	 {
		return headerFrequency;
	 }
    
	public String getCureName()
	 {
		return cureName;
	 }
    
	/**
	 * Only name bytes 6 to 13 are rewritten, blanked to spaces first so a shorter name leaves no
	 * characters of the old one behind.
	 */
	public void setCureName(String cureName)
	 {
		clearCureName();
		this.cureName= RavoRifeUtils.extendTo16(cureName);
		writeString(content, codeString(this.cureName), BYTE_HALF_GROUP_NAME_START);
	 }
      
	/**
	 * Builds the name from the eight raw bytes 6 to 13 through byteToChar; the 0xff mask compares
	 * each byte unsigned, and translateCyrillicLatin is applied only when none is 0xA0 or above.
	 */
	public String getTranslatedCureName()
	 {
		int nameLength= 8;
		boolean isCyrillic= false;
		StringBuilder name= new StringBuilder();
		for (int i= 0; i < nameLength; i++)
		 {
			name.append(EPromMemoryTableModel.byteToChar(content[BYTE_HALF_GROUP_NAME_START + i]));
			if ((0xff & content[BYTE_HALF_GROUP_NAME_START + i]) >= 0xA0)
			 {
				isCyrillic= true;
			 }
		 }
		String finalName= name.toString();
		if (!isCyrillic)
		 {
			finalName= EPromMemoryTableModel.translateCyrillicLatin(finalName);
		 }
		return finalName;
	 }
    
	public Long getLowerBound()
	 {
		return lowerBound;
	 }
    
	/**
	 * These setters change only the fields; the content bytes keep their old values.
	 */
	public void setLowerBound(Long lowerBound)
	 {
		this.lowerBound= lowerBound;
	 }
    
	public Long getUpperBound()
	 {
		return upperBound;
	 }
    
	public void setUpperBound(Long upperBound)
	 {
		this.upperBound= upperBound;
	 }
    
	public Long getShiftSpeed()
	 {
		return shiftSpeed;
	 }
    
	public void setShiftSpeed(Long shiftSpeed)
	 {
		this.shiftSpeed= shiftSpeed;
	 }
    
	public Long getCureLengthMinutes()
	 {
		return cureLengthMinutes;
	 }
    
	public void setCureLengthMinutes(Long cureLengthMinutes)
	 {
		this.cureLengthMinutes= cureLengthMinutes;
	 }
    
	public Long getCureLengthSeconds()
	 {
		return cureLengthSeconds;
	 }
    
	public void setCureLengthSeconds(Long cureLengthSeconds)
	 {
		this.cureLengthSeconds= cureLengthSeconds;
	 }
    
	public Boolean getFrequencyRegime()
	 {
		return frequencyHzKhz;
	 }
    
	public void setFrequencyRegime(Boolean frequencyRegime)
	 {
		this.frequencyHzKhz= frequencyRegime;
	 }
    
	public int getVoltage()
	 {
		return voltage.intValue();
	 }
	
	/**
	 * True gives Hz, false gives kHz; the regime getters unbox the field, so a null set through
	 * setFrequencyRegime makes them throw NullPointerException.
	 */
	public String getFrequencyRegimeString()
	 {
		String regime= "Hz";
		if (!frequencyHzKhz)
		 {
			regime= "kHz";
		 }
		return regime;
	 }
	
	/**
	 * Encodes the regime as 0 for Hz and 1 for kHz.
	 */
	public byte getFrequencyRegimeByte()
	 {
		byte regime= 0;
		if (!frequencyHzKhz)
		 {
			regime= 1;
		 }
		return regime;
	 }
	
	public boolean getFrequencyRegimeBoolean()
	 {
		return frequencyHzKhz;
	 }
	
	public byte getStatusByte()
	 {
		return content[BYTE_STATUS_BYTE];
	 }
	
	private void init()
	 {
		headerFrequency= null;
		cureName= null;
		lowerBound= null;
		upperBound= null;
		frequencyHzKhz= null;
		shiftSpeed= null;
		cureLengthMinutes= null;
		cureLengthSeconds= null;
		validPacket= false;
		checkMessage= "ZAPPER_FRAM_OK";
	 }

	/**
	 * Decodes every field from both layouts regardless of the header bit; bounds are read in low,
	 * middle, high order and single bytes through RavoRifeUtils.getUnsigned.
	 */
	@Override
	public void decodeContent()
	 {
		headerFrequency= getIsHeaderFromStatusByte();
		cureName= getString(content, BYTE_HALF_GROUP_NAME_START, BYTE_HALF_GROUP_NAME_END);
		lowerBound= getInt3(content, BYTE_LOWER_OF_BOTTOM, BYTE_MIDDLE_OF_BOTTOM, BYTE_HIGHER_OF_BOTTOM);
		upperBound= getInt3(content, BYTE_LOWER_OF_TOP, BYTE_MIDDLE_OF_TOP, BYTE_HIGHER_OF_TOP);
		shiftSpeed= RavoRifeUtils.getUnsigned(content[BYTE_SHIFT_SPEED]);
		frequencyHzKhz= getFrequencyRegimeFromStatusByte();
		cureLengthMinutes= RavoRifeUtils.getUnsigned(content[BYTE_CURE_LEN_MINUTES]);
		cureLengthSeconds= RavoRifeUtils.getUnsigned(content[BYTE_CURE_LEN_SECONDS]);
		voltage= RavoRifeUtils.getUnsigned(content[BYTE_VOLTAGE]);
	 }
    
	/**
	 * Validates only frequency records; header records always pass. Each failing test overwrites
	 * checkMessage, so the last one wins, e.g. lower above upper with shift speed 0 ends as
	 * FRAM_SHIFT_SPEED_ZERO.
	 */
	public boolean checkPacket()
	 {
		validPacket= true;
		checkMessage= "ZAPPER_FRAM_OK";

		if (!headerFrequency)
         {
			if (getLowerBound() > getUpperBound())
			 {
				validPacket= false;
				checkMessage= "FRAM_FROM_TO_ERROR";
			 }
			// Equal bounds mean a constant frequency, which needs shift speed 0; unequal bounds
			// need a positive speed.
			if (Objects.equals(getLowerBound(), getUpperBound()))
			 {
				if (shiftSpeed != 0)
				 {
					validPacket= false;
					checkMessage= "FRAM_SHIFT_SPEED_ERROR";
				 }
			 }
			else if (shiftSpeed <= 0)
			 {
				validPacket= false;
				checkMessage= "FRAM_SHIFT_SPEED_ZERO";
			 }
			else
			 {
				// Long division: bounds 1000 and 61000 with speed 10 give 60000 / 10 / 60 = 100,
				// so a cure of 1 min 30 s (90) fails.
				double minCureLength= (upperBound - lowerBound) / shiftSpeed / 60;
				if (minCureLength < 25) // 25 - nejmenší délka jednoho preparátu
				 {
					minCureLength= 25;
				 }
				if (((cureLengthMinutes * 60)+ cureLengthSeconds) < minCureLength)
				 {
					validPacket= false;
					checkMessage= "FRAM_CURE_LENGTH_ERROR";
				 }
			 }
		 }
		return validPacket;
	 }

	public String getCheckMessage()
	 {
		return checkMessage;
	 }
	
	/**
	 * Fills bytes 6 to 13 inclusive with spaces.
	 */
	private void clearCureName()
	 {
		for (int i= BYTE_HALF_GROUP_NAME_START; i <= BYTE_HALF_GROUP_NAME_END; i++)
		 {
			content[i]= 0x20;
		 }
	 }
	
	/**
	 * Sets bit 7 for a header, bit 6 when firstSecond is false and bit 5 when bofEof is true;
	 * adding 1 << 7 to a byte wraps to -128, which is still the bit pattern 0x80.
	 */
	private void writeStatusByteHeader(boolean firstSecond, boolean bofEof)
	 {
	  // clear status byte
		byte statusByte= 0;
	  // header - bit 8
		statusByte+= (1 << 7);
	 // bit 7
		if (!firstSecond)
		 {
			statusByte+= (1 << 6);
		 }
	  // bit 6
		if (bofEof)
		 {
			statusByte+= (1 << 5);
		 }
	  // store byte
		content[BYTE_STATUS_BYTE]= statusByte;
	 }
	
	/**
	 * Leaves bits 7 and 5 clear and sets only bit 6 for kHz, so the record decodes back as a
	 * frequency record.
	 */
	private void writeStatusByteFrequency(boolean frequencyHzKhz)
	 {
	  // clear status byte
		byte statusByte= 0;
	  // header - bit 8 == OFF!
	  // bit 7 == OFF!
	  // bit 6 - Hz/kHz
		if (!frequencyHzKhz)
		 {
			statusByte+= (1 << 6);
		 }
	  // store byte
		content[BYTE_STATUS_BYTE]= statusByte;
	 }
	
	/**
	 * Bit 6 set means kHz; a header written with firstSecond false has the same bit set, so a
	 * regime is decoded for headers too.
	 */
	private boolean getFrequencyRegimeFromStatusByte()
	 {
		boolean regime= true;
		byte mask= (byte) (1 << 6);
		if ((content[BYTE_STATUS_BYTE] & mask) == mask)
		 {
			regime= false;
		 }
		return regime;
	 }
	
	/**
	 * The mask is the byte -128; both sides widen to int with sign extension, and the AND equals
	 * the mask only when bit 7 is set.
	 */
	private boolean getIsHeaderFromStatusByte()
	 {
		boolean isHeader= false;
		byte mask= (byte) (1 << 7);
		if ((content[BYTE_STATUS_BYTE] & mask) == mask)
		 {
			isHeader= true;
		 }
		return isHeader;
	 }
    
 }
