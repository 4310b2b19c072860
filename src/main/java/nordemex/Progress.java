/*
 * Paints a green bar across a label, its length proportional to percent of the label width and
 * anchored at the right edge; a negative percent draws it from the left edge instead. The label's
 * own painting runs last, on top of the bar.
 */
package nordemex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Vizualizace progressu
 *
 */
public class Progress extends JLabel {

    /**
     * Bar fill colour; the area around the bar is filled with getBackground, the component's own
     * background.
     */
    private Color background = new Color(91, 251, 70);

    public void setPercent(float percent) {
        this.percent = percent;
    }

    private float percent = 0f;

    @Override
    public void paintComponent(Graphics g) {
        Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
        // Bar width comes from width times percent over 100; a 200 px label at 25 gives 50, so
        // leftOffset is 150 and the bar covers x 150 to 200, while -25 gives leftOffset 0 and
        // width 50.
        Float fl = RavoRifeUtils.round(rect.width * (percent / 100f), 0);
        int leftOffset, width = fl.intValue();
        if (width < 0) {
            leftOffset = 0;
            width = -width;
        } else {
            leftOffset = rect.width - width;
        }
        // vyplnena cast ukazatele
        Polygon shape3 = new Polygon();
        shape3.addPoint(rect.x + leftOffset, rect.y);
        shape3.addPoint(rect.x + leftOffset + width, rect.y);
        shape3.addPoint(rect.x + leftOffset + width, rect.y + rect.height);
        shape3.addPoint(rect.x + leftOffset, rect.y + rect.height);
        g.setColor(getBackground());
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(background);
        g.fillPolygon(shape3);

        // Runs after the fills so the label text is painted over the bar.
        super.paintComponent(g);
    }
}
