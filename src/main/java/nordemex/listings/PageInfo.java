/*
 * An inclusive range of body row indexes printed on one page. endRow stays -1 until it is set,
 * which leaves the range empty.
 */
package nordemex.listings;

public class PageInfo {
	
	int startRow;
	int endRow;
	
	public PageInfo(int startRow) {
		super();
		this.startRow = startRow;
		this.endRow = -1;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}
	
	public int getStartRow() {
		return startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	@Override
	public String toString() {
		return String.format("start: %d, end: %d", startRow, endRow);
	}
	
	

}
