/*
 * Device panel that places the toolbar, content panel and status bar passed to its constructor in
 * a BorderLayout, from north to south, and starts the status bar empty. Enabling or disabling FRAM
 * read/write is forwarded to the parent instrument.
 */
package nordemex.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import nordemex.RifeEvent;
import nordemex.instrument.RifeInstrument;

public class OnlineGUI extends ARifeGUI {

    public OnlineGUI(RifeInstrument rifeInstrument, GuiToolbar guiToolbar, JPanel contentPanel, GuiStatusBar guiStatusBar) {
        super(rifeInstrument, guiToolbar, contentPanel, guiStatusBar);
        /**
         * create the gui components
         */
        initComponents();
        /**
         * add the ready-made containers
         */
        add(toolBar, BorderLayout.NORTH);
        // this.contentPanel is the inherited field, which the constructor parameter of the same
        // name shadows here.
        add(this.contentPanel, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
        // Starts the status bar with empty text; unlike the memory-content panel, this one leaves
        // the bar visible.
        statusBar.updateStatusBar("", false, 0);
    }

    private void initComponents() {
        this.setName("onlinegui");
        this.setLayout(new BorderLayout());
    }

    @Override
    public void rifeStateAction(RifeEvent rifeEvent) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setFRAMReadWriteEnabled(boolean setEnabled) {
        this.parentInstrument.setFramReadWriteEnabled(setEnabled);
    }

    @Override
    public void setCureStartEnabled(boolean setEnabled) {
    }

}
