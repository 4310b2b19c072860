/*
 * Lets the user move a table row by dragging it. A press stores the row under the mouse, each drag
 * event swaps that row toward the row now under the pointer, and a release ends the drag. The
 * three handlers share the dragged row index.
 */
package nordemex.db.gui;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;

import nordemex.db.proc.ISwitchRows;

/**
 * UI tabulky, ve které lze řádek přesunout tažením myší.
 * Model tabulky musí implementovat ISwitchRows; přesouvaný řádek zůstává označen.
 */
public class DragDropRowTableUI extends BasicTableUI {

    /**
     * Řádek, který se právě táhne (-1 = žádný).
     */
    private int draggedRow = -1;

    @Override
    protected MouseInputListener createMouseInputListener() {
        return new DragDropRowHandler();
    }

    private class DragDropRowHandler extends MouseInputHandler {

        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            // Gets -1 when the press falls outside every row, which turns off moving for this
            // drag.
            draggedRow = table.rowAtPoint(e.getPoint());
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // With no drag start, or a model that is not ISwitchRows, normal drag selection
            // applies.
            if (draggedRow < 0 || !(table.getModel() instanceof ISwitchRows)) {
                super.mouseDragged(e);
                return;
            }
            int targetRow = table.rowAtPoint(e.getPoint());
            if (targetRow < 0 || targetRow == draggedRow) {
                return;
            }
            // Řádek posouvám po jednom, ostatní řádky se tak odsunou
            ISwitchRows model = (ISwitchRows) table.getModel();
            // For example, dragging from row 2 to row 5 swaps (2,3), (3,4) and (4,5), which leaves
            // the row at 5 and shifts rows 3 to 5 up by one.
            int step = targetRow > draggedRow ? 1 : -1;
            while (draggedRow != targetRow) {
                model.switchRows(draggedRow, draggedRow + step);
                draggedRow += step;
            }
            table.setRowSelectionInterval(draggedRow, draggedRow);
            table.scrollRectToVisible(table.getCellRect(draggedRow, 0, true));
            table.repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            draggedRow = -1;
        }
    }
}
