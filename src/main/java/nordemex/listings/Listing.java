/*
 * Paginates and draws a three-part report as a java.awt.print Printable. Subclasses fill the
 * header, body and footer row lists, and the printing system then calls print once per page index.
 * The first call splits the body rows into PageInfo ranges that fit between header and footer.
 * Each call draws the header on page 0 only, then that page's body rows, then the footer with page
 * numbers filled in.
 */
package nordemex.listings;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

public class Listing implements Printable {

	protected List<ListingRow> header = new ArrayList<ListingRow>();
	protected List<ListingRow> body = new ArrayList<ListingRow>();
	protected List<ListingRow> footer = new ArrayList<ListingRow>();
	private int actualBodyRow;
	/**
	 * Set once pagination has run; the pages computed on the first print call are reused for every
	 * later call, even one with another PageFormat.
	 */
	private boolean initialized;
	private List<PageInfo> pageInfos;

	public Listing() {
		pageInfos = new ArrayList<PageInfo>();
		initialized = false;
	}

	public int getSectionHeight(Graphics2D g, List<ListingRow> section) {
		int sectionHeight = 0;
		for (ListingRow row : section) {
			sectionHeight += row.getHeight(g);
		}
		return sectionHeight;
	}

	private ListingRow createEmptyRow(int height) {
		ListingRow bodyRow = new ListingRow();
		bodyRow.addListingElement(new ListingEmpty(height));
		return bodyRow;
	}

	protected void addEmptyHeaderRow(int height) {
		header.add(createEmptyRow(height));
	}

	protected void addEmptyBodyRow(int height) {
		body.add(createEmptyRow(height));
	}

	protected void addEmptyFooterRow(int height) {
		footer.add(createEmptyRow(height));
	}

	private void init(Graphics2D g2d, PageFormat pageFormat) {
		PageInfo pageInfo = null;
		int pageHeight = (int) pageFormat.getImageableHeight();
		int headerHeight = getSectionHeight(g2d, header);
		int footerHeight = getSectionHeight(g2d, footer);
		// The header height is subtracted on every page, although print draws the header only on
		// page 0.
		int bodyHeight = (pageHeight - headerHeight - footerHeight);
		// Starting above the limit forces the first row to open a page. With 500 units of body
		// space and rows of 200, rows 0 and 1 make page 0 (end 1) and row 2 starts page 1. An
		// empty body still gives one page, covering rows 0 to -1.
		int actualBodyHeight = bodyHeight * 2;

		for (int i = 0; i < body.size(); i++) {
			int bodyRowHeight = body.get(i).getHeight(g2d);
			if (actualBodyHeight + bodyRowHeight > bodyHeight) {
				if (pageInfo != null) {
					pageInfo.setEndRow(i - 1);
					pageInfos.add(pageInfo);
				}
				pageInfo = new PageInfo(i);
				actualBodyHeight = 0;
			}
			actualBodyHeight += bodyRowHeight;
		}
		if (pageInfo == null) {
			pageInfo = new PageInfo(0);
		}
		pageInfo.setEndRow(body.size() - 1);
		pageInfos.add(pageInfo);
		initialized = true;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {

		int printResult = Printable.NO_SUCH_PAGE;
		int y = 0;
		Graphics2D g2d = (Graphics2D) graphics;

		if (!initialized) {
			init(g2d, pageFormat);
		}

		// Returning NO_SUCH_PAGE past the last range tells the printing system to stop.
		if (pageIndex < pageInfos.size()) {

			int footerHeight = getSectionHeight(g2d, footer);
			double pageHeight = pageFormat.getImageableHeight();

			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

			y = 0;
			if(pageIndex == 0) // hlavicka jen na prvni strane
				for (ListingRow row : header) {
					int rowHeight = row.getHeight(g2d);
					// y is advanced before each draw, so a row is drawn at the running total that
					// includes its own height.
					y += rowHeight;
					row.print(g2d, y);
				}

			int maxBodyY = (int) pageHeight - footerHeight;
			PageInfo pageInfo = pageInfos.get(pageIndex);

			for (int i = pageInfo.getStartRow(); i <= pageInfo.getEndRow(); i++) {
				ListingRow bodyRow = body.get(i);
				int rowHeight = bodyRow.getHeight(g2d);
				// A row that would reach the footer area is not drawn.
				if ((y + rowHeight) < maxBodyY) {
					y += rowHeight;
					bodyRow.print(g2d, y);
				}
			}

			y = (int) pageHeight - footerHeight;
			for (ListingRow row : footer) {
				int rowHeight = row.getHeight(g2d);
				y += rowHeight;
				// Page numbers are one-based; the row passes them only to page-number elements.
				row.setPageNumberCount(pageIndex+1, pageInfos.size());
				row.print(g2d, y);
			}

			printResult = Printable.PAGE_EXISTS;
		}
		return printResult;
	}


}
