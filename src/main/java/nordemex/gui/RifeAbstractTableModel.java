package nordemex.gui;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class RifeAbstractTableModel extends AbstractTableModel {

    /**
     * Overridable check whether the given row and column exist in the nested list model.
     */
    public boolean isRowColIn(List model, int rowIndex, int columnIndex) {
        // True only when the row exists and that row has more than columnIndex entries. Each row
        // must be a List, the model must be non-null, and the indices non-negative.
        boolean is = false;
        if (model.size() > rowIndex) {
            if (((List) model.get(rowIndex)).size() > columnIndex) {
                is = true;
            }
        }
        return is;
    }

}
