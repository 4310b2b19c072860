package nordemex.db.gui;

import nordemex.gui.PanelOnline;

/**
 * Okno, kterému se hlásí zavření modálního okna.
 */
public interface IModalSupport {

    void modalWindowClosed(PanelOnline.BATCH_MODES mode);
}
