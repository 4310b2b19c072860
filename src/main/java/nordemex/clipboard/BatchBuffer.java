/*
 * Presents a list of frequency batches as a four-column Swing table: translated origin, name,
 * description and formatted date. Adding or removing a batch fires a full data-changed event, so
 * an attached table redraws every row. It also totals the frequency records, either across all
 * batches or only in batches whose name carries the translated unnamed marker.
 */
package nordemex.clipboard;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

public class BatchBuffer extends AbstractTableModel {

	private List<BatchBufferData> batches;
	private IRifeLogger logger;
	private DateFormat dateFormat;
	
	public BatchBuffer(IRifeLogger logger) {
		this.logger = logger;
		batches = new ArrayList<BatchBufferData>();
		// The date pattern comes from the translation table, so dates follow the language loaded
		// when the buffer is built.
		dateFormat = new SimpleDateFormat(Languages.getTranslation("dateFormat"));
	}
	
	public IRifeLogger getLogger() {
		return logger;
	}
	
	public void addBatch(BatchBufferData batch) {
		batches.add(batch);
		this.fireTableDataChanged();
	}
	
	public void removeBatch(BatchBufferData batch) {
		batches.remove(batch);
		this.fireTableDataChanged();		
	}
	
	/**
	 * Returns the live list, so batches added or removed through it fire no table event.
	 */
	public List<BatchBufferData> getBatches() {
		return batches;
	}
	
	@Override
	public int getRowCount() {
		return batches.size();
	}

	@Override
	public int getColumnCount() {
		return 4;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		BatchBufferData bd = batches.get(rowIndex);
		Date dateBatch;
		String valueAt = "";
		
		switch(columnIndex) {
			case 0:
				// The stored origin is used as a translation key and is not shown as is.
				valueAt = Languages.getTranslation(bd.getOrigin());
				break;
			case 1:
				valueAt = bd.getName();
				break;
			case 2:
				valueAt = bd.getDescription();
				break;
			case 3: 
				dateBatch = bd.getBatchDate();
				// A batch without a date leaves this cell as an empty string.
				if (dateBatch != null)
					valueAt = dateFormat.format(dateBatch);
				break;
		}
		return valueAt;
}
	
	@Override
	public String getColumnName(int column) {
		String name = "";
		
		switch(column) {
			case 0: name = Languages.getTranslation("CACHE_ORIGIN");
				break;
			case 1: name = Languages.getTranslation("TEXT_FROM_CLIENT");
				break;
			case 2: name = Languages.getTranslation("COL_BATCH_DESC");
				break;
			case 3: name = Languages.getTranslation("COL_BATCH_DATE");
		}
		return name;
	}
	
	public int getFrequenciesCount() {
		int count = 0;
		for (BatchBufferData bd : batches) {
			count += bd.frequencies.size();
		}
		return count;
	}
	
	/**
	 * Counts frequency records rather than batches, so two unnamed batches of 3 and 5 records give
	 * 8.
	 */
	public int getCountOfUnnamed() {
		int count = 0;
		for (BatchBufferData bd : batches) {
			if (bd.getName().contains(Languages.getTranslation("UNNAMED_NAME"))) {
				count += bd.frequencies.size();
			}
		}
		
		return count;
	}
}
