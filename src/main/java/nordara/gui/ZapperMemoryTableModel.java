package nordara.gui;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import nordemex.RavoRifeUtils;
import nordemex.clipboard.BatchBufferData;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.languages.Languages;
import nordemex.zapper.FrequencyFormCheck;

import nordara.db.proc.ISwitchRows;
import nordara.memory.ZapperMemoryRecord;

/**
 * So-called "memory" manager. That means loading, creating, editing, etc.
 * of the records that will be written to the device - stored in the "TableModel"
 *
 * @noinspection ALL
 */
public class ZapperMemoryTableModel extends AbstractTableModel implements ISwitchRows {
    /**
     * Capacity in memory slots. A header takes two slots, see countSpace().
     */
    public static final int MAX_RECORDS = 744;

    /**
     * These constants are translation keys, passed to Languages.getTranslation() to build the
     * messages.
     */
    public static final String EMPTY_NOT_ALLOWED = "EMPTY_NOT_ALLOWED";
    public static final String MUST_BE_AT_LEAST_ONE_HEADER_AND_RECORD = "MUST_BE_AT_LEAST_ONE_HEADER_AND_RECORD";
    public static final String NOT_ALLOWED_GROUPS_WITHOUT_FREQUENCIES = "NOT_ALLOWED_GROUPS_WITHOUT_FREQUENCIES";
    public static final String NO_SAVE_ERROR_IN_RECORDS = "NO_SAVE_ERROR_IN_RECORDS";
    public static final String MUST_START_WITH_HEADER = "MUST_START_WITH_HEADER";
    public static final String MORE_THAN_MAX_RECORDS = "MORE_THAN_MAX_RECORDS";

    /**
     * Record list, to be saved to Zapper
     */
    private List<ZapperMemoryRecord> records;
	/**
	 * A list to back up records (for Zapper).
	 */
	private List<ZapperMemoryRecord> backup;
	/**
	 * Was a backup made of Zapper records?
	 */
	private boolean wasBackup;
    /**
     * Names of columns from the selected language
     */
    private List<String> columnNames;
	/**
	 * Collection of language translations
	 */
	private Languages languages;
	/**
	 * Are we editing a ZAPPER memory or RIFE?
	 */
	private boolean zapperRife;
    /**
     * Are we in online mode?
     */
    private boolean onlineMode;
    /**
     * Can the cells be edited directly?
     */
    private boolean immediateEdit;
    /**
     * What row is being edited now?
     */
    private int editingRow;
    /**
     * Formatting of number (frequency) expressions
     */
    private NumberFormat numberFormat;

