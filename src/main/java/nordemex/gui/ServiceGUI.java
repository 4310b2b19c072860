/*
 * Device panel that places the given toolbar, content panel and status bar in a BorderLayout, from
 * north to south. It sets no component name and does not reset the status bar. Both enable setters
 * leave the instrument and the components unchanged.
 */
package nordemex.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import nordemex.RifeEvent;
import nordemex.instrument.RifeInstrument;

public class ServiceGUI extends ARifeGUI {

    public ServiceGUI(RifeInstrument rifeInstrument, GuiToolbar guiToolbar, JPanel contentPanel, GuiStatusBar guiStatusBar) {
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
    }

    private void initComponents() {
        // The layout must be set before the constructor's add calls, because those calls use
        // BorderLayout positions.
        this.setLayout(new BorderLayout());
    }

    @Override
    public void rifeStateAction(RifeEvent rifeEvent) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setFRAMReadWriteEnabled(boolean setEnabled) {
    }

    @Override
    public void setCureStartEnabled(boolean setEnabled) {
    }

}
