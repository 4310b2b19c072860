package nordemex.db.proc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nordemex.FrequencyFormCheck;
import nordemex.languages.Languages;

/**
 * Table model used for data in the frequency table of frequencies to merge.
 */
public class MergeTableModel extends AbstractTableModel {
    /**
     * Normal text color - foreground.
     */
    private final Color foregroundNormal = new Color(0, 0, 0);
    /**
     * Selected text color - foreground.
     */
    private final Color foregroundSelected = new Color(255, 255, 255);
    /**
     * Active text color - foreground.
     */
    private final Color foregroundActive = new Color(255, 255, 0);
    /**
     * Normal text color - background.
     */
    private final Color backgroundNormal = new Color(255, 255, 255);
    /**
     * Selected text color - background.
     */
    private final Color backgroundSelected = new Color(51, 153, 255);
    /**
     * Active text color - background.
     */
    private final Color backgroundActive = new Color(51, 153, 255);
    /**
     * Frequencies to merge.
     */
    private final List<DBFrequencyRecord> frequencies;
    /**
     * Selected frequency - its characteristics are used for merged frequency
     * too.
     */
    private DBFrequencyRecord selectedFrequency;
    /**
     * Merged frequency.
     */
    private DBFrequencyRecord mergedFrequency;
    /**
     * Column headers.
     */
    private List<String> columnNames;
    /**
     * Index of the first frequency of the same type (hz, khz).
     */
    private int firstRec;
    /**
     * Index of the last frequency of the same type (hz, khz).
     */
    private int lastRec;
    /**
     * Index of the selected (yellow text) frequency.
     */
    private int selectedRow;
    /**
     * Index of the first frequency in blue.
     */
    private int selectedTop;
    /**
     * Index of the last  frequency in blue.
     */
    private int selectedBottom;

    /**
     * Creates a new instance of MergeTableModel
     *
     * @param aList List of frequencies to merge.
     * @param aSelectedFrequency Frequency selected by the user.
     * @param aPatogenHeader Header of the first column.
     */
    public MergeTableModel(final List<DBFrequencyRecord> aList, final DBFrequencyRecord aSelectedFrequency, final String aPatogenHeader) {

        // The list is copied so sorting below does not reorder the caller's list, but the records
        // are shared, so setOrder also changes the caller's records.
        selectedFrequency = aSelectedFrequency;
        frequencies = new ArrayList<>();
        frequencies.addAll(aList);
        // Orders are numbered downwards from the list size: with 3 records the first gets 3, the
        // second 2 and the last 1.
        int i = frequencies.size();
        //  Set selected frequency order (the one selected by right button click)
        for (final DBFrequencyRecord fr : frequencies) {
            // The match uses the selected frequency's order from before renumbering. Once matched,
            // its order becomes i, so after sorting it identifies the row with that new order.
            if (aSelectedFrequency.dataEquals(fr) && fr.getOrder() == selectedFrequency.getOrder()) {
                selectedFrequency.setOrder(i);
                selectedFrequency.setPatogenName(fr.getPatogenName());
            }
            //  Store order to the selection list
            fr.setOrder(i);
            i--;
        }
        //  Sort list by frequency (hz, khz) and order
        Collections.sort(frequencies, new FrequencyComparator());
        //  Find selectedRow and lastRec values - they are index to another array
        firstRec = -1;
        lastRec = -1;
        final boolean hzKhz = selectedFrequency.hzKhz;
        selectedRow = -1;
        for (i = 0; i < frequencies.size(); i++) {
            // Records with iDFrequency of -2 or less are left out of both the selected row and the
            // shown range.
            if (frequencies.get(i).iDFrequency > -2) {
                if (frequencies.get(i).getOrder() == selectedFrequency.getOrder() && selectedRow == -1) {
                    selectedRow = i;
                }
                // Only records with the same Hz/kHz type as the selected one are shown.
                // firstRec..lastRec is treated as one contiguous block, so this relies on the sort
                // grouping records by type.
                if (frequencies.get(i).hzKhz == hzKhz) {
                    lastRec = i;
                    if (firstRec == -1) {
                        firstRec = i;
                    }
                }
            }
        }
        // The blue range starts empty, collapsed onto the selected row. mergedFrequency stays null
        // until changeSelectionRange picks a different row.
        selectedTop = selectedRow;
        selectedBottom = selectedRow;
        //  Initialize column headers
        columnNames = new ArrayList<>();
        // getColumnName translates every entry, so aPatogenHeader is also passed through
        // Languages.getTranslation.
        columnNames.add(aPatogenHeader);
        columnNames.add("COL_FREQFROM");
        columnNames.add("COL_FREQTO");
        columnNames.add("COL_SHIFTSPEED");
        columnNames.add("COL_UNIT");
        columnNames.add("COL_HOURS");
        columnNames.add("COL_MINUTES");
        columnNames.add("COL_SECONDS");
    }

    /**
     * Returns index of selected row (yellow text in the list).
     *
     * @return Selected row index.
     */
    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * Returns index of the first selected row (first blue in the list).
     *
     * @return Index.
     */
    public int getSelectedTop() {
        return selectedTop;
    }

