package nordemex.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import nordemex.RifeEvent;
import nordemex.instrument.RifeInstrument;

/**
 * GUI obrazovky FRAM (programy uložené v přístroji RIFE), okolo PanelFram.
 */
public class FramGUI extends ARifeGUI {

    public FramGUI(RifeInstrument rifeInstrument, GuiToolbar guiToolbar, JPanel contentPanel, GuiStatusBar guiStatusBar) {
        super(rifeInstrument, guiToolbar, contentPanel, guiStatusBar);
        /**
         * create the gui components
         */
        initComponents();
        /**
         * add the ready-made containers
         */
        add(toolBar, BorderLayout.NORTH);
        add(this.contentPanel, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
        statusBar.updateStatusBar("", false, 0);
    }

    private void initComponents() {
        this.setName("panelfram");
        this.setLayout(new BorderLayout());
    }

    @Override
    public void rifeStateAction(RifeEvent rifeEvent) {
    }

    @Override
    public void setFRAMReadWriteEnabled(boolean setEnabled) {
    }

    /**
     * Během čtení/zápisu FRAM nelze spustit kůru na obrazovce online
     */
    @Override
    public void setCureStartEnabled(boolean setEnabled) {
        this.parentInstrument.setCureStartEnabled(setEnabled);
    }

}
