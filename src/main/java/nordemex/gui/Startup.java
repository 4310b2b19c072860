/*
 * Dialog that lists the configured devices in a table and marks each one by whether it also
 * appears in the stored checked list. The constructor builds the Swing components, then replaces
 * the designer's placeholder table model with a DeviceListModel built from RavoRifeProperties. The
 * parent frame is disabled while the dialog is shown. It is enabled again when the dialog is
 * hidden through setVisible or closed from its window. changeLanguage reapplies the model and
 * rebuilds the table structure, while reScale and fontSizeChanged grow the row height, and in
 * fontSizeChanged the fonts, by a scale factor.
 */
package nordemex.gui;

import java.util.ArrayList;
import java.util.List;

import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.languages.Languages;

public class Startup extends ARifeDialog {

    /**
     * Current table model; initModel replaces it on each call, and changeLanguage reuses it.
     */
    private DeviceListModel model;
    /**
     * Frame that is disabled while this dialog is visible and enabled again on hide or close.
     */
    private final java.awt.Frame parentFrame;
    /**
     * Last scale factor passed to reScale; starts at 1.0.
     */
    private float actualSize;
    private java.awt.Dimension firstSize;

    /**
     * Creates new form Startup
     *
     * @param parent
     * @param modal
     */
    public Startup(java.awt.Frame parent, boolean modal) {
        // initComponents must run before initModel, which sets the model on tableDeviceList, and
        // before translateElements, which sets the title label.
        super(parent, modal);
        this.parentFrame = parent;
        /**
         * Form initialization
         */
        initComponents();
        /**
         * Set dialog size and location
         */
        setSizeAndLocation();
        /**
         * Set table model
         */
        initModel();
        /**
         * Backup first size because of resizing in case of font adjustment.
         */
        firstSize = getSize();
        /**
         * Actual size - normal font ? 1.00 : 1.xy
         */
        actualSize = 1.0F;
        /**
         * Changeable elements in the dialog.
         */
        translateElements();
    }

    /**
     * Initialize the model for device JTable.
     */
    public final void initModel() {
        // Example: a device list [A, B, C] with a checked list [B] gives the rows (A,false),
        // (B,true) and (C,false). Checked names that are absent from the device list are ignored,
        // and a name repeated in the device list yields repeated rows.
        List<String> used = RavoRifeProperties.getDeviceList();
        List<String> checked = RavoRifeProperties.getCheckedDeviceList();
        List<DeviceProperty> devices = new ArrayList<>();
        for (int i = 0; i < used.size(); i++) {
            // contains compares with equals, so a checked name must match a device name exactly,
            // including case.
            Boolean isChecked = checked.contains(used.get(i));
            devices.add(new DeviceProperty(used.get(i), isChecked));
        }
        // Each call builds a fresh model and sets it on the table, so initModel can be called
        // again to reload both lists.
        model = new DeviceListModel(devices);
        tableDeviceList.setModel(model);
    }

    /**
     * Elements translation. Be sure, you set the same names in the both parts
     */
    public void changeLanguage() {
        translateElements();
        // Setting the model again and firing a structure change makes the JTable recreate its
        // columns and header texts from the model, so any header text the model returns is read
        // again.
        tableDeviceList.setModel(model);
        tableDeviceList.invalidate();
        tableDeviceList.repaint();
        model.fireTableStructureChanged();
    }

    /**
     * Set visible texts according to actual language
     */
    private void translateElements() {
        lblStartupTitle.setText(Languages.getTranslation("lblStartupTitle"));
    }

    /**
     * Disables the parent frame while this dialog is shown.
     *
     * @param b
     */
    @Override
    public void setVisible(boolean b) {
        // Shown means a disabled parent and hidden means an enabled one, so the parent cannot take
        // input while this dialog is up.
        parentFrame.setEnabled(!b);
        super.setVisible(b);
    }

    private void initComponents() {

        pStartup = new javax.swing.JPanel();
        lblStartupTitle = new javax.swing.JLabel();
        panelDeviceTable = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableDeviceList = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Startup"); // NOI18N
        // Closing from the window's close box raises windowClosing, whose handler enables the
        // parent frame again.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pStartup.setLayout(new java.awt.BorderLayout());

        // The title label is bold and one point larger than the default label font.
        lblStartupTitle.setFont(lblStartupTitle.getFont().deriveFont(lblStartupTitle.getFont().getStyle() | java.awt.Font.BOLD, lblStartupTitle.getFont().getSize()+1));
        lblStartupTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblStartupTitle.setText("lblStartupLabel");
        pStartup.add(lblStartupTitle, java.awt.BorderLayout.NORTH);
        lblStartupTitle.getAccessibleContext().setAccessibleName("lblStartupTitle");

        // Placeholder designer model; initModel replaces it right after initComponents returns.
        tableDeviceList.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tableDeviceList);

        javax.swing.GroupLayout panelDeviceTableLayout = new javax.swing.GroupLayout(panelDeviceTable);
        panelDeviceTable.setLayout(panelDeviceTableLayout);
        panelDeviceTableLayout.setHorizontalGroup(
            panelDeviceTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelDeviceTableLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelDeviceTableLayout.setVerticalGroup(
            panelDeviceTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE)
        );

        pStartup.add(panelDeviceTable, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pStartup, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pStartup, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
    }//GEN-LAST:event_formWindowClosed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Restores the parent frame when the dialog is closed from its window frame, the
        // counterpart of the disabling done in setVisible(true).
        parentFrame.setEnabled(true);
    }//GEN-LAST:event_formWindowClosing

    /**
     * Rescales the table row height.
     *
     * @param scale
     */
    public void reScale(float scale) {
        lblStartupTitle.getFont().deriveFont(lblStartupTitle.getFont().getSize2D() * scale);
        // Multiplies the current row height, not the original one, so calls compound: a 16-pixel
        // row becomes 20 at scale 1.25 and 25 after a second call. A result of 1 pixel or less,
        // such as scale 0.05 on 16 (0.8 truncated to 0), is skipped and the height is kept.
        if ((int) (tableDeviceList.getRowHeight() * scale) > 1) {
            tableDeviceList.setRowHeight((int) (tableDeviceList.getRowHeight() * scale));
        }
        /**
         * Store the actual scale size.
         */
        actualSize = scale;
    }

    /**
     * Change fonts in sub-form
     *
     * @param scale
     */
    public void fontSizeChanged(float scale) {
        // Applies the scale to the dialog and both panels as containers, then to the table and its
        // header one by one.
        RavoRifeUtils.changeFontInContainer(this, scale);
        RavoRifeUtils.changeFontInContainer(pStartup, scale);
        RavoRifeUtils.changeFontInContainer(panelDeviceTable, scale);
        RavoRifeUtils.changeFontInComponent(tableDeviceList, scale);
        RavoRifeUtils.changeFontInComponent(tableDeviceList.getTableHeader(), scale);
        // Uses the same guarded row-height multiplication as reScale, so calling both methods for
        // one change applies the scale to the row height twice.
        if ((int) (tableDeviceList.getRowHeight() * scale) > 1) {
            tableDeviceList.setRowHeight((int) (tableDeviceList.getRowHeight() * scale));
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblStartupTitle;
    private javax.swing.JPanel pStartup;
    private javax.swing.JPanel panelDeviceTable;
    private javax.swing.JTable tableDeviceList;
    // End of variables declaration//GEN-END:variables

}