    /**
     * ----------------------------------------------------------------
     * CONSTRUCTOR - here we already receive the translation object
     *
     * @param languages - Translation object
     * @param zapperRife - Are we editing a ZAPPER memory or RIFE?
     */
    public ZapperMemoryTableModel(Languages languages, boolean zapperRife)
    {
        this.languages = languages;
        this.zapperRife = zapperRife;
        onlineMode = false;
        columnNames = this.languages.getZapperMemoryTableColumnNames();
        records = new ArrayList<>();
	    backup = new ArrayList<>();
	    immediateEdit = false;
        editingRow = -1;
        // DecimalFormat uses the default locale, so the decimal separator that text2Double accepts
        // follows that locale.
        numberFormat = new DecimalFormat();
	    wasBackup = false;
    }
    /* *************************************************************
     *                       NEW CLASS METHODS
     ***************************************************************
     */
    /**
     * Mode for communication with USB memory - switches the names of columns and their contents!
     * @param onlineMode boolean whether we are in online mode
     */
    public void setOnlineMode(boolean onlineMode)
    {
        // The column list must fit getColumnCount(), which gives 9 columns in online ZAPPER mode.
        this.onlineMode = onlineMode;
        if (this.onlineMode)
            columnNames = languages.getZapperMemoryTableExtraColumnNames();
        else
            columnNames = languages.getZapperMemoryTableColumnNames();
    }
    /**
     * Return the number of table rows (only expanded or headers)
     * @return Number of rows to display
     */
    @Override
    public int getRowCount() {
        return getCountOfVisibleRecords();
    }
    /**
     * How many columns does the displayed table have?
     * @return int - number of columns
     */
    @Override
    public int getColumnCount() {
	    // RIFE has 7 columns and ZAPPER 6, or 9 in online mode. Online mode only changes the count
	    // for ZAPPER. These numbers must match the switch cases in getValueAt() and the lists
	    // chosen in setOnlineMode().
	    int columnCount = 7;
	    if (!zapperRife) {
	    	columnCount--;
	    	if (onlineMode) columnCount = 9;
	    }
        return columnCount;
    }
    /**
     * What is the name of the column?
     * filtered through the translation object
     * @param columnIndex - number of the called column
     * @return The filtered name of the column
     */
    @Override
    public String getColumnName(int columnIndex)
    {
        return Languages.getTranslation(columnNames.get(columnIndex));
    }
    /**
     * A function that gives the contents of one cell
     * @param rowIndex - which row is called?
     * @param columnIndex - which column is called?
     * @return The contents of the cell - will be returned as a string
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        String valueAt = "";
        if (records.size() > 0) {
            ZapperMemoryRecord record = records.get(translateRowToVisibleRecord(rowIndex));
            // A header row shows the same text in every column. While that row is being edited,
            // getCureName() is shown instead of the header text.
            if (record.isHeader()) {
                if (editingRow != rowIndex)
                    valueAt = record.getHeaderText();
                else
                    valueAt = record.getCureName();
            } else {
                if (onlineMode) {
                    switch (columnIndex) {
                        case 0:
                            valueAt = String.format("%d", record.getPosition());
                            break;
                        case 1: // name
                            valueAt = record.getCureName();
                            break;
                        case 2: // from
                            // FROM is left blank for a constant frequency, where FROM equals TO.
                            if (record.getFrequencyFrom() != record.getFrequencyTo())
                                valueAt = String.format("%3.3f", (double) record.getFrequencyFrom() / 1000);
                            else
                                valueAt = "";
                            break;
                        case 3: // to
                            valueAt = String.format("%3.3f", (double) record.getFrequencyTo() / 1000);
                            break;
                        case 4: // step
                            // In online mode a zero step means a constant frequency. In the other
                            // mode this is decided by comparing FROM with TO.
                            if (record.getShiftSpeed() != 0)
                                valueAt = String.format("%1.3f", (double) record.getShiftSpeed() / 1000);
                            else
                                valueAt = Languages.getTranslation("COL_CONSTFREQ");
                            break;
                        case 5: // kHz or Hz
                            if (record.isFrequencyHz())
                                valueAt = "Hz";
                            else
                                valueAt = "kHz";
                            break;
                        case 6:
                            valueAt = String.format("%d", record.getLengthHours());
                            break;
                        case 7:
                            valueAt = String.format("%d", record.getLengthMinutes());
                            break;
                        case 8:
                            valueAt = String.format("%d", record.getLengthSeconds());
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (columnIndex) {
                        case 0: // FROM
                            if (record.getFrequencyFrom() != record.getFrequencyTo())
                                valueAt = String.format("%3.3f", (double) record.getFrequencyFrom() / 1000);
                            else
                                valueAt = "";
                            break;
                        case 1: // TO
                            valueAt = String.format("%3.3f", (double) record.getFrequencyTo() / 1000);
                            break;
                        case 2: // SHIFT
                            if (record.getFrequencyFrom() != record.getFrequencyTo())
                                valueAt = String.format("%1.3f", (double) record.getShiftSpeed() / 1000);
                            else
                                valueAt = Languages.getTranslation("COL_CONSTFREQ");
                            break;
                        case 3: // kHz or Hz
                            if (record.isFrequencyHz())
                                valueAt = "Hz";
                            else
                                valueAt = "kHz";
                            break;
                        case 4:
                            valueAt = String.format("%d", record.getLengthMinutes());
                            break;
                        case 5:
                            valueAt = String.format("%d", record.getLengthSeconds());
                            break;
                        case 6:
                            valueAt = String.format("%d", record.getVoltage());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return valueAt;
    }
    /**
     * Store a value into the model (typed in the table)
     * @param value - A row-cell-defined value
     * @param rowIndex - which row is called?
     * @param columnIndex - which column is called?
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        ZapperMemoryRecord record = getRecordAt(rowIndex);
        // The backup is taken before the change, so restoreBackup() returns the table to its state
        // before this edit.
        backup();
        if (record.isHeader()) {
            record.setHeaderText(value.toString());
        } else {
            switch (columnIndex) {
                case 0: // FROM
                    // An empty cell leaves the stored value unchanged.
                    if (!value.toString().equals(""))
                        record.setFrequencyFrom(
                                Math.round(FrequencyFormCheck.text2Double(value.toString(), numberFormat) * 1000));
                    break;
                case 1: // TO
                    // fixed is read before TO changes, so a constant frequency keeps FROM equal to
                    // TO. For example, with from = to = 1000 and "2" entered, both become 2000.
                    boolean fixed = record.getFrequencyFrom() == record.getFrequencyTo();
                    if (!value.toString().equals("")) {
                        long f = Math.round(FrequencyFormCheck.text2Double(value.toString(), numberFormat) * 1000);
                        record.setFrequencyTo(f);
                        // A fixed frequency keeps 'FROM' equal to 'TO'
                        if (fixed)
                            record.setFrequencyFrom(f);
                    }
                    break;
                case 2: // STEP
                    record.setShiftSpeed(
                            Math.round(FrequencyFormCheck.text2Double(value.toString(), numberFormat) * 1000));
                    break;
                case 3:
                    String f = value.toString();
                    // Only the first letter counts, upper or lower case. "H…" selects Hz, "K…"
                    // selects kHz, and anything else leaves the unit as it was.
                    if (f != null && f.length() > 0) {
                        String firstLetter = f.substring(0, 1);
                        if (firstLetter.toUpperCase().equals("H"))
                            record.setIsFrequencyHz(true);
                        else if (firstLetter.toUpperCase().equals("K"))
                            record.setIsFrequencyHz(false);
                    }
                    break;
                case 4: // MINUTES
                    record.setCureLengthMinutes(
                            FrequencyFormCheck.text2Long(value.toString(), numberFormat));
                    break;
                case 5: // SECONDS
                    record.setCureLengthSeconds(
                            FrequencyFormCheck.text2Long(value.toString(), numberFormat));
                    break;
                case 6: // VOLTS
                    record.setVoltage(
                            FrequencyFormCheck.text2Integer(value.toString(), numberFormat));
                    break;
            }
        }
        // The check result is ignored here; checkMemoryRecords() evaluates it again before saving.
        record.checkRecord();
        fireTableChanged(null);
    }
    /* *************************************************************
     *                      CHANGING THE RECORDS
     **************************************************************/
    /**
     * Import from cache - i.e. insert rows
     * @param newBatches - List of batches to import
     * @param position - From where do I insert?
     * @param withHeaders - Should I add headers?
     */
    public void addFromCache(List<BatchBufferData> newBatches, int position, boolean withHeaders)
    {
        for (BatchBufferData data : newBatches) {
            if (withHeaders) {
                // Headers are stored in capitals, only allowed characters, at most 16 of them
                String originalDescription = data.getDescription();
                // Anything outside the listed characters is removed after upper-casing, and the
                // result is cut to 16 characters. The full text is passed to the record alongside.
                String description = originalDescription.toUpperCase();
                description = description.replaceAll(String.format("[^%s]",
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/. \u0401\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u0429\u0417\u0425\u042a\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u042f\u0427\u0421\u041c\u0418\u0422\u042c\u0411\u042e"),
                        "");
                if (description.length() > 16)
                    description = description.substring(0, 16);
                ZapperMemoryRecord record = new ZapperMemoryRecord(description, originalDescription);
                // A position past the end of the list makes the header go to the start.
                if (position > records.size()) position = 0; // safety catch
                // position advances after each insert, so each batch keeps its order: header
                // first, then its frequencies.
                records.add(position++, record);
            }
            for (DBFrequencyRecord frekv : data.getFrequencies()) {
                ZapperMemoryRecord record = new ZapperMemoryRecord(
                        frekv.hzKhz,
                        frekv.freqFrom,
                        frekv.freqTo,
                        frekv.shiftSpeed,
                        frekv.lenMinutes,
                        frekv.lenSeconds,
                        30);
                records.add(position++, record);
            }
        }
        fireTableDataChanged();
    }
    /**
     * Add the record to the list
     * @param record - The record you want to add
     */
    public void addRecord(ZapperMemoryRecord record)
    {
        records.add(new ZapperMemoryRecord(record));
        recountTimes();
        fireTableRowsInserted(records.size(), records.size());
    }
    /**
     * Add DbFrequency records to the memory list,
     * numbering them after the existing frequencies.
     * @param frequencies - List of frequencies from the database
     */
    public void addDBFrequencyRecords(List<DBFrequencyRecord> frequencies)
    {
        ZapperMemoryRecord record;
        // Numbering continues after the existing frequencies. For example, with 5 present the
        // first new record gets 6.
        int position = getCountOfFrequencies()+1;
        for (DBFrequencyRecord fr : frequencies) {
            record = new ZapperMemoryRecord(
                    fr.getPatogenName(),
                    position++,
                    new DBFrequencyRecord(fr),
                    fr.hzKhz,
                    fr.freqFrom,
                    fr.freqTo,
                    fr.shiftSpeed,
                    fr.lenHours,
                    fr.lenMinutes,
                    fr.lenSeconds,
                    (int) 30
            );
            addRecord(record);
        }
    }
    /**
     * Returns all records as DB frequency records;
     * each frequency gets the name of its header
     */
    public List<DBFrequencyRecord> getDBFrequencyRecords()
    {
        // Frequencies before the first header get an empty name. Headers are returned in the list
        // as well.
        String cureName = "";
        List<DBFrequencyRecord> dbRecords = new ArrayList<>();
        for (ZapperMemoryRecord zr : records) {
            DBFrequencyRecord fr = zr.getDBFrequencyRecord();
            if (zr.isHeader())
                cureName = zr.getCureName();
            else
                fr.setPatogenName(cureName);
            dbRecords.add(fr);
        }
        return dbRecords;
    }

    /* *************************************************************
     *                       REQUIRED LIBRARY
     ***************************************************************
     */
    /**
     * Return the record shown in the given table row
     * @param row - The row number you are calling for
     * @return The record of the row - if it exists, otherwise an empty record
     */
    public ZapperMemoryRecord getRecordAt(int row)
    {
        ZapperMemoryRecord record = null;
        // Rows at or past the record count get a new empty record instead of an exception, so
        // callers never receive null.
        if (records.size() > row)
            record = records.get(
                    translateRowToVisibleRecord(row)
            );
        if (record == null) // safety catch
            record = new ZapperMemoryRecord();
        return record;
    }
    /**
     * Set the record value to the selected position
     * @param row - row number
     * @param record - What value should be set?
     */
    public void setRecordAt(int row, ZapperMemoryRecord record)
    {
        int position = translateRowToVisibleRecord(row);
        records.remove(position);
        records.add(position, record);
        fireTableDataChanged();
    }
    /**
     * Add a record to the selected position
     * @param row - row number
     * @param record - What value should be set?
     */
    public void addRecordAt(int row, ZapperMemoryRecord record)
    {
        int position = translateRowToVisibleRecord(row);
        records.add(position, record);
        recountTimes();
        fireTableDataChanged();
    }
    /**
     * The line number in the table does not necessarily mean
     * the same line in the record list, since collapsed (hidden)
     * frequencies are not shown in the table
     * @param row - row number required
     * @return The real record number in the record list
     */
    public int translateRowToVisibleRecord(int row)
    {
        // count starts at -1 so that it reaches row on the row-th visible record, counting from 0.
        // Headers are always visible, frequencies only when expanded. For example, with [H, hidden
        // f, hidden f, H, f], row 1 maps to index 3. A row past the visible count returns the last
        // visible index, and an empty list returns 0.
        int count = -1;
        int i = 0;
        int visibleIndex = 0;
        while (i < records.size() && count < row) {
            ZapperMemoryRecord record = records.get(i);
            if (record.getExpanded() || record.isHeader()) {
                count++;
                visibleIndex = i;
            }
            i++;
        }
        return visibleIndex;
    }
    /**
     * Replace the record list with a new one
     * @param newRecords New entry
     */
    public void setRecords(List<ZapperMemoryRecord> newRecords)
    {
        // The list passed in becomes the model's own list, not a copy, so later changes to it
        // change the table. The same applies to the list returned by getRecords().
        records = newRecords;
        recountTimes();
        fireTableDataChanged();
    }
    /**
     * Attach the list to the existing
     * @param newRecords Content to attach
     */
    public void appendRecords(List<ZapperMemoryRecord> newRecords)
    {
        records.addAll(newRecords);
        recountTimes();
        fireTableDataChanged();
    }
    /**
     * How many lines actually exist in the table?
     * @return The number of lines
     */
    public int getCountOfVisibleRecords()
    {
        int count = 0;
        for (ZapperMemoryRecord record : records) {
            if (record != null && (record.isHeader() || record.getExpanded()))
                count++;
        }
        return count;
    }
    /**
     * Expands frequencies subordinate to a heading
     * (sets their visibility up to the next heading)
     * @param row The table row of the heading
     * @param expansionStatus Should they be visible?
     */
    public void changeFrequencyExpansionsAfter(int row, boolean expansionStatus)
    {
        boolean goOn;
        // The walk starts just after the header and stops at the next header or the end of the
        // list.
        int position = translateRowToVisibleRecord(row) + 1;
        if (position < records.size()) {
            ZapperMemoryRecord record = records.get(position);
            goOn = true;
            while (!record.isHeader() && goOn) {
                record.setExpanded(expansionStatus);
                position++;
                if (position < records.size())
                    record = records.get(position);
                else
                    goOn = false;
            }
        }
        fireTableDataChanged();
    }
    /**
     * Sets visibility for all records (from the first heading on)
     * @param expand Should they be seen?
     */
    public void setAllExpanded(boolean expand)
    {
        boolean wasHeader = false;
        for (ZapperMemoryRecord record : records) {
            if (record.isHeader())
                wasHeader = true;
            // Records before the first header are left with their current visibility.
            if (wasHeader)
                record.setExpanded(expand);
        }
        fireTableDataChanged();
    }
    /**
     * For a table record, returns the last record in that grouping
     * (or outside of that grouping)
     * @param position - Position in record list
     * @return Position of last item in record
     */
    private int getLastGroupRecord(int position)
    {
        ZapperMemoryRecord record = records.get(position);
        int lastRecord = position;
        boolean found = false;
        // Only a collapsed header extends its block. The block covers the following records that
        // are neither headers nor expanded, so a row moves together with the hidden records under
        // it. For example, with [H collapsed, f, f, H], position 0 gives 2. Any other record is a
        // block of one.
        if (record.isHeader() && !record.getExpanded()) {// if it's a moving header
            while (position + 1 < records.size() && !found) {
                position++;
                record = records.get(position);
                // stop at a heading, or at the beginning of a new block
                if (record.isHeader() || record.getExpanded()) {
                    lastRecord = position - 1;
                    found = true;
                }
            }
            // if it continues to the end and we come across only invisibles
            if (!found) {
                lastRecord = position;
            }
        }
        return lastRecord;
    }
    /**
     * A function that swaps header records + all subordinate records
     * so that the last subordinate element of the heading is LAST, i.e.
     * it immediately follows the next title + its records
     * @param fromRow - Beginning of the batch to be swapped
     * @param toRow - Position where the batch is to be inserted
     */
    @Override
    public void switchRows(int fromRow, int toRow)
    {
        int sourceStart = translateRowToVisibleRecord(fromRow);
        int destinationStart = translateRowToVisibleRecord(toRow);
        // in order not to mess up the frequency order in the
        // heading, we always move the heading containing the frequency with the higher number
        // to the position where the heading with the lower number is
        if (destinationStart < sourceStart) {
            int temp = destinationStart;
            destinationStart = sourceStart;
            sourceStart = temp;
        }
        int sourceEnd = getLastGroupRecord(sourceStart);
        int destinationEnd = getLastGroupRecord(destinationStart);
        int i;
        // add to before
        ArrayList<ZapperMemoryRecord> before = new ArrayList<>();
        for (i = 0; i < sourceStart; i++)
            before.add(records.get(i));
        // source
        ArrayList<ZapperMemoryRecord> source = new ArrayList<>();
        for (i = sourceStart; i <= sourceEnd; i++)
            source.add(records.get(i));
        // destination
        ArrayList<ZapperMemoryRecord> destination = new ArrayList<>();
        for (i = destinationStart; i <= destinationEnd; i++)
            destination.add(records.get(i));
        // after
        ArrayList<ZapperMemoryRecord> after = new ArrayList<>();
        // Only records before sourceStart, the two blocks and those after destinationEnd are put
        // back, so callers pass rows whose blocks sit next to each other.
        for (i = destinationEnd+1; i < records.size(); i++)
            after.add(records.get(i));
        // to insert the classes back into the original list
        records.clear();
        records.addAll(before);
        records.addAll(destination);
        records.addAll(source);
        records.addAll(after);

        // The groups are rebuilt, so the header totals are recalculated.
        recountTimes();
        fireTableDataChanged();
    }
    /**
     * Insert a new record before the given row
     * @param row - The row before which the record is inserted
     * @param headerFrequency is it a header?
     */
    public void insertRowBefore(int row, boolean headerFrequency)
    {
        ZapperMemoryRecord record = null;
        if (headerFrequency)
            record = new ZapperMemoryRecord("");
        else
            record = new ZapperMemoryRecord(true, (long) 1000, (long) 1000, 0, 3, 0, 30);
        int position = translateRowToVisibleRecord(row);
        records.add(position, record);
        recountTimes();
        fireTableDataChanged();
    }
    /**
     * Insert a new record after the given row
     * @param row - The row after which the record is inserted
     * @param headerFrequency is it a header?
     */
    public void insertRowAfter(int row, boolean headerFrequency)
    {
        ZapperMemoryRecord record = null;
        if (headerFrequency)
            record = new ZapperMemoryRecord("");
        else
            record = new ZapperMemoryRecord(true, (long) 1000, (long) 1000, 0, 3, 0, 30);
        // Inserting at the next visible row's index places the new record after any hidden records
        // under this row.
        int position = translateRowToVisibleRecord(row+1);
        // After the last visible row, the record goes to the very end, behind any trailing hidden
        // records.
        if (row + 1 >= getCountOfVisibleRecords()) {
            records.add(record);
        } else {
            records.add(position, record);
        }
        recountTimes();
        fireTableDataChanged();
    }
    /**
     * Delete all rows from the list
     */
    public void deleteAllRows()
    {
        records.clear();
        recountTimes();
        fireTableDataChanged();
    }
    /**
     * Delete series of rows from list
     * @param selectedRows - rows that are to be deleted
     */
    public void deleteSelectedRows(int[] selectedRows)
    {
        // Deleting from the highest row down keeps the row numbers still to be processed valid.
        // With interactive off there is no dialog and every row is deleted.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            // from the last one, without asking the user
            deleteRow(selectedRows[i], null, false);
        }
    }
    /**
     * Delete one row, i.e. the whole grouping
     * @param row - Row number
     * @param table - JTable - reference for the dialog box
     * @param interactive - ask the user for confirmation?
     */
    public void deleteRow(int row, ZapperMemoryTable table, boolean interactive) {
        int rowFrom = translateRowToVisibleRecord(row);
        // A collapsed header is deleted together with its hidden frequencies.
        int rowTo = getLastGroupRecord(rowFrom);
        int answer = 0;
        if (interactive) {
            String question = Languages.getTranslation("REALY_REMOVE_FRQUENCY");
            ZapperMemoryRecord.ERecordType recordType = records.get(rowFrom).getRecordType();
            switch (recordType) {
                case ertHeader:
                    question = Languages.getTranslation("REALY_REMOVE_HEADER");
                    break;
                case ertGroup:
                    question = Languages.getTranslation("REALY_REMOVE_GROUP");
                    break;
                default:
            }
            // The default button is the second option. Only answer 0, the first option, deletes;
            // closing the dialog returns -1 and keeps the records.
            answer = JOptionPane.showOptionDialog(table,
                    question,
                    Languages.getTranslation("REMOVE_RECORD"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    RavoRifeUtils.localizedOptions, RavoRifeUtils.localizedOptions[1]);
        }
        if (answer == 0) {
            // Removing from the end of the block keeps the lower indexes in place.
            for (int i = rowTo; i >= rowFrom; i--) {
                records.remove(i);
            }
            recountTimes();
            fireTableDataChanged();
        }
    }
    /* *************************************************************
     *                        CHECKING RECORD
     ***************************************************************
     */
    /**
     * Check the records before saving to the ZAPPER - when everything is OK (and memory is allocated) -
     * an empty string is returned, otherwise the reason for disabling the save
     * @return String
     */
    public String checkMemoryRecords()
    {
        int numberOfHeaders = 0, numberOfFrequencies = 0;
        String message = "";
        boolean previousIsHeader = false;
        // The checks run in a fixed order: size, leading header, space, each record, then the
        // totals. Only the first problem found is reported.
        if (records.size() > 1) {
            // a heading - it must be the first record
            if (records.get(0).isHeader()) {
                // Each heading takes up 2 "frequencies"
                if (countSpace() <= MAX_RECORDS) {
                    // The loop stops at the first message, so later records are not checked once
                    // an error is found.
                    for (int i = 0; i < records.size() && message.length() == 0; i++) {
                        ZapperMemoryRecord record = records.get(i);
                        if (record.checkRecord()) {
                            if (record.isHeader())
                                numberOfHeaders++;
                            else
                                numberOfFrequencies++;
                            // Error - two headings in a row - zero frequencies!
                            if (record.isHeader() && previousIsHeader)
                                message = Languages.getTranslation(NOT_ALLOWED_GROUPS_WITHOUT_FREQUENCIES);
                            else
                                previousIsHeader = record.isHeader();
                        } else
                            message = Languages.getTranslation(NO_SAVE_ERROR_IN_RECORDS);
                    }
                    if (message.length() == 0)
                        if (numberOfHeaders < 1 || numberOfFrequencies < 1)
                            // Must be at least one header and one frequency here
                            message = Languages.getTranslation(MUST_BE_AT_LEAST_ONE_HEADER_AND_RECORD);
                        else if (previousIsHeader)
                            // Error - the last heading has zero frequencies!
                            message = Languages.getTranslation(NOT_ALLOWED_GROUPS_WITHOUT_FREQUENCIES);
                } else {
                    message = String.format("%s (%d).", Languages.getTranslation(MORE_THAN_MAX_RECORDS), MAX_RECORDS);
                }
            } else
                message = Languages.getTranslation(MUST_START_WITH_HEADER);
        } else {
            // Minimum of two records are required, i.e. 1 header and one frequency!
            if (records.isEmpty())
                message = Languages.getTranslation(EMPTY_NOT_ALLOWED);
            else
                message = Languages.getTranslation(MUST_BE_AT_LEAST_ONE_HEADER_AND_RECORD);
        }
        return message;
    }
    /**
     * Check whether the records can be saved, otherwise show the reason
     * @param parentComponent Parent object reference to display warnings
     * @return Boolean - can it be saved or not?
     */
    public boolean checkIfCanSave(MemoryContent parentComponent)
    {
        String message = checkMemoryRecords();
        boolean canSave = true;
        if (message.length() != 0) {
            parentComponent.showMessageDialog(parentComponent, message,
                    Languages.getTranslation("SAVE_RAM"),
                    JOptionPane.WARNING_MESSAGE);
            canSave = false;
        }
        return canSave;
    }
    /**
     * If we're dragging or overwriting anything -
     * Mark the first and last heading - so we can move the items more easily
     */
    public void countHeaderReferences()
    {
        int recordCount = 1;
        if (records.isEmpty()) return;
        // Record 0 is marked as the first header without checking its type.
        ZapperMemoryRecord record = records.get(0);
        record.setIsFirstHeader(true);
        record.setRecordsToPreviousHeader(0);
        // we preset the first item so that we don't have to check for it in the loop
        ZapperMemoryRecord previousHeader = record;
        for (int i = 1; i < records.size(); i++)
        {
            record = records.get(i);
            if (record.isHeader())
            {
                previousHeader.setIsLastHeader(false);
                // The distance counts the header itself. For example, with H f f H the first
                // header gets 3 records to the next header.
                previousHeader.setRecordsToNextHeader(recordCount);
                // Set the current record as well
                record.setIsFirstHeader(false);
                record.setRecordsToPreviousHeader(recordCount+1);
                recordCount = 1;
                previousHeader = record;
            }
            else
            {
                recordCount++;
            }
        }
        // and this is the last header
        previousHeader.setIsLastHeader(true);
        previousHeader.setRecordsToNextHeader(0);
    }
    /**
     * Print table data to the console - for debugging
     */
    public void printReferences()
    {
        for (ZapperMemoryRecord record : records) {
            if (record.isHeader())
                System.out.println(String.format("Header: je BOF: %s, na predchozi: %d, je EOF: %s, na dalsi: %d",
                        record.isIsFirstHeader(),
                        record.getRecordsToPreviousHeader(),
                        record.isIsLastHeader(),
                        record.getRecordsToNextHeader()));
            else
                System.out.println("frekvence...");
        }
    }
    /**
     * Returns the list of ALL records
     * @return List of records
     */
    public List<ZapperMemoryRecord> getRecords()
    {
        return records;
    }
    /**
     * Returns the number of ALL records
     * @return Number of records
     */
    public int getTotalRecordCount()
    {
        return records.size();
    }
    /**
     * Delete the entire list
     */
    public void clearPackets()
    {
        records.clear();
    }
    /**
     * Recalculate the length of the treatment for the group
     */
    public void recountTimes()
    {
        if (records.size() > 0) {
            // Record 0 is treated as the group collecting the following frequencies until the next
            // header. A frequency at index 0 only gets its total reset and does not add its own
            // time.
            ZapperMemoryRecord header = records.get(0);
            header.setTotalLengthInSeconds(0);
            for (int i = 1; i < records.size(); i++) {
                ZapperMemoryRecord record = records.get(i);
                if (record.isHeader()) {
                    header = record;
                    header.setTotalLengthInSeconds(0);
                } else {
                    // Totals are in seconds. For example, 1 h 2 min 3 s adds 3723.
                    header.setTotalLengthInSeconds(
                            header.getTotalLengthInSeconds()
                            +
                            record.getLengthHours()*3600
                            +
                            record.getLengthMinutes()*60
                            +
                            record.getLengthSeconds());
                }
            }
        }
    }
    /**
     * Get the space occupied by all the records
     * @return int - assigned space in MEM1
     */
    public int countSpace()
    {
        // A header counts 2 and a frequency counts 1, the same rule checkMemoryRecords and
        // canAddHeader apply against MAX_RECORDS.
        int space = 0;
        for (ZapperMemoryRecord record : records) {
            if (record.isHeader())
                space += 2;
            else
                space += 1;
        }
        return space;
    }
    /**
     * Can I add a heading? - Yes if there is at least one block free,
     * i.e. there (at least) two free, because each heading has two
     * lines, one of which is "hidden" - only for internal use,
     * cannot be browsed through or displayed in the HEADINGS menu
     * @return boolean if we still have free items
     */
    public boolean canAddHeader()
    {
        boolean canAdd = false;
        // A header needs two free slots. For example, a space of 742 still allows one header,
        // which brings it to 744.
        if (countSpace() < MAX_RECORDS-1)
            canAdd = true;
        return canAdd;
    }
    /**
     * Can I add a frequency? - Yes, if there is at least one 'line' free
     * @return boolean if we still have the free line
     */
    public boolean canAddFrequency()
    {
        boolean canAdd = false;
        // A frequency needs one free slot.
        if (countSpace() < MAX_RECORDS)
            canAdd = true;
        return canAdd;
    }

    public int sortGroups(int selectedRow) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);
        // Each header becomes one MemorySort that holds the frequencies following it, so sorting
        // the headers carries their frequencies along.
        List<MemorySort> sortList = new ArrayList<>();
        List<ZapperMemoryRecord> leading = new ArrayList<>();
        boolean isSelected;
        ZapperMemoryRecord rec;
        int count = 0;
        for (int i = 0; i < records.size(); i++) {
            // count rises for every record, hidden ones included, so selectedRow is matched
            // against the index in the record list, not the table row.
            isSelected = count == selectedRow;
            rec = records.get(i);
            if (rec.isHeader())
                sortList.add(new MemorySort(rec, isSelected, collator));
            else if (sortList.isEmpty())
                leading.add(rec);
            else
                sortList.get(sortList.size() - 1).addFrequency(rec, isSelected);
            count++;
        }
        // Now I have the tree split into header-subordinate including
        // selected elements. Just sort and then squeeze it back into records.

