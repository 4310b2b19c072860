package nordemex.packets;

/**
 * Třída přijatého paketu s odpovědí na požadavek zápisu do FRAMu
 */
public class PacketReqWriteFRAM extends APacketCureRecordSpecBytes {


    private long errorCode;             // čtení chyb z paketu


    public PacketReqWriteFRAM(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }



    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_13);
    }


    /**
     * Error z bytu 1-2 paketu.
     */
    public void decodeAddress() {
        // Reads bytes 2,1, in the reverse order to the address readers.
        errorCode = getInt2(content, 2, 1);
    }


}
