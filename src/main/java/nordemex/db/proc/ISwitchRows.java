/*
 * Declares one operation that exchanges two rows given their indices.
 */
package nordemex.db.proc;

public interface ISwitchRows {
    public void switchRows(final int row1, final int row2);
}
