/*
 * Holds a 2048-byte EPROM image and shows it as a 16-column table, where each row holds the bytes
 * between two zero terminators taken from one of two fixed layouts chosen by zapperRife.
 * setEpromContent fills the image from read packets of 24 data bytes each, and getEpromPackets
 * slices it back into write packets, both skipping a 3-byte header at the start of each packet.
 * Cell text is converted to and from the device byte codes through characterMap, and areAllRowsOK
 * and checkDataVersion reject images whose enabled cells are blank or unmapped. ZEROS,
 * epromContent and model depend on each other, so ZEROS must be set before model is built.
 */
package nordara.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nordemex.gui.RifeAbstractTableModel;
import nordemex.languages.Languages;
import nordemex.packets.PacketCmdWriteEprom;
import nordemex.packets.PacketReqReadEprom;

public final class EPromMemoryTableModel extends RifeAbstractTableModel {

    /**
     * Total image size; 2048 / 24 needs 86 packets, and the last one carries only 2048 - 85 * 24 =
     * 8 data bytes.
     */
    public static final int EPROM_MEMORY_SIZE = 2048;
    public static final int BYTES_IN_PACKET = 24;
    /**
     * Blank byte value: getValueAt shows it as an empty cell, and charToByte returns it for any
     * text with no mapping.
     */
    public static final byte EMPTY_BYTE = (byte) 0xFF;
    public static final int NUMBER_OF_COLUMNS = 16;
    public static final int SPECIAL_BYTES_ADDRESS_START = 0x700;
    /**
     * Addresses forced to 0 and used as row ends when zapperRife is true; consecutive entries are
     * at most 17 apart, so each row's gap fits in 16 columns.
     */
    public static final int ZAPPER_ZEROS[] = {11, 23, 35, 47, 55, 61, 69, 84, 101, 118, 135, 152, 169, 186, 203, 220, 237, 254,
                                              271, 288, 305, 322, 327, 332, 349, 366, 383, 400, 417, 434, 451, 468, 485, 502,
                                              519, 536, 553, 561, 578, 595, 606, 623, 640, 657, 674, 691, 708, 725, 742,
                                              759, 776};
    /**
     * Addresses forced to 0 and used as row ends when zapperRife is false.
     */
    public static final int RIFE_ZEROS[] = {11, 23, 35, 47, 55, 70, 87, 104, 121, 138, 155, 172, 189, 206, 223, 228, 233, 250,
                                            267, 284, 301, 318, 335, 352, 369, 386, 403, 420, 431, 448, 465, 482, 499, 516,
                                            533, 550, 567, 584};
    /**
     * Copied by setZeros to consecutive addresses from 0x700, which lies past every row end, so
     * these bytes never appear as cells.
     */
    public static final byte SPECIAL_BYTES[] = {0x3c, 0x20, 0x40, 0x20, 0x2b, 0x20, 0x2d, 0x20, 0x7E, 0x00,
                                         0x3c, 0x20, 0x40, 0x20, 0x2b, 0x20, 0x2d, 0x20, 0x20, 0x00, 
                                         0x3c, 0x20, 0x20, 0x20, 0x2b, 0x20, 0x20, 0x20, 0x20, 0x00,
                                         0x2b, 0x00, 0x2d, 0x00, 0x30, 0x2e, 0x00};      
    
