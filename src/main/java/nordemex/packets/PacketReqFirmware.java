package nordemex.packets;

/**
 * Paket s verzí firmwaru zařízení
 */
public class PacketReqFirmware extends APacketFirmware {


    private long errorCode;


    public PacketReqFirmware(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }
    @Override
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_9B);
    }


    /**
     * Error z bytu 1-2 paketu.
     */
    public void decodeAddress() {
        // Fills errorCode from bytes 2,1, in the reverse order to the address readers.
        errorCode = getInt2(content, 2, 1);
    }


}
