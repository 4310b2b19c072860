/*
 * Builds a printable report of the batches held in a BatchBuffer by filling the inherited header,
 * body and footer row lists once, in the constructor, so that Listing.print can paginate and draw
 * them later. The header holds a title and, if enabled, the client name taken from the first
 * batch. The body holds each batch's description, optionally followed by a table of its frequency
 * records grouped under pathogen headings. The footer holds the print date and a page-number text
 * whose placeholders are filled in for each page. Columns are placed by summing fixed widths from
 * a left offset.
 */
package nordemex.listings;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;

import nordemex.clipboard.BatchBuffer;
import nordemex.clipboard.BatchBufferData;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.languages.Languages;

public class ClipboardBatchesPrint extends Listing {

	private BatchBuffer buffer;
	/**
	 * When true, the header gets a client line built from the first batch's name.
	 */
	private boolean printName;
	/**
	 * When true, each batch's description is followed by its frequency table.
	 */
	private boolean printFrequencies;

	public ClipboardBatchesPrint(BatchBuffer buffer,
			boolean printName, boolean printFrequencies) {
		super();
		this.buffer = buffer;
		this.printName = printName;
		this.printFrequencies = printFrequencies;
		// All rows are built here, before any print call, because Listing paginates only once, on
		// the first print call; rows added after that would fall outside the computed pages.
		initListing();
	}

