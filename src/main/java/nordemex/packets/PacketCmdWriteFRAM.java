package nordemex.packets;

/**
 * FRAM write command. The memory address sits in bytes 1-2, ahead of the record bytes handled by
 * the superclass.
 */
public class PacketCmdWriteFRAM extends APacketCureRecordSpecBytes {
    private long address;               // Pro zápis do kúry zapperu

    /**
     * Konstruktor paketu převzetím bytů paketu
     * @param p_content     - byty paketu
     */
    public PacketCmdWriteFRAM(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        codeAddress();

    }


    /**
     * Konstruktor paketu naplněním proměnných a spuštěním metody pro převod celého rozsahu
     * @param p_address             - adresa v paměti
     * @param p_planName            - název plánu
     * @param p_frequency           - konstantní frekvence
     * @param p_frequencyRegime     - režim frekvencí
     * @param p_cureLengthHours     - délka kúry v hodinách
     * @param p_cureLengthMinutes   - délka kúry v minutách
     */
    public PacketCmdWriteFRAM(long p_address, String p_planName, int p_frequency, byte p_frequencyRegime,
                              int p_cureLengthHours, int p_cureLengthMinutes ) {
        super(p_planName, p_frequency, p_frequencyRegime, p_cureLengthHours, p_cureLengthMinutes);

        // The field is set before decodeAddress because that method copies the field into content.
        // In the other order, bytes 1-2 would get the default 0.
        address = p_address;
        setPacketType();
        decodeAddress();

    }
    /**
     * Konstruktor paketu naplněním proměnných a spuštěním metody pro převod celého rozsahu
     * @param p_address             - adresa v paměti
     * @param p_planName            - název plánu
     * @param p_lowerBound          - dolní frekvence
     * @param p_upperBound          - horní frekvence
     * @param p_shiftSpeed          - rychlost posuvu
     * @param p_frequencyRegime     - režim frekvencí
     * @param p_cureLengthHours     - délka kúry v hodinách
     * @param p_cureLengthMinutes   - délka kúry v minutách
     */
    public PacketCmdWriteFRAM(long p_address,String p_planName, int p_lowerBound, int p_upperBound, int p_shiftSpeed,
                              byte p_frequencyRegime, int p_cureLengthHours, int p_cureLengthMinutes) {
        super(p_planName, p_lowerBound, p_upperBound, p_shiftSpeed, p_frequencyRegime,
                            p_cureLengthHours, p_cureLengthMinutes);

        address = p_address;
        setPacketType();
        decodeAddress();

    }


    /**
     * Builds the record holding the last run cure, the flag byte and the language selection
     * instead of a cure plan.
     */
    public PacketCmdWriteFRAM(long p_address, int p_lastRunCure, byte p_flagByte , byte p_languageSelection) {
        super(  p_lastRunCure, p_flagByte, p_languageSelection);

        address = p_address;

        setPacketType();
        decodeAddress();

    }

    /**
     * Nastaví adresu a zakóduje do bytu paketu
     */
    public void setAddress(long p_address) {
        address = p_address;
        decodeAddress();
    }
    /**
     * @return  adresa
     */
    public long  getAddress() {
        return address;
    }


    /**
     * Adresa je v paketu na bytech 1-2. Převede ji na long a uloží do proměnné
     */
    protected void codeAddress() {
        address = getInt2(content, 1, 2);
    }


    /**
     * Uloží převedenou proměnnou adresa do paketu na byty 1-2.
     */
    public void decodeAddress() {
        // Index 1 of codeInt2 goes to byte 1 and index 0 to byte 2, mirroring getInt2(content, 1,
        // 2) in codeAddress.
        byte[] addressArray = codeInt2(address);
        content[1] = addressArray[1];
        content[2] = addressArray[0];
    }


    @Override
    public void setPacketType() {
        // PacketCmdWriteZapperMemory stores the same type, so the type alone does not tell the two
        // commands apart.
        storePacketType(EPacketTypes.PACKET_10);
    }


}