    /**
     * Layout currently in use, assigned only by setZeros; initModel reads it, so it must be set
     * before the model is built.
     */
    private int ZEROS[];
    /**
     * Result text of the last failed checkDataVersion; starts empty and is left unchanged by a
     * passing check.
     */
    private String checkMessage;
    public static final byte FIRST_CYRILLIC_CHAR = (byte) 0xA0;
    // key - javastring, value - byte of char in epromcontent
    public static final Map<String, Byte> characterMap = new HashMap<String, Byte>();
    static {
        characterMap.put("/", (byte) 0x2F);
        characterMap.put(".", (byte) 0x2E);
        characterMap.put(" ", (byte) 0x20);
        characterMap.put("%", (byte) 0x25);
        characterMap.put(":", (byte) 0x3A);
        characterMap.put("<", (byte) 0x3C);
        characterMap.put("-", (byte) 0x2D);
        characterMap.put(">", (byte) 0x3E);
        
        characterMap.put("0", (byte) 0x30);
        characterMap.put("1", (byte) 0x31);
        characterMap.put("2", (byte) 0x32);
        characterMap.put("3", (byte) 0x33);
        characterMap.put("4", (byte) 0x34);
        characterMap.put("5", (byte) 0x35);
        characterMap.put("6", (byte) 0x36);
        characterMap.put("7", (byte) 0x37);
        characterMap.put("8", (byte) 0x38);
        characterMap.put("9", (byte) 0x39);
        
        characterMap.put("A", (byte) 0x41);
        characterMap.put("B", (byte) 0x42);
        characterMap.put("C", (byte) 0x43);
        characterMap.put("D", (byte) 0x44);
        characterMap.put("E", (byte) 0x45);
        characterMap.put("F", (byte) 0x46);
        characterMap.put("G", (byte) 0x47);
        characterMap.put("H", (byte) 0x48);
        characterMap.put("I", (byte) 0x49);
        characterMap.put("J", (byte) 0x4A);
        characterMap.put("K", (byte) 0x4B);
        characterMap.put("L", (byte) 0x4C);
        characterMap.put("M", (byte) 0x4D);
        characterMap.put("N", (byte) 0x4E);
        characterMap.put("O", (byte) 0x4F);
        characterMap.put("P", (byte) 0x50);
        characterMap.put("Q", (byte) 0x51);
        characterMap.put("R", (byte) 0x52);
        characterMap.put("S", (byte) 0x53);
        characterMap.put("T", (byte) 0x54);
        characterMap.put("U", (byte) 0x55);
        characterMap.put("V", (byte) 0x56);
        characterMap.put("W", (byte) 0x57);
        characterMap.put("X", (byte) 0x58);
        characterMap.put("Y", (byte) 0x59);
        characterMap.put("Z", (byte) 0x5A);
        
        characterMap.put("a", (byte) 0x61);
        characterMap.put("b", (byte) 0x62);
        characterMap.put("c", (byte) 0x63);
        characterMap.put("d", (byte) 0x64);
        characterMap.put("e", (byte) 0x65);
        characterMap.put("f", (byte) 0x66);
        characterMap.put("g", (byte) 0x67);
        characterMap.put("h", (byte) 0x68);
        characterMap.put("i", (byte) 0x69);
        characterMap.put("j", (byte) 0x6A);
        characterMap.put("k", (byte) 0x6B);
        characterMap.put("l", (byte) 0x6C);
        characterMap.put("m", (byte) 0x6D);
        characterMap.put("n", (byte) 0x6E);
        characterMap.put("o", (byte) 0x6F);
        characterMap.put("p", (byte) 0x70);
        characterMap.put("q", (byte) 0x71);
        characterMap.put("r", (byte) 0x72);
        characterMap.put("s", (byte) 0x73);
        characterMap.put("t", (byte) 0x74);
        characterMap.put("u", (byte) 0x75);
        characterMap.put("v", (byte) 0x76);
        characterMap.put("w", (byte) 0x77);
        characterMap.put("x", (byte) 0x78);
        characterMap.put("y", (byte) 0x79);
        characterMap.put("z", (byte) 0x7A);
        
        // Several Cyrillic capitals below share a byte with a Latin key above (0x41 for both A
        // forms, for example), so byteToChar returns whichever of the two keys the HashMap
        // iteration reaches first.
        characterMap.put("\u0401", (byte) 0xA2);
        characterMap.put("\u0419", (byte) 0xA6);
        characterMap.put("\u0426", (byte) 0xE1);
        characterMap.put("\u0423", (byte) 0xA9);
        characterMap.put("\u041a", (byte) 0x4B);
        characterMap.put("\u0415", (byte) 0x45);
        characterMap.put("\u041d", (byte) 0x48);
        characterMap.put("\u0413", (byte) 0xA1);
        characterMap.put("\u0428", (byte) 0xAC);
        characterMap.put("\u0429", (byte) 0xE2);
        characterMap.put("\u0417", (byte) 0xAF);
        characterMap.put("\u0425", (byte) 0x58);
        characterMap.put("\u042a", (byte) 0xAD);
        characterMap.put("\u0424", (byte) 0xAA);
        characterMap.put("\u042b", (byte) 0xAE);
        characterMap.put("\u0412", (byte) 0x42);
        characterMap.put("\u0410", (byte) 0x41);
        characterMap.put("\u041f", (byte) 0xA8);
        characterMap.put("\u0420", (byte) 0x50);
        characterMap.put("\u041e", (byte) 0x4F);
        characterMap.put("\u041b", (byte) 0xA7);
        characterMap.put("\u0414", (byte) 0xE0);
        characterMap.put("\u0416", (byte) 0xA3);
        characterMap.put("\u042d", (byte) 0xA4);
        characterMap.put("\u042f", (byte) 0xB1);
        characterMap.put("\u0427", (byte) 0xAB);
        characterMap.put("\u0421", (byte) 0x43);
        characterMap.put("\u041c", (byte) 0x4D);
        characterMap.put("\u0418", (byte) 0xA5);
        characterMap.put("\u0422", (byte) 0x54);
        characterMap.put("\u042c", (byte) 0x62);
        characterMap.put("\u0411", (byte) 0xA0);
        characterMap.put("\u042e", (byte) 0xB0);
        
        characterMap.put("\u0451", (byte) 0xB5);
        characterMap.put("\u0439", (byte) 0xB9);
        characterMap.put("\u0446", (byte) 0xE5);
        characterMap.put("\u0443", (byte) 0x79);
        characterMap.put("\u043a", (byte) 0xBA);        
        characterMap.put("\u0435", (byte) 0x65);
        characterMap.put("\u043d", (byte) 0xBD);
        characterMap.put("\u0433", (byte) 0xB4);
        characterMap.put("\u0448", (byte) 0xC1);
        characterMap.put("\u0449", (byte) 0xE6);
        characterMap.put("\u0437", (byte) 0xB7);
        characterMap.put("\u0445", (byte) 0xD5);
        characterMap.put("\u044a", (byte) 0xC2);
        characterMap.put("\u0444", (byte) 0xE4);
        characterMap.put("\u044b", (byte) 0xC3);
        characterMap.put("\u0432", (byte) 0xB3);
        characterMap.put("\u0430", (byte) 0x61);
        characterMap.put("\u043f", (byte) 0xBE);
        characterMap.put("\u0440", (byte) 0x70);
        characterMap.put("\u043e", (byte) 0x6f);
        characterMap.put("\u043b", (byte) 0xBB);
        characterMap.put("\u0434", (byte) 0xE3);
        characterMap.put("\u0436", (byte) 0xB6);
        characterMap.put("\u044d", (byte) 0xC5);
        characterMap.put("\u044f", (byte) 0xC7);
        characterMap.put("\u0447", (byte) 0xC0);
        characterMap.put("\u0441", (byte) 0x63);
        characterMap.put("\u043c", (byte) 0xBC);
        characterMap.put("\u0438", (byte) 0xB8);
        characterMap.put("\u0442", (byte) 0xBF);
        characterMap.put("\u044c", (byte) 0xC4);
        characterMap.put("\u0431", (byte) 0xB2);
        characterMap.put("\u044e", (byte) 0xC6);
    }
    // key - cyrillic char, value - latin char looking the same
    public static final Map<String, String> cyrillicLatinMap = new HashMap<String, String>();
    static {
        // Each entry pairs a Cyrillic letter with the Latin letter that characterMap maps to the
        // same byte.
        cyrillicLatinMap.put("\u041a", "K");
        cyrillicLatinMap.put("\u0415", "E");
        cyrillicLatinMap.put("\u041d", "H");
        cyrillicLatinMap.put("\u0425", "X");
        cyrillicLatinMap.put("\u0412", "B");
        cyrillicLatinMap.put("\u0410", "A");
        cyrillicLatinMap.put("\u0420", "P");
        cyrillicLatinMap.put("\u041e", "O");
        cyrillicLatinMap.put("\u0421", "C");
        cyrillicLatinMap.put("\u041c", "M");
        cyrillicLatinMap.put("\u0422", "T");
        
        cyrillicLatinMap.put("\u0443", "y");
        cyrillicLatinMap.put("\u0435", "e");
        cyrillicLatinMap.put("\u0430", "a");
        cyrillicLatinMap.put("\u0440", "p");
        cyrillicLatinMap.put("\u043e", "o");
        cyrillicLatinMap.put("\u0441", "c");
    }

