/*
 * Wraps a received frequency packet: the constructor stamps its packet type and reads an error
 * code from bytes 2 and 1, and getFrequencyText formats the stored frequency.
 */
package nordemex.packets;

/**
 * Paket s frekvencí zařízení
 */
public class PacketReqFrequency extends APacketFrequency {


    private long errorCode;


    public PacketReqFrequency(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }
    @Override
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_3B);
    }


    /**
     * Error z bytu 1-2 paketu.
     */
    public void decodeAddress() {
        errorCode = getInt2(content, 2, 1);
    }



    public String getFrequencyText() {
        String valueDescription = "kHz";
        long value = getInt3(content, 6, 5,  4);
        int multiply = content[ 3];
        Double shiftedValue = new Double(value);
        // The three-byte value from bytes 6, 5, 4 is divided by 1000, so 12345 shows as "12.345
        // kHz", or "12.345 Hz" when byte 3 is zero.
        shiftedValue = shiftedValue / 1000.0;
        if( multiply == 0) valueDescription = "Hz";

        return String.format("%.3f %s", shiftedValue, valueDescription);
    }


}
