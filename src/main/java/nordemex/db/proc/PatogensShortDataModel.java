package nordemex.db.proc;

import java.util.List;

/**
 * This model holds list of DBPatogenRecord and is factory for rows of this list
 */
public class PatogensShortDataModel extends PatogensDataModel {

    public PatogensShortDataModel(List<DBPatogenRecord> patogens) {
        super(patogens);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every column shows the long name. Unlike the parent, a null list is not checked here.
        return patogens.get(rowIndex).longName;
    }

}
