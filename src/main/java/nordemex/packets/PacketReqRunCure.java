package nordemex.packets;

public class PacketReqRunCure extends APacketCureCommand {


    private int errorCode;


    public PacketReqRunCure(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }
    /**
     * Nastavuje typ paketu.
     */
    @Override
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_43);
    }


    /**
     * Error z bytu 1-2 paketu.
     */
    public void decodeAddress() {
        // Narrowed to int, unlike the long used by the other reply packets.
        errorCode = getInt2(content, 2, 1).intValue();
    }


}
