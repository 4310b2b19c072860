/*
 * Read command of type PACKET_48 carrying a 16-bit address, high byte at index 1 and low byte at
 * index 2.
 */
package nordemex.packets;

public class PacketCmdReadEprom extends APacketEmpty
 {
	private long address;

	public PacketCmdReadEprom(int address)
	 {
		setPacketType();
		byte[] addressArray= APacket.codeInt2(address);
		content[1]= addressArray[1]; // high order
		content[2]= addressArray[0]; // low order
		decodeAddress();
	 }

	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_48);
	 }

	@Override
	public void decodeAddress()
	 {
		// Reads back the address bytes just written, refreshing the address field.
		address= getInt2(content, 2, 1);
	 }

 }
