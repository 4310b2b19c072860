package nordara.framWriter;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

class ImageTabbedPaneUI extends BasicTabbedPaneUI {

	/**
	 * Swing's UI factory hook; each call returns a new instance, so tab panes share no UI state.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ImageTabbedPaneUI();
	}

}
