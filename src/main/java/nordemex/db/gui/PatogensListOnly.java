/*
 * A modal dialog that lets the user browse the pathogens stored for one patient, narrow them by
 * group tab, by name text and by a frequency in Hz or kHz, view one pathogen's details and
 * frequency list, and confirm a selection with the add button. The constructor builds the widgets,
 * adds one tab per group plus a final "all" tab, and does a first load. Every filter change (name
 * caret, frequency caret, Hz/kHz radio, tab switch) goes through updateFilter. updateFilter
 * rebuilds the pathogen model and then calls updateForm, which loads the frequencies of the
 * selected row using the freq, delta and findInFloat fields updateFilter just set. After the
 * dialog is hidden, the caller reads isToAppend and then getSelectedPatogens or getBatches, whose
 * row indexes refer to the current patogensDataModel.
 */
package nordemex.db.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.clipboard.BatchBufferData;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.DBPatogenGroup;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.FrequenciesDataModel;
import nordemex.db.proc.PatogensDataModel;
import nordemex.db.proc.PatogensGroupsModel;
import nordemex.db.proc.PrimitiveTypes;
import nordemex.gui.ARifeDialog;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

/**
 * Acts as its own listener: valueChanged reacts to row selection in the pathogen table, and
 * stateChanged reacts to switching group tabs.
 */
public class PatogensListOnly extends ARifeDialog implements ListSelectionListener, ChangeListener{

    private Connection dbConnection;
    private IRifeLogger logger;
    /**
     * Becomes true only in btnAddActionPerformed, so closing the window any other way leaves it
     * false for isToAppend.
     */
    private boolean wasAppend;

    /**
     * Replaced by a new instance on every updateFilter call; row indexes of tablePatogens and of
     * its selection index directly into it.
     */
    private PatogensDataModel patogensDataModel;
    /**
     * Rebuilt from the database on every updateForm call that has a selected pathogen.
     */
    private FrequenciesDataModel frequenciesDataModel;
    /**
     * The record shown in the detail fields; null when no row is selected.
     */
    private DBPatogenRecord patogenRecord;
    /**
     * Set only by the Enter key in the find field and cleared at the end of each
     * txtFindCaretUpdate, so it affects exactly one search.
     */
    private boolean continueSearch;
    /**
     * The dialog size right after construction, used by reScale as its base so repeated rescaling
     * does not compound the window size.
     */
    private Dimension firstSize;
    private float actualScale;
    
    /**
     * DecimalFormat for the default locale, used to parse the frequency filter text.
     */
    private NumberFormat numberFormat;
    /**
     * Frequency filter in Hz after the kHz conversion, or -1 when the text cannot be parsed.
     */
    private float freq;
    /**
     * Search tolerance from the properties, kept within 0..10 by updateFilter.
     */
    private float delta;
    private boolean findInFloat;
    
    private long idPatient;
    /**
     * Group of the currently shown tab; -1 stands for the "all" tab.
     */
    private long idGroup;
    
    /** Creates new form PatogensListOnly */
    public PatogensListOnly(Window owner, boolean modal, long patientId, Connection dbConnection, IRifeLogger logger) {

        // The dialog is always application modal, so a caller's setVisible(true) blocks until
        // btnAdd or closing hides it.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        // Must run after initComponents, because it sets texts on the labels and button created
        // there.
        translateComponents();
        
        this.dbConnection = dbConnection;
        this.logger = logger;
        // Lets the logger attach its messages to this dialog.
        this.logger.setParentWindow(this);
        this.idPatient = patientId;

        PatogensGroupsModel patogensGroupsModel = new PatogensGroupsModel(
            DBCreator.getCreator().loadAllPatogensGroups(this.dbConnection, this.logger)
        );
        
        List<DBPatogenGroup> groups = patogensGroupsModel.getData();
        this.idGroup =  -1;
        
        // preselect the group remembered in the "Group" system property
        this.idGroup = Long.parseLong(System.getProperty("Group", "-1"));

        // Each group object is itself the tab component, which is how stateChanged later recovers
        // the group id from the selected tab. The tab whose id matches the remembered one is
        // selected. If none matches, JTabbedPane keeps its first added tab selected.
        for (DBPatogenGroup g : groups) {
            this.tpGroups.add(g.groupName, g);
            this.pack();
            if (g.idGroup == this.idGroup){
                this.tpGroups.setSelectedComponent(g);                
            }            
        }

        // The "all" tab is always appended last and carries id -1.
        this.tpGroups.add(Languages.getTranslation("TXT_ALL_PATOGENS"), 
                            new DBPatogenGroup(-1, "all", "")
        );
        this.pack();
        
        // Switches to the last tab and back to the remembered index before the change listener is
        // registered on the next lines, so neither switch triggers a reload and the selection ends
        // where it was.
        int selectedIndex = this.tpGroups.getSelectedIndex();
        this.tpGroups.setSelectedIndex(this.tpGroups.getTabCount()-1);
        this.tpGroups.setSelectedIndex(selectedIndex);
        this.tpGroups.addChangeListener(this);
        
        this.tablePatogens.getSelectionModel().addListSelectionListener(this);
        wasAppend = false;
        continueSearch = false;
        // Captured after all the pack calls, so it is the packed size that reScale scales from.
        firstSize = this.getSize();
        actualScale = 1f;
        // Must be created before updateFilter, which parses the frequency text with it.
        numberFormat = new DecimalFormat();

        // The first load uses idGroup as read from the property, together with the initial
        // contents of the filter fields.
        updateFilter();
    }

