/*
 * Groups elements that are drawn at the same y. A row's height is that of its tallest element, or
 * 0 when it has no elements.
 */
package nordemex.listings;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class ListingRow {

	private List<ListingElement> elements = new ArrayList<ListingElement>();
	private int pageNumber = 1;
	private int pagesCount = 1;

	public void addListingElement(ListingElement element) {
		elements.add(element);
	}

	public int getHeight(Graphics2D g) {
		int height = 0;
		for (ListingElement element : elements) {
			int elementHeight = element.getHeight(g);
			if (elementHeight > height) {
				height = elementHeight;
			}
		}
		return (int)height;
	}

	/**
	 * Passes the page values on only to elements flagged as page-number elements.
	 */
	public void setPageNumberCount(int pageNumber, int pageCount) {
		for (ListingElement element : elements)
			if(element.isPageNumberElement())
				element.setPageNumberCount(pageNumber, pageCount);
	}

	public void print(Graphics2D g, int positionY) {
		for (ListingElement element : elements) {
			element.print(g, positionY);
		}
	}

}
