package nordemex.packets;

/**
 * Command that writes one zapper memory record: either a header carrying a cure name or a
 * frequency record. The address sits in bytes 1-2.
 */
public class PacketCmdWriteZapperMemory extends APacketZapperMemory {

    private long address;

    public PacketCmdWriteZapperMemory(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        codeAddress();

    }


    /**
     * Konstruktor s vloženou adresou v paměti a jménem kúry
     *
     * @param p_address             - adresa v paměti
     * @param p_cureName            - název kúry
     * @param p_firstSecond         - příznak první/druhé části záznamu
     * @param p_bofEof              - příznak začátku/konce
     * @param p_offsetToNeighbor    - posun k sousednímu záznamu
     */
    public PacketCmdWriteZapperMemory(long p_address, String p_cureName,
                                      boolean p_firstSecond, boolean p_bofEof, long p_offsetToNeighbor) {
        super(  p_cureName, p_firstSecond, p_bofEof, p_offsetToNeighbor);

        // The field is set before decodeAddress because that method copies the field into content.
        // Otherwise the default 0 would be encoded.
        address = p_address;
        setPacketType();
        decodeAddress();

    }

    /**
     * Konstruktor frekvenčního záznamu bez názvu kúry.
     * @param p_address             - adresa v paměti
     */
    public PacketCmdWriteZapperMemory( long p_address, int p_lowerBound, int p_upperBound, int p_shiftSpeed, boolean p_hzKhz,
                                       int p_cureLengthMinutes, int p_cureLengthSeconds, int p_voltage) {
        super(  p_lowerBound, p_upperBound, p_shiftSpeed, p_hzKhz, p_cureLengthMinutes, p_cureLengthSeconds, p_voltage);

        address = p_address;
        setPacketType();
        decodeAddress();

    }

    /**
     * Same type as PacketCmdWriteFRAM. RifePackets, which looks only at byte 0, maps both to one
     * constant.
     */
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_10);
    }


    /**
     * Adresa v paměti je v bytech 1-2.
     */
    protected void codeAddress() {
        address = getInt2(content, 1, 2);
    }

    /**
     * Nastaví adresu a zakóduje do bytu paketu
     */
    public void setAddress(int p_address) {
        // Takes an int, while the FRAM command takes a long. Both end up in the same two bytes.
        address = p_address;
        decodeAddress();
    }

    /**
     * Zakóduje adresu v paměti do byte paketu
     */
    public void decodeAddress() {
        // Byte order must stay the mirror of getInt2(content, 1, 2) in codeAddress.
        byte[] addressArray = codeInt2(address);
        content[1] = addressArray[1];
        content[2] = addressArray[0];
    }


    /**
     * Textový výpis proměnných objektu s hodnotou a svým jménem
     * @return - textový výstup
     */
    public String toString() {
        String separator = ", ";
        StringBuilder info = new StringBuilder();
        info.append(String.format("adresa: %d", address));
        info.append(separator);

        // A header record prints only the cure name part and the status byte. The frequency fields
        // apply only to non-header records.
        if( headerFrequency) {
            info.append(String.format("header, group name part: '%s'", cureName));
            info.append(separator);
            info.append(String.format("status byte: %s", getStatusByte()));

        }
        else {
            // special format for frequency
            info.append("frequency: ");
            info.append(String.format("status byte: %s", getStatusByte()));
            info.append(separator);
            info.append(String.format("from=%d, to=%d, shiftSpeed=%d", lowerBound, upperBound, shiftSpeed));
            info.append(separator);
            info.append(String.format("minutes: %d, seconds: %d, voltage: %d", cureLengthMinutes, cureLengthSeconds, voltage));

        }
        info.append(String.format("byte packetu: %s", contentToString()));
        return info.toString();
    }


}
