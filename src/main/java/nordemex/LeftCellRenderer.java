/*
 * Left-aligned table cell that reuses the CellRendererCursor rendering and then sets only the text
 * colour, which the model picks per row and column.
 */
package nordemex;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Buňka tabulky FRAM zarovnaná vlevo, barva písma podle modelu.
 */
public class LeftCellRenderer extends CellRendererCursor {

    private final IFramTableModel model;

    public LeftCellRenderer(IFramTableModel model) {
        super();
        this.model = model;
        setHorizontalAlignment(JLabel.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The parent prepares the component first, so the foreground set after it replaces any
        // colour chosen there.
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        c.setForeground(model.getCellForeColor(row, column));
        return c;
    }
}
