/*
 * Paints a thin panel next to a table. The panel marks where the visible part of the table lies
 * and where the selected rows fall in the whole list. Each repaint reads the current values of the
 * scroll bar and the table. It fills the header-height strip and then scales scroll positions and
 * row indices onto the remaining bar height.
 */
package nordemex.db.proc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTable;

/**
 * Special visual component displaying position of visible area of table(list) inside
 * whole table, sort of enhanced scroll bar
 *
 */
public class PositionBar extends JPanel {
       
    private JTable table;
    private JScrollBar scrollBar;
    private final Color topColor = new Color(240, 240, 240);
    private final Color backColor = new Color(216, 216, 216);
    private final Color screenColor = new Color(246, 246, 246);
    private final Color selectedColor = new Color(150, 150, 250);
    
    public PositionBar(JTable table, JScrollBar scrollBar) {
        this.table = table;
        this.scrollBar = scrollBar;
    }
    
    @Override
    public void paint(Graphics g) {
       Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
       g.clearRect(0, 0, r.width, r.height);
       int headerHeight = table.getTableHeader().getHeight();
       int scrollMin = scrollBar.getMinimum();
       int scrollMax = scrollBar.getMaximum();
       int scrollPos = scrollBar.getValue();
       int scrollVisibleAmount = scrollBar.getVisibleAmount();
       // Non proportional heading
       g.setColor(topColor);
       g.fillRect(0, 0, r.width, r.height);
       // Proportional scroll part
       int barHeight = r.height - headerHeight;
       // Limits the bar to the table's own height, so positions are never scaled past the rows
       // that exist.
       if (barHeight > table.getHeight()) // Can happen if the table is low and rectangle is disproportionally high
           barHeight = table.getHeight();
       g.setColor(backColor);
       g.fillRect(0, headerHeight, r.width, barHeight);
       // Displaying scroll position
       float ratio = (float)barHeight / (scrollMax - scrollMin);
       int top = Math.round(scrollPos * ratio);
       int height = Math.round(scrollVisibleAmount * ratio);
       g.setColor(screenColor);
       g.fillRect(0, top + headerHeight, r.width, height);
       // Selected rows
       g.setColor(selectedColor);
       int totalRows = table.getRowCount();
       int[] selectedRows = table.getSelectedRows();
       for (int i = 0; i < selectedRows.length; i++) {
           // Starts with 0
           int selTop = Math.round((float)selectedRows[i] / (float)totalRows * barHeight);
           // Row height as a share of the table height minus the header height, which scales each
           // mark to its row's size.
           float rowRatio = (float)table.getRowHeight(selectedRows[i]) / (table.getHeight() - headerHeight);
           int selHeight = Math.round(barHeight * rowRatio);
           g.fillRect(2, selTop + headerHeight, r.width - 4, selHeight);
       }
    }     
}
