package nordemex.db.gui;

import java.util.List;

import nordemex.clipboard.BatchBufferData;

/**
 * Okno, do kterého lze vložit dávky ze schránky.
 */
public interface IPatientsFrame {

    void addBatchesFromBuffer(List<BatchBufferData> batchesToInsert);

    void setInfoText(String infoText);
}