	private void initListing() {
		ListingRow bodyRow;
		ListingRow headerRow;
		ListingRow footerRow;
		
		int leftOffset = 20;

		List<BatchBufferData> bufferData = buffer.getBatches();

		// -----------------------------------------------------------------------------------------------
		// vytvorit zahlavi
		// -----------------------------------------------------------------------------------------------
		headerRow = new ListingRow();
		headerRow.addListingElement(new ListingText(
				Languages.getTranslation("TEXT_LIST_OF_SELECTED_BATCHES"),
				leftOffset + 0, 200, "Arial", 12, Font.BOLD, 0, JLabel.LEFT));
		header.add(headerRow);
		headerRow = new ListingRow();
		// When printName is true there must be at least one batch, because the name is read from
		// index 0 and an empty list throws here.
		if (printName) {
			headerRow.addListingElement(new ListingText(Languages
					.getTranslation("TEXT_CLIENT"), leftOffset + 0, 80,
					"Arial", 12, Font.BOLD, 0, JLabel.LEFT));
			headerRow.addListingElement(new ListingText(buffer.getBatches()
					.get(0).getName(), leftOffset + 81, 200, "Arial", 12,
					Font.PLAIN, 0, JLabel.LEFT));
			header.add(headerRow);
		}
		addEmptyHeaderRow(15);

		// -----------------------------------------------------------------------------------------------
		// tisk davek
		// -----------------------------------------------------------------------------------------------
		addEmptyBodyRow(15);

		// Each batch adds a description row, a 5-unit gap, the optional frequency table and a
		// closing 15-unit gap.
		for (BatchBufferData data : bufferData) {

			bodyRow = new ListingRow();
			bodyRow.addListingElement(new ListingText(Languages
					.getTranslation("TEXT_BATCH"), leftOffset + 0, 80, "Arial",
					12, Font.BOLD, 0, JLabel.LEFT));
			bodyRow.addListingElement(new ListingText(data.getDescription(),
					leftOffset + 80, 300, "Arial", 12, Font.PLAIN, 0,
					JLabel.LEFT));
			body.add(bodyRow);

			addEmptyBodyRow(5);

			if (printFrequencies) { // tisknout frekvence

				bodyRow = new ListingRow();
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("lblFrequenciesPTG"), leftOffset + 0,
						200, "Arial", 10, Font.BOLD, 0, JLabel.LEFT));
				body.add(bodyRow);


				int fontSize = 8;
				// Widths for the pathogen, from, to, shift speed, unit, hours, minutes and seconds
				// columns. A column's x is leftOffset plus the widths before it, so the
				// shift-speed column starts at 20 + 90 + 60 + 60 = 230.
				int[] sirkySloupcu = { 90, 60, 60, 60, 40, 40, 40, 40 };

				addEmptyBodyRow(4);

				// The column header row aligns the pathogen label left and the numeric labels
				// right, matching the data cells below.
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
						.getTranslation("COL_SHIFTSPEED"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 3), sirkySloupcu[3],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("COL_UNIT"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 4), sirkySloupcu[4],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("COL_HOURS"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 5), sirkySloupcu[5],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("COL_MINUTES"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 6), sirkySloupcu[6],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));
				bodyRow.addListingElement(new ListingText(Languages
						.getTranslation("COL_SECONDS"), leftOffset
						+ soucetSirekDo(sirkySloupcu, 7), sirkySloupcu[7],
						"Arial", fontSize, Font.BOLD, 0, JLabel.RIGHT));

				body.add(bodyRow);

				fontSize = 8;
				addEmptyBodyRow(2);
				// Holds the previous record's pathogen so that a heading row is added only when
				// the pathogen changes. It is reset for each batch, and records of one pathogen
				// must be consecutive or the heading repeats.
				String lastPatogenName = "";
				for (DBFrequencyRecord fre : data.getFrequencies()) {
					bodyRow = new ListingRow();

					// The heading shows the long pathogen name in bold italic, 550 wide, as a row
					// of its own; a fresh row is then started for the record's cells.
					if (!fre.getPatogenName().equals(lastPatogenName)) {
						bodyRow.addListingElement(new ListingText(fre
								.getPatogenLongName()	, leftOffset, 550,
								"Arial", fontSize, Font.BOLD, Font.ITALIC,
								JLabel.LEFT));
						body.add(bodyRow);
						bodyRow = new ListingRow();
					}

					String value;
					lastPatogenName = fre.getPatogenName();
					bodyRow.addListingElement(new ListingText(fre
							.getPatogenName(), leftOffset
							+ soucetSirekDo(sirkySloupcu, 0), sirkySloupcu[0],
							"Arial", fontSize, Font.PLAIN, 0, JLabel.LEFT));
					if (!fre.constFreq) {
						// Values are divided by 1000 and shown with three decimals, so 12345
						// prints as 12.345. String.format uses the default locale, so the decimal
						// separator may be a comma.
						bodyRow.addListingElement(new ListingText(String
								.format("%3.3f", fre.freqFrom / 1000.0),
								leftOffset + soucetSirekDo(sirkySloupcu, 1),
								sirkySloupcu[1], "Arial", fontSize,
								Font.PLAIN, 0, JLabel.RIGHT));
					} else {
						// A constant frequency gets no from-cell. Instead a 1-unit spacer row goes
						// into body, ahead of this record's row, because that row is added later.
						addEmptyBodyRow(1);
					}
					bodyRow.addListingElement(new ListingText(String.format(
							"%3.3f", fre.freqTo / 1000.0), leftOffset
							+ soucetSirekDo(sirkySloupcu, 2), sirkySloupcu[2],
							"Arial", fontSize, Font.PLAIN, 0, JLabel.RIGHT));
					if (!fre.constFreq) {
						// Shift speed uses the same /1000 scaling, so 500 prints as 0.500;
						// constant frequencies get an empty cell here instead.
						bodyRow.addListingElement(new ListingText(String
								.format("%1.3f", fre.shiftSpeed / 1000.0),
								leftOffset + soucetSirekDo(sirkySloupcu, 3),
								sirkySloupcu[3], "Arial", fontSize,
								Font.PLAIN, 0, JLabel.RIGHT));
					} else {
						bodyRow.addListingElement(new ListingText("", leftOffset
								+ soucetSirekDo(sirkySloupcu, 3),
								sirkySloupcu[3], "Arial", fontSize,
								Font.PLAIN, 0, JLabel.RIGHT));
					}
					if (fre.hzKhz) {
						value = "Hz";
					} else {
						value = "kHz";
					}
					bodyRow.addListingElement(new ListingText(value, leftOffset
							+ soucetSirekDo(sirkySloupcu, 4), sirkySloupcu[4],
							"Arial", fontSize, Font.PLAIN, 0, JLabel.RIGHT));
					bodyRow.addListingElement(new ListingText(String.format(
							"%d", fre.lenHours), leftOffset
							+ soucetSirekDo(sirkySloupcu, 5), sirkySloupcu[5],
							"Arial", fontSize, Font.PLAIN, 0, JLabel.RIGHT));
					bodyRow.addListingElement(new ListingText(String.format(
							"%d", fre.lenMinutes), leftOffset
							+ soucetSirekDo(sirkySloupcu, 6), sirkySloupcu[6],
							"Arial", fontSize, Font.PLAIN, 0, JLabel.RIGHT));
					bodyRow.addListingElement(new ListingText(String.format(
							"%d", fre.lenSeconds), leftOffset
							+ soucetSirekDo(sirkySloupcu, 7), sirkySloupcu[7],
							"Arial", fontSize, Font.PLAIN, 0, JLabel.RIGHT));

					body.add(bodyRow);

				}


			}
			addEmptyBodyRow(15);

		}

		// The date is taken when the listing is built, not when it is printed, and is formatted
		// with the translated pattern. The same text appears on every page.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(Languages.getTranslation("dateTimeFormat"));
		addEmptyFooterRow(15);
		footerRow = new ListingRow();
		footerRow.addListingElement(new ListingText(String.format("%s:  %s",
				Languages.getTranslation("TEXT_PRINT_DATE"), sdf.format(cal.getTime())),
				leftOffset + 0, 800, "Arial", 8, Font.PLAIN, JLabel.LEFT,
				JLabel.LEFT));
		// PAGE_NUMBER and PAGES_COUNT stay in the text as literal placeholders. Flagging the
		// element lets Listing.print hand it each page's values, and ListingText substitutes them
		// when drawing.
		ListingText pageNumberElement = new ListingText(String.format(
				"%s %s %s %s", Languages.getTranslation("TEXT_PAGE"),
				ListingElement.PAGE_NUMBER, Languages
						.getTranslation("TEXT_PAGE_OF"),
				ListingElement.PAGES_COUNT), leftOffset + 250, 800, "Arial", 8,
				Font.PLAIN, JLabel.LEFT, JLabel.LEFT);
		pageNumberElement.setPageNumberElement(true);
		footerRow.addListingElement(pageNumberElement);
		footer.add(footerRow);
		// A trailing 12-unit empty row adds to the footer height, which decides where on the page
		// the footer starts.
		footerRow = new ListingRow();
		footerRow.addListingElement(new ListingEmpty(12));
		footer.add(footerRow);

	}

	/**
	 * Sums the widths of columns 0 to indexDo - 1, giving the column's left edge relative to
	 * leftOffset. Index 0 yields 0 and index 3 yields 210 with the widths above.
	 */
	private int soucetSirekDo(int[] sirkySloupcu, int indexDo) {
		int soucet = 0;
		for (int i = 0; i < indexDo; i++) {
			soucet += sirkySloupcu[i];
		}
		return soucet;
	}

}
