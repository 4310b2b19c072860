package nordara.db.proc;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import nordemex.languages.Languages;

/**
 * data model used for table that shows patient batches
 */
public class BatchesDataModel extends AbstractTableModel {

    private List<BatchData> batches;

    public BatchesDataModel(List<BatchData> batches) {
        this.batches = batches;
    }

    /**
     * get patient batch description from the specified line
     * @param row line for which patient batch description should be returned
     * @return patient batch description from the specified line
     */
    public BatchData getBatchRecord(int row) {
        // A negative row gives null, while a row at or past the list size still throws.
        BatchData record = null;

        if (row >= 0) {
            record = batches.get(row);
        }

        return record;
    }

    @Override
    public int getRowCount() {
        int rowCount = 0;

        // A null list gives zero rows, so the table never asks getValueAt for a row.
        if (batches != null) {
            rowCount = batches.size();
        }

        return rowCount;
    }

    @Override
    public int getColumnCount() {

        return 1;
    }

    @Override
    public String getColumnName(int columnIndex) {

        return Languages.getTranslation("COL_BATCH_DESC");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // There is only one column, so columnIndex is not used.
        return batches.get(rowIndex).description;
    }
}
