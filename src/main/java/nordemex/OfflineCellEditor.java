package nordemex;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor buňky tabulky pro přímou editaci v tabulce (textové pole),
 * editace začíná jedním kliknutím, text buňky je celý vybraný.
 */
public class OfflineCellEditor extends DefaultCellEditor {

    public OfflineCellEditor() {
        super(new JTextField());
        setClickCountToStart(1);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        textField.selectAll();
        return textField;
    }
}
