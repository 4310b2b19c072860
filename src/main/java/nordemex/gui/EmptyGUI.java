/*
 * Waiting-screen module: an EmptyPanel with a translated wait message fills the centre and a 0 to
 * 100 progress bar sits at the bottom, and callers drive both through setWaitMessage and
 * setProgress.
 */
package nordemex.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import nordemex.RifeEvent;
import nordemex.instrument.RifeInstrument;

/**
 * Placeholder GUI module showing a wait message and a connection progress bar.
 */
public class EmptyGUI extends ARifeGUI {

    /**
     * Created during field initialisation, before the constructor body adds it to the centre.
     */
    private EmptyPanel pEmpty = new EmptyPanel();
    private JProgressBar pbConn;

    /**
     * Initialize the GUI of the empty module
     */
    public EmptyGUI(RifeInstrument parentInstrument, GuiToolbar toolBar, JPanel contentPanel, GuiStatusBar statusBar) {
        super(parentInstrument, toolBar, contentPanel, statusBar);
        add(pEmpty, BorderLayout.CENTER);
        pbConn = new JProgressBar(0, 100);
        add(pbConn, BorderLayout.SOUTH);
    }

    @Override
    public void rifeStateAction(RifeEvent rifeEvent) {
        // Throws UnsupportedOperationException on each call, as do the two setters below.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setProgress(int value) {
        // Values outside 0..100 are clamped by the bar's range model.
        pbConn.setValue(value);
    }

    @Override
    public void setWaitMessage(String message) {
        pEmpty.setWaitMessage(message);
    }

    public EmptyPanel getEmptyPanel() {
        return pEmpty;
    }

    @Override
    public void setFRAMReadWriteEnabled(boolean setEnabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCureStartEnabled(boolean setEnabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
