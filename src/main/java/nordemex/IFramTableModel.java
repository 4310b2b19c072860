/*
 * Lets a table model pick each cell's text colour by row and column.
 */
package nordemex;

import java.awt.Color;

public interface IFramTableModel {
    public Color getCellForeColor(int row,int column);
}
