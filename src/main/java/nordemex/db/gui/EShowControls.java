package nordemex.db.gui;

/**
 * Stavy ovládacích prvků dialogu klientů (Patients.showControls).
 */
public enum EShowControls {
    SHOW_CONTROLS_INIT,
    SHOW_CONTROLS_RECORD_SELECTED,
    SHOW_CONTROLS_EDIT
}