    /**
     * Returns index of the last selected row (last blue in the list).
     *
     * @return Index.
     */
    public int getSelectedBottom() {
        return selectedBottom;
    }

    /**
     * Returns number of frequencies to the model (for 1 frequency type).
     *
     * @return Number of rows.
     */
    @Override
    public int getRowCount() {
        // If no record matched the type, both are -1 and this gives 0 rows. With firstRec 2 and
        // lastRec 5 it gives 4 rows.
        return lastRec - firstRec + 1;
    }

    /**
     * Returns number of columns to the model.
     *
     * @return Number of columns.
     */
    @Override
    public int getColumnCount() {
        return 8;
    }

    /**
     * Returns translated column header.
     *
     * @param columnIndex Column index.
     * @return Column name.
     */
    @Override
    public String getColumnName(final int columnIndex) {
        return Languages.getTranslation(columnNames.get(columnIndex));
    }

    /**
     * Returns data to the specified row and column.
     *
     * @param rowIndex Specified row index.
     * @param columnIndex Specified column index.
     * @return Data as objects.
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object value = "";
        // rowIndex is relative to the shown block, while the list holds every type.
        final DBFrequencyRecord fr = frequencies.get(firstRec + rowIndex);
        switch (columnIndex) {
            case 0:
                value = fr.getPatogenName();
                if (value == null) {
                    value = "";
                }
                break;
            case 1:
                if (!fr.constFreq) {
                    // Frequencies are stored in thousandths: 12345 is shown as 12.345, using the
                    // default locale's decimal sign. Constant frequencies leave this column blank.
                    value = String.format("%3.3f", (double) (fr.freqFrom) / 1000);
                }
                break;
            case 2:
                value = String.format("%3.3f", (double) (fr.freqTo) / 1000);
                break;
            case 3:
                if (!fr.constFreq) {
                    value = String.format("%1.3f", (double) (fr.shiftSpeed) / 1000);
                } else {
                    value = Languages.getTranslation("CONST_FREQ");
                }
                break;
            case 4:
                if (fr.hzKhz) {
                    value = "Hz";
                } else {
                    value = "kHz";
                }
                break;
            case 5:
                value = fr.lenHours;
                break;
            case 6:
                value = fr.lenMinutes;
                break;
            case 7:
                value = fr.lenSeconds;
                break;
        }
        //  Special color for the selected row
        if (firstRec + rowIndex == selectedRow) {
            // The HTML wrapper lets the default Swing renderer draw the selected row in bold
            // yellow.
            value = String.format("<html><b><font color=\"#FFFF00\" >%s</font></b></html>", value);
        }
        return value;
    }

    /**
     * Change range of selected (blue) rows. Clicking the selected row clears
     * the range, clicking the current first or last blue row shrinks it,
     * clicking another row extends it.
     *
     * @param clickedRow Index of the clicked row.
     */
    public void changeSelectionRange(final int clickedRow) {
        // selectedRow, selectedTop and selectedBottom are absolute indexes into frequencies, not
        // table rows.
        final int absRow = clickedRow + firstRec;   //  absolute row index - to the global list
        if (absRow == selectedRow) {    //  If clicked row is the selected one
            selectedTop = selectedRow;  //  Clear range = clear blue rows
            selectedBottom = selectedRow;
        } else {
            if (absRow < selectedRow) { //  clicked row is before the selected row
                // A row between the top and the selected row becomes the new top. Clicking the top
                // itself moves it one row towards the selected row: with selectedRow 5 and top 2,
                // clicking 2 sets top to 3.
                if (absRow != selectedTop) {    //  extended to the beginning
                    selectedTop = absRow;
                } else {                        //  else resized
                    selectedTop++;
                }
            } else {                                //  Else clicked row is after the selected row
                if (absRow != selectedBottom) { //  extended to the end
                    selectedBottom = absRow;
                } else {                        //  else resized
                    selectedBottom--;
                }
            }
            // The merged frequency is recomputed only when the range changes, not when it is
            // cleared.
            countMergedFrequency(); //  Create intermediate frequency (for visualisation)
        }
    }

