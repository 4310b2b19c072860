/*
 * A Swing table model that shows the names of the patogen groups in a single column. A group list
 * passed to the constructor is sorted by name in place, and the same list object is then read by
 * the row accessors. The no-argument constructor starts with an empty list instead.
 */
package nordemex.db.proc;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

import nordemex.languages.Languages;

/**
 * Model for showing names of all groups of patogens present in DB
 * 
 */
public class PatogensGroupsModel extends AbstractTableModel{
    
    private final List<DBPatogenGroup> groups;
    
    public PatogensGroupsModel() {
        groups = new ArrayList<>();
    }
    
    /**
     * Sorts the caller's own list, so that list's order changes too; NameComparator is already set
     * here because field initialisers run before the constructor body.
     */
    public PatogensGroupsModel(List<DBPatogenGroup> groups) {
        this.groups = groups;
        Collections.sort(this.groups, this.NameComparator);
    }
    
    public List<DBPatogenGroup> getData() {
        return this.groups;
    }
    
    public DBPatogenGroup getGroup(int index) {
        return this.groups.get(index);
    }

    @Override
    public int getRowCount() {
        return groups.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    /**
     * Only column 0 yields a group name. Any other column index gives an empty string, and the
     * model reports just one column.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String res = "";
        switch (columnIndex) {
            case 0:
                res = groups.get(rowIndex).groupName;
                break;
            case 1:
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    public String getColumnName(int column) {
        String res = "";
        switch (column) {
            case 0:
                res = Languages.getTranslation("COL_PTG_GROUP_NAME");
                break;
            case 1:
                res = Languages.getTranslation("COL_PTG_DEFAULT");
                break;
        }
        return res;
    }
    
    /**
     * Uses a collator for the default locale, so names are ordered by that locale's rules and not
     * by raw character codes.
     */
    Comparator <DBPatogenGroup> NameComparator = new Comparator<DBPatogenGroup>() {
        private final Collator collator = Collator.getInstance(Locale.getDefault());

        @Override
        public int compare(DBPatogenGroup c1, DBPatogenGroup c2) {
            return collator.compare(c1.groupName, c2.groupName);
        }
    };
}
