package nordara.db.proc;

/**
 * interface for rows switching in tables which are changing order of indexes in internal structure
 */
public interface ISwitchRows {

    /**
     * switch rows in the table and so in the pathogram
     * @param fromRow switch from row
     * @param toRow switch to row
     */
    void switchRows(int fromRow, int toRow);
}
