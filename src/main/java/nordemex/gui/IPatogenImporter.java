/*
 * Callbacks that a window gives to a patogen import: starting a CSV import, getting its result
 * text, and showing status text and progress, and turning its own content on or off while the
 * import runs.
 */
package nordemex.gui;

import java.util.List;

import nordemex.db.proc.PatogenData;

/**
 * Okno, které importuje patogeny a ukazuje průběh importu.
 */
public interface IPatogenImporter {

    void startImportCSV(List<PatogenData> patogens);

    void importFinished(String result);

    void showStatusText(boolean show);

    void setStatusText(String statusText);

    void showProgress(boolean show);

    /** Průběh 0 - 1000. */
    void setProgress(int progress);

    void setContentEnabled(boolean enabled);
}
