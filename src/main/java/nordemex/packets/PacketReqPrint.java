package nordemex.packets;

/**
 * Paket s textem.
 */
public class PacketReqPrint extends APacketText {


    private long errorCode;


    public PacketReqPrint(byte[] p_content) {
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
        storePacketType(EPacketTypes.PACKET_23);
    }


    /**
     * Error z bytu 1-2 paketu.
     */
    public void decodeAddress() {
        // Fills errorCode from bytes 2,1, in the reverse order to the address readers.
        errorCode = getInt2(content, 2, 1);
    }


}
