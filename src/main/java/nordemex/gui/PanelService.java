package nordemex.gui;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Obsah servisní obrazovky přístroje; zatím prázdný panel.
 */
public class PanelService extends JPanel {

    public PanelService() {
        initComponents();
    }

    private void initComponents() {
        setName("panelservice"); // NOI18N
        setLayout(new GridLayout());
    }

}
