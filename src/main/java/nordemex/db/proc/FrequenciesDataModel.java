/*
 * Serves a list of DBFrequencyRecord rows to a Swing table, formats stored values for display and
 * edits the list in place. The flags showLineNumbers and showName select one of four maps that
 * translate a visible column index into a logical column from 0 to 8; getValueAt and getColumnName
 * both go through this translation. Rows can be added, removed, swapped and validated through
 * FrequencyFormCheck, and summed into a total duration. getProgress supplies progress values for
 * the first two columns. setFreqAndDelta rescores records against a searched frequency and window,
 * then sorts the list by the records' natural order.
 */
package nordemex.db.proc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import nordemex.FrequencyCheckResults;
import nordemex.FrequencyFormCheck;
import nordemex.Progress;
import nordemex.RavoRifeUtils;
import nordemex.languages.Languages;

public class FrequenciesDataModel extends AbstractTableModel implements ISwitchRows, IProgressTableModel {
	
	/**
	 * The caller's list itself is stored, not a copy, so adding, removing, swapping and sorting
	 * here also change the caller's list.
	 */
	private List<DBFrequencyRecord> frequencyRecords;
	private List<String> columnNames;
	private boolean showName, showSeconds, showLineNumbers;
	private int showMode;
	/**
	 * Each map takes a visible column index to an index into columnNames. Mode 0 skips logical
	 * columns 0 and 1, mode 1 keeps 0, mode 2 keeps 1, and mode 3 keeps both.
	 */
	private Map<Integer,Integer> mapMode0, mapMode1, mapMode2, mapMode3;
	private Map<Integer,Map<Integer,Integer>> columnModeMap;
	private float freq;
	private float delta;
	private boolean findInFloat;
	
	public FrequenciesDataModel(List<DBFrequencyRecord> frequencyRecords) {
		this.frequencyRecords = frequencyRecords;
	    columnNames = new ArrayList<String>();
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
	    showSeconds = true;
	    showLineNumbers = false;
	    showMode = 0;
	    // Mode 0: base columns only
	    mapMode0 = new HashMap<Integer,Integer>();
	    mapMode0.put(0, 2);
	    mapMode0.put(1, 3);
	    mapMode0.put(2, 4);
	    mapMode0.put(3, 5);
	    mapMode0.put(4, 6);
	    mapMode0.put(5, 7);
	    mapMode0.put(6, 8);
	    // Mode 1: +Number
	    mapMode1 = new HashMap<Integer,Integer>();
	    mapMode1.put(0, 0);
	    mapMode1.put(1, 2);
	    mapMode1.put(2, 3);
	    mapMode1.put(3, 4);
	    mapMode1.put(4, 5);
	    mapMode1.put(5, 6);
	    mapMode1.put(6, 7);
	    mapMode1.put(7, 8);
	    // Mode 2: +Name
	    mapMode2 = new HashMap<Integer,Integer>();
	    mapMode2.put(0, 1);
	    mapMode2.put(1, 2);
	    mapMode2.put(2, 3);
	    mapMode2.put(3, 4);
	    mapMode2.put(4, 5);
	    mapMode2.put(5, 6);
	    mapMode2.put(6, 7);
	    mapMode2.put(7, 8);
	    // Mode 3: +Number,Name
	    mapMode3 = new HashMap<Integer,Integer>();
	    mapMode3.put(0, 0);
	    mapMode3.put(1, 1);
	    mapMode3.put(2, 2);
	    mapMode3.put(3, 3);
	    mapMode3.put(4, 4);
	    mapMode3.put(5, 5);
	    mapMode3.put(6, 6);
	    mapMode3.put(7, 7);
	    mapMode3.put(8, 8);
	    // Keyed by the mode number that columnNumberByIndex computes: 1 for line numbers plus 2
	    // for the name.
	    columnModeMap = new HashMap<Integer,Map<Integer,Integer>>();
	    columnModeMap.put(0, mapMode0);
	    columnModeMap.put(1, mapMode1);
	    columnModeMap.put(2, mapMode2);
	    columnModeMap.put(3, mapMode3);

	    this.fireTableChanged(null);
	}

	/**
	 * Replaces the list reference and fires a data-changed event; the column layout is not
	 * re-announced.
	 */
	public void setFrequencyRecords(List<DBFrequencyRecord> frequencyRecords) {
		this.frequencyRecords = frequencyRecords;
	    fireTableDataChanged();
	}
	
