/*
 * Shows a small dialog with the program name and version, and holds two static sizing tables that
 * are filled once when the class loads. The constructor builds the Swing components in
 * initComponents and only then fills them in initText from Main.config and Languages, so the
 * labels exist before any text is set. autoAdjustList holds underscore-joined window names, and
 * autoAdjust maps each such name plus a size suffix to a pixel value. The main method runs the
 * dialog on its own, inside a frame that is never shown.
 */
package nordemex.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import nordemex.languages.Languages;

public class About extends ARifeDialog {

    /**
     * ConfigRavoRife.getVersionNumber returns this string, so when that configuration serves as
     * Main.config this dialog's version label shows it.
     */
    public static String VERSION_NUMBER = "1.23.58";
    /**
     * Window names whose sizes appear in autoAdjust; each entry is built from segments joined by
     * underscores and begins with Main.
     */
    public static final List<String> autoAdjustList = new ArrayList<>();

    static {
        // Filled in a static initializer, so the list is complete before any other code can read
        // it, and iteration follows this insertion order.
        autoAdjustList.add("Main");
        autoAdjustList.add("Main_BufferFrame");
        autoAdjustList.add("Main_Batch");
        autoAdjustList.add("Main_FrequencyEdit");
        autoAdjustList.add("Main_Patogens");
        autoAdjustList.add("Main_mnupatogenslist");
        autoAdjustList.add("Main_Patogens_FrequencyEdit");
        autoAdjustList.add("Main_Patogens_BufferFrame");
        autoAdjustList.add("Main_Patogens_PatogenImportResolver");
        autoAdjustList.add("Main_PatogensGroups");
        autoAdjustList.add("Main_PatogenImportResolver");
        autoAdjustList.add("Main_PatogensExport");
        autoAdjustList.add("Main_Patients");
        autoAdjustList.add("Main_Patients_BufferFrame");
        autoAdjustList.add("Main_Patients_Batch");
        autoAdjustList.add("Main_Patients_Batch_FrequencyEdit");
        autoAdjustList.add("Main_Patients_Batch_FindFrequenciesInPatogens");
        autoAdjustList.add("Main_Startup");
        autoAdjustList.add("Main_FontSettings");
        autoAdjustList.add("Main_SearchSetup");
        autoAdjustList.add("Main_ImportSetup");
        autoAdjustList.add("Main_About");
        autoAdjustList.add("Main_Release_notes");
    }
    /**
     * Pixel sizes keyed by a window name from autoAdjustList followed by _width_pref,
     * _height_pref, _width_min or _height_min, plus two default_ keys; for example Main_About
     * yields Main_About_width_pref = 266 and Main_About_height_min = 120. The map also holds keys
     * for names absent from autoAdjustList, such as Main_ImportPatogensCSV and several
     * Main_mnupatogenslist_ sub-windows, so walking only the list never reaches those entries.
     */
    public static final Map<String, Integer> autoAdjust = new HashMap<>();

