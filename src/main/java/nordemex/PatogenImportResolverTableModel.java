/*
 * Presents one half of a shared list of PatogenImportAction entries as a three-column table of
 * name, action and group. showFound keeps entries whose pathogen id is above -1 (already in the
 * database) or the rest (new ones). Every row access turns the visible row index into a list
 * position by counting matching entries from the start, so the view follows changes to the list
 * without copying it.
 */
package nordemex;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import nordemex.PatogenImportAction.EImportActions;
import nordemex.db.proc.DBPatogenGroup;
import nordemex.languages.Languages;

/**
 * Tabulkovy model tabulky importu patogenu
 *
 */
public class PatogenImportResolverTableModel extends AbstractTableModel {

    /**
     * Stored by reference, so another model over the same list and the dialog see the same edits.
     */
    private List<PatogenImportAction> importActions;
    private boolean showFound;
    /**
     * Translation keys, resolved in getColumnName.
     */
    private static String[] columnNames = {"IMPORT_TABLE_COLUMN_NAME", "IMPORT_TABLE_COLUMN_ACTION", "IMPORT_TABLE_COLUMN_GROUP"};

    public PatogenImportResolverTableModel(List<PatogenImportAction> importActions, boolean showFound) {
        this.importActions = importActions;
        this.showFound = showFound;
    }

    @Override
    public int getRowCount() {
        // pocet zaznamu na zaklade showFound
        int count = 0;
        // For example ids 5, -1, 9, -1 give two rows with showFound true and two rows with
        // showFound false.
        for (PatogenImportAction pia : importActions) {
            if (((pia.getIdPatogen() > -1L) == showFound)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // nactu zaznam podle indexu a filtru
        int count = -1;
        int pos = -1;
        for (int i = 0; i < importActions.size() && pos == -1; i++) {
            if ((importActions.get(i).getIdPatogen() > -1L) == showFound) {
                if (++count == rowIndex) {
                    pos = i;
                }
            }
        }

        PatogenImportAction pia = importActions.get(pos);
        // Any column index outside 0 to 2 returns an empty string.
        Object val = "";
        switch (columnIndex) {
            case 0:
                val = pia.getPatogenName();
                break;
            case 1:
                val = pia.getAction();
                break;
            case 2:
                val = pia.getIdGroup();
                break;
        }
        return val;
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        int count = -1;
        int pos = -1;
        for (int i = 0; i < importActions.size() && pos == -1; i++) {
            if ((importActions.get(i).getIdPatogen() > -1L) == showFound) {
                if (++count == rowIndex) {
                    pos = i;
                }
            }
        }
        switch (columnIndex) {
            case 0:
                importActions.get(pos).setPatogenName((String)aValue);
                break;
            case 1:
                importActions.get(pos).setAction((EImportActions)aValue);
                // Any action other than SAVE_AS restores the original name and group, so an
                // earlier rename or group choice is discarded.
                if (!((EImportActions)aValue).equals(EImportActions.IMPORT_ACTION_SAVE_AS)) {
                    // pokud nejde o SAVE_AS, vratime puvodni hodnotu
                    importActions.get(pos).resetPatogenName();
                    importActions.get(pos).resetIdGroup();
                }
                // A full refresh is needed because name and group editability and the group
                // renderer's enabled state depend on the action.
                fireTableDataChanged();
                break;
            case 2:
                importActions.get(pos).setIdGroup((DBPatogenGroup)aValue);
                break;
        }

    }
    
    @Override
    public String getColumnName(int columnIndex) {
        return Languages.getTranslation(columnNames[columnIndex]);
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The name is editable only for SAVE_AS, the action always, and the group only for APPEND
        // or SAVE_AS.
        return ((columnIndex == 0) && getActionAtRow(rowIndex).equals(EImportActions.IMPORT_ACTION_SAVE_AS))
                || (columnIndex == 1)
                || ((columnIndex == 2) && 
                (getActionAtRow(rowIndex).equals(EImportActions.IMPORT_ACTION_APPEND)
               || getActionAtRow(rowIndex).equals(EImportActions.IMPORT_ACTION_SAVE_AS))
                );
    }

    /**
     * Uses the same row-to-position scan; the renderers and isCellEditable rely on it.
     */
    public EImportActions getActionAtRow(int rowIndex) {
        int count = -1;
        int pos = -1;
        for (int i = 0; i < importActions.size() && pos == -1; i++) {
            if ((importActions.get(i).getIdPatogen() > -1L) == showFound) {
                if (++count == rowIndex) {
                    pos = i;
                }
            }
        }
        PatogenImportAction pia = importActions.get(pos);
        return pia.getAction();
    }

    /**
     * Delegates to the action's checkName for the row found by the same scan; NameRenderer colours
     * the name red when it returns false.
     */
    public boolean checkNameAtRow(int rowIndex) {
        boolean check = true;
        int count = -1;
        int pos = -1;
        for (int i = 0; i < importActions.size() && pos == -1; i++) {
            if ((importActions.get(i).getIdPatogen() > -1L) == showFound) {
                if (++count == rowIndex) {
                    pos = i;
                }
            }
        }
        PatogenImportAction pia = importActions.get(pos);
        check = pia.checkName();
        return check;
    }


}
