/*
 * Dialog that edits one setting: the prefix string kept through RavoRifeProperties.getImportPrefix
 * and setImportPrefix. Each time the dialog is shown, setVisible copies the stored prefix into the
 * text field, so text typed before a cancel is not kept. OK writes the field's text back and hides
 * the dialog; Cancel only hides it. The title, label and button texts come from Languages at
 * construction and again on changeLanguage, and reScale resizes the content pane's components by a
 * scale factor.
 */
package nordemex.gui;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import nordemex.RavoRifeProperties;
import nordemex.languages.Languages;

public class ImportSetup extends ARifeDialog {

    private NumberFormat numberFormat;
    /**
     * Last scale factor passed to reScale; starts at 1.0.
     */
    private float actualSize;
    private final java.awt.Frame parentFrame;

    /**
     * Creates new form ImportSetup
     *
     * @param parent
     * @param modal
     */
    public ImportSetup(java.awt.Frame parent, boolean modal) {
        // initComponents must run before translateElements, because translateElements sets text on
        // the label and buttons that initComponents creates.
        super(parent, modal);
        /**
         * Own parent frame
         */
        parentFrame = parent;
        /**
         * Form initialization
         */
        initComponents();
        numberFormat = new DecimalFormat();
        /**
         * Set dialog size and location
         */
        setSizeAndLocation();
        /**
         * Actual size - normal font ? 1.00 : 1.xy
         */
        actualSize = 1.0F;
        /**
         * Changeable elements in the dialog.
         */
        translateElements();
    }

    @Override
    public void setVisible(boolean visible) {
        // Reloading on every show drops any unsaved edit from an earlier opening, because Cancel
        // and the window's close box both leave the stored prefix untouched.
        if (visible) {
            txtPathogenPrefix.setText(RavoRifeProperties.getImportPrefix());
        }
        super.setVisible(visible);
    }

    /**
     * Rescales all components of the content pane.
     *
     * @param scale
     */
    public void reScale(float scale) {
        // Rescales only the children of the content pane, which are the settings and button
        // panels, through the inherited reScaleAllComponents.
        reScaleAllComponents(getContentPane().getComponents(), scale);
        /**
         * Store the actual scale size.
         */
        actualSize = scale;
    }

    /**
     * Elements translation. Be sure you set the same names in both parts
     */
    public void changeLanguage() {
        translateElements();
    }

    /**
     * Set visible texts according to actual language
     */
    private void translateElements() {
        // Replaces the designer placeholder texts such as "lblPathogenPrefix"; the text field is
        // not translated because setVisible fills it.
        setTitle(Languages.getTranslation("ImportSetupTitle"));
        lblPathogenPrefix.setText(Languages.getTranslation("ImportSetupLblPathogenPrefix"));
        btnOK.setText(Languages.getTranslation("btnOK"));
        btnCancel.setText(Languages.getTranslation("btnCancel"));
    }

    private void initComponents() {

        pSettings = new javax.swing.JPanel();
        lblPathogenPrefix = new javax.swing.JLabel();
        txtPathogenPrefix = new javax.swing.JTextField();
        pButtons = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        // Closing from the window's close box disposes the dialog without running
        // btnOKActionPerformed, so nothing is saved that way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ImportSetup");
        setName("ImportSetup"); // NOI18N

        pSettings.setLayout(new java.awt.GridBagLayout());

        lblPathogenPrefix.setText("lblPathogenPrefix");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // No other row is in use, and GridBagLayout gives empty rows no height, so the label still
        // sits at the top of the panel.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
        pSettings.add(lblPathogenPrefix, gridBagConstraints);

        txtPathogenPrefix.setText("txtPathogenPrefix"); // NOI18N
        txtPathogenPrefix.setMinimumSize(new java.awt.Dimension(100, 20));
        txtPathogenPrefix.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 2 with a span of 3 puts the field to the right of the label; column 1 holds
        // nothing and takes no width.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
        pSettings.add(txtPathogenPrefix, gridBagConstraints);

        getContentPane().add(pSettings, java.awt.BorderLayout.CENTER);

        pButtons.setMinimumSize(new java.awt.Dimension(159, 33));

        btnOK.setText("btnOK");
        btnOK.setMaximumSize(new java.awt.Dimension(81, 23));
        btnOK.setMinimumSize(new java.awt.Dimension(200, 23));
        btnOK.setPreferredSize(null);
        // Both buttons go into pButtons with its default FlowLayout, centred along the south edge
        // of the dialog.
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        pButtons.add(btnOK);

        btnCancel.setText("btnCancel");
        btnCancel.setMinimumSize(new java.awt.Dimension(200, 23));
        btnCancel.setPreferredSize(null);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        pButtons.add(btnCancel);

        getContentPane().add(pButtons, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        // Saves the text exactly as typed, with no trimming or validation, so an empty field is
        // stored as an empty prefix.
        RavoRifeProperties.setImportPrefix(txtPathogenPrefix.getText());
        // Hiding rather than disposing keeps this instance reusable; the next setVisible(true)
        // reloads the field from the properties.
        setVisible(false);
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JLabel lblPathogenPrefix;
    private javax.swing.JPanel pButtons;
    private javax.swing.JPanel pSettings;
    private javax.swing.JTextField txtPathogenPrefix;
    // End of variables declaration//GEN-END:variables

}
