package nordemex.db.proc;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import nordemex.Progress;
import nordemex.languages.Languages;

/**
 * This model holds list of DBPatogenRecord and is factory for rows of this list
 */
public class PatogensDataModel extends AbstractTableModel implements IProgressTableModel {

    /** List of patogens*/
    protected List<DBPatogenRecord> patogens;

    /**
     * Takes patogens, saves them and sorts them by short name.
     * @param patogens List of DBPatogenRecord
     */
    public PatogensDataModel(List<DBPatogenRecord> patogens) {
       // The list is kept by reference and sorted in place, so the caller's list is reordered too.
       this.patogens = patogens;
       // A null list is allowed. getRowCount and getValueAt handle it, but the other methods use
       // the list directly.
       if (this.patogens != null)
           Collections.sort(this.patogens, LongNameComparator);
    }

    /**
     * Returns patogen record at provided row.
     * @param rowIndex Index of row in model
     * @return Patogen record or null if row is out of range
     */
    public DBPatogenRecord getPatogenRecord(int rowIndex) {
        DBPatogenRecord res = null;
        // An index that is negative or past the end gives null instead of throwing.
        if (rowIndex >= 0 && patogens.size() > rowIndex)
            res = patogens.get(rowIndex);
        return res;
    }

    /**
     * Adds provided patogen record to underlying data structure.
     * @param nameValue patogen record to add
     */
    public void addPatogenRecord(DBPatogenRecord nameValue) {
        // Added records are not re-sorted, and no table change event is fired here.
        patogens.add(nameValue);
    }

    public void removePatogenRecord(DBPatogenRecord nameValue) {
        patogens.remove(nameValue);
    }

    public void removePatogenAtRow(int rowIndex) {
        patogens.remove(rowIndex);
    }

    @Override
    public int getRowCount() {
        int res = 0;
        if (patogens != null)
            res = patogens.size();
        return res;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return Languages.getTranslation("COL_PTG_NAME");
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Column 0 reports Progress.class so the table uses the renderer registered for that
        // class. getValueAt still returns the name string.
        if (columnIndex == 0)
            return Progress.class; // Will have progress paintbrush
        else
            return JLabel.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String res = "";
        if (patogens != null)
            res = patogens.get(rowIndex).longName;
        return res;
    }

    public long getIdAtRow(int rowIndex) {
        long res = -1;
        if (patogens != null)
            res = patogens.get(rowIndex).IDPatogen;
        return res;
    }

    /**
     * Returns the first row with this ID, or -1 if there is none.
     */
    public int getRowByID(long id) {
        int res = -1;
        for (int i = 0; i < patogens.size() && res == -1; i++) {
            if (patogens.get(i).IDPatogen == id)
                res = i;
        }
        return res;
    }

    public List<DBPatogenRecord> getPatogens() {
        return patogens;
    }

    public String getTooltipText(int row) {
        return patogens.get(row).getPatogenInfo();
    }

    public boolean contains(DBPatogenRecord pr) {
        return patogens.contains(pr);
    }

    /**
     * Compares short names with the default locale's Collator, so the order follows locale rules,
     * not raw character codes.
     */
    Comparator<DBPatogenRecord> LongNameComparator = new Comparator<DBPatogenRecord>() {
        private final Collator collator = Collator.getInstance(Locale.getDefault());


        @Override
        public int compare(DBPatogenRecord c1, DBPatogenRecord c2) {
            return collator.compare(c1.shortName, c2.shortName);
        }
    };

    @Override
    public int getProgress(int row, int column) {
        // Always zero or negative: order 3 and order -3 both give -3.
        return -Math.abs(patogens.get(row).order);
    }

    @Override
    public void setFreqAndDelta(float freqBase, float freqDelta, boolean displayed) {
        
    }
}
