/*
 * Swing table model that shows one FRAM record per row and validates each record. packets and
 * checkResults are parallel lists: checkPackets rebuilds checkResults index by index whenever the
 * packets are replaced or a row is put. getCellForeColor and getToolTipTextForRow read those
 * results to mark failing fields in red and list their messages. getPackets turns the rows back
 * into write commands whose address is the row index. Frequencies are held in thousandths and
 * divided by 1000 for display and checks.
 */
package nordemex.framReader;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import nordemex.FrequencyCheckResults;
import nordemex.FrequencyFormCheck;
import nordemex.IFramTableModel;
import nordemex.languages.Languages;
import nordemex.packets.PacketCmdWriteFRAM;
import nordemex.packets.PacketReqReadFRAM;

/**
 * Model pro tabulku s daty ve FRAM
 *
 */
public class FramTableModel extends AbstractTableModel implements IFramTableModel {

    private final Color DEFAULT_FORE_COLOR = Color.black;
    private final Color ERROR_FORE_COLOR = Color.red;

    // počet zobrazovaných sloupců
    private final int COLUMN_COUNT = 8;

    // seznam jmen sloupců
    private List<String> columnNames;

    // seznam paketů pro regeneraci nebo naopak získaných programů z přístroje
    private List<PacketReqReadFRAM> packets;

    // výsledky kontrol frekvencí a vnitřních skladeb jednopaketových programů - odpovídá objektům v packets
    private List<FrequencyCheckResults> checkResults;

    // zdroj názvů sloupců
    private Languages languages;

    /**
     * The pattern "#,###" groups thousands and shows no decimals; it is used for the hours and
     * minutes columns. The separator follows the default locale, so 1234 becomes "1,234" in an
     * English locale.
     */
    private DecimalFormat decimalFormat;

    // konstruktor přebírající seznam paketů
    public FramTableModel(List<PacketReqReadFRAM> packets, Languages languages) {
        this.languages = languages;
        // setPackets runs checkPackets, which needs a non-null list. The caller's list is kept by
        // reference, not copied.
        setPackets(packets);
        initModel();
    }

    public FramTableModel(Languages languages) {
        this.languages = languages;
        // Empty lists keep getRowCount at 0 until packets are supplied.
        this.packets = new Vector<>();
        this.checkResults = new Vector<>();
        initModel();

    }

    private void initModel() {
        columnNames = languages.getFramTableColumnNames();
        decimalFormat = new DecimalFormat("#,###");
    }

    public void setPackets(List<PacketReqReadFRAM> packets) {
        this.packets = packets;
        checkPackets();
    }

    // vrátí seznam paketů pro zápis do FRAM
    // naplní jejich adresaci
    public List<PacketCmdWriteFRAM> getPackets() {
        // je nutné doplnit ještě adresu paketu
        List<PacketCmdWriteFRAM> writePackets;
        PacketCmdWriteFRAM packet;

        writePackets = new Vector<PacketCmdWriteFRAM>();
        // Row order becomes FRAM address: the packet in row 3 is written to address 3. Free-space
        // rows are included as well.
        for (int i = 0; i < packets.size(); i++) {
            packet = new PacketCmdWriteFRAM(packets.get(i).getContent());
            packet.setAddress(i);
            writePackets.add(packet);
        }
        return writePackets;
    }

    public void clearPackets() {
        // Clears the stored list itself, so a list passed to the constructor or to setPackets is
        // emptied too.
        this.packets.clear();
        this.checkResults.clear();
    }

    public PacketReqReadFRAM getPacketAtRow(int rowIndex) {
        return this.packets.get(rowIndex);
    }

    public void putPacketAtRow(int rowIndex, PacketReqReadFRAM packet) {
        // Removing and re-adding at the same index replaces the row and keeps the size unchanged.
        // The check that follows rebuilds the results for all rows, not only this one.
        this.packets.remove(rowIndex);
        this.packets.add(rowIndex, packet);
        // musí se opakovaně provést kontrola
        checkPackets();
    }

    @Override
    public int getRowCount() {
        return packets.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String value;
        PacketReqReadFRAM packet;

        value = "";
        // A rowIndex outside the list throws from List.get.
        packet = this.packets.get(rowIndex);

        switch (columnIndex) {
            case 0:
                value = packet.getCureName();
                break;
            case 1:
                if (packet.isConstantFrequency()) {
                    // Constant frequency is shown with three decimals; a stored 12345 displays as
                    // "12.345". For constant-frequency rows, columns 2 to 4 stay empty.
                    value = String.format("%3.3f", new Double((packet.getConstantFrequencyValue()).longValue()).doubleValue() / 1000.0);

                }
                break;
            case 2:
                if (!packet.isConstantFrequency()) {
                    // Bounds are shown rounded to whole units; a stored 1500000 displays as
                    // "1500". For interval rows, column 1 stays empty.
                    value = String.format("%3.0f", new Double((packet.getLowerBound()).longValue()).doubleValue() / 1000.0);
                }
                break;
            case 3:
                if (!packet.isConstantFrequency()) {
                    value = String.format("%3.0f", new Double((packet.getUpperBound()).longValue()).doubleValue() / 1000.0);
                }
                break;
            case 4:
                if (!packet.isConstantFrequency()) {
                    // The long is divided by 1000.0 first; a stored 2500 displays as "2.500".
                    value = String.format("%1.3f", new Double((packet.getShiftSpeed()).longValue() / 1000.0));
                }
                break;
            case 5:
                value = packet.getFrequencyRegimeString();
                break;
            case 6:
                value = decimalFormat.format(packet.getCureLengthHours());
                break;
            case 7:
                value = decimalFormat.format(packet.getCureLengthMinutes());
                break;
            default:
                break;
        }
        return value;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // columnNames holds translation keys, which are translated on every call.
        return Languages.getTranslation(columnNames.get(columnIndex));
    }

