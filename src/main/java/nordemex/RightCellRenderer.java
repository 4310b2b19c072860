package nordemex;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Buňka tabulky FRAM zarovnaná vpravo, barva písma podle modelu.
 */
public class RightCellRenderer extends CellRendererCursor {

    private final IFramTableModel model;

    public RightCellRenderer(IFramTableModel model) {
        super();
        this.model = model;
        setHorizontalAlignment(JLabel.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        c.setForeground(model.getCellForeColor(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column)));
        return c;
    }
}
