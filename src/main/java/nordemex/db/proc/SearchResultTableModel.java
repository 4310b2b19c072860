/*
 * A Swing table model for frequency search results. It has four columns: patogen name, from, to
 * and unit. The list is set from outside and then read row by row. Frequencies are shown divided
 * by 1000 with three decimals, and rows whose patogen ID is -2 are shown in bold.
 */
package nordemex.db.proc;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nordemex.languages.Languages;

/**
 * Special table model for displaying the result of searching
 * 
 */
public class SearchResultTableModel extends AbstractTableModel {

    /**
     * Starts as an empty list, so getRowCount works before setResult is first called.
     */
    protected List<DBFrequencyRecord> result = new ArrayList<>();
    
    /**
     * Keeps the given list itself, not a copy, so later changes to that list show up in the table.
     */
    public void setResult(List<DBFrequencyRecord> result) {
        this.result = result;
    }
    
    public List<DBFrequencyRecord> getResult() {
        return this.result;
    }
    
    @Override
    public int getRowCount() {
        return result.size();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public String getColumnName(int columnIndex) {
        String res = "";
        switch (columnIndex) {
            case 0:
                res = Languages.getTranslation("RESULT_PATOGEN");
                break;
            case 1:
                res = Languages.getTranslation("RESULT_FROM");
                break;
            case 2:
                res = Languages.getTranslation("RESULT_TO");
                break;
            case 3:
                res = Languages.getTranslation("RESULT_UNIT");
                break;
            default:
                break;
        }
        return res;
    } 
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String res = "";
        DBFrequencyRecord fr = result.get(rowIndex);
        switch (columnIndex) {
            case 0: // Name of the patogen
                res = fr.getPatogenName();
                break;
            case 1: // Frequency from
                // Records with a constant frequency leave the from column blank and show only the
                // to value.
                if (!fr.constFreq)
                    res = String.format("%3.3f", (double)fr.freqFrom / 1000);
                break;
            case 2: // Frequency to
                // For example, a stored value of 12345 is shown as 12.345.
                res = String.format("%3.3f", (double)fr.freqTo / 1000);
                break;
            case 3: // Unit Hz/kHz
                res = fr.hzKhz ? "Hz" : "kHz";
                break;
            default:
                break;
        }
        // Records with patogen ID -2 are shown in bold
        if (fr.iDPatogen == -2)
            res = String.format("<html><b>%s</b></html>", res);
        return res;
    }
}
