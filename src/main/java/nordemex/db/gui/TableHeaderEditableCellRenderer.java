package nordemex.db.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import nordemex.gui.ARifeDialog;

/**
 * Hlavička sloupce tabulky s názvem sloupce a malým textovým polem.
 * Kliknutím do hlavičky svého sloupce zavolá dialogu inputHeaderClicked,
 * který pak zadanou hodnotu nastaví všem řádkům.
 */
public class TableHeaderEditableCellRenderer extends MouseAdapter implements TableCellRenderer {

    /**
     * Identifikace sloupce pro dialog.
     */
    private final int columnID;

    /**
     * Dialog, kterému se hlásí kliknutí do hlavičky.
     */
    private final ARifeDialog owner;

    private final JPanel panel;
    private final JLabel label;
    private final JTextField field;

    /**
     * @param columnID identifikace sloupce, předá se dialogu
     * @param owner dialog, kterému se hlásí kliknutí do hlavičky
     */
    public TableHeaderEditableCellRenderer(int columnID, ARifeDialog owner) {
        this.columnID = columnID;
        this.owner = owner;

        label = new JLabel();
        label.setHorizontalAlignment(SwingConstants.CENTER);
        field = new JTextField(3);
        panel = new JPanel(new BorderLayout());
        panel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        panel.add(label, BorderLayout.CENTER);
        panel.add(field, BorderLayout.SOUTH);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        label.setText(value == null ? "" : value.toString());
        if (table != null && table.getTableHeader() != null) {
            JTableHeader header = table.getTableHeader();
            panel.setBackground(header.getBackground());
            label.setForeground(header.getForeground());
            label.setFont(header.getFont());
            field.setFont(header.getFont());
        }
        return panel;
    }

    /**
     * Reaguje jen na kliknutí do sloupce, jehož hlavičku tento objekt vykresluje.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        int columnClicked = header.columnAtPoint(e.getPoint());
        if (columnClicked < 0
                || header.getColumnModel().getColumn(columnClicked).getHeaderRenderer() != this) {
            return;
        }
        owner.inputHeaderClicked(columnID, columnClicked, field);
    }
}
