/*
 * Holds one batch of frequency records with an origin key, a name, a description and an optional
 * date, and turns the batch into text. getDataLine writes one semicolon-separated line per record.
 * Each line starts with the batch name and description and ends with the date in epoch
 * milliseconds when a date is set.
 */
package nordemex.clipboard;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import nordemex.db.proc.DBFrequencyRecord;

public class BatchBufferData {

	/**
	 * Origin keys, which BatchBuffer passes to the translation lookup.
	 */
	public static final String ORIGIN_M = "ORIGIN_M";
	public static final String ORIGIN_D = "ORIGIN_D";
	public static final String ORIGIN_P = "ORIGIN_P";
	public static final String ORIGIN_S = "ORIGIN_S";
	
	private String origin;
	private String name;
	private String description;
	private Date batchDate;
	/**
	 * Package-private so that BatchBuffer can read the list sizes directly.
	 */
	List<DBFrequencyRecord> frequencies;
	
	public BatchBufferData(String origin, String name, String description, Date batchDate, List<DBFrequencyRecord> frequencies) {
		this.origin = origin;
		this.name = name;
		this.description = description;
		// The list is kept by reference, so later changes the caller makes to it show through.
		this.frequencies = frequencies;
		this.batchDate = batchDate;
	}

	public BatchBufferData(String origin, String name, String description, Date batchDate) {
		this.origin = origin;
		this.name = name;
		this.description = description;
		this.batchDate = batchDate;
		frequencies = new ArrayList<DBFrequencyRecord>();
	}
	
	public BatchBufferData(String origin, String name, String description) {
		this.origin = origin;
		this.name = name;
		this.description = description;
		// This constructor leaves batchDate null, so the data lines and the table show no date.
		frequencies = new ArrayList<DBFrequencyRecord>();
	}
	
	public String getOrigin() {
		return origin;
	}
	public String getName() {
		return name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public Date getBatchDate() {
		return this.batchDate;
	}
	
	public List<DBFrequencyRecord> getFrequencies() {
		return this.frequencies;
	}
	
	/**
	 * For the name "Test", a blank description and no date, each record gives "Test;;" plus its
	 * data and a newline. Semicolons inside the name or description become the character 0, so
	 * they cannot add fields. An empty record list yields an empty string.
	 */
	public String getDataLine() {
		StringBuilder dataLine = new StringBuilder();
		
		for (DBFrequencyRecord record : frequencies) {
			if (name.trim().length() > 0)
				dataLine.append(String.format("%s;", name.replace(';', (char) 0)));
			else
				dataLine.append(";");
			if (description.trim().length() > 0)
				dataLine.append(String.format("%s;", description.replace(';', (char) 0)));
			else
				dataLine.append(";");
			dataLine.append(record.getDataLineNoBr());
			if (batchDate != null)
				dataLine.append(String.format(";%d", batchDate.getTime()));
			dataLine.append("\n");
		}
		
		return dataLine.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder info = new StringBuilder();
		
		info.append(String.format("Informace o dávce: %s\n", name));
		info.append(String.format("Původ: %s\n", origin));
		info.append(String.format("Popis: %s\n", description));
		info.append(String.format("Počet frekvencí: %d", frequencies.size()));
		
		return info.toString();
	}
}
