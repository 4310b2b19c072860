/*
 * Presents a list of FRAM records as an eight-column Swing table and validates each record for
 * display. Each change made through setPackets or putPacketAtRow reruns checkPackets, which
 * rebuilds checkResults so that entry i belongs to packet row i. getCellForeColor and
 * getToolTipTextForRow read those results to paint failing cells red and to list the error
 * messages. getPackets turns the rows back into write commands addressed by row index.
 */
package nordara.framReader;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import nordemex.languages.Languages;
import nordemex.packets.PacketCmdWriteFRAM;
import nordemex.packets.PacketReqReadFRAM;
import nordemex.zapper.FrequencyCheckResults;
import nordemex.zapper.FrequencyFormCheck;
import nordemex.zapper.IFramTableModel;

/**
 * Tabulkovy model pro obsluhu zobrazeni casti FRAM
 */
public class FramTableModel extends AbstractTableModel implements IFramTableModel {
    
    private final Color DEFAULT_FORE_COLOR = Color.black;
    private final Color ERROR_FORE_COLOR = Color.red;
    
    private final int COLUMN_COUNT = 8;
    private List<String> columnNames;    
    private List<PacketReqReadFRAM> packets;
    /**
     * One result per packet, in packet order; clearPackets empties both lists so their indexes
     * stay aligned.
     */
    private List<FrequencyCheckResults> checkResults;
    private Languages languages;
    private DecimalFormat decimalFormat;
           
    /**
     * Konstruktor, vytvori tabulku a naplni ji daty. S jednotlivymi sloupci vystupujicimi z paketu z
     * PC zarizeni
     * @param packets seznam paketu se zaznamy FRAM
     * @param languages prekladac
     */
    public FramTableModel(List<PacketReqReadFRAM> packets, Languages languages) {
        this.languages = languages;
        // setPackets also builds checkResults, so this constructor needs no separate empty lists.
        setPackets(packets);
        initModel();
    }
    
    /**
     * Konstruktor, vytvori prazdnou tabulku
     * @param languages prekladac
     */
    public FramTableModel(Languages languages) {
        this.languages = languages;
        packets = new Vector<>();
        checkResults = new Vector<>();
        initModel();
    }
    
    private void initModel() {        
        
        this.columnNames = languages.getFramTableColumnNames();
        // Grouping pattern for the hour and minute columns; 1234 becomes 1,234, using the default
        // locale's separator.
        this.decimalFormat = new DecimalFormat("#,###");
    }
    
    /**
     * setter seznamu paketu se zaznamy FRAM, zaroven zkontroluje jejich obsah
     * @param packets seznam paketu se zaznamy FRAM
     */
    public void setPackets(List<PacketReqReadFRAM> packets) {
        // The given list is kept by reference, not copied.
        this.packets = packets;
        checkPackets();
    }
    
    /**
     * vytvori ze zaznamu seznam paketu pro zapis, adresa paketu odpovida indexu zaznamu
     * @return seznam paketu pro zapis do FRAM
     */
    public List<PacketCmdWriteFRAM> getPackets() {
        List<PacketCmdWriteFRAM> writePackets = new Vector<>();
        for(int i = 0; i < this.packets.size(); i++) {
            PacketCmdWriteFRAM packet = new PacketCmdWriteFRAM(packets.get(i).getContent());
            // The row index becomes the write address, so the record in row 3 is written to
            // address 3.
            packet.setAddress(i);
            writePackets.add(packet);
        }
        return writePackets;
    }
    
    /**
     * uvolni seznam paketu/obsah FRAM
     */
    public void clearPackets() {
        packets.clear();
        checkResults.clear();
    }
        
    /**
     * getter paketu na radku indexu row
     * @param row index radku
     * @return paket na indexu row
     */
    public PacketReqReadFRAM getPacketAtRow(int row) {
        return packets.get(row);
    }
    
    /**
     * ulozi paket packet na index row
     * @param row index radku
     * @param packet paket, ktery nahradi paket na indexu radku
     */
    public void putPacketAtRow(int row, PacketReqReadFRAM packet) {
        // Remove-then-add at the same index replaces the record in place and keeps the row count;
        // the checks are then rerun over the whole list.
        packets.remove(row);
        packets.add(row, packet);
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
        // Column indexes outside 0 to 7 fall through and yield an empty string.
        String value = "";        
        PacketReqReadFRAM packet = packets.get(rowIndex);
        switch(columnIndex) {
            case 0: value = packet.getCureName();
                break;
            // Frequencies are divided by 1000 for display, so a constant value of 12345 shows as
            // 12.345. Interval columns stay blank for constant records, and the constant column
            // stays blank for interval records.
            case 1: if(packet.isConstantFrequency()) {
                    value = String.format("%3.3f", new Double(packet.getConstantFrequencyValue().longValue())/1000);
                }
                break;
            case 2: if(!packet.isConstantFrequency()) {
                    // Width 3 with no decimals: a lower bound of 5000 shows as 5, padded to three
                    // characters.
                    value = String.format("%3.0f", new Double(packet.getLowerBound().longValue())/1000);
                }
                break;
            case 3: if(!packet.isConstantFrequency()) {
                    value = String.format("%3.0f", new Double(packet.getUpperBound().longValue())/1000);
                }
                break;
            case 4: if(!packet.isConstantFrequency()) {
                    // A shift speed of 250 shows as 0.250.
                    value = String.format("%1.3f", new Double(packet.getShiftSpeed().longValue())/1000);
                }
                break;
            case 5: value = packet.getFrequencyRegimeString();
                break;
            case 6: value = decimalFormat.format(packet.getCureLengthHours());
                break;
            case 7: value = decimalFormat.format(packet.getCureLengthMinutes());
                break;
        }
        return (Object)value;
    }
    