        Collections.sort(sortList);
        records.clear();
        records.addAll(leading);
        int newSelectedRow = -1;
        // Records before the first header are not sorted and keep their place at the front, so a
        // selection among them keeps its index.
        if (selectedRow < leading.size())
            newSelectedRow = selectedRow;
        count = leading.size();
        for (int i = 0; i < sortList.size(); i++) {
            records.add(sortList.get(i).groupHeader);
            if (sortList.get(i).selectedHeader)
                newSelectedRow = count;
            if (sortList.get(i).selectedFrequency != -1)
                newSelectedRow = count + sortList.get(i).selectedFrequency;
            count++;
            for (int j = 0; j < sortList.get(i).frequencies.size(); j++) {
                records.add(sortList.get(i).frequencies.get(j));
                count++;
            }
        }
        fireTableChanged(null);
        return newSelectedRow;
    }

    /**
     * The memory class, via which I will group everything
     * by headers, - so that I can then sort the headers
     * alphabetically and will have guaranteed that the sub-records
     * will follow safely after them
     */
    private class MemorySort implements Comparable<MemorySort>
    {
        public ZapperMemoryRecord groupHeader;
        public List<ZapperMemoryRecord> frequencies;
        public boolean selectedHeader;
        public int selectedFrequency;

        private final Collator collator;

        public MemorySort(ZapperMemoryRecord groupHeader, boolean selected, Collator collator) {
            // The group stores new ZapperMemoryRecord objects built from the originals, and the
            // records list is then refilled from these.
            this.groupHeader = new ZapperMemoryRecord(groupHeader);
            frequencies = new ArrayList<>();
            selectedHeader = selected;
            selectedFrequency = -1;
            this.collator = collator;
        }

        public void addFrequency(ZapperMemoryRecord frequency, boolean selected) {
            frequencies.add(new ZapperMemoryRecord(frequency));
            // The stored index is taken after the add, so it is 1-based. Frequency j of a group
            // lands at header row + j + 1, which is why sortGroups adds it to the header's row
            // directly. For example, a header at row 4 with the second frequency selected gives 4
            // + 2 = 6.
            if (selected)
                selectedFrequency = frequencies.size();
        }

        @Override
        public int compareTo(MemorySort o)
        {
            // Headers are compared with a PRIMARY-strength collator, so case and accent
            // differences do not affect the order. Collections.sort is stable, so headers that
            // compare equal keep their original order.
            return collator.compare(groupHeader.getHeaderText(),
                    o.groupHeader.getHeaderText());
        }
    }

    /**
     * How many non-heading records are there?
     * 
     * Not Records in memory table, but frequencies!
     */
    private int getCountOfFrequencies()
    {
        int count = 0;
        for (ZapperMemoryRecord r : records)
            if (! r.isHeader())
                count++;
        return count;
    }

    /**
     * Calculates the position numbers for all non-heading records in the list
     */
    public void recountLinePositions()
    {
        int position = 1;
        for (ZapperMemoryRecord record : records) {
            // Positions count frequencies only, from 1, skipping headers.
            if (! record.isHeader())
                record.setPosition(position++);
        }
    }

    public void setImmediateEdit(boolean immediateEdit) {
        this.immediateEdit = immediateEdit;
        // Changing the edit mode clears the edited row; -1 means no row.
        editingRow = -1;
    }

    public void setEditingRow(int editingRow) {
        this.editingRow = editingRow;
    }

    public int getEditingRow() {
        return editingRow;
    }

    /**
     * Can you correct this content?
     * @param row Which row is being edited
     * @param col Which column is being edited
     * @return boolean - can it be edited?
     */
    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Everything else follows immediateEdit.
        boolean is = immediateEdit;
        ZapperMemoryRecord record = getRecordAt(row);
        if (!record.isHeader()) {
            // A constant frequency (FROM = TO) has no step, so column 2 is locked for it.
            if (col == 2 && record.getFrequencyFrom() == record.getFrequencyTo())
                is = false;
        } else {
            // Headers can be edited only in column 1.
            if (col != 1)
                is = false;
        }
        return is;
    }

    /**
	 * Was anything backed up?
	 * @return - Status - Is there anything backed up?
	 */
    public boolean isBackup()
	{
		return wasBackup;
	}

	/**
	 * Makes a copy of the original record data.
	 */
	public void backup()
	{
		// Each call replaces the previous backup, so only one step can be restored.
		backup = new ArrayList<>();
		for (ZapperMemoryRecord zmr : records) {
			backup.add(new ZapperMemoryRecord(zmr));
		}
		wasBackup = true;
	}

	/**
	 * To create a list for backup, call this method.
	 * A wrapper around the backup() method.
	 */
	public void createBackup()
	{
		backup();
	}

	/**
	 * To restore the backup, call this method.
	 * The backup list is emptied afterwards.
	 */
	public void restoreBackup()
	{
		// Restore builds new records from the backup. Afterwards the backup is empty and
		// isBackup() is false, so a second restore without a new backup leaves no records.
		records = new ArrayList<>();
		for (ZapperMemoryRecord zmr : backup) {
			records.add(new ZapperMemoryRecord(zmr));
		}
		backup = new ArrayList<>();
		wasBackup = false;
		fireTableChanged(null);
	}
}
