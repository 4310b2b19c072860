/*
 * Beep command of type PACKET_28 built on the text packet: byte 1 holds the duration, bytes 3 and
 * 4 the audio and memory-lock values.
 */
package nordemex.packets;

public class PacketCmdBeep extends APacketText
 {
	private byte duration;
	private byte activateAudio;
	private byte memoryLock;

	/**
	 * Decoding path: codeAddress copies byte 1 back into duration, while the audio and lock fields
	 * stay at their default 0.
	 */
	public PacketCmdBeep(byte[] content)
	 {
		super(content);
		codeAddress();
	 }

	public PacketCmdBeep(byte duration)
	 {
		super("");
		this.duration= duration;
		setPacketType();
		decodeAddress();
	 }

	public PacketCmdBeep(byte duration, byte activateAudio)
	 {
		super("");
		this.duration= duration;
		this.activateAudio= activateAudio;
		setPacketType();
		decodeAddress();
		// decodeData runs after the text constructor, so its bytes 3 and 4 overwrite the start of
		// the text area.
		decodeData();
	 }

	public PacketCmdBeep(byte duration, byte activateAudio, byte memoryLock)
	 {
		super("");
		this.duration= duration;
		this.activateAudio= activateAudio;
		this.memoryLock= memoryLock;
		setPacketType();
		decodeAddress();
		decodeData();
	 }

	protected final void codeAddress()
	 {
		duration= content[1];
	 }

	@Override
	final public void decodeAddress()
	 {
		content[1]= duration;
	 }

	public final void decodeData()
	 {
		content[3]= activateAudio;
		content[4]= memoryLock;
	 }

	@Override
	final public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_28);
	 }

 }
