/*
 * Fixed-height element that draws nothing, used as vertical spacing.
 */
package nordemex.listings;

import java.awt.Graphics2D;

public class ListingEmpty extends ListingElement {

	private int height;

	public ListingEmpty(int height) {
		this.height = height;
	}

	@Override
	public int getHeight(Graphics2D g) {
		return (int) height;
	}

	@Override
	public void print(Graphics2D g, int positionY) {
		
	}

}