    static {
        // A 1920 by 1040 size stored under keys with no window-name prefix.
        autoAdjust.put("default_width", 1920);
        autoAdjust.put("default_height", 1040);

        // Every window gets four entries in the same order: preferred width, preferred height,
        // minimum width, minimum height.
        autoAdjust.put("Main_width_pref", 1165);
        autoAdjust.put("Main_height_pref", 650);
        autoAdjust.put("Main_width_min", 615);
        autoAdjust.put("Main_height_min", 550);
        autoAdjust.put("Main_BufferFrame_width_pref", 699);
        autoAdjust.put("Main_BufferFrame_height_pref", 700);
        autoAdjust.put("Main_BufferFrame_width_min", 600);
        autoAdjust.put("Main_BufferFrame_height_min", 499);
        autoAdjust.put("Main_Batch_width_pref", 1102);
        autoAdjust.put("Main_Batch_height_pref", 528);
        autoAdjust.put("Main_Batch_width_min", 771);
        autoAdjust.put("Main_Batch_height_min", 544);
        autoAdjust.put("Main_FrequencyEdit_width_pref", 813);
        autoAdjust.put("Main_FrequencyEdit_height_pref", 400);
        autoAdjust.put("Main_FrequencyEdit_width_min", 795);
        autoAdjust.put("Main_FrequencyEdit_height_min", 400);
        autoAdjust.put("Main_ImportPatogensCSV_width_pref", 800);
        autoAdjust.put("Main_ImportPatogensCSV_height_pref", 500);
        autoAdjust.put("Main_ImportPatogensCSV_width_min", 700);
        autoAdjust.put("Main_ImportPatogensCSV_height_min", 445);
        autoAdjust.put("Main_Patogens_width_pref", 954);
        autoAdjust.put("Main_Patogens_height_pref", 612);
        autoAdjust.put("Main_Patogens_width_min", 798);
        autoAdjust.put("Main_Patogens_height_min", 550);
        autoAdjust.put("Main_mnupatogenslist_width_pref", 954);
        autoAdjust.put("Main_mnupatogenslist_height_pref", 615);
        autoAdjust.put("Main_mnupatogenslist_width_min", 798);
        autoAdjust.put("Main_mnupatogenslist_height_min", 550);
        autoAdjust.put("Main_Patogens_FrequencyEdit_width_pref", 813);
        autoAdjust.put("Main_Patogens_FrequencyEdit_height_pref", 400);
        autoAdjust.put("Main_Patogens_FrequencyEdit_width_min", 795);
        autoAdjust.put("Main_Patogens_FrequencyEdit_height_min", 400);
        autoAdjust.put("Main_mnupatogenslist_FrequencyEdit_width_pref", 813);
        autoAdjust.put("Main_mnupatogenslist_FrequencyEdit_height_pref", 400);
        autoAdjust.put("Main_mnupatogenslist_FrequencyEdit_width_min", 780);
        autoAdjust.put("Main_mnupatogenslist_FrequencyEdit_height_min", 400);
        // Several groups repeat another group's numbers; the Patogens and mnupatogenslist
        // BufferFrame entries are both 699, 700, 600, 461, so a change to one does not carry over
        // to the other.
        autoAdjust.put("Main_Patogens_BufferFrame_width_pref", 699);
        autoAdjust.put("Main_Patogens_BufferFrame_height_pref", 700);
        autoAdjust.put("Main_Patogens_BufferFrame_width_min", 600);
        autoAdjust.put("Main_Patogens_BufferFrame_height_min", 461);
        autoAdjust.put("Main_mnupatogenslist_BufferFrame_width_pref", 699);
        autoAdjust.put("Main_mnupatogenslist_BufferFrame_height_pref", 700);
        autoAdjust.put("Main_mnupatogenslist_BufferFrame_width_min", 600);
        autoAdjust.put("Main_mnupatogenslist_BufferFrame_height_min", 461);
        autoAdjust.put("Main_Patogens_PatogenImportResolver_width_pref", 658);
        autoAdjust.put("Main_Patogens_PatogenImportResolver_height_pref", 599);
        autoAdjust.put("Main_Patogens_PatogenImportResolver_width_min", 658);
        autoAdjust.put("Main_Patogens_PatogenImportResolver_height_min", 518);
        autoAdjust.put("Main_mnupatogenslist_PatogenImportResolver_width_pref", 658);
        autoAdjust.put("Main_mnupatogenslist_PatogenImportResolver_height_pref", 599);
        autoAdjust.put("Main_mnupatogenslist_PatogenImportResolver_width_min", 658);
        autoAdjust.put("Main_mnupatogenslist_PatogenImportResolver_height_min", 518);
        autoAdjust.put("Main_PatogensGroups_width_pref", 812);
        autoAdjust.put("Main_PatogensGroups_height_pref", 641);
        autoAdjust.put("Main_PatogensGroups_width_min", 670);
        autoAdjust.put("Main_PatogensGroups_height_min", 519);
        autoAdjust.put("Main_PatogenImportResolver_width_pref", 802);
        autoAdjust.put("Main_PatogenImportResolver_height_pref", 631);
        autoAdjust.put("Main_PatogenImportResolver_width_min", 680);
        autoAdjust.put("Main_PatogenImportResolver_height_min", 517);
        autoAdjust.put("Main_PatogensExport_width_pref", 905);
        autoAdjust.put("Main_PatogensExport_height_pref", 628);
        autoAdjust.put("Main_PatogensExport_width_min", 780);
        autoAdjust.put("Main_PatogensExport_height_min", 424);
        autoAdjust.put("Main_Patients_width_pref", 1012);
        autoAdjust.put("Main_Patients_height_pref", 630);
        autoAdjust.put("Main_Patients_width_min", 800);
        autoAdjust.put("Main_Patients_height_min", 550);
        autoAdjust.put("Main_Patients_BufferFrame_width_pref", 615);
        autoAdjust.put("Main_Patients_BufferFrame_height_pref", 671);
        autoAdjust.put("Main_Patients_BufferFrame_width_min", 600);
        autoAdjust.put("Main_Patients_BufferFrame_height_min", 474);
        autoAdjust.put("Main_Patients_Batch_width_pref", 978);
        autoAdjust.put("Main_Patients_Batch_height_pref", 566);
        autoAdjust.put("Main_Patients_Batch_width_min", 780);
        autoAdjust.put("Main_Patients_Batch_height_min", 491);
        autoAdjust.put("Main_Patients_Batch_FrequencyEdit_width_pref", 813);
        autoAdjust.put("Main_Patients_Batch_FrequencyEdit_height_pref", 400);
        autoAdjust.put("Main_Patients_Batch_FrequencyEdit_width_min", 780);
        autoAdjust.put("Main_Patients_Batch_FrequencyEdit_height_min", 400);
        autoAdjust.put("Main_Patients_Batch_FindFrequenciesInPatogens_width_pref", 616);
        autoAdjust.put("Main_Patients_Batch_FindFrequenciesInPatogens_height_pref", 523);
        autoAdjust.put("Main_Patients_Batch_FindFrequenciesInPatogens_width_min", 500);
        autoAdjust.put("Main_Patients_Batch_FindFrequenciesInPatogens_height_min", 500);
        autoAdjust.put("Main_Startup_width_pref", 571);
        autoAdjust.put("Main_Startup_height_pref", 374);
        autoAdjust.put("Main_Startup_width_min", 542);
        autoAdjust.put("Main_Startup_height_min", 369);
        autoAdjust.put("Main_FontSettings_width_pref", 360);
        autoAdjust.put("Main_FontSettings_height_pref", 320);
        autoAdjust.put("Main_FontSettings_width_min", 360);
        autoAdjust.put("Main_FontSettings_height_min", 320);
        autoAdjust.put("Main_SearchSetup_width_pref", 433);
        autoAdjust.put("Main_SearchSetup_height_pref", 268);
        autoAdjust.put("Main_SearchSetup_width_min", 395);
        autoAdjust.put("Main_SearchSetup_height_min", 219);
        autoAdjust.put("Main_ImportSetup_width_pref", 426);
        autoAdjust.put("Main_ImportSetup_height_pref", 282);
        autoAdjust.put("Main_ImportSetup_width_min", 424);
        autoAdjust.put("Main_ImportSetup_height_min", 216);
        autoAdjust.put("Main_About_width_pref", 266);
        autoAdjust.put("Main_About_height_pref", 132);
        autoAdjust.put("Main_About_width_min", 226);
        autoAdjust.put("Main_About_height_min", 120);
        autoAdjust.put("Main_Release_notes_width_pref", 689);
        autoAdjust.put("Main_Release_notes_height_pref", 371);
        autoAdjust.put("Main_Release_notes_width_min", 603);
        autoAdjust.put("Main_Release_notes_height_min", 489);
    }
    /**
     * Created in initComponents and filled in initText; they stay null until the constructor has
     * run initComponents.
     */
    private JLabel lblName;
    private JLabel lblVersion;
    private JLabel lblVersionNumber;
    private JPanel pInfo;

