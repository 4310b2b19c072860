/*
 * Dialog for two search settings held by RavoRifeProperties: a percentage delta and a
 * find-in-float flag. On each show, setVisible loads the stored delta, formatted by a
 * locale-default DecimalFormat, together with the flag. OK parses the delta with that same format,
 * accepts it only from 0 to 10, rounds it to two decimals and saves both values before hiding the
 * dialog. A bad entry shows an error and leaves the dialog open with nothing saved, while Cancel
 * just hides the dialog.
 */
package nordemex.gui;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JOptionPane;

import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.languages.Languages;

public class SearchSetup extends ARifeDialog {

    /**
     * Shared by setVisible and btnOKActionPerformed, so text written into txtDelta is read back
     * with the same locale's decimal and grouping separators.
     */
    private NumberFormat numberFormat;
    /**
     * Last scale factor passed to reScale; starts at 1.0.
     */
    private float actualSize;
    private final java.awt.Frame parentFrame;

    /**
     * Creates new form SearchSetup
     *
     * @param parent
     * @param modal
     */
    public SearchSetup(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        /**
         * Own parent frame
         */
        parentFrame = parent;
        /**
         * Form initialization
         */
        initComponents();
        // Must exist before any setVisible(true) call, which uses it to format the delta.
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
        if (visible) {
            // A default DecimalFormat shows at most three fraction digits, so a stored 2.5 appears
            // as "2.5" in an English locale and as "2,5" in a German one.
            txtDelta.setText(numberFormat.format(RavoRifeProperties.getSearchDelta()));
            chkFindInFloat.setSelected(RavoRifeProperties.getSearchFindInFloat());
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
        // Replaces the designer placeholder texts; txtDelta and the "%" label are not translated.
        setTitle(Languages.getTranslation("SearchSetupTitle"));
        lblDelta.setText(Languages.getTranslation("SearchSetupLblDelta"));
        chkFindInFloat.setText(Languages.getTranslation("SearchSetupChkFindInFloat"));
        btnOK.setText(Languages.getTranslation("btnOK"));
        btnCancel.setText(Languages.getTranslation("btnCancel"));
    }

    private void initComponents() {

        pSettings = new javax.swing.JPanel();
        lblDelta = new javax.swing.JLabel();
        chkFindInFloat = new javax.swing.JCheckBox();
        txtDelta = new javax.swing.JFormattedTextField();
        lblPercentSign = new javax.swing.JLabel();
        pButtons = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        // Closing from the window's close box disposes the dialog without running the OK handler,
        // so nothing is saved that way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SearchSetup");
        setName("SearchSetup"); // NOI18N
        setPreferredSize(new java.awt.Dimension(236, 103));

        pSettings.setMinimumSize(new java.awt.Dimension(148, 70));
        pSettings.setPreferredSize(new java.awt.Dimension(148, 70));
        pSettings.setLayout(new java.awt.GridBagLayout());

        lblDelta.setText("lblDelta");
        lblDelta.setMaximumSize(new java.awt.Dimension(200, 14));
        lblDelta.setMinimumSize(new java.awt.Dimension(100, 14));
        lblDelta.setPreferredSize(new java.awt.Dimension(100, 14));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
        pSettings.add(lblDelta, gridBagConstraints);

        chkFindInFloat.setText("chkFindInFloat");
        chkFindInFloat.setMaximumSize(new java.awt.Dimension(300, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
        pSettings.add(chkFindInFloat, gridBagConstraints);

        txtDelta.setMinimumSize(new java.awt.Dimension(100, 20));
        txtDelta.setName(""); // NOI18N
        txtDelta.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // txtDelta sits in row 1 between lblDelta in column 0 and the percent sign in column 2;
        // the checkbox takes row 3 below them.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 6, 6);
        pSettings.add(txtDelta, gridBagConstraints);

        // Fixed "%" label, not translated, marking the delta as a percentage.
        lblPercentSign.setText("%");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        pSettings.add(lblPercentSign, gridBagConstraints);

        getContentPane().add(pSettings, java.awt.BorderLayout.CENTER);

        btnOK.setText("btnOK");
        btnOK.setMaximumSize(new java.awt.Dimension(400, 60));
        btnOK.setPreferredSize(null);
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        pButtons.add(btnOK);

        btnCancel.setText("btnCancel");
        btnCancel.setMaximumSize(new java.awt.Dimension(400, 60));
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
        float delta;
        try {
            // NumberFormat.parse reads the longest valid leading number, so "3.5x" gives 3.5 in an
            // English locale; only text with no leading number, such as an empty field, throws
            // ParseException.
            delta = numberFormat.parse(txtDelta.getText()).floatValue();
        } catch (ParseException nfe) {
            // After a parse failure the method returns before any property is written, so the
            // dialog stays open for correction.
            showMessageDialog(this, Languages.getTranslation("SearchSetupDeltaOutOfRange"), Languages.getTranslation("MSG_INVALID_NUMBER"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Both bounds are inclusive: 0 and 10 pass, while -0.5 or 10.01 are rejected with the same
        // message as unparseable text.
        if (delta < 0.0F || delta > 10.0F) {
            JOptionPane.showMessageDialog(this, Languages.getTranslation("SearchSetupDeltaOutOfRange"), Languages.getTranslation("MSG_INVALID_NUMBER"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The delta is rounded to two decimals by RavoRifeUtils.round before it is stored. The
        // checkbox state is saved only after the delta has passed both checks.
        RavoRifeProperties.setSearchDelta(RavoRifeUtils.round(delta, 2));
        RavoRifeProperties.setSearchFindInFloat(chkFindInFloat.isSelected());
        // Hidden rather than disposed, so the next show reloads both fields from the stored
        // properties.
        setVisible(false);
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Cancel writes nothing; any edits are dropped because setVisible(true) refills the fields
        // next time.
        setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JCheckBox chkFindInFloat;
    private javax.swing.JLabel lblDelta;
    private javax.swing.JLabel lblPercentSign;
    private javax.swing.JPanel pButtons;
    private javax.swing.JPanel pSettings;
    private javax.swing.JFormattedTextField txtDelta;
    // End of variables declaration//GEN-END:variables

}
