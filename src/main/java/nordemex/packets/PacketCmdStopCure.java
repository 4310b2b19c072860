/*
 * Builds the PACKET_80 packet; its decodeAddress writes no bytes, so only the type is set.
 */
package nordemex.packets;

public class PacketCmdStopCure extends APacketEmpty
 {
	
	public PacketCmdStopCure(int address)
	 {
		setPacketType();
		decodeAddress();
	 }
	
	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_80);
	 }

	@Override
	public void decodeAddress()
	 {
	 }
	
 }
