/*
 * Lets a table model supply each cell's text color.
 */
package nordemex.zapper;

import java.awt.Color;

public interface IFramTableModel {
    public Color  getCellForeColor(int row, int col);
}
