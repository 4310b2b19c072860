package nordemex.packets;

/**
 * Empty ask packet of type 0x04. Only the type byte is set.
 */
public class PacketAskHalooFromPC extends APacketEmpty
 {
	
	public PacketAskHalooFromPC()
	 {
		setPacketType();
	  // decode address is not necesary - there are no variable data
		decodeAddress();
	 }
	
	@Override
	public void setPacketType()
	 {
		storePacketType(EPacketTypes.PACKET_04);
	 }

	@Override
	public void decodeAddress()
	 {
	  // nothing to do
	 }
	
 }
