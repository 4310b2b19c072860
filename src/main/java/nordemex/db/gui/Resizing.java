/*
 * Shrinks a dialog or frame that is taller than the usable screen area from the local graphics
 * environment, down to that height.
 */
package nordemex.db.gui;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class Resizing {

    public static void ResizeByScreen(JDialog windowToResize) {
        Rectangle activeRect = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Only the height is limited and the width stays the same; for example, a window 1200
        // pixels tall on a 1040-pixel area becomes 1040 tall.
        if (windowToResize.getHeight() > activeRect.height) {
            windowToResize.setSize(new Dimension(windowToResize.getWidth(), activeRect.height));
        }
    }

    public static void ResizeByScreen(JFrame windowToResize) {
        Rectangle activeRect = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        if (windowToResize.getHeight() > activeRect.height) {
            windowToResize.setSize(new Dimension(windowToResize.getWidth(), activeRect.height));
        }
    }
}
