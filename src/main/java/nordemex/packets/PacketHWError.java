package nordemex.packets;

/**
 * Paket s chybou hardwaru odesílaný z jednotky
 */
public class PacketHWError extends APacketHWError {


    private long errorCode;


    public PacketHWError(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }
    @Override
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_5B);
    }


    /**
     * Error z bytu 1-2 paketu.
     */
    public void decodeAddress() {
        // Despite its name, this fills errorCode. Bytes are passed in the order 2,1, the reverse
        // of the address readers, as in every reply packet.
        errorCode = getInt2(content, 2, 1);
    }


}