    @Override
    public String getColumnName(int columnIndex)  {
        // columnNames holds translation keys, which are resolved each time a header is requested.
        return Languages.getTranslation(columnNames.get(columnIndex));
    }
    
    private void checkPackets() {
        checkResults = new Vector<>();
        {
            for(PacketReqReadFRAM packet : packets) {
                FrequencyCheckResults result;
                // Records marked as free space skip validation and get a default result object, so
                // each packet still gets exactly one entry.
                if(!packet.isFreeSpace()) {
                    if(packet.isConstantFrequency()) {                        
                        // Values are passed in the same units as displayed, divided by 1000,
                        // together with the record's hours and minutes.
                        result = FrequencyFormCheck.checkConstant(packet.getCureName(),
                                new Double(packet.getConstantFrequencyValue().longValue())/1000,
                                packet.getFrequencyRegimeBoolean(),
                                new Integer(packet.getCureLengthHours().intValue()),
                                new Integer(packet.getCureLengthMinutes().intValue()),
                                new Integer(0));
                    }
                    else {                        
                       result = FrequencyFormCheck.checkInterval(packet.getCureName(), 
                               new Double(packet.getLowerBound().longValue()) / 1000,
                               new Double(packet.getUpperBound().longValue()) / 1000,
                               new Double(packet.getShiftSpeed().longValue()) / 1000,                                       
                               packet.getFrequencyRegimeBoolean(),                                              
                               new Integer(packet.getCureLengthHours().intValue()),
                               new Integer(packet.getCureLengthMinutes().intValue()),
                               new Integer(0),
                               true);                        
                    }
                }
                else {
                    result = new FrequencyCheckResults();
                }
                checkResults.add(result);
            }
        }        
    }
    
    @Override
    public Color getCellForeColor(int row, int column) {
        Color foreColor = DEFAULT_FORE_COLOR;
        // Reads the result at the same index as the row, so checkResults must have been built for
        // the current packets.
        FrequencyCheckResults results = checkResults.get(row);
        if(!results.isAllOK()) {
            switch (column) {
                case 0:
                    if(!results.cureNameOK) {
                        foreColor = ERROR_FORE_COLOR;
                    }                
                break;
                // Columns 1 to 3 share the frequency-range flags, so one bad bound marks all
                // three; columns 6 and 7 likewise share the length flag.
                case 1:
                    if(!(results.frequencyFromOK && results.frequencyToOK)) {
                        foreColor = ERROR_FORE_COLOR;
                    }
                break;
                case 2:
                    if(!(results.frequencyFromOK && results.frequencyToOK)) {
                        foreColor = ERROR_FORE_COLOR;
                    }                
                break;
                case 3:
                    if(!(results.frequencyFromOK && results.frequencyToOK)) {
                        foreColor = ERROR_FORE_COLOR;
                    }                
                break;
                case 4:
                    if(!results.shiftSpeedOK) {
                        foreColor = ERROR_FORE_COLOR;
                    }                
                break;
                case 5:
                    if(!results.frequencyRegimeOK) {
                        foreColor = ERROR_FORE_COLOR;
                    }                
                break;
                case 6:
                    if(!results.cureLengthOK) {
                        foreColor = ERROR_FORE_COLOR;
                    }                
                break;
                case 7:
                    if(!results.cureLengthOK) {
                        foreColor = ERROR_FORE_COLOR;
                    }                
                break;
            }     
        }
        return foreColor;
    }    
    
    public String getToolTipTextForRow(int row) {
        String toolTipText = "";
        
        // Rows at or past the end yield an empty tooltip.
        if((row <= (packets.size() - 1)) && (packets.size() > 0)) {
            // Swing renders the tooltip as HTML; row 5 gives the text 5 followed by the translated
            // label.
            toolTipText = String.format("<html><body>%d %s",
                    row, Languages.getTranslation("RECORD_AT_ADDRESS"));
            if(((checkResults.size() - 1) >= row) && (checkResults.size() > 0)) {                
                if(checkResults.size() > 0) {
                    if(!checkResults.get(row).isAllOK()) {
                        // Check messages are separated by newlines, so each newline becomes an
                        // HTML line break to keep one message per line.
                        toolTipText = toolTipText.concat(String.format("<br>%s",
                                checkResults.get(row).getAllMessages().replace("\n", "<br>")));
                    }
                }
            }
        }        
        return toolTipText;
    }
}
