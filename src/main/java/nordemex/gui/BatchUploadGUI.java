package nordemex.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import nordemex.RifeEvent;
import nordemex.instrument.RifeInstrument;

/**
 * This is GUI module that representing configuration for the FRAM batch upload
 */
public class BatchUploadGUI extends ARifeGUI {

    /**
     * Initialize new GUI for the batch upload instrument based on the parent
     * instrument
     *
     * @param rifeInstrument Parent instrument which is needed for the operation
     * @param guiToolbar Toolbar of the instrument which have to be changed with
     * the operations
     * @param contentPanel Main content panel which have to be changed
     * @param guiStatusBar Status bar panel which have to be changed
     */
    public BatchUploadGUI(RifeInstrument rifeInstrument, GuiToolbar guiToolbar, JPanel contentPanel, GuiStatusBar guiStatusBar) {
        // initComponents sets the BorderLayout before the three adds, which rely on its NORTH,
        // CENTER and SOUTH positions.
        super(rifeInstrument, guiToolbar, contentPanel, guiStatusBar);
        initComponents();
        this.add(toolBar, BorderLayout.NORTH);
        this.add(this.contentPanel, BorderLayout.CENTER);
        this.add(statusBar, BorderLayout.SOUTH);
        statusBar.updateStatusBar("", false, 0);

    }

    private void initComponents() {
        this.setName("batchupload");
        this.setLayout(new BorderLayout());
    }

    /**
     * State events, FRAM read/write toggles and cure-start toggles have no effect in this module.
     */
    @Override
    public void rifeStateAction(RifeEvent rifeEvent) {
    }

    @Override
    public void setFRAMReadWriteEnabled(boolean setEnabled) {
    }

    ;
    @Override
    public void setCureStartEnabled(boolean setEnabled) {
    }

    ;
}
