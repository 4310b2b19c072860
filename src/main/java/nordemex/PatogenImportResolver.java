/*
 * Shows a dialog where the user decides, for each imported pathogen, whether and how it is written
 * into the database. setPatogens must be called first: it indexes the incoming NewPatogen objects
 * by trimmed long name, and checkPatogens builds one PatogenImportAction per name. Names already
 * stored in the database default to merge, and unknown names default to append with id -1. Both
 * tables edit that same action list through two filtered table models. The import button checks
 * every name, copies each chosen action, name and group back onto its NewPatogen and starts the
 * database update on a separate thread, while actionProgress and actionFinished drive the progress
 * widgets and close the dialog on success.
 */
package nordemex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import nordemex.PatogenImportAction.EImportActions;
import nordemex.db.gui.NewPatogen;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBPatogenGroup;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.PatogensGroupsModel;
import nordemex.gui.ARifeDialog;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

/**
 * Ovladaci okno dialogu pro import patogenu
 *
 */
public class PatogenImportResolver extends ARifeDialog implements ItemListener {

    /**
     * Used for the group and pathogen lookups in checkPatogens and handed to the background update
     * thread.
     */
    private final Connection dbConnection;
    private final IRifeLogger logger;
    /**
     * Trimmed long names in input order; this list is what the database lookup and the new-name
     * pass iterate over.
     */
    private List<String> patogenNames;
    /**
     * Single list shared by both table models and returned by getResult: database matches are
     * added first, then new names with id -1.
     */
    private List<PatogenImportAction> importActions;
    List<DBPatogenGroup> groups;
    /**
     * Keyed by trimmed long name, so processImportActions can reach the NewPatogen behind each
     * action through its original name.
     */
    private Map<String, NewPatogen> patogensMap;
    /**
     * Group id used for every new pathogen and as a fallback for found records whose own group is
     * not among the loaded groups.
     */
    private long idImportGroup;
    private PatogenImportResolverTableModel modelFound;
    private PatogenImportResolverTableModel modelNew;
    private ActionComboBoxEditor actionEditorNew;
    private ActionComboBoxEditor actionEditorFound;
    /**
     * Set to the translated cancel text when the user cancels; otherwise it holds only what
     * setImportMessage stored.
     */
    private String importMessage;

    /**
     * Creates new form PatogenImportResolver
     */
    public PatogenImportResolver(Frame parent, boolean modal, long idImportGroup, Connection dbConnection, IRifeLogger logger) {
        // The import group and logger are stored before doInit, although the tables stay on their
        // designer placeholders until setPatogens runs.
        super(parent, modal);
        this.idImportGroup = idImportGroup;
        this.dbConnection = dbConnection;
        this.logger = logger;
        doInit(dbConnection, logger);
    }

    /**
     * Same setup as the Frame constructor, for owners that are any Window with an explicit
     * modality type.
     */
    public PatogenImportResolver(java.awt.Window owner, java.awt.Dialog.ModalityType modalityType, long idImportGroup, Connection dbConnection, IRifeLogger logger) {
        super(owner, modalityType);
        this.idImportGroup = idImportGroup;
        this.dbConnection = dbConnection;
        this.logger = logger;
        doInit(dbConnection, logger);
    }
    
    

    private void doInit(Connection dbConnection, IRifeLogger logger) {
        // The progress label and bar stay hidden until the import button is pressed, and
        // translateComponents replaces the designer placeholder texts.
        initComponents();
        labelProgress.setVisible(false);
        progProgress.setVisible(false);
        translateComponents();
    }

    /**
     * Vrati hlaseni o importu pro uzivatele.
     *
     * @return
     */
    public String getImportMessage() {
        return importMessage;
    }

    /**
     * Nastavi hlaseni o importu
     *
     * @param importMessage
     */
    public void setImportMessage(String importMessage) {
        this.importMessage = importMessage;
    }

    /**
     * Nastavi seznam patogenu pro kontrolu, zda jsou jiz v databazi a zda budou
     * zarazeny nebo prepsany.
     *
     * @param patogens seznam importovanych patogenu
     */
    public void setPatogens(List<NewPatogen> patogens) {
        // Both collections are rebuilt on every call, and names are trimmed so they match the
        // trimmed database names compared in checkPatogens.
        patogensMap = new HashMap<>();
        patogenNames = new ArrayList<>();
        for (NewPatogen np : patogens) {
            patogenNames.add(np.record.longName.trim());
            patogensMap.put(np.record.longName.trim(), np);
        }
        checkPatogens();
    }

