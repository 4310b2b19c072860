/*
 * Shows one centred bold label whose text is the translation of a stored message key, starting
 * from WAIT_FOR_DEVICE_READY.
 */
package nordemex.gui;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import nordemex.languages.Languages;

public class EmptyPanel extends JPanel {

    private String message;
    private JLabel lblWait;
    
    /**
     * initComponents must run first to create lblWait, and the key must be set before init
     * translates it.
     */
    public EmptyPanel() {
        initComponents();
        this.message = "WAIT_FOR_DEVICE_READY";
        init();
    }

    public final void init() {
        translateComponents();
    }

    public void translateComponents() {
        lblWait.setText(Languages.getTranslation(message));
    }

    public void setWaitMessage(String message) {
        // An empty string keeps the previous key but still re-translates, which refreshes the
        // label's text.
        if(!"".equals(message))
        this.message = message;
        translateComponents();
    }
    private void initComponents() {

        lblWait = new JLabel();

        setLayout(new GridLayout());

        lblWait.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lblWait.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblWait.setText("Cekejte..."); // NOI18N
        lblWait.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        add(lblWait);
    }
   
}