    private void checkPackets() {
        FrequencyCheckResults result;

        // seznam výsledků je smazán
        checkResults = new Vector<>();
        for (PacketReqReadFRAM packet : packets) {
            result = null;
            // Free-space rows skip FrequencyFormCheck and get a default-constructed result
            // instead.
            if (!packet.isFreeSpace()) {
                if (packet.isConstantFrequency()) {
                    // kontrola konstantní frekvence
                    result = FrequencyFormCheck.checkConstant(packet.getCureName(),
                            new Double((packet.getConstantFrequencyValue()).longValue()) / 1000.0,
                            packet.getFrequencyRegimeBoolean(), new Integer(packet.getCureLengthHours().intValue()),
                            new Integer(packet.getCureLengthMinutes().intValue()), new Integer(0));
                } else {
                    // control hodnot intervalové frekvence
                    result = FrequencyFormCheck
                    .checkInterval(packet.getCureName(),
                            new Double(packet.getLowerBound().longValue()) / 1000.0,
                            new Double(packet.getUpperBound().longValue()) / 1000.0,
                            new Double(packet.getShiftSpeed().longValue()) / 1000.0,
                            packet.getFrequencyRegimeBoolean(),
                            new Integer(packet.getCureLengthHours().intValue()),
                            new Integer(packet.getCureLengthMinutes().intValue()), new Integer(0), true);
                }

            } else {
                // free space -> výsledek kontroly není třeba
                result = new FrequencyCheckResults();
            }

            checkResults.add(result);
        }
    }

    @Override
    public Color getCellForeColor(int row, int column) {
        Color foreColor;

        foreColor = DEFAULT_FORE_COLOR;
        // Fails with an exception if row is beyond checkResults. That cannot happen while
        // checkResults matches packets in size.
        FrequencyCheckResults results = checkResults.get(row);
        // Per-column checks run only when the row has at least one failure. Columns 1 to 3 all
        // turn red when either frequency bound fails, and columns 6 and 7 share cureLengthOK.
        if (!results.isAllOK()) {
            // podle toho, jaký sloupec se obarvuje, je formát rozdílný
            switch (column) {
                case 0:
                    if (!results.cureNameOK) {
                        foreColor = ERROR_FORE_COLOR;
                    }
                    break;
                case 1:
                    foreColor = !results.frequencyFromOK || !results.frequencyToOK
                    ? ERROR_FORE_COLOR : DEFAULT_FORE_COLOR;
                    break;
                case 2:
                    foreColor = !results.frequencyFromOK || !results.frequencyToOK
                    ? ERROR_FORE_COLOR : DEFAULT_FORE_COLOR;
                    break;
                case 3:
                    foreColor = !results.frequencyFromOK || !results.frequencyToOK
                    ? ERROR_FORE_COLOR : DEFAULT_FORE_COLOR;
                    break;
                case 4:
                    foreColor = !results.shiftSpeedOK ? ERROR_FORE_COLOR : DEFAULT_FORE_COLOR;
                    break;
                case 5:
                    foreColor = !results.frequencyRegimeOK
                    ? ERROR_FORE_COLOR : DEFAULT_FORE_COLOR;
                    break;
                case 6:
                    foreColor = !results.cureLengthOK
                    ? ERROR_FORE_COLOR : DEFAULT_FORE_COLOR;
                    break;
                case 7:
                    foreColor = !results.cureLengthOK
                    ? ERROR_FORE_COLOR : DEFAULT_FORE_COLOR;
                    break;
                default:
                    break;
            }
        }
        return foreColor;
    }

    public String getToolTipTextForRow(int row) {
        String toolTipText;

        toolTipText = "";
        // Returns an empty string for a row past the last one or for an empty table.
        if (row > packets.size() - 1 || packets.size() < 1) {
            // je požadován řádek, který je nad tabulkou nebo ve které není žádný
            return toolTipText;
        }
        // The HTML wrapper makes the Swing tooltip honour <br> line breaks. Row 5 starts as
        // "<html><body>5 " followed by the translated label.
        toolTipText = String.format("<html><body>%d %s", row, Languages.getTranslation("RECORD_AT_ADDRESS"));
        // jsou nějaké chyby programu - musí se správně nastínit
        if (checkResults.size() - 1 >= row && checkResults.size() > 0) {
            if (!checkResults.get(row).isAllOK()) {
                toolTipText = toolTipText.concat(String.format("<br>%s",
                        checkResults.get(row).getAllMessages().replace("\n", "<br>")));
            }
        }

        return toolTipText;
    }

}
