package nordemex.packets;

/**
 * Třída přijatého paketu s odpovědí na požadavek čtení paměti zapperu
 */
public class PacketReqReadZapperMemory extends APacketZapperMemory {


    /**
     * Reply to a zapper memory read. Its layout is bytes 4-6 lower bound, 7-9 upper bound, 10
     * shift speed, 11 minutes and 12 seconds.
     */
    private long errorCode;             // čtení chyb z paketu

    private boolean checkCureLength;    // kontrola pro prázdný eeprom

    /**
     * Konstruktor paketu.
     *
     * @param p_content     - data z objektu APacket
     */
    public PacketReqReadZapperMemory(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }

    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_4B);
    }

    /**
     * Error z bytu 1-2 paketu.
     */
    public void decodeAddress() {

        // Reads bytes 2,1, in the reverse order to the address readers.
        errorCode = getInt2(content, 2, 1);

    }

    @Override
    public void setShiftSpeed(Long p_shiftSpeed) {
        // byteValue keeps only the low 8 bits. Each setter calls decodeContent so the fields
        // follow content.
        content[ 10] = p_shiftSpeed.byteValue();
        decodeContent();
    }
    @Override
    public void setCureLengthMinutes(Long p_minutes) {
        content[ 11] = p_minutes.byteValue();
        decodeContent();
    }
    @Override
    public void setCureLengthSeconds(Long p_seconds) {
        content[ 12] = p_seconds.byteValue();
        decodeContent();
    }

    @Override
    public void setUpperBound(Long p_upperBound) {
        // codeInt3 index 0 goes to the highest position (byte 9) and index 2 to the lowest (byte
        // 7). The lower bound in bytes 4-6 uses the same order.
        byte[] boundBytes = codeInt3(p_upperBound);
        content[9] = boundBytes[0];
        content[8] = boundBytes[1];
        content[7] = boundBytes[2];
        decodeContent();
    }

    @Override
    public void setLowerBound(Long p_lowerBound) {
        byte[] boundBytes = codeInt3(p_lowerBound);
        content[6] = boundBytes[0];
        content[5] = boundBytes[1];
        content[4] = boundBytes[2];
        decodeContent();
    }

    /**
     * Textový popis proměnných paketu
     * @return - textový popis proměnných
     */
    public String toString() {
        StringBuilder packetInfo = new StringBuilder();

        // no header frequency

        // usual frequency
        packetInfo.append("Rozsah frekvení:\n");
        packetInfo.append(String.format("Od: %d Do: %d %s", lowerBound, upperBound, getFrequencyRegimeString()));
        packetInfo.append(String.format(" Rychlost posunu: %d", shiftSpeed));
        // In this packet the duration is minutes:seconds, not hours:minutes as in the FRAM reply.
        packetInfo.append(String.format(" Délka trvání: %d:%d\n", cureLengthMinutes, cureLengthSeconds));


        return packetInfo.toString();

    }


}
