/*
 * Run-cure command of type PACKET_40 whose bounds, regime, shift speed and cure length live in the
 * inherited cure-command fields, with the cure name kept in a separate field of its own. It
 * implements IPacketFrequency, so callers edit those fields directly through its setters.
 */
package nordemex.packets;

import nordemex.db.proc.DBFrequencyRecord;

public class PacketCmdRunCure extends APacketCureCommand implements IPacketFrequency
 {
	private String cureName;

	/**
	 * Unlike the other constructors, this one does not call setPacketType.
	 */
	public PacketCmdRunCure(byte[] content)
	 {
		super(content);
	 }

	public PacketCmdRunCure(int lowerBound, int upperBound, byte frequencyRegime, int shiftSpeed, int cureLengthHours, int cureLengthMinutes, int cureLengthSeconds)
	 {
		super(lowerBound, upperBound, frequencyRegime, shiftSpeed, cureLengthHours, cureLengthMinutes, cureLengthSeconds);
		setPacketType();
	 }

	public PacketCmdRunCure(String cureName, int lowerBound, int upperBound, byte frequencyRegime, int shiftSpeed, int cureLengthHours, int cureLengthMinutes, int cureLengthSeconds)
	 {
		super(lowerBound, upperBound, frequencyRegime, shiftSpeed, cureLengthHours, cureLengthMinutes, cureLengthSeconds);
		this.cureName= cureName;
		setPacketType();
	 }

	/**
	 * Same as the int overload, but the long bounds select the superclass constructor that takes
	 * long values.
	 */
	public PacketCmdRunCure(String cureName, long lowerBound, long upperBound, byte frequencyRegime, int shiftSpeed, int cureLengthHours, int cureLengthMinutes, int cureLengthSeconds)
	 {
		super(lowerBound, upperBound, frequencyRegime, shiftSpeed, cureLengthHours, cureLengthMinutes, cureLengthSeconds);
		this.cureName= cureName;
		setPacketType();
	 }

	/**
	 * Takes bounds, regime, speed and length from the record, narrowing each to int, and the name
	 * from getPatogenName.
	 */
	public PacketCmdRunCure(DBFrequencyRecord frequencyRecord)
	 {
		super(frequencyRecord.freqFrom.intValue(), frequencyRecord.freqTo.intValue(), frequencyRecord.getFrequencyRegime(), frequencyRecord.shiftSpeed.intValue(), frequencyRecord.lenHours.intValue(), frequencyRecord.lenMinutes.intValue(), frequencyRecord.lenSeconds.intValue());
		cureName= frequencyRecord.getPatogenName();
		setPacketType();
	 }
	
	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_40);
	 }

	@Override
	public void decodeAddress()
	 {
 // no action necessary
	 }
    
	@Override
	public String getCureName()
	 {
		return cureName;
	 }
    
	@Override
	public void setCureName(String cureName)
	 {
		this.cureName= cureName;
	 }

	/**
	 * Compares the boxed bounds by value with equals; a null lowerBound would throw.
	 */
	@Override
	public Boolean isConstantFrequency()
	 {
		return (lowerBound.equals(upperBound));
	 }

	/**
	 * Passing true copies the upper bound into the lower one; false leaves both bounds unchanged.
	 */
	@Override
	public void setConstantFrequency(boolean isConstant)
	 {
		if (isConstant)
		 {
			lowerBound= upperBound;
		 }
	 }

	/**
	 * Returns the upper bound, which equals the lower one once setConstantFrequencyValue or
	 * setConstantFrequency(true) has run.
	 */
	@Override
	public Long getConstantFrequencyValue()
	 {
		return upperBound;
	 }

	@Override
	public void setConstantFrequencyValue(Long constantFrequencyValue)
	 {
		lowerBound= constantFrequencyValue;
		upperBound= constantFrequencyValue;
	 }

	/**
	 * These setters assign the inherited fields and do not touch content themselves.
	 */
	@Override
	public void setLowerBound(Long lowerBound)
	 {
		this.lowerBound= lowerBound;
	 }

	@Override
	public void setUpperBound(Long upperBound)
	 {
		this.upperBound= upperBound;
	 }

	@Override
	public void setShiftSpeed(Long shiftSpeed)
	 {
		this.shiftSpeed= shiftSpeed;
	 }

	@Override
	public void setCureLengthHours(Long cureLengthHours)
	 {
		this.cureLengthHours= cureLengthHours;
	 }

	@Override
	public void setCureLengthMinutes(Long cureLengthMinutes)
	 {
		this.cureLengthMinutes= cureLengthMinutes;
	 }

	@Override
	public void setCureLengthSeconds(Long cureLengthSeconds)
	 {
		this.cureLengthSeconds= cureLengthSeconds;
	 }

	@Override
	public void setFrequencyRegime(byte frequencyRegime)
	 {
		this.frequencyRegime= frequencyRegime;
	 }
	
	/**
	 * A regime of 1 gives kHz and any other value, such as 0, gives Hz.
	 */
	public String getFrequencyRegimeString()
	 {
		String regime= "Hz";
		if (this.frequencyRegime == 1)
		 {
			regime= "kHz";
		 }
		return regime;
	 }
    
	/**
	 * Equality is delegated to the inherited contentsEqual and is false for any other type,
	 * including null.
	 */
	@Override
	public boolean equals(Object p)
	 {
		if (p instanceof PacketCmdRunCure)
		 {
			return contentsEqual((PacketCmdRunCure) p);
		 }
		return false;
	 }
    
	/**
	 * Each Long is unboxed for the comparison, so a null bound or speed throws
	 * NullPointerException.
	 */
	public boolean isZeroFreq()
	 {
		return ((this.upperBound == 0L) && (this.lowerBound == 0L) && (this.shiftSpeed == 0L));
	 }
    
	/**
	 * Every instance hashes to 7, which keeps the hash consistent with equals whatever
	 * contentsEqual compares.
	 */
	@Override
	public int hashCode()
	 {
		int hash= 7;
		return hash;
	 }
    
	/**
	 * Lists the fields with Czech labels, one per line, using getFrequencyRegimeString for the
	 * unit.
	 */
	@Override
	public String toString()
	 {
		StringBuilder sb= new StringBuilder();
		sb.append("Data frekvence:\n");
		sb.append(String.format("Frekvence od: %d\n", getLowerBound()));
		sb.append(String.format("Frekvence do: %d\n", getUpperBound()));
		sb.append(String.format("Jednotka: %s\n", getFrequencyRegimeString()));
		sb.append(String.format("Rychlost posunu: %d\n", getShiftSpeed()));
		sb.append(String.format("Hodin: %d\n", getCureLengthHours()));
		sb.append(String.format("Minut: %d\n", getCureLengthMinutes()));
		sb.append(String.format("Sekund: %d\n", getCureLengthSeconds()));
		return sb.toString();
	 }
    
 }
