/*
 * Builds the empty PACKET_38 packet; with no address bytes, decodeAddress writes nothing.
 */
package nordemex.packets;

public class PacketCmdFrequency extends APacketEmpty
 {
	public PacketCmdFrequency()
	 {
		setPacketType();
		decodeAddress();
	 }
	
	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_38);
	 }

	@Override
	public void decodeAddress()
	 {
	 }
	
 }
