package nordemex.packets;

/**
 * Reply to an EEPROM read. It shares PACKET_4B with PacketReqReadZapperMemory, so byte 0 cannot
 * distinguish them.
 */
public class PacketReqReadEprom extends APacket {


    private long errorCode;             // čtení chyb z paketu

    private boolean checkCureLength;    // kontrola pro prázdný eeprom

    /**
     * Konstruktor třídy.
     *
     * @param p_content     - data z objektu APacket
     */
    public PacketReqReadEprom(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }

    /**
     * Stanoví typ paketu.
     */
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_4B);
    }

    /**
     * Nastaví error z bytu 1-2.
     */
    public void decodeAddress() {

        // Reads bytes 2,1, in the reverse order to the address readers.
        errorCode = APacket.getInt2(content, 2, 1);

    }

    /**
     * Tento paket nemá obsah k dekódování.
     */
    public void decodeContent() {


    }

    /**
     * Textový popis paketu
     *
     * @return - prázdný text
     */
    public String toString() {
        // Always returns an empty string.
        StringBuilder packetInfo = new StringBuilder();

        return packetInfo.toString();

    }

}
