package nordara.db.proc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import nordemex.languages.Languages;

/**
 * Data model holding records describing freqencies (current and saved) for view of pathograms
 */
public class FrequenciesDataModel
        extends AbstractTableModel
        implements ISwitchRows {

    private List<DBFrequencyRecord> frequencyRecords;
    private List<String> columnNames;
    private boolean showName;
    private boolean showSeconds;
    private boolean showLineNumbers;
    private int showMode;
    private Map<Integer, Integer> mapMode0;
    private Map<Integer, Integer> mapMode1;
    private Map<Integer, Integer> mapMode2;
    private Map<Integer, Integer> mapMode3;
    private Map<Integer, Map<Integer, Integer>> columnModeMap;

    /**
     * The list is kept, not copied, so adding, removing and switching rows change the caller's
     * list.
     */
    public FrequenciesDataModel(List<DBFrequencyRecord> frequencyRecords) {
        this.frequencyRecords = frequencyRecords;

        columnNames = new Vector<String>();

        // adds all column names even those that possibly may not be displayed, important is the order!
        columnNames.add("COL_LINE");
        columnNames.add("COL_PATOGEN");
        columnNames.add("COL_FREQFROM");
        columnNames.add("COL_FREQTO");
        columnNames.add("COL_SHIFTSPEED");
        columnNames.add("COL_UNIT");
        columnNames.add("COL_HOURS");
        columnNames.add("COL_MINUTES");
        columnNames.add("COL_SECONDS");

        showName = false;
        // The seconds column is always counted; showSeconds only blanks its cells.
        showSeconds = true;
        showLineNumbers = false;

        showMode = 0;

        // The mode number has bit 0 for line numbers and bit 1 for the name column. Each map sends
        // a visible column index to an index in columnNames. Mode 0 skips the line and name
        // columns, mode 1 skips the name, mode 2 skips the line, and mode 3 is the identity.
        mapMode0 = new HashMap<Integer, Integer>();
        mapMode0.put(0, 2);
        mapMode0.put(1, 3);
        mapMode0.put(2, 4);
        mapMode0.put(3, 5);
        mapMode0.put(4, 6);
        mapMode0.put(5, 7);
        mapMode0.put(6, 8);

        mapMode1 = new HashMap<Integer, Integer>();
        mapMode1.put(0, 0);
        mapMode1.put(1, 2);
        mapMode1.put(2, 3);
        mapMode1.put(3, 4);
        mapMode1.put(4, 5);
        mapMode1.put(5, 6);
        mapMode1.put(6, 7);
        mapMode1.put(7, 8);

        mapMode2 = new HashMap<Integer, Integer>();
        mapMode2.put(0, 1);
        mapMode2.put(1, 2);
        mapMode2.put(2, 3);
        mapMode2.put(3, 4);
        mapMode2.put(4, 5);
        mapMode2.put(5, 6);
        mapMode2.put(6, 7);
        mapMode2.put(7, 8);

        mapMode3 = new HashMap<Integer, Integer>();
        mapMode3.put(0, 0);
        mapMode3.put(1, 1);
        mapMode3.put(2, 2);
        mapMode3.put(3, 3);
        mapMode3.put(4, 4);
        mapMode3.put(5, 5);
        mapMode3.put(6, 6);
        mapMode3.put(7, 7);
        mapMode3.put(8, 8);

        columnModeMap = new HashMap<Integer, Map<Integer, Integer>>();

        columnModeMap.put(0, mapMode0);
        columnModeMap.put(1, mapMode1);
        columnModeMap.put(2, mapMode2);
        columnModeMap.put(3, mapMode3);

        // The null event is passed to listeners unchanged; JTable treats a null event as a full
        // structure change and rebuilds its columns.
        fireTableChanged(null);
    }

    /**
     * specify whether display line numbers in the leftmost column
     * @param showLineNumbers whether display line numbers
     */
    public void setShowLineNumbers(boolean showLineNumbers) {
        // No event is fired here, so the column count and mapping shown only change after the
        // caller notifies a structure change. The same applies to setShowName.
        this.showLineNumbers = showLineNumbers;
    }

    /**
     * specyfy whether display cure name column
     * @param showName whether display cure name
     */
    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    /**
     * specyfy whether display time in seconds
     * @param showSeconds whether display time in seconds
     */
    public void setShowSeconds(boolean showSeconds) {
        this.showSeconds = showSeconds;
    }

    /**
     * return database frequency record at the specified line
     * @param row line from which record should be obtained
     * @return database frequency record at the specified line
     */
    public DBFrequencyRecord getRecordAtRow(int row) {
        return frequencyRecords.get(row);
    }

    @Override
    public int getRowCount() {
        int rowCount = 0;

        if (frequencyRecords != null) {
            rowCount = frequencyRecords.size();
        }

        return rowCount;
    }

    @Override
    public int getColumnCount() {
        // The seven fixed columns are from, to, shift speed, unit, hours, minutes and seconds.
        int count = 7;

        if (showLineNumbers) {
            count++;
        }

        if (showName) {
            count++;
        }

        return count;
    }

    /**
     * maps visible column index to the index in the full column list, depending on which optional columns are shown
     */
    private int columnNumberByIndex(int columnIndex) {
        // For example, with only the name shown the mode is 2, and visible column 0 maps to full
        // column 1 (the pathogen).
        int modeNumber = 0;
        int number = columnIndex;

        if (showLineNumbers) {
            modeNumber++;
        }

        if (showName) {
            modeNumber = modeNumber + 2;
        }

        // An index outside the current mode's map gives null, and unboxing it throws.
        number = columnModeMap.get(modeNumber).get(columnIndex);

        return number;
    }

    /**
     * returns value in the table for the requested line, column
     * @param rowIndex line for wich value should be returned
     * @param columnIndex column for wich value should be returned
     * @return value
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = "";

        int columnNumber = columnNumberByIndex(columnIndex);

        DBFrequencyRecord frequency = frequencyRecords.get(rowIndex);

        switch (columnNumber) {
            case 0: {
                // Line numbers start at 1.
                value = rowIndex + 1;
                break;
            }

            case 1: {
                value = frequency.getPatogenName();
                break;
            }

            case 2: {
                // For a constant frequency the from cell stays blank; its single value is held in
                // freqTo and shown in the to column.
                if (!frequency.constFreq) {
                    // Stored values are divided by 1000, so 12345 shows as 12.345, with the
                    // decimal separator of the default locale.
                    value = String.format("%3.3f", frequency.freqFrom / 1000.0);
                }
                break;
            }

            case 3: {
                value = String.format("%3.3f", frequency.freqTo / 1000.0);
                break;
            }

            case 4: {
                if (!frequency.constFreq) {
                    value = String.format("%1.3f", frequency.shiftSpeed / 1000.0);
                } else {
                    value = Languages.getTranslation("CONST_FREQ");
                }
                break;
            }

            case 5: {
                if (frequency.hzKhz) {
                    value = "Hz";
                } else {
                    value = "kHz";
                }
                break;
            }

            case 6: {
                value = frequency.lenHours;
                break;
            }

            case 7: {
                value = frequency.lenMinutes;
                break;
            }

            case 8: {
                // Only this cell is blanked; the column stays because getColumnCount ignores
                // showSeconds.
                if (showSeconds) {
                    value = frequency.lenSeconds;
                }
                break;
            }
            default: {
                break;
            }
        }

        return value;
    }

    /**
     * returns translated name of column in the table
     * @param columnIndex column which name should be returned
     * @return translated name of the selected column
     */
    @Override
    public String getColumnName(int columnIndex) {
        int columnNumber = columnNumberByIndex(columnIndex);

        return Languages.getTranslation(columnNames.get(columnNumber));
    }

    /**
     * add frequency record to the specified position
     * @param position position at which record should be added
     * @param frequency frequency record to be added
     */
    public void addFrequency(int position, DBFrequencyRecord frequency) {
        frequencyRecords.add(position, frequency);
        fireTableChanged(null);
    }

    /**
     * add frequency record to the end of the list
     * @param frequency frequency record to be added
     */
    public void addFrequency(DBFrequencyRecord frequency) {
        frequencyRecords.add(frequency);
        fireTableChanged(null);
    }

    /**
     * remove specified frequencies from the model
     * @param rows lines of frequencies which should be removed
     */
    public void removeFrequencies(int[] rows) {
        // Removal runs from the last entry down so that earlier removals do not shift indexes
        // still to be removed. This relies on rows being in ascending order. Each removal fires
        // its own change event.
        for (int i = rows.length - 1; i >= 0; i--) {
            removeFrequency(rows[i]);
        }
    }

    /**
     * remove specified frequency from the model
     * @param row line of frequency which should be removed
     */
    public void removeFrequency(int row) {
        frequencyRecords.remove(row);
        fireTableChanged(null);
    }

    /**
     * set name for the specified frequency
     * @param row which line's frequency name should be changed
     * @param name name for that frequency
     */
    public void setPatogenName(int row, String name) {
        // No event is fired, so the table shows the new name only after a repaint or notification.
        frequencyRecords.get(row).setPatogenName(name);
    }

    /**
     * returns the list of all frequencies
     * @return the list of all frequencies
     */
    public List<DBFrequencyRecord> getFrequencies() {
        // This returns the live list; changes made through it fire no table events.
        return frequencyRecords;
    }

    /**
     * switch rows in the table and so in the pathogram
     * @param fromRow switch from row
     * @param toRow switch to row
     */
    @Override
    public void switchRows(int fromRow, int toRow) {

        // The records swap in place and no event is fired, so the caller has to refresh the view.
        DBFrequencyRecord frequency = frequencyRecords.get(fromRow);
        frequencyRecords.set(fromRow, frequencyRecords.get(toRow));
        frequencyRecords.set(toRow, frequency);
    }

    /**
     * get total pathogram time in seconds
     * @return pathogram length in seconds
     */
    public long getTotalTimeInSeconds() {
        long totalTime = 0;

        // A null or empty list gives 0.
        if (frequencyRecords != null && frequencyRecords.size() > 0) {
            for (DBFrequencyRecord record : frequencyRecords) {
                totalTime += record.getLengthInSeconds();
            }
        }

        return totalTime;
    }

    /**
     * returns description text for the tooltip of the selected line
     * @param row selected row
     * @return description text
     */
    public String getTooltipText(int row) {
        // This is null when the record has no pathogen record attached.
        return frequencyRecords.get(row).getPatogenInfo();
    }
}
