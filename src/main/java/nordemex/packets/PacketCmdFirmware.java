/*
 * Builds the empty PACKET_98 packet; with no address bytes, decodeAddress writes nothing.
 */
package nordemex.packets;

public final class PacketCmdFirmware extends APacketEmpty
 {
	
	public PacketCmdFirmware()
	 {
		setPacketType();
		decodeAddress();
	 }
	
	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_98);
	 }

	@Override
	public void decodeAddress()
	 {
	 }
	
 }