    /**
     * Components must be built before their text is set; swapping the two calls would make
     * initText reach null labels.
     */
    public About(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initText();
    }

    /**
     * Replaces the placeholder texts from initComponents: the name and number come from
     * Main.config, while the caption is looked up by the lblVersion key so it follows the current
     * language.
     */
    private void initText() {
        lblName.setText(Main.config.getProgramName());
        lblVersion.setText(Languages.getTranslation("lblVersion"));
        lblVersionNumber.setText(Main.config.getVersionNumber());
        this.setPreferredSize(new Dimension(200,120));
    }

    /**
     * Creates the panel and labels, gives them fixed fonts and placeholder text, lays them out
     * with GroupLayout and packs the dialog; closing the window disposes it rather than hiding it.
     */
    private void initComponents() {

        pInfo = new JPanel();
        lblName = new JLabel();
        lblVersion = new JLabel();
        lblVersionNumber = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(160, 120));
        setName("About"); // NOI18N

        // Font style 1 is Font.BOLD and the 0 below is Font.PLAIN, so the name is bold at 24
        // points over plain 12-point version text.
        lblName.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        lblName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblName.setText("Program name"); // NOI18N
        lblName.setToolTipText("");

        lblVersion.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblVersion.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVersion.setText("jLabel1"); // NOI18N