    @Override
    public void setVisible(boolean b) {
        // Puts the focus in the find field before showing, so the user can start typing a search
        // at once.
        txtFind.requestFocus();
        super.setVisible(b);
    }
    
    public boolean isToAppend(){
        return wasAppend;
    }
    
    /**
     * Maps each selected view row straight to a model record without view-to-model conversion.
     * When no rows are selected, the list is empty.
     */
    public List<DBPatogenRecord> getSelectedPatogens(){
        List<DBPatogenRecord> patogens = new Vector<DBPatogenRecord>();
        int [] selectedRows = tablePatogens.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            patogens.add(patogensDataModel.getPatogenRecord(selectedRows[i]));            
        }
        return patogens;
    }
    
    /**
     * For each selected row, issues one database query for that pathogen's frequencies and wraps
     * them in a batch tagged "ORIGIN_P" with the long and short names. No rows selected gives an
     * empty list.
     */
    public List<BatchBufferData> getBatches(){
        List<BatchBufferData> batches = new ArrayList<BatchBufferData>();
        int [] selectedRows = tablePatogens.getSelectedRows();        
        if(selectedRows.length > 0){
            for (int i = 0; i < selectedRows.length; i++) {                
                List<DBFrequencyRecord> frequencies = DBCreator.getCreator().loadFrequenciesForPatogen(
                    patogensDataModel.getPatogens().get(selectedRows[i]).IDPatogen, 
                    dbConnection, logger
                );
                batches.add(new BatchBufferData(
                    "ORIGIN_P", 
                    patogensDataModel.getPatogens().get(selectedRows[i]).longName, 
                    patogensDataModel.getPatogens().get(selectedRows[i]).shortName,
                    null,
                    frequencies)
                );                
            }            
        }
        return batches;
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        btngHzKhz = new ButtonGroup();
        panelList = new JPanel();
        panelTable = new JPanel();
        panelTableTable = new JPanel();
        tpGroups = new JTabbedPane();
        spTable = new JScrollPane();
        tablePatogens = new JTable();
        panelTableButtonsDetail = new JPanel();
        panelTableButtons = new JPanel();
        panelBtnPridat = new JPanel();
        btnAdd = new JButton();
        panelTxtFind = new JPanel();
        txtFind = new JTextField();
        lblFind = new JLabel();
        lblFilter = new JLabel();
        txtFilter = new JTextField();
        lblFilterFrequency = new JLabel();
        txtFilterFrequency = new JTextField();
        rbHz = new JRadioButton();
        rbKHz = new JRadioButton();
        panelDetail = new JPanel();
        panelDetailButtons = new JPanel();
        panelDetailFields = new JPanel();
        lblShortName = new JLabel();
        txtShortName = new JTextField();
        lblLongName = new JLabel();
        lblPopis = new JLabel();
        spDecription = new JScrollPane();
        taDescription = new JTextArea();
        jScrollPane1 = new JScrollPane();
        taLongName = new JTextArea();
        lblPatogens = new JLabel();
        panelFrequencies = new JPanel();
        lblFrequenciesPTG = new JLabel();
        spFreqencies = new JScrollPane();
        tableFrequencies = new JTable();

        // Closing the window disposes the dialog without setting wasAppend.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Evidence patogenů");
        // These Czech texts are placeholders; translateComponents replaces the label and button
        // texts right after construction.
        setMinimumSize(new Dimension(207, 400));
        setName("PatogensListOnly");
        getContentPane().setLayout(new GridLayout(1, 1, 0, 4));

        panelList.setBorder(BorderFactory.createEmptyBorder(6, 6, 1, 1));
        panelList.setMaximumSize(new Dimension(2147483647, 200));
        panelList.setMinimumSize(new Dimension(207, 250));
        panelList.setPreferredSize(new Dimension(679, 300));
        panelList.setLayout(new BorderLayout(0, 4));

        panelTable.setMaximumSize(new Dimension(2147483647, 100));
        panelTable.setMinimumSize(new Dimension(100, 100));
        panelTable.setPreferredSize(new Dimension(365, 100));
        panelTable.setLayout(new BorderLayout(0, 4));

        panelTableTable.setMaximumSize(new Dimension(2147483647, 60));
        panelTableTable.setPreferredSize(new Dimension(365, 60));
        panelTableTable.setLayout(new BorderLayout());

        tpGroups.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tpGroups.setMinimumSize(new Dimension(100, 20));
        tpGroups.setPreferredSize(new Dimension(100, 20));
        panelTableTable.add(tpGroups, BorderLayout.NORTH);

        spTable.setMaximumSize(new Dimension(32767, 200));
        spTable.setMinimumSize(new Dimension(23, 200));
        spTable.setPreferredSize(new Dimension(452, 200));

        // Placeholder model; updateFilter replaces it before the dialog is first shown.
        tablePatogens.setModel(new DefaultTableModel(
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
        spTable.setViewportView(tablePatogens);

        panelTableTable.add(spTable, BorderLayout.CENTER);

        panelTable.add(panelTableTable, BorderLayout.CENTER);

        panelTableButtonsDetail.setMinimumSize(new Dimension(100, 280));
        panelTableButtonsDetail.setPreferredSize(new Dimension(100, 140));
        panelTableButtonsDetail.setLayout(new BorderLayout());

        panelTableButtons.setMaximumSize(new Dimension(32767, 50));
        panelTableButtons.setMinimumSize(new Dimension(100, 110));
        panelTableButtons.setPreferredSize(new Dimension(320, 110));
        panelTableButtons.setLayout(new BorderLayout(4, 4));

        panelBtnPridat.setMaximumSize(new Dimension(2147483647, 30));
        panelBtnPridat.setMinimumSize(new Dimension(61, 30));
        panelBtnPridat.setPreferredSize(new Dimension(61, 30));
        panelBtnPridat.setLayout(new BorderLayout());

        btnAdd.setMnemonic('A');
        btnAdd.setText("Přidat");
        btnAdd.setMaximumSize(new Dimension(100, 20));
        btnAdd.setMinimumSize(new Dimension(100, 20));
        btnAdd.setPreferredSize(new Dimension(100, 20));
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        panelBtnPridat.add(btnAdd, BorderLayout.WEST);

        panelTableButtons.add(panelBtnPridat, BorderLayout.SOUTH);

        panelTxtFind.setPreferredSize(new Dimension(200, 80));

        // A single space trims to empty in txtFindCaretUpdate, so the caret event from this
        // initial text selects nothing.
        txtFind.setText(" ");
        txtFind.setMaximumSize(new Dimension(2147483647, 30));
        txtFind.setMinimumSize(new Dimension(100, 30));
        txtFind.setPreferredSize(new Dimension(200, 20));
        // Every caret move in the find field, including typing each character, runs an incremental
        // search.
        txtFind.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtFindCaretUpdate(evt);
            }
        });
        txtFind.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFindKeyPressed(evt);
            }
        });

        lblFind.setText("Hledat");

        lblFilter.setText("Filtr");

        txtFilter.setMinimumSize(new Dimension(6, 24));
        txtFilter.setPreferredSize(new Dimension(6, 24));
        // Every caret move in the name filter, even arrow keys, reloads the pathogen list from the
        // database through updateFilter.
        txtFilter.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtFilterCaretUpdate(evt);
            }
        });
        txtFilter.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFilterKeyPressed(evt);
            }
        });

        lblFilterFrequency.setText("lblFilterFrequency");

        txtFilterFrequency.setMinimumSize(new Dimension(6, 24));
        txtFilterFrequency.setName("txtFilterFrequency");
        txtFilterFrequency.setPreferredSize(new Dimension(6, 24));
        // Like the name filter, each caret move in the frequency field triggers a full database
        // reload.
        txtFilterFrequency.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtFilterFrequencytxtFilterFreq(evt);
            }
        });
        txtFilterFrequency.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFilterFrequencyKeyPressed(evt);
            }
        });

        // Hz is preselected, so a frequency typed before touching the radios is taken as Hz.
        btngHzKhz.add(rbHz);
        rbHz.setSelected(true);
        rbHz.setText("Hz");
        rbHz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbHzActionPerformed(evt);
            }
        });

        btngHzKhz.add(rbKHz);
        rbKHz.setText("kHz");
        rbKHz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbKHzActionPerformed(evt);
            }
        });

        GroupLayout panelTxtFindLayout = new GroupLayout(panelTxtFind);
        panelTxtFind.setLayout(panelTxtFindLayout);
        panelTxtFindLayout.setHorizontalGroup(
            panelTxtFindLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelTxtFindLayout.createSequentialGroup()
                .addComponent(lblFind)
                .addGap(4, 4, 4)
                .addComponent(txtFind, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE))
            .addGroup(panelTxtFindLayout.createSequentialGroup()
                .addGroup(panelTxtFindLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(panelTxtFindLayout.createSequentialGroup()
                        .addComponent(lblFilter, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtFilter, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                    .addGroup(panelTxtFindLayout.createSequentialGroup()
                        .addComponent(lblFilterFrequency)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtFilterFrequency, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(rbHz)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(rbKHz))
        );
        panelTxtFindLayout.setVerticalGroup(
            panelTxtFindLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelTxtFindLayout.createSequentialGroup()
                .addGroup(panelTxtFindLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblFind, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtFind, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addGroup(panelTxtFindLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtFilter, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblFilter))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelTxtFindLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtFilterFrequency, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rbHz)
                    .addComponent(rbKHz)
                    .addComponent(lblFilterFrequency)))
        );

        panelTableButtons.add(panelTxtFind, BorderLayout.NORTH);

        panelTableButtonsDetail.add(panelTableButtons, BorderLayout.WEST);

        panelDetail.setMaximumSize(new Dimension(2147483647, 100));
        panelDetail.setMinimumSize(new Dimension(100, 100));
        panelDetail.setLayout(new BorderLayout());

        panelDetailButtons.setMaximumSize(new Dimension(32767, 40));
        panelDetailButtons.setMinimumSize(new Dimension(100, 40));
        panelDetailButtons.setPreferredSize(new Dimension(307, 40));

        // This panel holds no components, only gaps that keep its 100 by 40 footprint in the
        // detail area.
        GroupLayout panelDetailButtonsLayout = new GroupLayout(panelDetailButtons);
        panelDetailButtons.setLayout(panelDetailButtonsLayout);
        panelDetailButtonsLayout.setHorizontalGroup(
            panelDetailButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        panelDetailButtonsLayout.setVerticalGroup(
            panelDetailButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 40, Short.MAX_VALUE)
        );

        panelDetail.add(panelDetailButtons, BorderLayout.CENTER);

        panelDetailFields.setMaximumSize(new Dimension(32767, 60));
        panelDetailFields.setMinimumSize(new Dimension(30, 30));
        panelDetailFields.setPreferredSize(new Dimension(307, 60));

        lblShortName.setText("Zkrácený název");

        txtShortName.setEditable(false);

        lblLongName.setText("Celý název");

        lblPopis.setText("Popis");

        spDecription.setMaximumSize(new Dimension(32767, 60));
        spDecription.setPreferredSize(new Dimension(166, 60));

        taDescription.setEditable(false);
        taDescription.setColumns(20);
        taDescription.setFont(new Font("Tahoma", 0, 11));
        taDescription.setRows(5);
        spDecription.setViewportView(taDescription);

        taLongName.setEditable(false);
        taLongName.setColumns(20);
        taLongName.setFont(new Font("Tahoma", 0, 11));
        taLongName.setRows(5);
        jScrollPane1.setViewportView(taLongName);

        GroupLayout panelDetailFieldsLayout = new GroupLayout(panelDetailFields);
        panelDetailFields.setLayout(panelDetailFieldsLayout);
        panelDetailFieldsLayout.setHorizontalGroup(
            panelDetailFieldsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelDetailFieldsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(spDecription, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                    .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                        .addGroup(panelDetailFieldsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblShortName)
                            .addComponent(lblLongName)
                            .addComponent(lblPopis))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(panelDetailFieldsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                            .addComponent(txtShortName, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE))))
                .addContainerGap())
        );
        panelDetailFieldsLayout.setVerticalGroup(
            panelDetailFieldsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelDetailFieldsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShortName)
                    .addComponent(txtShortName, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelDetailFieldsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                        .addComponent(lblLongName)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblPopis))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(spDecription, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addGap(19, 19, 19))
        );

        panelDetail.add(panelDetailFields, BorderLayout.CENTER);

        panelTableButtonsDetail.add(panelDetail, BorderLayout.CENTER);

        panelTable.add(panelTableButtonsDetail, BorderLayout.SOUTH);

        panelList.add(panelTable, BorderLayout.CENTER);

        lblPatogens.setHorizontalAlignment(SwingConstants.CENTER);
        lblPatogens.setText("Seznam patogenů");
        panelList.add(lblPatogens, BorderLayout.PAGE_START);

        panelFrequencies.setMaximumSize(new Dimension(2147483647, 160));
        panelFrequencies.setMinimumSize(new Dimension(84, 160));
        panelFrequencies.setPreferredSize(new Dimension(495, 160));
        panelFrequencies.setLayout(new BorderLayout());

        lblFrequenciesPTG.setHorizontalAlignment(SwingConstants.CENTER);
        lblFrequenciesPTG.setText("Seznam frekvencí");
        panelFrequencies.add(lblFrequenciesPTG, BorderLayout.NORTH);

        spFreqencies.setMaximumSize(new Dimension(32767, 400));
        spFreqencies.setPreferredSize(new Dimension(19, 70));

        // Placeholder model; updateForm replaces it on the first load.
        tableFrequencies.setModel(new DefaultTableModel(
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
        spFreqencies.setViewportView(tableFrequencies);

        panelFrequencies.add(spFreqencies, BorderLayout.CENTER);

        panelList.add(panelFrequencies, BorderLayout.PAGE_END);

        getContentPane().add(panelList);

        pack();
    }

    /**
     * Records the confirmation before hiding. Because the dialog is hidden and not disposed, the
     * caller can still read the table selection through getSelectedPatogens and getBatches.
     */
    private void btnAddActionPerformed(ActionEvent evt) {
       wasAppend = true;                         
       setVisible(false);
    }

    /**
     * Selects the first pathogen at or after the start row whose long name contains the find text,
     * ignoring case. For example, with rows ALPHA, ALBA and BETA and the text "al", row 0 is
     * selected. When no row matches, the current selection is left unchanged. Evt is never read,
     * so txtFindKeyPressed can call this with null.
     */
    private void txtFindCaretUpdate(CaretEvent evt) {                                    
        int position = -1;
        int searchStartPosition = 0;
        String textToFind = txtFind.getText().trim().toUpperCase();

        if(continueSearch){ 
            // Continues below the current row. With no selection, getSelectedRow returns -1, so
            // the search starts at row 0. Past the last row, it wraps to row 0.
            searchStartPosition = tablePatogens.getSelectedRow()+1;
            if(searchStartPosition >= tablePatogens.getRowCount()) searchStartPosition = 0;           
        }
        if(textToFind.length() > 0){
            List<DBPatogenRecord> patogens = patogensDataModel.getPatogens();
            textToFind = textToFind.toUpperCase();
            // The loop scans to the end, but only the first hit is stored because position is
            // checked before each match.
            for (int i = searchStartPosition; i < patogens.size(); i++) {
                if (position == -1) {
                    if (patogens.get(i).longName.toUpperCase().contains(textToFind)) {                
                        position = i;
                    }
                }
            }
            
            if(position > -1){
                // Changing the selection fires valueChanged, so the detail fields and frequencies
                // follow the found row.
                tablePatogens.changeSelection(position, 0, false, false);
            }
        }
        continueSearch = false;
    }                                   

    /**
     * Enter finds the next match below the current row. If the selection did not move, a second
     * call runs with continueSearch already cleared and searches again from the top, which wraps
     * around. Example: with rows ALPHA, ALBA and BETA, ALBA selected and the text "al", the first
     * call finds nothing in BETA, and the second call selects ALPHA.
     */
    private void txtFindKeyPressed(KeyEvent evt) {
        int actualPosition = tablePatogens.getSelectedRow();
        
        if(evt.getKeyCode() == KeyEvent.VK_ENTER ){
            continueSearch = true;
            txtFindCaretUpdate(null);
            if(tablePatogens.getSelectedRow()==actualPosition){
                txtFindCaretUpdate(null);
            }            
        }
    }

    private void txtFilterCaretUpdate(CaretEvent evt) {                                     
        updateFilter();
    }

    private void txtFilterKeyPressed(KeyEvent evt) {                                    
        
    }

    private void txtFilterFrequencytxtFilterFreq(CaretEvent evt) {
        updateFilter();
    }

    private void txtFilterFrequencyKeyPressed(KeyEvent evt) {
        
    }

    private void rbHzActionPerformed(ActionEvent evt) {
        updateFilter();
    }

    private void rbKHzActionPerformed(ActionEvent evt) {
        updateFilter();
    }
    
    /**
     * Shows the selected pathogen and loads its frequencies into a new model. The model receives
     * the frequency, delta and float flag computed by the latest updateFilter. With no record, the
     * frequency table gets a model built from null.
     */
    private void updateForm(){
        patogenRecord = patogensDataModel.getPatogenRecord(tablePatogens.getSelectedRow());
        fillPatogenInfo(patogenRecord);
        
        if(patogenRecord != null){
            frequenciesDataModel = new FrequenciesDataModel(
                DBCreator.getCreator().loadFrequenciesForPatogen(
                    patogenRecord.IDPatogen, dbConnection, logger
                )
            );
            frequenciesDataModel.setFreqAndDelta(freq, delta, findInFloat);
            tableFrequencies.setModel(frequenciesDataModel);
        }else{
            tableFrequencies.setModel(new FrequenciesDataModel(null));
        }        
        // Called after each setModel, because JTable rebuilds its columns from a new model by
        // default.
        RavoRifeUtils.setCellRendererCursorToTable(tableFrequencies);        
    }
    
    /**
     * Clears all three fields for a null record, so stale details never remain after the selection
     * is lost.
     */
    private void fillPatogenInfo(DBPatogenRecord dbPatogenRecord) {
        if (dbPatogenRecord != null) {
            txtShortName.setText(PrimitiveTypes.nTS(dbPatogenRecord.shortName));
            taLongName.setText(PrimitiveTypes.nTS(dbPatogenRecord.longName));
            // setText leaves the caret at the end, so it is moved back to 0 to show the start of
            // long texts instead of scrolling to their end.
            taLongName.setCaretPosition(0);
            
            taDescription.setText(PrimitiveTypes.nTS(dbPatogenRecord.description));
            taDescription.setCaretPosition(0);
            
        } else {
            txtShortName.setText("");
            taLongName.setText("");
            taDescription.setText("");
        }
    }

    /**
     * Skips the events fired while a mouse drag is still changing the selection, so the
     * frequencies are loaded once per final selection.
     */
    public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting()){
            updateForm();
        }            
    }
    
    /**
     * Each label and the add button take their text from the language tables by key.
     */
    private void translateComponents(){
        lblPatogens.setText(Languages.getTranslation("lblPatogens"));
        lblShortName.setText(Languages.getTranslation("lblShortName"));
        lblLongName.setText(Languages.getTranslation("lblLongName"));
        lblPopis.setText(Languages.getTranslation("lblPopis"));
        lblFind.setText(Languages.getTranslation("lblFind"));
        lblFilter.setText(Languages.getTranslation("lblFilterName"));
        lblFilterFrequency.setText(Languages.getTranslation("lblFilterFrequency"));
        btnAdd.setText(Languages.getTranslation("btnAdd"));    
        lblFrequenciesPTG.setText(Languages.getTranslation("lblFrequenciesPTG"));
    }

    /**
     * Window size is always recomputed from firstSize. For example, 700 by 500 at scale 2 becomes
     * 1050 by 700 (width times 0.75, height times 0.7). Row heights and the two text area fonts
     * are multiplied from their current values, not from a stored base.
     */
    public void reScale(float scale) {
        actualScale = scale;
        setSize(firstSize);
        Dimension d = getSize();
        d.setSize(d.getWidth()*scale*0.75, d.getHeight()*scale*0.7);
        setSize(d);

        // The new row height is applied only if it stays above 1. For example, 16 times 0.05 gives
        // 0, and the old height is kept.
        if((int)(tablePatogens.getRowHeight()*scale)>1)
            tablePatogens.setRowHeight((int)(tablePatogens.getRowHeight()*scale));
        if((int)(tableFrequencies.getRowHeight()*scale)>1)
            tableFrequencies.setRowHeight((int)(tableFrequencies.getRowHeight()*scale));

        // For example, the 11-point Tahoma font at scale 1.5 becomes 16.5 points.
        float originalSize = taDescription.getFont().getSize2D();
        taDescription.setFont(taDescription.getFont().deriveFont(originalSize*scale) );        
        originalSize = taLongName.getFont().getSize2D();
        taLongName.setFont(taLongName.getFont().deriveFont(originalSize*scale) ); 
    }
    
    private void updateFilter(){
        // Reads every filter input, reloads the matching pathogens and resets the details. This is
        // the single path through which tabs, text fields and radios change the list.
        String name = txtFilter.getText();

        try{
            // parse reads the longest numeric prefix. Empty or non-numeric text throws
            // ParseException, and freq falls back to -1. With a dot-decimal locale, "2.5" gives
            // 2.5.
            freq = numberFormat.parse(txtFilterFrequency.getText()).floatValue();
        }catch (ParseException ex) {
            freq = -1f;
        }

        // kHz values are converted to Hz, so "2.5" becomes 2500. The -1 fallback is multiplied too
        // and becomes -1000 when kHz is selected.
        if(btngHzKhz.isSelected(rbKHz.getModel())){
            freq *= 1000f;
        }

        delta = RavoRifeProperties.getSearchDelta();
        // Any delta outside 0..10 is replaced by 0. For example, 15 or -2 both become 0, while 3.5
        // is kept.
        if(delta<0f || delta>10f){
            delta = 0f;
        }
        findInFloat = RavoRifeProperties.getSearchFindInFloat();
        patogensDataModel = new PatogensDataModel(
            DBCreator.getCreator().loadPatogensForPatientFltFreq(
                idPatient, idGroup, false, name, freq, delta, findInFloat, dbConnection, logger
            )
        );
        // Setting a new model clears the table selection, so the updateForm call below refreshes
        // the details and frequencies for that state, normally with no row selected.
        tablePatogens.setModel(patogensDataModel);
        RavoRifeUtils.setCellRendererCursorToTable(tablePatogens);
        updateForm();
    }

    /**
     * Every tab component is a DBPatogenGroup, so the cast takes the group id from the selected
     * tab. Only real group ids are saved to the "Group" property. Choosing the "all" tab (-1)
     * leaves the previously remembered group in place for the next dialog.
     */
    public void stateChanged(ChangeEvent e) {
        this.idGroup = ((DBPatogenGroup)this.tpGroups.getSelectedComponent()).idGroup;
        if(this.idGroup > -1){
            System.setProperty("Group", String.format("%s", this.idGroup));
        }
        updateFilter();
    }



    // Variables declaration
    private JButton btnAdd;
    /**
     * Keeps Hz and kHz mutually exclusive. updateFilter checks whether the kHz button is the
     * selected one.
     */
    private ButtonGroup btngHzKhz;
    private JScrollPane jScrollPane1;
    private JLabel lblFilter;
    private JLabel lblFilterFrequency;
    private JLabel lblFind;
    private JLabel lblFrequenciesPTG;
    private JLabel lblLongName;
    private JLabel lblPatogens;
    private JLabel lblPopis;
    private JLabel lblShortName;
    private JPanel panelBtnPridat;
    private JPanel panelDetail;
    private JPanel panelDetailButtons;
    private JPanel panelDetailFields;
    private JPanel panelFrequencies;
    private JPanel panelList;
    private JPanel panelTable;
    private JPanel panelTableButtons;
    private JPanel panelTableButtonsDetail;
    private JPanel panelTableTable;
    private JPanel panelTxtFind;
    private JRadioButton rbHz;
    private JRadioButton rbKHz;
    private JScrollPane spDecription;
    private JScrollPane spFreqencies;
    private JScrollPane spTable;
    private JTextArea taDescription;
    private JTextArea taLongName;
    private JTable tableFrequencies;
    /**
     * Selected rows of this table are read by getSelectedPatogens, getBatches, updateForm and the
     * find search as indexes into patogensDataModel.
     */
    private JTable tablePatogens;
    private JTabbedPane tpGroups;
    private JTextField txtFilter;
    private JTextField txtFilterFrequency;
    private JTextField txtFind;
    private JTextField txtShortName;
    
}
