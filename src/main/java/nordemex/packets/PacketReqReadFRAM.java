package nordemex.packets;

/**
 * Třída paketu pro čtení frekvence z FRAMu
 */
public class PacketReqReadFRAM extends APacketCureRecordSpecBytes implements IPacketFrequency{

    private long errorCode;             // čtení chyb z paketu

    private boolean checkCureLength;    // kontrola pro prázdný záznam

    /**
     * Konstruktor třídy.
     *
     * @param p_content     - data z objektu APacket
     */
    public PacketReqReadFRAM(byte[] p_content) {
        // Only this constructor fills errorCode. The field-based constructor leaves it 0.
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }


    /**
     * Konstruktor třídy.
     *
     * @param p_planName            - jméno plánu
     * @param p_lowerBound          - spodní frekvence
     * @param p_upperBound          -horní frekvence
     * @param p_shiftSpeed          - rychlost posuvu mezi frekvencemi
     * @param p_frequencyRegime     - režim frekvencí
     * @param p_planLengthHours     - délka plánu v hodinách
     * @param p_planLengthMinutes   -délka plánu v minutách
     */
    public PacketReqReadFRAM(String p_planName, int p_lowerBound, int p_upperBound, int p_shiftSpeed,
                             byte p_frequencyRegime, int p_planLengthHours, int p_planLengthMinutes) {
        super (  p_planName,  p_lowerBound,  p_upperBound,  p_shiftSpeed,
                 p_frequencyRegime,  p_planLengthHours,  p_planLengthMinutes);

        setPacketType();
    }
    /**
     * Stanoví typ paketu.
     */
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_0B);
    }

    /**
     * Nastaví error z bytu 1-2.
     */
    public void decodeAddress() {

        // Reads bytes 2,1, in the reverse order to the address readers.
        errorCode = APacket.getInt2(content, 2, 1);

    }

    /**
     * Vrací flag o typu konstantní frekvence
     * @return true, pokud jde o konstantní frekvenci
     */
    public Boolean isConstantFrequency() { 	return isConstant; }


    /**
     * Nastaví Frequency Regime do byte 23
     * @param p_regime - zvolený režim
     */
    public void setFrequencyRegime(byte p_regime) {
        // Every setter writes its byte and then calls decodeContent, so the fields match content
        // after each call.
        content[23] = p_regime;
        decodeContent();
    }


    /**
     * Nastavuje shift speed do byte 24
     * @param p_shiftSpeed
     */
    public void setShiftSpeed(Long p_shiftSpeed) {
        // byteValue keeps only the low 8 bits, so 300 is stored as 44. A null argument throws
        // NullPointerException.
        content[24] = p_shiftSpeed.byteValue();
        decodeContent();
    }

    /**
     * Nastaví hodiny délky kúry do byte 25
     * @param p_length
     */
    @Override
    public void setCureLengthHours( Long p_length) {
        content[25] = p_length.byteValue();
        decodeContent();
    }

    /**
     * Nastaví minuty délky kúry do byte 26
     * @param p_minutes
     */
    public void setCureLengthMinutes(Long p_minutes) {
        content[26] = p_minutes.byteValue();
        decodeContent();
    }

    /**
     * Sekundy se v tomto paketu neukládají.
     * @param p_seconds
     */
    public void setCureLengthSeconds(Long p_seconds) {

    }


    /**
     * Sekundy se v tomto paketu neukládají.
     * @return vždy 0
     */
    @Override
    public Long getCureLengthSeconds() {
        // Bytes 25-26 hold only hours and minutes, so this is always 0 and the matching setter
        // does nothing.
        return (long) 0;
    }


    /**
     * Nastaví horní frekvenci do byte 21&22
     * @param p_upperBound
     */
    public void setUpperBound(Long p_upperBound) {
        // Index 0 goes to byte 22 and index 1 to byte 21, the same layout as the lower bound in
        // bytes 19-20.
        byte[] boundBytes = codeInt2(p_upperBound);
        content[22] = boundBytes[0];
        content[21] = boundBytes[1];
        decodeContent();
    }

    /**
     * Nastaví dolní frekvenci do byte 19&20
     * @param p_lowerBound
     */
    public void setLowerBound(Long p_lowerBound) {
        byte[] boundBytes = codeInt2(p_lowerBound);
        content[20] = boundBytes[0];
        content[19] = boundBytes[1];
        decodeContent();
    }

    /**
     * Nastaví typ frekvence konstantní
     * @param p_constant
     */
    public void setConstantFrequency(boolean p_constant) {
        // Only changes the flag. It writes no byte and does not call decodeContent.
        isConstant = p_constant;
    }

    /**
     * Nastaví konstantní frekvenci do bytů dolní a horní frekvence.
     * @param p_longValue
     */
    public void setConstantFrequencyValue(Long p_longValue) {
        // The three-byte value reuses bytes 20, 19 and 22, so it overwrites the lower bound and
        // one byte of the upper bound. Byte 21 is left untouched.
        byte[] boundBytes = codeInt3(p_longValue);
        content[20] = boundBytes[0];
        content[19] = boundBytes[1];
        content[22] = boundBytes[2];
        decodeContent();
    }

    /**
     * Vrací hodnotu konstantní frekvence.
     * @return konstantní frekvence
     */
    public Long getConstantFrequencyValue() { 	return constantFrequencyValue; }


    /**
     * Nastaví příznak kontroly délky kúry
     */
    @Override
    public void setCheckCureLength(boolean p_check) {
        checkCureLength = p_check;
    }

    /**
     * Textový popis proměnných paketu
     *
     * @return - textový popis proměnných
     */
    public String toString() {
        StringBuilder packetInfo = new StringBuilder();

        if (isConstant) {
            // konstantní frekvence
            packetInfo.append("Konstantní frekvence:\n");
            packetInfo.append(String.format("Frekvence: %d %s\n", constantFrequencyValue, getFrequencyRegimeString()));
        }
        else {
            // rozsah frekvencí
            packetInfo.append("Rozsah frekvení:\n");
            packetInfo.append(String.format("Od: %d Do: %d %s", lowerBound, upperBound, getFrequencyRegimeString()));
            packetInfo.append(String.format(" Rychlost posunu: %d", shiftSpeed));
        }
        // Hours and minutes are printed without padding, so 2 h 5 min prints as "2:5".
        packetInfo.append(String.format(" Délka trvání: %d:%d\n", cureLengthHours, cureLengthMinutes));

        return packetInfo.toString();

    }

}
