/*
 * Builds a printable listing of frequency search results in the constructor by filling the
 * inherited header, body and footer rows, which Listing paginates and draws. Records are handled
 * in list order. A record whose iDPatogen is -2 opens a section: a gap, a bold searched-frequency
 * row and a column header row. Every other record becomes a plain row with pathogen name, from and
 * to frequency, and unit. The footer carries the print date and placeholder page numbers that are
 * filled in for each page.
 */
package nordemex.listings;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;

import nordemex.db.proc.DBFrequencyRecord;
import nordemex.languages.Languages;

public class SearchResultsPrint extends Listing {

	private List<DBFrequencyRecord> results;

	public SearchResultsPrint(List<DBFrequencyRecord> results) {
		super();
		this.results = results;
		initListing();
	}

	private void initListing() {
		ListingRow bodyRow;
		ListingRow headerRow;
		ListingRow footerRow;
		
		int leftOffset = 20;

		// -----------------------------------------------------------------------------------------------
		// vytvorit zahlavi
		// -----------------------------------------------------------------------------------------------
		headerRow = new ListingRow();
		headerRow.addListingElement(new ListingText(
				Languages.getTranslation("LISTING_SEARCH_RESULT_TITLE"),
				leftOffset + 0, 500, "Arial", 12, Font.BOLD, 0, JLabel.LEFT));
		header.add(headerRow);
		headerRow = new ListingRow();

		addEmptyHeaderRow(15);

		// -----------------------------------------------------------------------------------------------
		// tisk vysledku vyhledavani
		// -----------------------------------------------------------------------------------------------

		int[] sirkySloupcu = { 300, 70, 70, 50 };
		// Widths are for the name, from, to and unit columns, so the unit column starts at 20 +
		// 300 + 70 + 70 = 460.
		int fontSize = 8;
		for (DBFrequencyRecord fr : results) {
			// Only a record with iDPatogen -2 starts a section; every other record becomes a
			// result row.
			if (fr.iDPatogen != -2l) {
				bodyRow = new ListingRow();
				bodyRow.addListingElement(new ListingText(fr.getPatogenName(),
						leftOffset + 0, sirkySloupcu[0], "Arial", fontSize,
						Font.PLAIN, 0, JLabel.LEFT));

				if (!fr.constFreq) {
					// From and to are divided by 1000 with three decimals, so 12345 prints as
					// 12.345, using the default locale's decimal separator.
					bodyRow.addListingElement(new ListingText(String.format(
							"%3.3f", fr.freqFrom / 1000.0), leftOffset
							+ soucetSirekDo(sirkySloupcu, 1), sirkySloupcu[1],
							"Arial", fontSize, Font.PLAIN, 0, JLabel.RIGHT));
				} else {
					// A constant frequency gets no from-cell; a 1-unit spacer row is appended to
					// body instead, ahead of this record's row.
					addEmptyBodyRow(1);
				}
				bodyRow.addListingElement(new ListingText(String.format(
						"%3.3f", fr.freqTo / 1000.0), leftOffset
						+ soucetSirekDo(sirkySloupcu, 2), sirkySloupcu[2],
						"Arial", fontSize, Font.PLAIN, 0, JLabel.RIGHT));

				String value;
				// hzKhz true prints Hz, false prints kHz.
				if (fr.hzKhz) {
					value = "Hz";
				} else {
					value = "kHz";
				}
				bodyRow.addListingElement(new ListingText(value, leftOffset
						+ soucetSirekDo(sirkySloupcu, 3), sirkySloupcu[3],
						"Arial", fontSize, Font.PLAIN, 0, JLabel.RIGHT));
				body.add(bodyRow);

			} else {
				// A 15-unit gap separates the new section from the results before it.
				addEmptyBodyRow(15);

				bodyRow = new ListingRow();
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("SEARCHED_FREQUENCY"), leftOffset + 0,
						sirkySloupcu[0], "Arial", fontSize, Font.BOLD, 0,
						JLabel.LEFT));
				// This spacer is appended before the searched-frequency row is added, so it lands
				// between the 15-unit gap and that row.
				addEmptyBodyRow(5);
				if (!fr.constFreq) {
					bodyRow.addListingElement(new ListingText(String.format(
							"%3.3f", fr.freqFrom / 1000.0), leftOffset
							+ soucetSirekDo(sirkySloupcu, 1), sirkySloupcu[1],
							"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				} else {
					addEmptyBodyRow(1);
				}
				bodyRow.addListingElement(new ListingText(String.format(
						"%3.3f", fr.freqTo / 1000.0), leftOffset
						+ soucetSirekDo(sirkySloupcu, 2), sirkySloupcu[2],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				String value;
				if (fr.hzKhz) {
					value = "Hz";
				} else {
					value = "kHz";
				}
				bodyRow.addListingElement(new ListingText(value, leftOffset
						+ soucetSirekDo(sirkySloupcu, 3), sirkySloupcu[3],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				body.add(bodyRow);

				// The column labels follow the searched-frequency row and precede the result rows
				// after it, using the same widths and alignments.
				bodyRow = new ListingRow();
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("COL_PATOGEN"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 0), sirkySloupcu[0],
						"Arial", fontSize, Font.BOLD, 0, JLabel.LEFT));
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("COL_FREQFROM"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 1), sirkySloupcu[1],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("COL_FREQTO"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 2), sirkySloupcu[2],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("COL_UNIT"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 3), sirkySloupcu[3],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				body.add(bodyRow);
			}
		}

		// The print date is taken when the listing is built and is the same on every page.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(Languages.getTranslation("dateTimeFormat"));
		addEmptyFooterRow(15);
		footerRow = new ListingRow();
		footerRow.addListingElement(new ListingText(String.format("%s:  %s",
				Languages.getTranslation("TEXT_PRINT_DATE"), sdf.format(cal.getTime())),
				leftOffset + 0, 800, "Arial", 8, Font.PLAIN, JLabel.LEFT,
				JLabel.LEFT));
		// Once flagged as a page-number element, this text has its placeholders replaced by
		// ListingText with each page's values.
		ListingText pageNumberElement = new ListingText(String.format(
				"%s %s %s %s", Languages.getTranslation("TEXT_PAGE"),
				ListingElement.PAGE_NUMBER, Languages
						.getTranslation("TEXT_PAGE_OF"),
				ListingElement.PAGES_COUNT), leftOffset + 250, 800, "Arial", 8,
				Font.PLAIN, JLabel.LEFT, JLabel.LEFT);
		pageNumberElement.setPageNumberElement(true);
		footerRow.addListingElement(pageNumberElement);
		footer.add(footerRow);
		footerRow = new ListingRow();
		footerRow.addListingElement(new ListingEmpty(12));
		footer.add(footerRow);

	}

	/**
	 * Returns the left edge of column indexDo relative to leftOffset: the sum of the widths before
	 * it, or 0 for index 0.
	 */
	private int soucetSirekDo(int[] sirkySloupcu, int indexDo) {
		int soucet = 0;
		for (int i = 0; i < indexDo; i++) {
			soucet += sirkySloupcu[i];
		}
		return soucet;
	}

}
