/*
 * Renders each cell of the frequency merge table with one shared label whose text comes from the
 * cell value and whose colours the model picks per row and column.
 */
package nordemex;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import nordemex.db.proc.MergeTableModel;

/**
 * Buňka tabulky slučování frekvencí, barvy podle modelu.
 */
public class CellRendererFreqMerge extends JLabel implements TableCellRenderer {

    private final MergeTableModel model;

    public CellRendererFreqMerge(MergeTableModel model) {
        super();
        this.model = model;
        // The label must be opaque, or the background colour from the model would not be painted.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        setBackground(model.getCellBackgroundColor(row, column));
        setForeground(model.getCellForegroundColor(row, column));
        return this;
    }
}