    public static String translateCyrillicLatin(String text) {
        StringBuilder translated = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String chr = text.substring(i, i+1);
            if (cyrillicLatinMap.containsKey(chr)) {
                translated.append(cyrillicLatinMap.get(chr));
            } else {
                translated.append(chr);
            }
        }
        return translated.toString();
    }

    /* byte array with data from zapper */
    private byte[] epromContent;
    private Languages languages;
    /* list of list with editable and non editable cells */
    private List<List<EpromByte>> model;
    /**
     * Selects the layout: true takes ZAPPER_ZEROS and false takes RIFE_ZEROS.
     */
    private boolean zapperRife;

    /**
     * initEpromContent must run first because its setZeros call assigns ZEROS, which initModel
     * iterates.
     */
    public EPromMemoryTableModel(Languages languages, boolean zapperRife) {
        this.languages = languages;
        this.zapperRife = zapperRife;
        checkMessage = "";
        initEpromContent();
        initModel();
    }

    /**
     * Init epromContent to 2048 Byte
     */
    public void initEpromContent() {
        // A fresh image is all 0xFF apart from the terminators and special bytes that setZeros
        // writes next.
        epromContent = new byte[EPROM_MEMORY_SIZE];
        for (int i = 0; i < EPROM_MEMORY_SIZE; i++) {
            epromContent[i] = EMPTY_BYTE;
        }
        setZeros();
    }

    /**
     * Chooses the layout from zapperRife, writes 0 at each terminator address and copies
     * SPECIAL_BYTES from 0x700; getEpromPackets calls it again so user edits cannot change these
     * bytes in the packets it builds.
     */
    private void setZeros() {
        if (zapperRife) {
            ZEROS = ZAPPER_ZEROS;
        } else {
            ZEROS = RIFE_ZEROS;
        }
        for (int i = 0; i < ZEROS.length; i++) {
            epromContent[ZEROS[i]] = 0;
        }
        for (int i = 0; i < SPECIAL_BYTES.length; i++) {
            epromContent[SPECIAL_BYTES_ADDRESS_START + i] = SPECIAL_BYTES[i];
        }
    }

    /**
     * Set new values into eprom memory table model
     * @param packets packets read from the EPROM
     */
    public void setEpromContent(List<PacketReqReadEprom> packets) {
        // Rebuilds a blank image and the model for the current layout, then copies packet data
        // from address 0 upward.
        int address = 0;
        initEpromContent();
        initModel();
        setZeros();
        // Every packet except the last supplies 24 bytes, and the data overwrites the terminators
        // that setZeros just wrote. An empty list throws at packets.get(-1), and a list longer
        // than 86 packets throws once an address passes 2047.
        for (int i = 0; i < packets.size() - 1; i++) {
            copyPacketToMemory(packets.get(i), address, BYTES_IN_PACKET);
            address += BYTES_IN_PACKET;
        }
        // Clamps the last copy to the space left; with 86 packets the last starts at 2040 and
        // copies min(24, 8) = 8 bytes.
        int rest = Math.min(BYTES_IN_PACKET, EPROM_MEMORY_SIZE - address);
        copyPacketToMemory(packets.get(packets.size() - 1), address, rest);
    }

    /**
     * Data begins at index 3 of the packet content; for example, startAddress 48 with toByte 24
     * copies content[3..26] to epromContent[48..71].
     */
    private void copyPacketToMemory(PacketReqReadEprom packet, int startAddress, int toByte) {
        byte[] packetContent = packet.getContent();
        for (int i = 3; i < toByte + 3; i++) {
            epromContent[startAddress + i - 3] = packetContent[i];
        }
    }

    /**
     * Clear only model i.e. list of lists with data for jtable
     */
    private void initModel() {
        // Each row holds enabled cells for the addresses after the previous terminator up to the
        // next one, padded with disabled cells to 16 columns. For ZAPPER_ZEROS the first row
        // covers addresses 0 to 10 plus 5 padding cells, and the second covers 12 to 22;
        // terminator addresses never become cells.
        int j;
        int previousPosition = 0;
        model = new ArrayList<List<EpromByte>>();
        for (int i = 0; i < ZEROS.length; i++) {
            List<EpromByte> row = new ArrayList<EpromByte>();
            for (j = previousPosition; j < ZEROS[i]; j++) {
                row.add(new EpromByte(j, true));
            }
            // When a gap is exactly 16 addresses, the count is 0 and the row gets no padding.
            for (j = 0; j < NUMBER_OF_COLUMNS - (ZEROS[i] - previousPosition); j++) {
                row.add(new EpromByte(-1, false));
            }
            model.add(row);
            previousPosition = ZEROS[i] + 1;
        }
    }

    /**
     * Returns the 86 packets covering the whole image, each 27 bytes with data from index 3 and
     * tagged by setAddress with its first address, i * 24. Header indices 0 to 2 are left 0 here.
     */
    public List<PacketCmdWriteEprom> getEpromPackets() {
        List<PacketCmdWriteEprom> packets = new ArrayList<PacketCmdWriteEprom>();
        setZeros();
        int addressFrom;
        for (int i = 0; i < Math.ceil(EPROM_MEMORY_SIZE / (double) BYTES_IN_PACKET); i++) {
            byte[] content = new byte[BYTES_IN_PACKET + 3];
            // Pre-filling with 0xFF means the last packet, starting at 2040, sends 8 real bytes
            // followed by 16 blank ones.
            for(int j = 3; j < BYTES_IN_PACKET + 3; j++) {
                content[j] = EMPTY_BYTE;
            }
            addressFrom = i * BYTES_IN_PACKET;
            for (int j = 0; j < BYTES_IN_PACKET && addressFrom + j < EPROM_MEMORY_SIZE; j++) {
                content[j + 3] = epromContent[addressFrom + j];
            }
            PacketCmdWriteEprom packet = new PacketCmdWriteEprom(content);
            packet.setAddress(addressFrom);
            packets.add(packet);
        }
        return packets;
    }

    @Override
    public int getRowCount() {
        int count = 0;
        if (model != null) {
            count = model.size();
        }
        return count;
    }

    @Override
    public int getColumnCount() {
        return NUMBER_OF_COLUMNS;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Columns have no header text.
        return "";
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String value = "";
        if (!isRowColIn(model, rowIndex, columnIndex)) {
            return value;
        }
        EpromByte epromByte = model.get(rowIndex).get(columnIndex);
        if (epromByte.isEnabled()) {
            if (epromContent[epromByte.getAddress()] != EMPTY_BYTE) {
                value = byteToChar(epromContent[epromByte.getAddress()]);
            }
        } else {
            value = "";
        }
        return value;
    }

    public boolean isAllowedValue(String value) {
        return characterMap.containsKey(value);
    }

    /**
     * Only strings that are characterMap keys are stored; anything else is ignored without notice.
     * The cell must be enabled, because a padding cell's address of -1 would throw, and a null
     * value throws on toString.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        String val = value.toString();
        if (isAllowedValue(val)) {
            epromContent[model.get(row).get(col).getAddress()] = charToByte(val);
            fireTableRowsUpdated(row, row);
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // JTable never starts its own cell editor, so values change only through setValueAt.
        return false;
    }

    public boolean isCellEnabled(int row, int col) {
        return model.get(row).get(col).isEnabled();
    }

    /**
     * Reverse lookup through characterMap: 0x30 gives "0", and a byte with no key, such as 0x00,
     * gives "?", which isRowOK counts as an error.
     */
    public static String byteToChar(byte content) {
        String val = getKeyByValue(characterMap, content);
        if (val == null) {
            val = "?";
        }
        return val;
    }

    /**
     * Unmapped text becomes 0xFF, the same value as a blank byte.
     */
    public static byte charToByte(String content) {
        Byte val = characterMap.get(content);
        if (val == null) {
            val = (byte) 0xFF; // neco co nemam ve znakovce epromu posilam FF
        }
        return val;
    }

    /**
     *
     * @param <K> Key type of map
     * @param <V> Value type of map
     * @param map map of key<->value
     * @param value value to look for
     * @return a key mapped to the value, or null if there is none
     */
    public static <K, V> K getKeyByValue(Map<K, V> map, V value) {
        // Scans the entries linearly and returns the first match in the map's iteration order; a
        // null value throws on value.equals.
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     *
     * @return true if no enabled cell in any row is empty or "?"
     */
    public boolean areAllRowsOK() {
        boolean isOK = true;

        // Stops at the first failing row.
        for (int i = 0; i < getRowCount() && isOK; i++) {
            isOK = isRowOK(i);
        }

        return isOK;
    }

    /**
     * A row fails when any enabled cell is blank (0xFF) or unmapped ("?"); padding cells are
     * ignored.
     */
    public boolean isRowOK(int row) {
        boolean isOK = true;

        for (int i = 0; i < getColumnCount() && isOK; i++) {
            if (isCellEnabled(row, i) && (getValueAt(row, i).equals("") || getValueAt(row, i).equals("?"))) {
                isOK = false;
            }
        }

        return isOK;
    }

    /**
     * Switching layout discards the current image and rebuilds a blank one, so any loaded data has
     * to be loaded again afterwards.
     */
    public void setZapperRife(boolean zapperRife) {
        this.zapperRife = zapperRife;
        initEpromContent();
        initModel();
    }

    public boolean getZapperRife() {
        return zapperRife;
    }    

    /**
     *
     * @param packets packets
     * @return true if format of file is OK
     */
    public boolean checkDataVersion(List<PacketReqReadEprom> packets) {
        boolean isOK = true;
        
        if(!areAllRowsOK()) {
            String another;
            // The label is chosen from the flag before it is flipped, so it names the layout being
            // tried.
            if(zapperRife) {
                another = "Rife";
            } else {
                another = "Zapper";
            }
            // this EPROM may be from another hardware, so try read it as the another
            setZapperRife(!zapperRife);
            setEpromContent(packets);
        
            // not OK, this is EPROM from another HW
            if(areAllRowsOK()) {
                // Produces the translated text followed by the label and a full stop, for example
                // the text then " Rife.".
                checkMessage =
                    String.format("%s %s.",
                            Languages.getTranslation("EPROM_FILE_FOR"), another);
            } else {
                // not OK, bad format
                checkMessage = 
                    Languages.getTranslation("EPROM_FILE_BAD_FORMAT");
            }
            // return original HW and set old data
            setZapperRife(!zapperRife);
            setEpromContent(packets);
            isOK = false;
        }
        
        return isOK;
    }

    /**
     * Keeps the message from the most recent failed check, even after later checks pass.
     */
    public String getCheckMessage() {
        return checkMessage;
    }
}