    /**
     * Vrati odpoved na import v poradi
     *
     * @return
     */
    public List<PatogenImportAction> getResult() {
        // Returns the live list that the tables edit, so it reflects the user's choices; it is
        // null until setPatogens has run.
        return importActions;
    }

    private void checkPatogens() {
        // All groups are loaded once and indexed by id; the same map feeds the group editors, the
        // group renderers and the bulk group combo.
        PatogensGroupsModel patogensGroupsModel = new PatogensGroupsModel(DBCreator.getCreator().loadAllPatogensGroups(dbConnection, logger));
        List<DBPatogenGroup> groups = patogensGroupsModel.getData();
        // prvni pruchod, nastavime prvni default move
        HashMap<Long, DBPatogenGroup> groupMap = new HashMap<>();
        for (DBPatogenGroup gr : groups) {
            groupMap.put(gr.idGroup, gr);
        }

        importActions = new ArrayList<>();
        // One query for all names; each returned record becomes a found row.
        List<DBPatogenRecord> foundPatogens = DBCreator.getCreator().loadPatogensByList(patogenNames, dbConnection, logger);
        for (DBPatogenRecord pr : foundPatogens) {
            // The record's own group is used when it is loaded, otherwise the import group; for
            // example idGroup 7 missing from the map with idImportGroup 3 gives group 3, and if
            // both are missing the group is null.
            importActions.add(new PatogenImportAction(pr.IDPatogen, pr.longName, EImportActions.IMPORT_ACTION_MERGE, groupMap.get(pr.idGroup) != null ? groupMap.get(pr.idGroup) : groupMap.get(idImportGroup)));
        }
        // druhy pruchod, nastavime akce pro nove patogeny
        for (String n : patogenNames) {
            boolean found = false;
            for (DBPatogenRecord pr : foundPatogens) {
                if (pr.longName.trim().equals(n)) {
                    found = true;
                }
            }
            if (!found) {
                // novy
                importActions.add(new PatogenImportAction(-1L, n, EImportActions.IMPORT_ACTION_APPEND, groupMap.get(idImportGroup)));
            }
        }
        // nastavim tabulku
        tableFound.setRowHeight(20);
        // The same list backs both models; the boolean picks rows with id above -1 (found) or not
        // (new).
        modelFound = new PatogenImportResolverTableModel(importActions, true);
        tableFound.setModel(modelFound);
        // Existing pathogens can be merged, overwritten, left as they are or saved under a new
        // name, while new ones can be appended, skipped or saved under a new name.
        EImportActions actionsFound[] = {EImportActions.IMPORT_ACTION_MERGE, EImportActions.IMPORT_ACTION_OVERWRITE, EImportActions.IMPORT_ACTION_LEAVE, EImportActions.IMPORT_ACTION_SAVE_AS};
        // editor and renderer for names
        TableColumn colNameFound = tableFound.getColumnModel().getColumn(0);
        colNameFound.setCellEditor(new NameEditor());
        colNameFound.setCellRenderer(new NameRenderer());
        // filter actions
        TableColumn colActionFound = tableFound.getColumnModel().getColumn(1);
        actionEditorFound = new ActionComboBoxEditor(actionsFound);
        colActionFound.setCellEditor(actionEditorFound);
        colActionFound.setCellRenderer(new ActionComboBoxRenderer(actionsFound));
        // filter groups
        TableColumn colGroupFound = tableFound.getColumnModel().getColumn(2);
        colGroupFound.setCellEditor(new GroupComboBoxEditor(groupMap));
        colGroupFound.setCellRenderer(new GroupComboBoxRenderer(groupMap));

        // nastavim tabulku
        tableNew.setRowHeight(20);
        modelNew = new PatogenImportResolverTableModel(importActions, false);
        tableNew.setModel(modelNew);
        EImportActions actionsNew[] = {EImportActions.IMPORT_ACTION_APPEND, EImportActions.IMPORT_ACTION_NOT_IMPORT, EImportActions.IMPORT_ACTION_SAVE_AS};
        // filter actions
        TableColumn colActionNew = tableNew.getColumnModel().getColumn(1);
        actionEditorNew = new ActionComboBoxEditor(actionsNew);
        colActionNew.setCellEditor(actionEditorNew);
        colActionNew.setCellRenderer(new ActionComboBoxRenderer(actionsNew));
        // filter groups
        TableColumn colGroupNew = tableNew.getColumnModel().getColumn(2);
        colGroupNew.setCellEditor(new GroupComboBoxEditor(groupMap));
        colGroupNew.setCellRenderer(new GroupComboBoxRenderer(groupMap));
        
        // pridam grupy do nastaveni
        cmbGroupForNew.setModel(new DefaultComboBoxModel(groupMap.values().toArray()));
        cmbGroupForNew.addItemListener(this);

    }