	/**
	 * None of the three display setters fires an event. The table shows the new columns only after
	 * a later notification, such as the null event sent by addFrequency or removeFrequency.
	 */
	public void setShowLineNumbers(boolean showLineNumbers) {
		this.showLineNumbers = showLineNumbers;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public void setShowSeconds(boolean showSeconds) {
		this.showSeconds = showSeconds;
	}
	
	public DBFrequencyRecord getRecordAtRow(int row) {
		return frequencyRecords.get(row);
	}
	
	public int getRowCount() {
		int rowCount = 0;
		// A null list gives zero rows instead of an exception.
		if (frequencyRecords != null) {
			rowCount = frequencyRecords.size();
		}
		return rowCount;
	}

	/**************************************************************
	 * Veza izmedju kolone datog modela i kolone u tabeli
	 **************************************************************/
	public Class getColumnClass(int col) {
		// Decided by the visible index, not the logical column, so the first two visible columns
		// report Progress in every mode. This matches getProgress, which also switches on columns
		// 0 and 1.
		if (col != 0 && col != 1) {
			return JLabel.class;
		} else {
			return Progress.class;
		}
	};

	@Override
	public int getColumnCount() {
		// Seven base columns (frequency from through seconds) plus one per enabled flag. The count
		// therefore equals the size of the map that columnNumberByIndex selects: 7, 8, 8 or 9.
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
	 * Nalazi odgovarajuci broj kolone u zavisnosti od izabranog moda
	 */
	private int columnNumberByIndex(int columnIndex) {
		// Example: with showLineNumbers off and showName on, the mode is 2 and visible column 0
		// maps to logical 1, the name. With both flags off, visible 0 maps to logical 2, frequency
		// from.
		int modeNumber = 0;
		int number = columnIndex;
		if (showLineNumbers) {
			modeNumber++;
		}
		if (showName) {
			modeNumber += 2;
		}
		number = columnModeMap.get(modeNumber).get(columnIndex);
		return number;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
		int columnNumber;
		
		columnNumber = columnNumberByIndex(columnIndex);
		DBFrequencyRecord frequency = frequencyRecords.get(rowIndex);
		switch(columnNumber) {
		case 0:
			// Line number
			value = rowIndex + 1;
			break;
		case 1:
			// Patogen name
			value = frequency.getPatogenName();
			break;
		case 2:
			// Frequency From
			if (!frequency.constFreq) {
				// Stored values are divided by 1000 and printed with three decimals, so 12345
				// shows as 12.345. Constant-frequency records leave this cell blank and show only
				// frequency to.
				value = String.format("%3.3f", (double)frequency.freqFrom / 1000);		
			} else {
				value = "";
			}
			break;
		case 3:
			// Frequency To
			value = String.format("%3.3f", (double)frequency.freqTo / 1000);		
			break;
		case 4:
			// Shift speed
			if (!frequency.constFreq) {
				value = String.format("%1.3f", (double)frequency.shiftSpeed / 1000);		
			} else {
				// For constant records the shift speed cell holds the translated CONST_FREQ text
				// instead of a number.
				value = Languages.getTranslation("CONST_FREQ");
			}
			break;
		case 5:
			if (frequency.hzKhz) {
				value = "Hz";
			} else {
				value = "kHz";
			}
			break;
		case 6:
			// Hours
			value = frequency.lenHours;		
			break;
		case 7:
			// Minutes
			value = frequency.lenMinutes;		
			break;
		case 8:
			// Seconds
			if (showSeconds) {
				value = frequency.lenSeconds;
			}
			break;
		}
		return value;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		// columnNames holds translation keys, so the header text is looked up in the current
		// language on every call.
		int columnNumber = columnNumberByIndex(columnIndex);
		return Languages.getTranslation(columnNames.get(columnNumber));
	}
	
	public void addFrequency(int position, DBFrequencyRecord frequency) {
		frequencyRecords.add(position, frequency);
		// Fires a null event, which JTable treats as a full structure change.
		fireTableChanged(null);
	}
	
	public void addFrequency(DBFrequencyRecord frequency) {
		frequencyRecords.add(frequency);
		fireTableChanged(null);
	}
	
	public void removeFrequencies(int[] rows){
		// Removes from the last entry backward. With ascending rows such as {1, 3}, row 3 goes
		// first, so row 1 still points at its intended record; going forward would remove the old
		// row 4 instead of row 3. Each removal fires its own event.
		for (int i=rows.length-1; i>=0; i--) {
			removeFrequency(rows[i]);
		}
	}
	
	public void removeFrequency(int row) {
		frequencyRecords.remove(row);
		fireTableChanged(null);
	}
	
	public void setPatogenName(int row, String name) {
		frequencyRecords.get(row).setPatogenName(name);
	}
	
	public List<DBFrequencyRecord> getFrequencies() { 
		return frequencyRecords;
	}
	
	public void switchRows(int fromRow, int toRow) {
		// Swaps two records in place without notifying the table.
		DBFrequencyRecord frequency = frequencyRecords.get(fromRow);
		frequencyRecords.set(fromRow, frequencyRecords.get(toRow));
		frequencyRecords.set(toRow, frequency);
	}

	/**
	 * Kalkulise ukupno vreme ovog zadataka
	 */
	public  long getTotalTimeInSeconds() {
		// Adds getLengthInSeconds over all records; returns 0 for a null or empty list.
		long totalTime = 0;
		DBFrequencyRecord dbFrequencyRecord; 
		if (frequencyRecords != null && frequencyRecords.size() > 0) {
			for(Iterator<DBFrequencyRecord> it=frequencyRecords.iterator(); it.hasNext();) {
				dbFrequencyRecord = it.next();
				totalTime += dbFrequencyRecord.getLengthInSeconds();
			}
		}
		return totalTime;
	}

	/**
	 * Vraca tekst za tooltip po prosledjenom redu
	 */
	public String getTooltipText(int row) {
		return frequencyRecords.get(row).getPatogenInfo();
	}
	
	/**
	 * Vraca da li je zadati red OK.
	 */
	public boolean isRowOK(int row) {
		boolean isOK = false;
		DBFrequencyRecord record = getRecordAtRow(row);
		// Values are divided by 1000 before checking, as they are for display. Constant records
		// check only freqTo; interval records check from, to and shift speed, with a final false
		// argument. The row's result is isAllOK of the check.
		if (record.constFreq) {
			FrequencyCheckResults results = FrequencyFormCheck.checkConstant(record.getPatogenName(), record.freqTo.doubleValue() / 1000, 
					record.hzKhz, record.lenHours.intValue(), record.lenMinutes.intValue(), record.lenSeconds.intValue());
			isOK = results.isAllOK();
		} else {
			FrequencyCheckResults results = FrequencyFormCheck.checkInterval(record.getPatogenName(), record.freqFrom.doubleValue() / 1000, 
			record.freqTo.doubleValue() / 1000, record.shiftSpeed.doubleValue() / 1000, record.hzKhz, record.lenHours.intValue(), record.lenMinutes.intValue(), record.lenSeconds.intValue(), false);
			isOK = results.isAllOK();
		}
		return isOK;
	}

	/**
	 * Proverava da li su dva modela za tabelu ista
	 */
	public boolean dataEquals(FrequenciesDataModel d) {
		boolean eq = true;
		// Models are equal when they have the same row count and each pair of records at the same
		// position matches by dataEquals; the loop stops at the first mismatch.
		if (this.getRowCount() != d.getRowCount()) {
			eq = false;
		} else {
			List<DBFrequencyRecord> dr = d.getFrequencies();
			for (int i=0; i<frequencyRecords.size() && eq; i++) {
				if (!frequencyRecords.get(i).dataEquals(dr.get(i))) {
					eq = false;
				}
			}
		}
		return eq;
	}

	/**
	 * Vraca progres u datoj koloni datog reda
	 */
	@Override
	public int getProgress(int row, int column) {
		int progress = 0;
		// Column 0 gives a value only for non-constant rows whose order is negative or exactly
		// 100. Column 1 gives it for every constant row and for non-constant rows with positive
		// order. For example, non-constant order 40 shows only in column 1, 100 shows in both, and
		// -20 only in column 0; other columns give 0.
		switch(column) {
		case 0:
			if (frequencyRecords.get(row).constFreq == false) {
				// Prikazuje order samo za pretrage, ne i CONST frekvencije
				if (frequencyRecords.get(row).order < 0 || frequencyRecords.get(row).order == 100) {
					progress = frequencyRecords.get(row).getOrder();
				}
			}
			break;
		case 1:		// Ime patogena
			if (frequencyRecords.get(row).constFreq == true) {
				// Daje procenat samo za CONST
				progress = frequencyRecords.get(row).getOrder();
			}
			if (frequencyRecords.get(row).constFreq == false && frequencyRecords.get(row).order > 0) {
				// Prikazuje order samo za pretrage, ne i CONST frekvencije
				progress = frequencyRecords.get(row).getOrder();
			}
			break;
		}
		return progress;
	}
	
	/**
	 * Ova metoda ponovo permutuje frekvencije u listi.
	 */
	@Override
	public void setFreqAndDelta(float freq, float delta, boolean findInFloat) {
		// Prvo racunam nove vrednosti "order" polja
		this.freq = freq;
		// findInFloat widens rescoring from constant records to all records; skipped records keep
		// their earlier order.
		this.delta = delta;
		this.findInFloat = findInFloat;
		float frFrom, frTo;
		for (DBFrequencyRecord fr : frequencyRecords) {
			if (fr.constFreq || this.findInFloat) {
				frFrom = fr.freqFrom;
				frTo = fr.freqTo;
				// When hzKhz is set, the stored bounds are divided by 1000 and rounded to six
				// decimals before intersecting; otherwise the stored values are used unchanged.
				if (fr.hzKhz) {
					frFrom = RavoRifeUtils.round(frFrom * 1f / 1000, 6);
					frTo = RavoRifeUtils.round(frTo * 1f / 1000, 6);
				}
				// The intersection of the bounds with freq and delta becomes the new order. After
				// the loop the whole list is sorted in place, and no table event is fired.
				fr.setOrder(RavoRifeUtils.intervalIntersect(frFrom, frTo, this.freq, this.delta));
			}
		}
		// Then sort list by order field
		Collections.sort(frequencyRecords);
	}
}
