/*
 * Base for the items placed in a ListingRow: each one reports its height for a Graphics2D and
 * draws itself at a y position, which subclasses scale by measure.
 */
package nordemex.listings;

import java.awt.Graphics2D;

public abstract class ListingElement {
	/**
	 * Placeholders that page-number elements replace at draw time.
	 */
	public static final String PAGE_NUMBER = "PAGE_NUMBER";
	public static final String PAGES_COUNT = "PAGES_COUNT";

	protected Double measure = 1d;
	protected boolean pageNumberElement = false;
	protected int pageNumber = 1;
	protected int pagesCount = 1;
	
	public void setMeasure(Double measure) {
		this.measure = measure;
	}
	/**
	 * Scales y by measure and truncates, so 15 with a measure of 1.5 gives 22.
	 */
	protected int countPosition(int position) {
		return (int)(position * measure);
	}
	public void setPageNumberElement(boolean pageNumberElement) {
		this.pageNumberElement = pageNumberElement;
	}
	public void setPageNumberCount(int pageNumber, int pagesCount) {
		this.pageNumber = pageNumber;
		this.pagesCount = pagesCount;
	}
	public boolean isPageNumberElement() {
		return pageNumberElement;
	}
	public abstract int getHeight(Graphics2D g);
	public abstract void print(Graphics2D g, int positionY);

}