    /**
     * A combo selection change fires a deselect and then a select event, so this runs twice; both
     * runs read the current selection, so the result is the same.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // kdyz je vybrana grupa, vsem na prida novym (ne pro Merge/Overwrite
        DBPatogenGroup newGroup = (DBPatogenGroup) cmbGroupForNew.getSelectedItem();
        // Only APPEND and SAVE_AS rows take the chosen group; merge, overwrite, leave and
        // not-import rows keep theirs, matching which group cells are editable.
        for (PatogenImportAction ia : importActions) {
            if (ia.getAction().equals(PatogenImportAction.EImportActions.IMPORT_ACTION_APPEND) ||
                    ia.getAction().equals(PatogenImportAction.EImportActions.IMPORT_ACTION_SAVE_AS)) {
                ia.setIdGroup(newGroup);
            }
        }
        // Both models are refreshed because SAVE_AS rows can also appear in the found table.
        modelNew.fireTableDataChanged();
        modelFound.fireTableDataChanged();
    }


    /**
     * Draws the name cell as a text field whose text turns red when the model's checkNameAtRow
     * reports the row's name as not valid.
     */
    class NameRenderer extends JTextField implements TableCellRenderer {

        public NameRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setText((String) value);

            // The red check runs after the selection colours are set, so an invalid name shows red
            // even on a selected row.
            if (!((PatogenImportResolverTableModel) table.getModel()).checkNameAtRow(row)) {
                setForeground(Color.red);
            }

