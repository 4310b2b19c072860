package nordemex.packets;

/**
 * Třída přijatého paketu s odpovědí na požadavek zápisu do eepromu
 */
public class PacketReqWriteEprom extends APacket {


    /**
     * This reply carries only the error bytes, so decodeContent has nothing to do.
     */
    private long errorCode;             // čtení chyb z paketu

    /**
     * Konstruktor paketu.
     *
     * @param p_content     - data z objektu APacket
     */
    public PacketReqWriteEprom(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }

    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_53);
    }

    /**
     * Error z bytu 1-2 paketu.
     */
    public void decodeAddress() {

        // Reads bytes 2,1, in the reverse order to the address readers.
        errorCode = getInt2(content, 2, 1);

    }

    /**
     * Tento paket nemá obsah k dekódování.
     */
    public void decodeContent() {

    }

}
