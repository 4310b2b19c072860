/*
 * Builds the empty PACKET_07 packet, the same type PacketAnsHalooToPC stores; decodeAddress writes
 * nothing.
 */
package nordemex.packets;

public class PacketCmdHaloo extends APacketEmpty
 {
	
	public PacketCmdHaloo()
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
