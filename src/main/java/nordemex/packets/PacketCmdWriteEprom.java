package nordemex.packets;

/**
 * Command that writes to the EEPROM. The target address sits in bytes 1-2 of content.
 */
public class PacketCmdWriteEprom extends APacketEprom {

    private long address;

    public PacketCmdWriteEprom(byte[] p_content) {
        super(p_content);

        // store packet specific stuff
        setPacketType();
        // Runs after super(...) has stored the bytes, because it reads the address back out of
        // content.
        codeAddress();

    }

    @Override
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_50);
    }

    /**
     * Adresa je v paketu na bytech 1-2. Převede ji a uloží do proměnné.
     */
    protected void codeAddress() {
        address = getInt2(content, 1, 2);
    }

    /**
     * Nastaví adresu a zakóduje do bytu paketu
     */
    public void setAddress(int p_address) {
        address = p_address;
        decodeAddress();
    }

    /**
     * Uloží proměnnou adresa do paketu na byty 1-2.
     */
    public void decodeAddress() {
        // Index 1 of codeInt2 goes to byte 1 and index 0 to byte 2. This must mirror
        // getInt2(content, 1, 2) in codeAddress so an address reads back unchanged.
        byte[] addressArray = codeInt2(address);
        content[1] = addressArray[1];
        content[2] = addressArray[0];
    }


    /**
     * Textový výpis adresy paketu
     * @return - textový výstup
     */
    public String toString() {
        String separator = ", ";
        StringBuilder info = new StringBuilder();
        info.append(String.format("adresa: %d", address));
        info.append(separator);
        return info.toString();
    }

    @Override
    public void decodeContent() {

    }
}
