/*
 * Declares five operations that a memory-content panel implements; no behaviour is defined here.
 */
package nordara.gui;

public interface IMemoryContent {

    void updateButtonsAndMenus();
    void editRecord();
    void recountTimes();
    void enableControls(boolean enable);
    void mergeFrequencies();

}
