/*
 * Holds one record of identifier, group id, short and long name, description and an order value,
 * and renders it as HTML tooltip text. Records sort by the size of order, largest first, with ties
 * broken by short name. getBatchRecord turns a record into a new BatchData named after its long
 * name.
 */
package nordemex.db.proc;

import java.util.Date;

import nordemex.languages.Languages;

public class DBPatogenRecord implements Comparable<DBPatogenRecord>{
	public long IDPatogen;
	public String shortName;
	public String longName;
	public String description;
	public int order;
	public long idGroup;
	
	public DBPatogenRecord(long iDPatogen, long idGroup, String shortName, String longName, String description) {
		this.IDPatogen = iDPatogen;
		this.shortName = shortName;
		this.longName = longName;
		this.description = description;
		order = 0;
		this.idGroup = idGroup;
	}
		
	public DBPatogenRecord(long iDPatogen, long idGroup, String shortName, String longName, String description, int order) {
		this.IDPatogen = iDPatogen;
		this.shortName = shortName;
		this.longName = longName;
		this.description = description;
		this.order = order;
		this.idGroup = idGroup;
	}
		
	/**
	 * The short name is always shown in bold. The long name in parentheses and the description,
	 * with its newlines turned into line breaks, are added only when non-blank. When order is
	 * non-zero, a green line with the translated FREQ_SEARCH_MATCH label follows; the doubled
	 * percent sign prints a literal one, so order 75 shows as 75%.
	 */
	public String getPatogenInfo() {
		String info = null;
		info = String.format("<html><b>%s</b>", shortName);
		if (longName != null && longName.trim().length() > 0) {
			info = info.concat(String.format("<br>(%s)", longName));
		}
		if (description != null && description.trim().length() > 0) {
			info = info.concat(String.format(":<br>%s", description.replace("\n", "<br>")));
		}
		if (order != 0) {
			info = info.concat(String.format("<br><span style=\"color:green\">%s: %d%%</span>", Languages.getTranslation("FREQ_SEARCH_MATCH"), order));
		}
		info = info.concat("</html>");
		return info;
	}		

	// comparator sorts in descending order of the absolute order value, then by short name
	public int compareTo(DBPatogenRecord o) {
		// With equal order, two non-empty short names are padded with spaces to 16 characters and
		// compared lexically; an empty name sorts after a non-empty one, and two empty names tie.
		// With different order, e.g. 80 against -90, the result is 1 because 80 < 90, so the -90
		// record comes first.
		int cmp = 0;
		if (order == o.order) {
			if (!shortName.equals("") && !o.shortName.equals("")) {
				String str1 = shortName.concat(new String(new char[16 - shortName.length()]).replace("\0", " "));
				String str2 = o.shortName.concat(new String(new char[16 - o.shortName.length()]).replace("\0", " "));
				cmp = str1.compareTo(str2);
			} else {
				if (shortName.equals("")) {
					if (o.shortName.equals("")) {
						cmp = 0;
					} else {
						cmp = 1;
					}
				} else {
					cmp = -1;
				}
			}
		} else {
			if (Math.abs(order) < Math.abs(o.order)) {
				cmp = 1;
			} else {
				cmp = -1;
			}
		}
		return cmp;
	}

	/**
	 * Kovertuje ovu klasu u klsu BatchData
	 */
	public BatchData getBatchRecord() {
		// The BatchData gets id -1, the long name, and the current time converted to a
		// java.sql.Date.
		Date currentDate = new Date();
		BatchData bData = new BatchData(-1L, this.longName, new java.sql.Date(currentDate.getTime()));
		return bData;
	}
}