            return this;
        }
    }

    class NameEditor extends DefaultCellEditor {

        public NameEditor() {
            super(new JTextField());
        }
    }

    /**
     * Draws the action cell as a combo box holding the same action set as that column's editor,
     * with the current action selected.
     */
    class ActionComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public ActionComboBoxRenderer(EImportActions[] items) {
            super(items);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setSelectedItem((EImportActions) value);
            return this;
        }
    }

    class ActionComboBoxEditor extends DefaultCellEditor {

        public ActionComboBoxEditor(EImportActions[] items) {
            super(new JComboBox(items));
        }
    }

    /**
     * Draws the group cell as a combo box over the loaded groups and greys it out unless the row's
     * action is APPEND or SAVE_AS, the same rule the model uses for editing.
     */
    class GroupComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public GroupComboBoxRenderer(HashMap<Long, DBPatogenGroup> items) {
            super(items.values().toArray());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setSelectedItem((DBPatogenGroup) value);
            EImportActions ia = ((PatogenImportResolverTableModel) table.getModel()).getActionAtRow(row);
            setEnabled(ia.equals(EImportActions.IMPORT_ACTION_APPEND) || ia.equals(EImportActions.IMPORT_ACTION_SAVE_AS));
            return this;
        }
    }

    /**
     * The editor's combo takes a snapshot of the group map values when the editor is created.
     */
    class GroupComboBoxEditor extends DefaultCellEditor {

        public GroupComboBoxEditor(HashMap<Long, DBPatogenGroup> items) {
            super(new JComboBox(items.values().toArray()));
        }
    }

    /**
     * Replaces the designer texts with translations looked up by each component's name.
     */
    private void translateComponents() {
        lblPIRtitle.setText(Languages.getTranslation("lblPIRtitle"));
        btnProcessImport.setText(Languages.getTranslation("btnProcessImport"));
        btnCancel.setText(Languages.getTranslation("btnCancel"));
        lblFoundTitle.setText(Languages.getTranslation("lblFoundTitle"));
        lblNewTitle.setText(Languages.getTranslation("lblNewTitle"));
        lblGroupForNew.setText(Languages.getTranslation("lblGroupForNew"));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblPIRtitle = new javax.swing.JLabel();
        pButtons = new javax.swing.JPanel();
        btnProcessImport = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        pGroupForNew = new javax.swing.JPanel();
        pGroupForNewControls = new javax.swing.JPanel();
        lblGroupForNew = new javax.swing.JLabel();
        cmbGroupForNew = new javax.swing.JComboBox<>();
        pProgress = new javax.swing.JPanel();
        labelProgress = new javax.swing.JLabel();
        progProgress = new javax.swing.JProgressBar();
        spTables = new javax.swing.JSplitPane();
        pTableFound = new javax.swing.JPanel();
        lblFoundTitle = new javax.swing.JLabel();
        spTableFound = new javax.swing.JScrollPane();
        tableFound = new javax.swing.JTable();
        pTableNew = new javax.swing.JPanel();
        lblNewTitle = new javax.swing.JLabel();
        spTableNew = new javax.swing.JScrollPane();
        tableNew = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Tiny initial bounds; pack at the end of this method resizes the dialog to its preferred
        // size.
        setBounds(new java.awt.Rectangle(2, 2, 2, 2));
        setName("PatogenImportResolver"); // NOI18N

        lblPIRtitle.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblPIRtitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPIRtitle.setText("import patogenu nadpis");
        getContentPane().add(lblPIRtitle, java.awt.BorderLayout.NORTH);

        pButtons.setLayout(new java.awt.BorderLayout());

        btnProcessImport.setText("provest import");
        btnProcessImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcessImportActionPerformed(evt);
            }
        });
        pButtons.add(btnProcessImport, java.awt.BorderLayout.WEST);

        btnCancel.setText("zrusit import");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        pButtons.add(btnCancel, java.awt.BorderLayout.EAST);

        pGroupForNew.setLayout(new java.awt.BorderLayout());

        lblGroupForNew.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblGroupForNew.setText("Skupina pro nové patogeny");
        lblGroupForNew.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pGroupForNewControls.add(lblGroupForNew);

        // Placeholder items; checkPatogens replaces this model with the loaded groups.
        cmbGroupForNew.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pGroupForNewControls.add(cmbGroupForNew);

        pGroupForNew.add(pGroupForNewControls, java.awt.BorderLayout.WEST);

        pProgress.setLayout(new java.awt.BorderLayout(8, 0));

        labelProgress.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelProgress.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        labelProgress.setMaximumSize(new java.awt.Dimension(1000, 20));
        labelProgress.setMinimumSize(new java.awt.Dimension(200, 20));
        labelProgress.setPreferredSize(new java.awt.Dimension(200, 20));
        pProgress.add(labelProgress, java.awt.BorderLayout.CENTER);

        progProgress.setMinimumSize(new java.awt.Dimension(200, 14));
        progProgress.setPreferredSize(new java.awt.Dimension(200, 14));
        pProgress.add(progProgress, java.awt.BorderLayout.EAST);

        pGroupForNew.add(pProgress, java.awt.BorderLayout.CENTER);

        pButtons.add(pGroupForNew, java.awt.BorderLayout.NORTH);

        getContentPane().add(pButtons, java.awt.BorderLayout.SOUTH);

        spTables.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        spTables.setResizeWeight(0.5);

        pTableFound.setLayout(new java.awt.BorderLayout());

        lblFoundTitle.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblFoundTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblFoundTitle.setText("nalezene");
        pTableFound.add(lblFoundTitle, java.awt.BorderLayout.NORTH);

        // Placeholder model; checkPatogens swaps in a PatogenImportResolverTableModel.
        tableFound.setModel(new javax.swing.table.DefaultTableModel(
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
        spTableFound.setViewportView(tableFound);

        pTableFound.add(spTableFound, java.awt.BorderLayout.CENTER);

        spTables.setTopComponent(pTableFound);

        pTableNew.setLayout(new java.awt.BorderLayout());

        lblNewTitle.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblNewTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblNewTitle.setText("nove");
        pTableNew.add(lblNewTitle, java.awt.BorderLayout.PAGE_START);

        tableNew.setModel(new javax.swing.table.DefaultTableModel(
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
        spTableNew.setViewportView(tableNew);

        pTableNew.add(spTableNew, java.awt.BorderLayout.CENTER);

        // In a vertical split the right component is the lower pane, so new pathogens sit below
        // the found ones.
        spTables.setRightComponent(pTableNew);

        getContentPane().add(spTables, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns false without changing anything if any name fails validation; otherwise it writes
     * the decisions back and starts the update thread.
     */
    private boolean processImportActions() {
        // kontrola
        for (PatogenImportAction pir : importActions) {
            // Validation runs over every action before any NewPatogen is touched, so one bad name
            // leaves all records unchanged.
            if (!pir.checkName()) {
                showMessageDialog(this, Languages.getTranslation("MSG_NO_IMPORT_BAD_PATOGEN_NAME"), Languages.getTranslation("MSG_FRAM_IMP_FILE"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // nastavim akce pro nove patogeny
        for (PatogenImportAction pir : importActions) {
            // Lookup uses the original name because a SAVE_AS row may already carry a new name
            // that is not a key in the map.
            patogensMap.get(pir.getOriginalPatogenName().trim()).setAction(pir);
            // update noveho nazvu
            patogensMap.get(pir.getOriginalPatogenName().trim()).record.longName = pir.getPatogenName();
            // update skupiny
            patogensMap.get(pir.getOriginalPatogenName().trim()).record.idGroup = pir.getIdGroup().idGroup;
        }
        // The map's values view, each already carrying its action, is what the update thread
        // receives.
        Collection<NewPatogen> patogens = patogensMap.values();
        // Local Runnable that carries the collection, this dialog, the connection and the logger
        // into the worker thread.
        class UpdateByActions implements Runnable {

            private Collection<NewPatogen> patogens;
            private ARifeDialog parentWindow;
            private Connection dbConnection;
            private IRifeLogger logger;

            public UpdateByActions(Collection<NewPatogen> patogens, ARifeDialog parentWindow, Connection dbConnection, IRifeLogger logger) {
                this.patogens = patogens;
                this.parentWindow = parentWindow;
                this.dbConnection = dbConnection;
                this.logger = logger;
            }

            @Override
            public void run() {
                DBCreator.getCreator().updatePatogensByActions(patogens, parentWindow, dbConnection, logger);
            }
        }
        UpdateByActions uba = new UpdateByActions(patogens, this, dbConnection, logger);
        Thread importerThread = new Thread(uba);
        // The dialog is disabled while the worker runs and is enabled again in actionFinished.
        setEnabled(false);
        // The database update runs off the Swing event thread, so the dialog can still repaint its
        // progress while it works.
        importerThread.start();
        return true;
    }

    private void btnProcessImportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnProcessImportActionPerformed
        // Progress widgets are shown before validation and the worker thread start.
        labelProgress.setVisible(true);
        progProgress.setVisible(true);
        processImportActions();
    }//GEN-LAST:event_btnProcessImportActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Hides the dialog without disposing it, so the caller can still read the cancel message.
        importMessage = Languages.getTranslation("IMPORT_CANC");
        setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed


    @Override
    public void actionProgress(String message, float percent) {
        // The float percent is rounded for the integer progress bar, for example 42.6 shows as 43.
        progProgress.setValue(Math.round(percent));
        labelProgress.setText(message);
    }

    @Override
    public void actionFinished(String message, int code, boolean importOK) {
        // Progress widgets are hidden and the dialog re-enabled in every case, but it closes only
        // when importOK is true, so after a failure the user can adjust choices and retry.
        labelProgress.setVisible(false);
        progProgress.setVisible(false);
        setEnabled(true);
        if (importOK) {
            setVisible(false);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnProcessImport;
    private javax.swing.JComboBox cmbGroupForNew;
    private javax.swing.JLabel labelProgress;
    private javax.swing.JLabel lblFoundTitle;
    private javax.swing.JLabel lblGroupForNew;
    private javax.swing.JLabel lblNewTitle;
    private javax.swing.JLabel lblPIRtitle;
    private javax.swing.JPanel pButtons;
    private javax.swing.JPanel pGroupForNew;
    private javax.swing.JPanel pGroupForNewControls;
    private javax.swing.JPanel pProgress;
    private javax.swing.JPanel pTableFound;
    private javax.swing.JPanel pTableNew;
    private javax.swing.JProgressBar progProgress;
    private javax.swing.JScrollPane spTableFound;
    private javax.swing.JScrollPane spTableNew;
    private javax.swing.JSplitPane spTables;
    private javax.swing.JTable tableFound;
    private javax.swing.JTable tableNew;
    // End of variables declaration//GEN-END:variables

}
