/*
 * Renders each EPROM table cell as a centred label whose background depends on whether the cell is
 * enabled, whether it has focus and, for enabled cells, whether its row passes
 * EPromMemoryTableModel.isRowOK.
 */
package nordara.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class EpromCellRenderer extends JLabel
                          implements TableCellRenderer {
    
    private static final Color BACKGROUND_EDITABLE = new Color(255, 255, 255);
    private static final Color BACKGROUND_DISABLED = new Color(240, 240, 240);
    private static final Color BACKGROUND_SELECTED = new Color(200, 200, 250);
    private static final Color BACKGROUND_SELECTED_DISABLED = new Color(220, 220, 245);
    private static final Color BACKGROUND_ERROR = new Color(255, 200, 200);
    
    public EpromCellRenderer() {
        super();
        setHorizontalAlignment(CENTER);
        // JLabel is not opaque by default and would not paint the background colours otherwise.
        setOpaque(true);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                             boolean isSelected, boolean hasFocus,
                                             int row, int column) {
        // Needs a non-null value; getValueAt returns "" rather than null.
        this.setText(value.toString());
        // Works only when the table's model is an EPromMemoryTableModel; any other model makes the
        // cast throw.
        EPromMemoryTableModel model = (EPromMemoryTableModel) table.getModel();

        // Focus takes priority over the error colour; the isSelected flag is not consulted.
        if(model.isCellEnabled(row, column)) {
            if(hasFocus) {
                setBackground(BACKGROUND_SELECTED);
            } else if(model.isRowOK(row)) {
                setBackground(BACKGROUND_EDITABLE);
            } else {
                setBackground(BACKGROUND_ERROR);
            }
        } else if(hasFocus) {
            setBackground(BACKGROUND_SELECTED_DISABLED);
        } else {
            setBackground(BACKGROUND_DISABLED);
        }
        
        // The same label instance is reconfigured and returned for every cell.
        return this;
    }
    
    
}
