/*
 * Builds the empty PACKET_05 packet; it has no address bytes, so decodeAddress does nothing.
 */
package nordemex.packets;

public class PacketAskHalooFromRIFE extends APacketEmpty
 {

	public PacketAskHalooFromRIFE()
	 {
		setPacketType();
		decodeAddress();
	 }
	
	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_05);
	 }

	@Override
	public void decodeAddress()
	 {
	 }
	
 }
