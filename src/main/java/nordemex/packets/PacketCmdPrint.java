/*
 * Text command of type PACKET_20: byte 1 is the start position, byte 2 the clear flag, and the
 * text fills bytes 3 to 18.
 */
package nordemex.packets;

public class PacketCmdPrint extends APacketText
 {
	private byte startPosition;
	private boolean clear;

	public PacketCmdPrint(byte[] content)
	 {
		super(content);
		codeAddress();
	 }

	public PacketCmdPrint(byte startPosition, boolean clear, String text)
	 {
		super(text);
		this.startPosition= startPosition;
		this.clear= clear;
		setPacketType();
		decodeAddress();
	 }

	protected void codeAddress()
	 {
		startPosition= content[1];
		// The clear flag uses the same argument 1 as codeBoolean in decodeAddress, so reading and
		// writing agree.
		clear= getBoolean(content, 2, 1);
	 }

	@Override
	public void decodeAddress()
	 {
		content[1]= startPosition;
		content[2]= codeBoolean(clear, (byte) 1);
	 }

	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_20);
	 }

 }
