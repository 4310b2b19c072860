/*
 * Declares the frequency-cure data a packet exposes: name, bounds, shift speed, regime, cure
 * length in hours, minutes and seconds, plus a validity check whose result text getCheckMessage
 * returns.
 */
package nordemex.packets;

public interface IPacketFrequency
 {

	public void setCureName(String cureName);

	public String getCureName();

	/**
	 * In PacketCmdRunCure a frequency is constant when the lower and upper bounds are equal.
	 */
	public Boolean isConstantFrequency();

	public void setConstantFrequency(boolean isConstant);

	public void setConstantFrequencyValue(Long constantFrequencyValue);

	public Long getConstantFrequencyValue();

	public void setFrequencyRegime(byte frequencyRegimeBytes);

	public Byte getFrequencyRegime();

	public void setCureLengthHours(Long cureLenghtHours);

	public Long getCureLengthHours();

	public void setCureLengthMinutes(Long cureLengthMinutes);

	public Long getCureLengthMinutes();

	public void setCureLengthSeconds(Long cureLengthSeconds);

	public Long getCureLengthSeconds();

	public void setShiftSpeed(Long shiftSpeed);

	public Long getShiftSpeed();

	public void setLowerBound(Long lowerBound);

	public Long getLowerBound();

	public void setUpperBound(Long upperBound);

	public Long getUpperBound();
	
	public void setCheckCureLength(boolean checkCureLength);
	
	public boolean checkPacket();
	
	public String getCheckMessage();

 }
