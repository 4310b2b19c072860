/*
 * Table model that shows batches in two columns: the description and the date, formatted with a
 * translated pattern. It keeps the caller's list itself, so any change to that list shows up once
 * the table is notified.
 */
package nordemex.db.proc;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nordemex.languages.Languages;

public class BatchesDataModel extends AbstractTableModel {

    private final List<BatchData> batches;
    private final DateFormat dateFormat;

    public BatchesDataModel(List<BatchData> batches) {
        this.batches = batches;
        // The date pattern is read only once, so a later change of language does not reformat the
        // dates.
        dateFormat = new SimpleDateFormat(Languages.getTranslation("dateFormat"));
    }

    /**
     * Vrací šarže, které tento datový model obsahuje.
     *
     * @return seznam šarží
     */
    public List<BatchData> getBatches() {
        return batches;
    }

    /**
     * Vrací šaržu na daném řádku.
     *
     * @param row číslo řádku
     * @return šarže na daném řádku
     */
    public BatchData getBatchRecord(int row) {
        BatchData record = null;
        // A negative row, such as the -1 that JTable gives when no row is selected, returns null.
        // A row past the end still fails in list.get.
        if (row >= 0) {
            return batches.get(row);
        }
        return record;
    }

    @Override
    public int getRowCount() {
        int rowCount = 0;
        if (batches != null) {
            rowCount = batches.size();
        }
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int columnIndex) {
        String columnName = "";
        switch (columnIndex) {
            case 0:
                columnName = Languages.getTranslation("COL_BATCH_DESC");
                break;
            case 1:
                columnName = Languages.getTranslation("COL_BATCH_DATE");
                break;
        }
        return columnName;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Any column index other than 0 or 1 returns this placeholder Object.
        Object value = new Object();
        switch (columnIndex) {
            case 0:
                value = batches.get(rowIndex).description;
                break;
            case 1:
                // A batch without a date is shown as an empty cell rather than a null.
                if (batches.get(rowIndex).batchDate != null) {
                    value = dateFormat.format(batches.get(rowIndex).batchDate);
                } else {
                    value = "";
                }
                break;
        }
        return value;
    }
    
}