        lblVersionNumber.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblVersionNumber.setText("jLabel1"); // NOI18N
        // In the horizontal group the 160-pixel minimum width still applies while Short.MAX_VALUE
        // replaces the maximum, and the vertical group pins the label to its preferred height, so
        // the 90-pixel height bounds take no part.
        lblVersionNumber.setMaximumSize(new java.awt.Dimension(160, 90));
        lblVersionNumber.setMinimumSize(new java.awt.Dimension(160, 90));

        GroupLayout pInfoLayout = new GroupLayout(pInfo);
        pInfo.setLayout(pInfoLayout);
        // The name gets its own row, preferably 238 pixels wide and free to grow; under it the
        // caption is fixed at 72 pixels and the number takes the remaining width after a related
        // gap, with container gaps on both sides.
        pInfoLayout.setHorizontalGroup(
                pInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pInfoLayout.createSequentialGroup().addContainerGap().addGroup(pInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblName, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE).addGroup(pInfoLayout.createSequentialGroup().addComponent(lblVersion, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblVersionNumber, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap()));
        // The name row is fixed at 42 pixels, then an unrelated gap, then a row where caption and
        // number share a baseline; the closing container gap stretches, so extra height collects
        // below the text.
        pInfoLayout.setVerticalGroup(
                pInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pInfoLayout.createSequentialGroup().addComponent(lblName, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(pInfoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblVersion).addComponent(lblVersionNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // A JDialog content pane uses BorderLayout by default, so CENTER gives pInfo all the
        // dialog's space.
        getContentPane().add(pInfo, BorderLayout.CENTER);

        // The size comes from the layout's preferred size, computed from the placeholder texts
        // because initText runs afterwards.
        pack();
    }

    /**
     * Standalone start: prepares settings, tries the Nimbus look and feel, then builds and shows
     * the dialog on the event-dispatch thread.
     */
    public static void main(String args[]) {
        // Called before any component is built, ahead of initText's reads of Main.config.
        Main.initSettings();
        try {
            // If no installed look and feel is named Nimbus, the loop ends without a change and
            // the default stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each failure is only logged, and startup goes on with the look and feel already in
            // place.
            Logger.getLogger(About.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(About.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(About.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(About.class.getName()).log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // The owner is a new JFrame that is never shown; because the dialog is modal,
                // setVisible blocks until it closes.
                About dialog = new About(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    // Ends the JVM with status 0, so this standalone run stops when the dialog is
                    // closed rather than only disposing it.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
