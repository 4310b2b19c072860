/*
 * Builds the empty PACKET_07 packet; it has no address bytes, so decodeAddress does nothing.
 */
package nordemex.packets;

public class PacketAnsHalooToPC extends APacketEmpty
 {

	public PacketAnsHalooToPC()
	 {
		setPacketType();
		decodeAddress();
	 }

	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_07);
	 }
	
	@Override
	public void decodeAddress()
	 {
	 }
	
 }
