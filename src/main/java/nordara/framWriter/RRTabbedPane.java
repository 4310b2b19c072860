package nordara.framWriter;

import javax.swing.JTabbedPane;

public class RRTabbedPane extends JTabbedPane {

	public RRTabbedPane() {
		// A later look-and-feel change calling updateUI replaces this UI.
		this.setUI((ImageTabbedPaneUI)ImageTabbedPaneUI.createUI(this));
	}
}
