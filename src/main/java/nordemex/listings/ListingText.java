/*
 * Draws one line of text in a fixed-width box by painting a JLabel sized to that width. The label
 * supplies the left or right alignment, and the font's line height sets the box height.
 */
package nordemex.listings;

import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class ListingText extends ListingElement {

	private String text;
	private int positionX;
	private int width;
	private String fontFace;
	private int fontSize;
	private int fontBold;
	private int fontItalic;
	private Font textFont;
	private int alignment;
	
	public ListingText(String text, int positionX, int width,
			String fontFace, int fontSize,
			int fontBold, int fontItalic, int alignment) {
		super();
		this.text = text;
		this.positionX = positionX;
		this.width = width;
		this.fontFace = fontFace;
		this.fontSize = fontSize;
		this.fontBold = fontBold;
		this.fontItalic = fontItalic;
		this.alignment = alignment;
		this.pageNumberElement = false;
		// The style is the OR of the two style arguments, so Font.BOLD | Font.ITALIC gives bold
		// italic.
		textFont = new Font(this.fontFace, this.fontBold | this.fontItalic, this.fontSize);		
	}

	@Override
	public void print(Graphics2D g, int positionY) {
		g.setFont(textFont);
		String textToPrint = text;
		if(isPageNumberElement()) {
			// Placeholders are replaced only on page-number elements, using the values last set
			// for the current page.
			textToPrint = text.replace(PAGE_NUMBER, String.format("%d", pageNumber));
			textToPrint = textToPrint.replace(PAGES_COUNT, String.format("%d", pagesCount));
		}
		JLabel jl = new JLabel(textToPrint);
		jl.setFont(textFont);
		jl.setHorizontalAlignment(alignment);
		jl.setVisible(true);
		jl.setSize(width, getHeight(g));
		// Only y is scaled by measure; translating back afterwards restores the origin for the
		// next element.
		g.translate(positionX, countPosition(positionY));
		jl.paint(g);
		g.translate(-positionX, -countPosition(positionY));
	}

	@Override
	public int getHeight(Graphics2D g) {
		// The height depends only on the font, not on the text.
		return g.getFontMetrics(textFont).getHeight();
	}
	
	public void updateText(String text) {
		this.text = text;
	}
	
	public void updatePositionX(int positionX) {
		this.positionX = positionX;
	}


}
