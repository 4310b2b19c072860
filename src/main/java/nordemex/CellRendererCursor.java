/*
 * Renders table cells the way DefaultTableCellRenderer does, but uses a Progress component for
 * columns whose model class is Progress and draws an etched border around the focused cell.
 */
package nordemex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;

import nordemex.db.proc.IProgressTableModel;

public class CellRendererCursor extends DefaultTableCellRenderer {
    Border focusBorder = new EtchedBorder(EtchedBorder.LOWERED,Color.WHITE,Color.BLACK);
    /**
     * One Progress instance is reused for every progress cell, so each call must set all of its
     * state before returning it.
     */
    Progress progressCell = new Progress();
    public CellRendererCursor() {
        super();
    }

    @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
       Component rendererComponent = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
       // Row and column indexes are converted to model order so that sorted or moved views still
       // ask the model about the right cell. The model must implement IProgressTableModel on this
       // path.
       if (table.getModel().getColumnClass(table.convertColumnIndexToModel(column)) == Progress.class) {
           progressCell.setBackground(rendererComponent.getBackground());
           progressCell.setForeground(rendererComponent.getForeground());
           progressCell.setBorder(null);
           progressCell.setPercent(((IProgressTableModel)table.getModel()).getProgress(table.convertRowIndexToModel(row),table.convertColumnIndexToModel(column)));
           // Copies the text the superclass put on itself, a JLabel, so the progress cell shows
           // the same value.
           progressCell.setText(((JLabel)rendererComponent).getText());
           rendererComponent = progressCell;
       };

       if (hasFocus) {
          if (table.getColumnClass(column) == Boolean.class)
              ((JCheckBox)rendererComponent).setBorder(focusBorder);
          else
              ((JLabel)rendererComponent).setBorder(focusBorder);
       }

       return rendererComponent;
   }
 }