    /**
     * Counts the frequency which replaces the selected frequencies - from the
     * first blue till the last blue. It is never shorter than the selected
     * frequency.
     */
    private void countMergedFrequency() {
        long shiftSpeed = 1;
        final DBFrequencyRecord firstFreq = frequencies.get(selectedTop);
        final DBFrequencyRecord lastFreq = frequencies.get(selectedBottom);
        // The merged frequency spans from the first blue row's start to the last blue row's end.
        final long freqFrom = firstFreq.freqFrom;   //  Start the same as 1st blue frequency
        final long freqTo = lastFreq.freqTo;        //  End the same as last blue frequency
        FrequencyFormCheck.FrequencyTime frequencyTime = new FrequencyFormCheck.FrequencyTime();
        if (!selectedFrequency.constFreq) { //  If it is variable frequency
            shiftSpeed = selectedFrequency.shiftSpeed;
            // A zero speed is raised to 1 (0.001) so the minimal length is computed with a nonzero
            // speed.
            if (shiftSpeed == 0) {
                shiftSpeed = 1L;
            }
            //  Count minimal time for the range with the same shift speed
            long length = FrequencyFormCheck.countMinimalCureLength((double) freqFrom / 1000, (double) freqTo / 1000, (double) shiftSpeed / 1000);
            //  Translate minimal time to hours, minutes and seconds
            frequencyTime = FrequencyFormCheck.countFrequencyTime(length);
        }
        //  If it is longer than 255 hours or the frequency is constant, change it
        if (frequencyTime.hours > 255L || selectedFrequency.constFreq) {   //  max frequency time is 255:59:59
            //  Count length in seconds = sum of lengths of frequencies of the same type
            long length = 0;
            // This sums every row of the same type from firstRec to lastRec, not only the blue
            // range.
            for (int i = firstRec; i <= lastRec; i++) {
                length += frequencies.get(i).getLengthInSeconds();
            }
            //  Translate second time to hours, minutes and seconds
            frequencyTime = FrequencyFormCheck.countFrequencyTime(length);
            //  If time is too long (more than 255 hours) set it to max allowed value
            if (frequencyTime.hours > 255L) {
                frequencyTime.hours = 255L;
                frequencyTime.minutes = 59L;
                frequencyTime.seconds = 59L;
            }
            //  Count shift speed for time and frequency range
            double sSpeed = FrequencyFormCheck.countShiftSpeed(freqFrom, freqTo, frequencyTime.hours, frequencyTime.minutes, frequencyTime.seconds);
            // The computed speed is clamped to the allowed range SHIFT_FROM..SHIFT_TO.
            if (sSpeed < FrequencyFormCheck.SHIFT_FROM) {
                sSpeed = FrequencyFormCheck.SHIFT_FROM;
            } else if (sSpeed > FrequencyFormCheck.SHIFT_TO) {
                sSpeed = FrequencyFormCheck.SHIFT_TO;
            }
            //  Store shift speed in 1/1000 steps
            shiftSpeed = (int) Math.floor(sSpeed * 1000);
        }
        // The merged frequency is never shorter than the selected one. If the computed time is
        // less, the selected frequency's time is used instead.
        if (FrequencyFormCheck.timeInSeconds(frequencyTime.hours, frequencyTime.minutes, frequencyTime.seconds) < selectedFrequency.getLengthInSeconds()) {
            frequencyTime.hours = selectedFrequency.lenHours;
            frequencyTime.minutes = selectedFrequency.lenMinutes;
            frequencyTime.seconds = selectedFrequency.lenSeconds;
        }
        // The merged record is always variable, even when the selected frequency is constant.
        final boolean constFreq = false;
        mergedFrequency = new DBFrequencyRecord(selectedFrequency.getPatogenName(), -1L, -1L, constFreq, freqFrom, freqTo, shiftSpeed, selectedFrequency.hzKhz, frequencyTime.hours, frequencyTime.minutes, frequencyTime.seconds);
        // The merged record takes the selected frequency's order.
        mergedFrequency.setOrder(selectedFrequency.getOrder());
        mergedFrequency.iDPatogen = -3L;
    }

    /**
     * Returns table of frequencies to merge.
     *
     * @return List of frequencies.
     */
    public List<DBFrequencyRecord> getFrequencies() {
        // This is the internal sorted list with reassigned orders. A table row r maps to index
        // firstRec + r.
        return frequencies;
    }

    /**
     * Returns merged frequency (frequency for replacement of the blue ones).
     *
     * @return Merged frequency.
     */
    public DBFrequencyRecord getMergedFrequency() {
        return mergedFrequency;
    }

    /**
     * Returns background color for the specified cell.
     *
     * @param row Row index.
     * @param column Column index.
     * @return Background color.
     */
    public Color getCellBackgroundColor(final int row, final int column) {
        Color bc = backgroundNormal;    //  White = normal
        final int absRow = row + firstRec;
        // The selected row is checked first, so it keeps the active colours even inside the blue
        // range. The active and selected backgrounds are the same colour; only the text colour
        // tells them apart.
        if (absRow == selectedRow) {
            bc = backgroundActive;  //  Blue = active (to be replaced)
        } else if (absRow >= selectedTop && absRow <= selectedBottom) {
            bc = backgroundSelected;    //  Blue = selected (replacements)
        }
        return bc;
    }

    /**
     * Returns foreground color for the specified cell.
     *
     * @param row Row index.
     * @param column Column index.
     * @return Foreground color.
     */
    public Color getCellForegroundColor(final int row, final int column) {
        Color bc = foregroundNormal;    //  Black = normal
        final int absRow = row + firstRec;
        if (absRow == selectedRow) {
            bc = foregroundActive;  //  Yellow - active (to be replaced)
        } else if (absRow >= selectedTop && absRow <= selectedBottom) {
            bc = foregroundSelected;    //  White - selected (replacements)
        }
        return bc;
    }
}
