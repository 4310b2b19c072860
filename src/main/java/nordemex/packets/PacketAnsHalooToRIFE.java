/*
 * Builds the empty PACKET_06 packet; it has no address bytes, so decodeAddress does nothing.
 */
package nordemex.packets;

public class PacketAnsHalooToRIFE extends APacketEmpty
 {
	public PacketAnsHalooToRIFE()
	 {
		setPacketType();
		decodeAddress();
	 }
	
	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_06);
	 }

	@Override
	public void decodeAddress()
	 {
	 }
	
 }
