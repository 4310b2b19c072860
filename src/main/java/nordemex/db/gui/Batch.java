/*
 * Swing dialog for building or editing one batch of frequency records for a client. The upper
 * table lists patogens, either the client's or all of them, filtered by name and frequency.
 * Selecting a patogen reloads the middle table with that patogen's frequencies from DBCreator.
 * Buttons, double clicks, CSV import, header edits and the merge popup copy those records into
 * batchFrequenciesModel or rewrite them there, and most of these paths then refresh the total-time
 * label. Saving only copies the description, date and model into fields that callers read through
 * wasSavePressed, getBatchData and getBatchFrequencies after the dialog hides. Snapshots of the
 * batch data and its frequencies, taken in the constructor, let the close handler detect unsaved
 * edits.
 */
package nordemex.db.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.Date;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nordemex.FrequencyCheckResults;
import nordemex.FrequencyFormCheck;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.db.proc.BatchData;
import nordemex.db.proc.BatchPatogensImporterCSV;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.FrequenciesDataModel;
import nordemex.db.proc.PatientData;
import nordemex.db.proc.PatogenData;
import nordemex.db.proc.PatogensDataModel;
import nordemex.db.proc.PatogensShortDataModel;
import nordemex.gui.ARifeDialog;
import nordemex.gui.FrequencyEdit;
import nordemex.gui.IMessageShower;
import nordemex.gui.IPatogenImporter;
import nordemex.gui.Main;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.PacketCmdRunCure;

/**
 * Dialog dávy.
 *
 */
public class Batch extends ARifeDialog implements ListSelectionListener, TableModelListener, IPatogenImporter, IMessageShower, ActionListener {
  
    /**
     * Klient, kterému je dávka napojena.
     */
    private PatientData patient;

    /**
     * Seznam patogenů klienta.
     */
    private List<DBPatogenRecord> patogens;

    /**
     * Data dávky.
     */
    private BatchData batchData;

    /**
     * Model tabulky s patogeny.
     */
    private PatogensShortDataModel patogensModelAll;
    /**
     * Patogens of this client only. It starts from the list passed to the constructor and is
     * rebuilt with the current filters by updateFilter whenever the client radio button is the
     * selected one.
     */
    private PatogensShortDataModel patogensModelClient;
    /**
     * Model currently shown in tablePatogens. It always points to either patogensModelAll or
     * patogensModelClient. valueChanged and the find search read rows from it, so it has to be
     * swapped together with the table's model.
     */
    private PatogensShortDataModel patogensModel;

    /**
     * Model tabulky s frekvencemi vybraného patogenu.
     */
    private FrequenciesDataModel patogenFrequenciesModel;

    /**
     * Model tabulky s frekvencemi dávky.
     */
    private FrequenciesDataModel batchFrequenciesModel;

    /**
     * Patogen selected in tablePatogens. valueChanged sets it whenever a selection event settles,
     * and its IDPatogen is used to load the middle table.
     */
    private DBPatogenRecord patogenRecord;
    
    /**
     * Aktuální frekvence z tabulky frekvencí patogenu.
     */
    private DBFrequencyRecord patogenFrequencyRecord;

    /**
     * Aktuální frekvence z tabulky frekvencí dávky.
     */
    private DBFrequencyRecord batchFrequencyRecord;

    /**
     * Databázové připojení.
     */
    private final Connection dbConnection;

    /**
     * Logovací objekt.
     */
    private final IRifeLogger logger;

    /**
     * Dialog pro editaci frekvence.
     */
    private final FrequencyEdit frequencyEdit;

    /**
     * Indikuje, zda bylo stisknuto tlačítko uložení dávky.
     */
    private boolean wasSave;

    /**
     * Indikuje, zda dialog má být zmaximalizován.
     */
    private final boolean maximize;

    /**
     * Velikost po prvním nastavení.
     */
    private final Dimension firstSize;

    /**
     * Aktuální velikost proti velikosti po prvním nastavení.
     */
    private float actualSize;

    /**
     * Frame dialogu klientů předhozího okna.
     */
    private Patients patientsParentFrame;

    /**
     * Indikuje, zda se má hledání v seznamu patogenů navázat za aktuální řádek.
     */
    private boolean continueSearch;

    /**
     * Formát zobrazení času.
     */
    private final DateFormat dateFormat;

    /**
     * Výběr souboru.
     */
    private JFileChooser fileChooser;

    /**
     * Kurzor pro výkonné operace.
     */
    private final Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);

    /**
     * Výchozí kurzor.
     */
    private final Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Frame rodičovského okna.
     */
    Window parentFrame;

    /**
     * Originální data dávky.
     */
    private BatchData originalBatchData;

    /**
     * Originální frekvence dávky.
     */
    private FrequenciesDataModel originalBatchFrequenciesModel;

    /**
     * Ověřovač data dávky v txtBatchDate.
     */
    private DateInputVerifier dateInputVerifier;

    /**
     * Seznam patogenů načtených ze souboru.
     */
    private List<PatogenData> importedPatogens;
    
    /**
     * Parser for the frequency filter and the header input fields. A plain DecimalFormat follows
     * the default locale's decimal and grouping separators, and it is created near the end of the
     * constructor.
     */
    private NumberFormat numberFormat;

    
    private boolean lastHz;
    /**
     * Frequency filter value set by updateFilter. It is multiplied by 1000 when kHz is selected
     * and is -1 (before that scaling) when the filter text does not parse. valueChanged passes it
     * to each new patogen frequency model, and it is 0 until updateFilter first runs.
     */
    private float freq;
    /**
     * Search tolerance read from RavoRifeProperties in updateFilter. Stored values below 0 or
     * above 10 are replaced by 0 before use.
     */
    private float delta;
    /**
     * Flag read from RavoRifeProperties and passed, with freq and delta, both to the database
     * filter queries and to the patogen frequency model.
     */
    private boolean findInFloat;
    
    /**
     * Konstanty pro identifikaci sloupců tabulky frekvencí a editačních 
     * sloupců hlavičky tabulky frekvencí.
     */
    private final int COLUMN_HOURS = 5;
    /**
     * These ids equal the column indices passed to TableHeaderEditableCellRenderer in
     * setEditHeader (5, 6, 7). inputHeaderClicked compares the columnID it receives against them,
     * so both places must change together.
     */
    private final int COLUMN_MINUTES = 6;
    private final int COLUMN_SECONDS = 7;

    /**
     * Header renderers that are also registered as mouse listeners on the table header. They are
     * kept in fields so that setEditHeader can unregister the previous set before it installs new
     * ones.
     */
    private TableHeaderEditableCellRenderer hoursHeaderCell;
    private TableHeaderEditableCellRenderer minutesHeaderCell;
    private TableHeaderEditableCellRenderer secondsHeaderCell;

    /**
     * Text field inside the header popup. A new one is made on each header click, and
     * valueFromInput reads it when Enter triggers changeHours, changeMinutes or changeSeconds.
     */
    private JTextField inputField;

    /**
     * Right-click menu of the batch table. Its only item carries the MERGE command that
     * actionPerformed handles.
     */
    private JMenuItem mnuMerge;
    private JPopupMenu popupFrequencies;
    
    /**
     * Skupina přepínačů patogeny klienta / všechny patogeny.
     */
    private ButtonGroup bgrPatogens;

    private JButton btnActualizeAccordingToPatogens;
    private JButton btnAddPatogenAndDate;
    private JButton btnAddToBatch;
    private JButton btnBatchFreqDelete;
    private JButton btnBatchFreqEdit;
    private JButton btnBatchSave;
    private JButton btnFindInPatogens;
    private JButton btnImportCSV;
    private ButtonGroup btngHzKhz;
    private JSplitPane jSplitPane1;
    private JLabel lblBatchFreq;
    private JLabel lblDate;
    private JLabel lblFilter;
    private JLabel lblFilterFrequency;
    private JLabel lblFind;
    private JLabel lblPatogenFreq;
    private JLabel lblPatogensList;
    private JLabel lblPopis;
    private JLabel lblPtientName;
    private JLabel lblStatus;
    private JLabel lblTotalTime;
    private JLabel lblTotalTimeValue;
    private JPanel panelBatch;
    private JPanel panelBatchFreq;
    private JPanel panelBatchFreqButtons;
    private JPanel panelClientAll;
    private JPanel panelPatogenFreq;
    private JPanel panelPatogenFreqBtn;
    private JPanel panelPatogens;
    private JPanel panelPatogensBatchFreq;
    private JPanel panelTableBtn;
    private JPanel panelTableTable;
    private JPanel panelTableTime;
    private JPanel panelTime;
    private JProgressBar pbStatus;
    private JRadioButton rbAll;
    private JRadioButton rbHz;
    private JRadioButton rbKHz;
    private JRadioButton rbPatient;
    private JScrollPane spBatchFreq;
    private JScrollPane spDecription;
    private JScrollPane spPatogenFreq;
    private JScrollPane spTable;
    private JSplitPane spanePatogensFrequencies;
    private JTextArea taDescription;
    private JTable tableFreq;
    private JTable tablePatogenFreq;
    private JTable tablePatogens;
    private JTextField txtBatchDate;
    private JTextField txtFilter;
    private JTextField txtFilterFrequency;
    private JTextField txtFind;
    private JTextField txtPatientName;

    /**
     * Creates new form Batch.
     * 
     * @param parent Rodičovské okno.
     * @param modal Indikuje, zda dialog je modální.
     * @param patient Aktuální klient.
     * @param patogens Všechny patogeny klienta.
     * @param batchData Dávka pro editaci nebo prázdná dávka pro přidání nového
     *        záznamu do databáze.
     * @param dbConnection Databázové připojení.
     * @param logger Logovací objekt.
     * @param maximize Indikuje, zda dialog má být zmaximalizován.
     */
    public Batch(Window parent, boolean modal, PatientData patient, 
            List<DBPatogenRecord> patogens,
            BatchData batchData, 
            Connection dbConnection, 
            IRifeLogger logger, 
            boolean maximize) {
        // The dialog is created application modal, so it blocks the other windows of the
        // application while it is shown.
        super(parent, ModalityType.APPLICATION_MODAL);

        this.parentFrame = parent;
        
        // The date pattern comes from the translation table, so the format shown and parsed in
        // txtBatchDate depends on the chosen language. The verifier, saveBatch, wereChanges and
        // the description text all share this one instance.
        dateFormat = new SimpleDateFormat(Languages.getTranslation("dateFormat"));
        
        // Builds every Swing component. Anything below that touches a component, including the
        // verifier, the menu, the translations and the models, must come after this call.
        initComponents();
        
        // Swing consults the verifier when txtBatchDate is about to lose focus. A false result
        // keeps the focus in the field until the date is valid or the field is empty.
        dateInputVerifier = new DateInputVerifier(dateFormat, txtBatchDate, this);
        
        txtBatchDate.setInputVerifier(dateInputVerifier);
        
        patientsParentFrame = null;
        this.maximize = maximize;
        
        // Menu pro tabulku frekvencí
        mnuMerge = new JMenuItem();
        mnuMerge.setText(Languages.getTranslation("POPUP_MERGE_FREQUENCIES"));
        // actionPerformed recognises the item only by this command string, so the two must stay
        // identical.
        mnuMerge.setActionCommand("MERGE");
        
        popupFrequencies = new JPopupMenu();
        popupFrequencies.add(mnuMerge);

        // The dialog itself handles the menu action, which is why it implements ActionListener.
        mnuMerge.addActionListener(this);
        
        
        // Replaces the design-time Czech texts with localized ones. It also builds a file chooser
        // as its last step.
        translateComponents();
        
        // Second chooser creation in a row. This instance replaces the chooser just made inside
        // translateComponents.
        createFileChooser();

        // Dialog pro editaci frekvence
        frequencyEdit = new FrequencyEdit(null, btnBatchFreqEdit, true);

        this.patient = patient;
        this.patogens = patogens;

        this.batchData = batchData;
        // Snapshot of the incoming batch data taken before any edit. wereChanges compares the
        // current description and date against it when the window is closed.
        originalBatchData = new BatchData(batchData);

        this.dbConnection = dbConnection;
        this.logger = logger;

        // Model tabulky patogenů
        patogensModelAll = new PatogensShortDataModel(
          DBCreator.getCreator().loadAllPatogens(this.dbConnection, 
                                                 -1L, 
                                                 this.logger));
        
        // Both patogen models exist from the start so the radio buttons can switch between them.
        // updateFilter later rebuilds whichever one is active with the current filters.
        patogensModelClient = new PatogensShortDataModel(this.patogens);
        
        // A client with at least one patogen starts in client mode. An empty list falls back to
        // all patogens so the table gives the user something to pick from.
        if (this.patogens.size() > 0) {
            patogensModel = patogensModelClient;
            bgrPatogens.setSelected(rbPatient.getModel(), true);
        } else {
            patogensModel = patogensModelAll;
            bgrPatogens.setSelected(rbAll.getModel(), true);
        }

        // Předělám UI drag and drop tabulky
        tableFreq.setUI(new DragDropRowTableUI());

        // An id of -1 marks a new batch. For an existing batch the frequencies are loaded twice:
        // once into the editable model and once into a separate model instance that wereChanges
        // uses for the unsaved-changes check. A new batch makes the same two loads with a fixed
        // negative id instead.
        if (this.batchData.idBatch != -1) {
            // Vytvorim model se záznamy frekvencí z databáze
            batchFrequenciesModel = new FrequenciesDataModel(
                    DBCreator
                    .getCreator()
                    .loadFrequenciesForBatch(this.batchData.idBatch, 
                                             this.dbConnection, 
                                             this.logger));
            
            // Vytvorim originální modely frekvencí
            originalBatchFrequenciesModel = new FrequenciesDataModel(
                    DBCreator
                    .getCreator()
                    .loadFrequenciesForBatch(this.batchData.idBatch, 
                                             this.dbConnection, 
                                             this.logger));
            
        } else {
            // Vytvorim prazdný model frekvencí.
            batchFrequenciesModel = new FrequenciesDataModel(
                    DBCreator
                    .getCreator()
                    .loadFrequenciesForBatch(-2147483648L, 
                                             this.dbConnection, 
                                             this.logger));

            // Vytvorim originální prázdný model frekvencí.
            originalBatchFrequenciesModel = new FrequenciesDataModel(
                    DBCreator
                    .getCreator()
                    .loadFrequenciesForBatch(-2147483648L, 
                                             this.dbConnection, 
                                             this.logger));
        }

        // Nastavím zobrazení názvu do modelu frekvencí
        batchFrequenciesModel.setShowName(true);
        
        // Priradím model se záznamy frekvencí z databáze
        tableFreq.setModel(batchFrequenciesModel);
        // Renderers have to be installed after setModel, because assigning a model rebuilds the
        // table's columns. Every later setModel on tableFreq is followed by this same call and by
        // setEditHeader.
        RavoRifeUtils.setCellRendererCursorToTable(tableFreq);
        setEditHeader();

        // Zobrazim sezmam patogenů
        tablePatogens.setModel(patogensModel);
        RavoRifeUtils.setCellRendererCursorToTable(tablePatogens);
        // The listener is added before the first row is selected below. That selection therefore
        // already runs valueChanged and fills the patogen frequency table.
        tablePatogens.getSelectionModel().addListSelectionListener(this);
        
        // The same handler serves tableFreq's selection. Selecting batch rows therefore also
        // re-runs valueChanged, which reloads the patogen frequencies and updates the buttons.
        tableFreq.getSelectionModel().addListSelectionListener(this);

        if (tablePatogens.getRowCount() > 0) {
            tablePatogens.changeSelection(0, 0, false, false);
        }

        // Titulek podle toho, zda jde o novou nebo editovanou dávku
        if (this.batchData.idBatch == -1) {
            setTitle(Languages.getTranslation("CREATE_NEW_BATCH"));
        } else {
            setTitle(Languages.getTranslation("EDIT_BATCH"));
        }

        txtPatientName.setText(this.patient.title + " " 
                 + this.patient.firstName + " " 
                 + this.patient.lastName);
        taDescription.setText(this.batchData.description);

        // Nastavení tlačítek
        setupButtons();
        
        // Původní velikost formuláře
        firstSize = getSize();

        // Indikuje, zda bylo stisknuto tlačitko uložení dávky.
        wasSave = false;

        // Aktuální velikost proti velikosti po prvním nastavení
        actualSize = 1;

        // Pokud neni zadáno datum pak inicializuju prázdnym řetezcem
        if (this.batchData.batchDate != null) {
            // Shown with the same dateFormat that saveBatch and the verifier later use to parse it
            // back. A null date shows an empty field, and the verifier accepts an empty field.
            txtBatchDate.setText(dateFormat.format(this.batchData.batchDate));
        } else {
            txtBatchDate.setText("");
        }

        // Prvotní nastavení stavového řádku
        pbStatus.setVisible(false);
        
        // Pro formátování čísel
        numberFormat = new DecimalFormat();

        // init registers the batch model listener and computes the first total time, so it must
        // run after batchFrequenciesModel exists and after the labels are built.
        init();
    }

    /**
     * Nastaví Frame dialogu klientů předhozího okna.
     *
     * @param parentFrame Frame dialogu klientů předhozího okna.
     */
    public void setPatientsParentFrame(Patients parentFrame) {
        // Optional link to the Patients dialog. When it is set, a successful save also calls its
        // batchSaveButtonPressed; when it stays null, saving only hides this dialog.
        this.patientsParentFrame = parentFrame;
    }
    
    /**
     * Nastaví aktivitu tlačítek dle potřeby.
     */
    private void setupButtons() {
        // Edit and delete need at least one selected batch row. Searching the patogen database
        // needs at least one batch row to search with, whether or not it is selected.
        if (tableFreq.getSelectedRowCount() > 0) {
            btnBatchFreqEdit.setEnabled(true);
            btnBatchFreqDelete.setEnabled(true);
        } else {
            btnBatchFreqEdit.setEnabled(false);
            btnBatchFreqDelete.setEnabled(false);
        }

        if (tableFreq.getRowCount() > 0) {
            btnFindInPatogens.setEnabled(true);
        } else {
            btnFindInPatogens.setEnabled(false);
        }
    }
    
    /*
     * Provede inicializaci.
     */
    private void init() {
        logger.setParentWindow(this);

        // Only the first model gets this listener here. Code that replaces batchFrequenciesModel
        // with a new instance adds the listener to that instance itself.
        batchFrequenciesModel.addTableModelListener(this);

        initForm();
    }

    /**
     * Provede inicializaci formuláře.
     */
    private void initForm() {
        txtFilter.requestFocusInWindow();

        // Called with a null event. tableChanged ignores its argument and just refreshes the table
        // and the total-time label.
        tableChanged(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bgrPatogens = new javax.swing.ButtonGroup();
        btngHzKhz = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        panelBatch = new javax.swing.JPanel();
        lblPopis = new javax.swing.JLabel();
        spDecription = new javax.swing.JScrollPane();
        taDescription = new javax.swing.JTextArea();
        txtPatientName = new javax.swing.JTextField();
        lblPtientName = new javax.swing.JLabel();
        lblDate = new javax.swing.JLabel();
        txtBatchDate = new javax.swing.JTextField();
        panelPatogensBatchFreq = new javax.swing.JPanel();
        panelPatogens = new javax.swing.JPanel();
        spanePatogensFrequencies = new javax.swing.JSplitPane();
        panelTableTable = new javax.swing.JPanel();
        lblPatogensList = new javax.swing.JLabel();
        spTable = new javax.swing.JScrollPane();
        tablePatogens = new javax.swing.JTable();
        panelTableBtn = new javax.swing.JPanel();
        panelClientAll = new javax.swing.JPanel();
        rbPatient = new javax.swing.JRadioButton();
        rbAll = new javax.swing.JRadioButton();
        txtFind = new javax.swing.JTextField();
        btnAddToBatch = new javax.swing.JButton();
        lblFind = new javax.swing.JLabel();
        lblFilter = new javax.swing.JLabel();
        txtFilter = new javax.swing.JTextField();
        lblFilterFrequency = new javax.swing.JLabel();
        txtFilterFrequency = new javax.swing.JTextField();
        rbHz = new javax.swing.JRadioButton();
        rbKHz = new javax.swing.JRadioButton();
        panelPatogenFreq = new javax.swing.JPanel();
        lblPatogenFreq = new javax.swing.JLabel();
        spPatogenFreq = new javax.swing.JScrollPane();
        tablePatogenFreq = new javax.swing.JTable();
        panelPatogenFreqBtn = new javax.swing.JPanel();
        btnImportCSV = new javax.swing.JButton();
        btnAddPatogenAndDate = new javax.swing.JButton();
        panelBatchFreq = new javax.swing.JPanel();
        panelBatchFreqButtons = new javax.swing.JPanel();
        btnBatchFreqEdit = new javax.swing.JButton();
        btnBatchFreqDelete = new javax.swing.JButton();
        btnBatchSave = new javax.swing.JButton();
        btnActualizeAccordingToPatogens = new javax.swing.JButton();
        btnFindInPatogens = new javax.swing.JButton();
        lblBatchFreq = new javax.swing.JLabel();
        panelTableTime = new javax.swing.JPanel();
        spBatchFreq = new javax.swing.JScrollPane();
        tableFreq = new javax.swing.JTable();
        panelTime = new javax.swing.JPanel();
        lblStatus = new javax.swing.JLabel();
        pbStatus = new javax.swing.JProgressBar();
        lblTotalTime = new javax.swing.JLabel();
        lblTotalTimeValue = new javax.swing.JLabel();

        // Closing disposes the dialog by default. formWindowClosing may switch this to
        // DO_NOTHING_ON_CLOSE when the date is invalid or a save fails, and it resets it on the
        // next attempt.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Batch"); // NOI18N
        // windowClosing runs first and decides whether the close goes ahead. windowClosed runs
        // only after disposal and re-enables the parent window.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jSplitPane1.setDividerLocation(140);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        panelBatch.setMaximumSize(new java.awt.Dimension(32767, 400));
        panelBatch.setMinimumSize(new java.awt.Dimension(250, 110));
        panelBatch.setPreferredSize(new java.awt.Dimension(280, 150));
        panelBatch.setLayout(new java.awt.GridBagLayout());

        lblPopis.setText("Popis");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 10, 0, 0);
        panelBatch.add(lblPopis, gridBagConstraints);

        spDecription.setMaximumSize(new java.awt.Dimension(32767, 80));

        taDescription.setColumns(20);
        taDescription.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
        taDescription.setRows(5);
        taDescription.setMaximumSize(new java.awt.Dimension(2147483647, 40));
        taDescription.setMinimumSize(new java.awt.Dimension(4, 40));
        taDescription.setPreferredSize(new java.awt.Dimension(164, 40));
        spDecription.setViewportView(taDescription);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 768;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 21, 10);
        panelBatch.add(spDecription, gridBagConstraints);

        txtPatientName.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 692;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 10);
        panelBatch.add(txtPatientName, gridBagConstraints);

        lblPtientName.setText("Dávka pro klienta");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(14, 10, 0, 0);
        panelBatch.add(lblPtientName, gridBagConstraints);

        lblDate.setText("Datum");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 10, 0, 0);
        panelBatch.add(lblDate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 208;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 4, 0, 0);
        panelBatch.add(txtBatchDate, gridBagConstraints);

        jSplitPane1.setLeftComponent(panelBatch);

        panelPatogensBatchFreq.setMinimumSize(new java.awt.Dimension(250, 300));
        panelPatogensBatchFreq.setLayout(new java.awt.GridLayout(1, 1));

        panelPatogens.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panelPatogens.setMinimumSize(new java.awt.Dimension(250, 140));
        panelPatogens.setPreferredSize(new java.awt.Dimension(633, 480));
        panelPatogens.setLayout(new java.awt.BorderLayout());

        spanePatogensFrequencies.setDividerLocation(200);
        spanePatogensFrequencies.setResizeWeight(0.2);
        spanePatogensFrequencies.setMaximumSize(new java.awt.Dimension(2147483647, 400));
        spanePatogensFrequencies.setMinimumSize(new java.awt.Dimension(535, 500));
        spanePatogensFrequencies.setPreferredSize(new java.awt.Dimension(621, 600));

        panelTableTable.setAlignmentY(0.0F);
        panelTableTable.setMaximumSize(new java.awt.Dimension(2147483647, 6000000));
        panelTableTable.setMinimumSize(new java.awt.Dimension(400, 500));
        panelTableTable.setPreferredSize(new java.awt.Dimension(600, 500));
        panelTableTable.setRequestFocusEnabled(false);
        panelTableTable.setLayout(new java.awt.GridBagLayout());

        lblPatogensList.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblPatogensList.setText("Seznam patogenů");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelTableTable.add(lblPatogensList, gridBagConstraints);

        spTable.setAlignmentX(0.0F);
        spTable.setAlignmentY(0.0F);
        spTable.setMaximumSize(new java.awt.Dimension(2000, 32767));
        spTable.setPreferredSize(new java.awt.Dimension(500, 100));

        // Placeholder model from the form designer. The constructor replaces it with
        // patogensModel.
        tablePatogens.setModel(new javax.swing.table.DefaultTableModel(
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
        tablePatogens.setAlignmentX(0.0F);
        tablePatogens.setAlignmentY(0.0F);
        // Single selection, because valueChanged loads the frequencies of exactly one patogen
        // through getSelectedRow.
        tablePatogens.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tablePatogens.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                tablePatogensMouseMoved(evt);
            }
        });
        spTable.setViewportView(tablePatogens);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.ABOVE_BASELINE_LEADING;
        gridBagConstraints.weighty = 0.9;
        panelTableTable.add(spTable, gridBagConstraints);

        panelTableBtn.setAlignmentX(0.0F);
        panelTableBtn.setAlignmentY(0.0F);
        panelTableBtn.setLayout(new java.awt.GridBagLayout());

        panelClientAll.setLayout(new java.awt.GridLayout(1, 2));

        bgrPatogens.add(rbPatient);
        rbPatient.setText("Klient");
        rbPatient.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbPatientActionPerformed(evt);
            }
        });
        panelClientAll.add(rbPatient);

        bgrPatogens.add(rbAll);
        rbAll.setText("Vsechny");
        rbAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbAllActionPerformed(evt);
            }
        });
        panelClientAll.add(rbAll);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        panelTableBtn.add(panelClientAll, gridBagConstraints);

        txtFind.setMinimumSize(new java.awt.Dimension(40, 20));
        txtFind.setPreferredSize(new java.awt.Dimension(40, 20));
        // Every caret move, including each typed character, reruns the search. Enter is handled
        // separately by txtFindKeyPressed to step to the next match.
        txtFind.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtFindCaretUpdate(evt);
            }
        });
        txtFind.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFindKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 4);
        panelTableBtn.add(txtFind, gridBagConstraints);

        btnAddToBatch.setMnemonic('P');
        btnAddToBatch.setText("Přidat do dávky");
        btnAddToBatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddToBatchActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelTableBtn.add(btnAddToBatch, gridBagConstraints);

        lblFind.setText("lblFind");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 2);
        panelTableBtn.add(lblFind, gridBagConstraints);

        lblFilter.setText("Filtr");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        panelTableBtn.add(lblFilter, gridBagConstraints);

        txtFilter.setMinimumSize(new java.awt.Dimension(40, 20));
        txtFilter.setPreferredSize(new java.awt.Dimension(40, 20));
        // Every caret move in the name filter reloads the patogen list from the database through
        // beforeUpdatePatogensModel and updateFilter.
        txtFilter.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtFilterCaretUpdate(evt);
            }
        });
        txtFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFilterKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 2, 2, 4);
        panelTableBtn.add(txtFilter, gridBagConstraints);

        lblFilterFrequency.setText("lblFilterFrequency");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        panelTableBtn.add(lblFilterFrequency, gridBagConstraints);

        txtFilterFrequency.setMinimumSize(new java.awt.Dimension(40, 20));
        txtFilterFrequency.setName("txtFilterFrequency"); // NOI18N
        txtFilterFrequency.setPreferredSize(new java.awt.Dimension(40, 20));
        // Edits in the frequency filter trigger the same database reload as the name filter.
        txtFilterFrequency.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtFilterFrequencytxtFilterFreq(evt);
            }
        });
        txtFilterFrequency.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFilterFrequencyKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 4);
        panelTableBtn.add(txtFilterFrequency, gridBagConstraints);

        btngHzKhz.add(rbHz);
        // Hz is selected at start, so the frequency filter value is used unscaled until kHz is
        // chosen.
        rbHz.setSelected(true);
        rbHz.setText("Hz");
        rbHz.setMaximumSize(new java.awt.Dimension(50, 15));
        rbHz.setMinimumSize(new java.awt.Dimension(50, 15));
        rbHz.setPreferredSize(new java.awt.Dimension(50, 15));
        rbHz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbHzActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        panelTableBtn.add(rbHz, gridBagConstraints);

        btngHzKhz.add(rbKHz);
        rbKHz.setText("kHz");
        rbKHz.setMaximumSize(new java.awt.Dimension(50, 15));
        rbKHz.setMinimumSize(new java.awt.Dimension(50, 15));
        rbKHz.setPreferredSize(new java.awt.Dimension(50, 15));
        rbKHz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbKHzActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        panelTableBtn.add(rbKHz, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.ABOVE_BASELINE_LEADING;
        gridBagConstraints.weightx = 2.0;
        panelTableTable.add(panelTableBtn, gridBagConstraints);

        spanePatogensFrequencies.setLeftComponent(panelTableTable);

        panelPatogenFreq.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panelPatogenFreq.setMaximumSize(new java.awt.Dimension(2147483647, 20000));
        panelPatogenFreq.setMinimumSize(new java.awt.Dimension(766, 412));
        panelPatogenFreq.setPreferredSize(new java.awt.Dimension(600, 800));
        panelPatogenFreq.setLayout(new java.awt.GridBagLayout());

        lblPatogenFreq.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPatogenFreq.setText("Seznam frekvencí patogenu");
        lblPatogenFreq.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        panelPatogenFreq.add(lblPatogenFreq, gridBagConstraints);

        spPatogenFreq.setAlignmentX(0.0F);
        spPatogenFreq.setAlignmentY(0.0F);
        spPatogenFreq.setPreferredSize(new java.awt.Dimension(452, 280));

        // Several patogen frequencies can be selected at once, and btnAddToBatchActionPerformed
        // copies every selected row.
        tablePatogenFreq.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tablePatogenFreq.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tablePatogenFreqMouseClicked(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                tablePatogenFreqMouseExited(evt);
            }
        });
        tablePatogenFreq.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                tablePatogenFreqMouseMoved(evt);
            }
        });
        spPatogenFreq.setViewportView(tablePatogenFreq);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 6, 0);
        panelPatogenFreq.add(spPatogenFreq, gridBagConstraints);

        panelPatogenFreqBtn.setLayout(new java.awt.GridBagLayout());

        btnImportCSV.setMnemonic('M');
        btnImportCSV.setText("Importovat frekvence (csv)");
        btnImportCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportCSVActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        panelPatogenFreqBtn.add(btnImportCSV, gridBagConstraints);

        btnAddPatogenAndDate.setMnemonic('A');
        btnAddPatogenAndDate.setText("Přidat patogen a datum do dávky");
        btnAddPatogenAndDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddPatogenAndDateActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        panelPatogenFreqBtn.add(btnAddPatogenAndDate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        panelPatogenFreq.add(panelPatogenFreqBtn, gridBagConstraints);

        panelBatchFreq.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panelBatchFreq.setMaximumSize(new java.awt.Dimension(2147483647, 200));
        panelBatchFreq.setMinimumSize(new java.awt.Dimension(212, 100));
        panelBatchFreq.setPreferredSize(new java.awt.Dimension(656, 280));
        panelBatchFreq.setLayout(new java.awt.BorderLayout(0, 4));

        panelBatchFreqButtons.setMaximumSize(new java.awt.Dimension(32767, 45));
        panelBatchFreqButtons.setMinimumSize(new java.awt.Dimension(100, 45));
        panelBatchFreqButtons.setPreferredSize(new java.awt.Dimension(365, 45));
        panelBatchFreqButtons.setLayout(new java.awt.GridBagLayout());

        btnBatchFreqEdit.setMnemonic('I');
        btnBatchFreqEdit.setText("Upravit");
        btnBatchFreqEdit.setEnabled(false);
        btnBatchFreqEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBatchFreqEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        panelBatchFreqButtons.add(btnBatchFreqEdit, gridBagConstraints);

        btnBatchFreqDelete.setMnemonic('T');
        btnBatchFreqDelete.setText("Smazat");
        btnBatchFreqDelete.setEnabled(false);
        btnBatchFreqDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBatchFreqDeleteActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        panelBatchFreqButtons.add(btnBatchFreqDelete, gridBagConstraints);

        btnBatchSave.setMnemonic('V');
        btnBatchSave.setText("Uložit dávku");
        btnBatchSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBatchSaveActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        panelBatchFreqButtons.add(btnBatchSave, gridBagConstraints);

        btnActualizeAccordingToPatogens.setMnemonic('N');
        btnActualizeAccordingToPatogens.setText("Odstranit a vytvořit novou dávku");
        btnActualizeAccordingToPatogens.setToolTipText("Smaže všechny záznamy v dávce a vytvoří nové záznamy podle seznamu patogenů přiřazených klientovi.");
        btnActualizeAccordingToPatogens.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnActualizeAccordingToPatogensActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        panelBatchFreqButtons.add(btnActualizeAccordingToPatogens, gridBagConstraints);

        btnFindInPatogens.setText("Vyhledat v databázi patogenů");
        // Starts disabled. setupButtons enables it once the batch holds at least one row.
        btnFindInPatogens.setEnabled(false);
        btnFindInPatogens.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFindInPatogensActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        panelBatchFreqButtons.add(btnFindInPatogens, gridBagConstraints);

        panelBatchFreq.add(panelBatchFreqButtons, java.awt.BorderLayout.PAGE_END);

        lblBatchFreq.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblBatchFreq.setText("Seznam frekvencí v dávce");
        panelBatchFreq.add(lblBatchFreq, java.awt.BorderLayout.NORTH);

        panelTableTime.setLayout(new java.awt.BorderLayout());

        spBatchFreq.setPreferredSize(new java.awt.Dimension(452, 300));

        // Placeholder model from the form designer. The constructor replaces it with
        // batchFrequenciesModel and the custom drag-and-drop UI.
        tableFreq.setModel(new javax.swing.table.DefaultTableModel(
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
        // Several rows may be selected. Delete removes them all, while edit with more than one
        // selected row changes only their durations.
        tableFreq.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tableFreq.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableFreqMouseClicked(evt);
            }
        });
        tableFreq.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                tableFreqMouseMoved(evt);
            }
        });
        spBatchFreq.setViewportView(tableFreq);

        panelTableTime.add(spBatchFreq, java.awt.BorderLayout.CENTER);

        panelTime.setMaximumSize(new java.awt.Dimension(32767, 50));
        panelTime.setMinimumSize(new java.awt.Dimension(200, 35));
        panelTime.setPreferredSize(new java.awt.Dimension(644, 35));
        panelTime.setLayout(new java.awt.GridBagLayout());

        lblStatus.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
        panelTime.add(lblStatus, gridBagConstraints);

        pbStatus.setMaximum(1001);
        pbStatus.setDoubleBuffered(true);
        pbStatus.setPreferredSize(new java.awt.Dimension(80, 17));
        pbStatus.setStringPainted(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
        panelTime.add(pbStatus, gridBagConstraints);

        lblTotalTime.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalTime.setText("Celkový čas");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
        panelTime.add(lblTotalTime, gridBagConstraints);

        lblTotalTimeValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalTimeValue.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
        panelTime.add(lblTotalTimeValue, gridBagConstraints);

        panelTableTime.add(panelTime, java.awt.BorderLayout.SOUTH);

        panelBatchFreq.add(panelTableTime, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.6;
        panelPatogenFreq.add(panelBatchFreq, gridBagConstraints);

        spanePatogensFrequencies.setRightComponent(panelPatogenFreq);

        panelPatogens.add(spanePatogensFrequencies, java.awt.BorderLayout.CENTER);

        panelPatogensBatchFreq.add(panelPatogens);

        jSplitPane1.setRightComponent(panelPatogensBatchFreq);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        // pack fixes the size that the constructor stores in firstSize. reScale always starts from
        // that size.
        pack();
    }// </editor-fold>                        

    /**
     * Vezme navrácí slovně info, zda byl stisknut uložit
     *
     *@return Slovní info, zda byl stisknut uložit
     */
    public boolean wasSavePressed() {
        // True only after saveBatch has succeeded, either from the save button or from the close
        // prompt. It stays false when the user closes without saving.
        return wasSave;
    }

    /**
     * Vezme navrácí zmodifikovaný model tabulky frekvencí dávky.
     *
     *@return Zmodifikovaný model tabulky frekvencí dávky.
     */
    public List<DBFrequencyRecord> getBatchFrequencies() {
        // Returns the list held by the current model, so it reflects edits, merges, header changes
        // and imports made before the dialog closed.
        return batchFrequenciesModel.getFrequencies();
    }

    /**
     * Vezme navrácí zmodifikovaný model dat dávky.
     *
     *@return Zmodifikovaný model dat dávky.
     */
    public BatchData getBatchData() {
        // The same object the constructor received, updated in place. Its description and date
        // change only through saveBatch, which also runs before the delete-and-recreate action.
        return batchData;
    }

    /**
     * Reakce na stisk tlačítka uložení dávky.
     *
     * @param evt Událost.
     */
    private void btnBatchSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // saveBatch writes nothing to the database itself. An empty description makes it return
        // false, and the dialog then stays open.
        if (saveBatch()) {
            wasSave = true;

            if (patientsParentFrame != null) {
                // The wait cursor covers the Patients callback, which runs on this thread before
                // the dialog hides.
                cursorWait();
                patientsParentFrame.batchSaveButtonPressed();
                cursorBack();
            }

            // Hides instead of disposing, so the caller can still query the getters. Hiding does
            // not fire windowClosing, so the close prompt is not involved on this path.
            setVisible(false);
        }
    }

    /**
     * Provede uložení dávky.
     *
     * @return True pokud je dávka ulozena.
     */
    private boolean saveBatch() {
        boolean saveOK = false;
        Date dateOfBatch;

        try {
            // An empty or unparsable date becomes null rather than an error. Range checks happen
            // only in the focus verifier and in checkData.
            dateOfBatch = new Date(dateFormat.parse(txtBatchDate.getText()).getTime());
        } catch (ParseException ex) {
            dateOfBatch = null;
        }

        // The description is required. Text made only of whitespace counts as empty, but non-empty
        // text is stored untrimmed.
        if (taDescription.getText().trim().length() != 0) {
            batchData.description = taDescription.getText();
            batchData.batchDate = dateOfBatch;

            // Takes the model back from the table. Every path that replaces batchFrequenciesModel
            // also assigns it to tableFreq, so this is normally the same instance.
            batchFrequenciesModel = (FrequenciesDataModel) tableFreq.getModel();    

            saveOK = true;
        } else {
            showMessageDialog(this,
                    Languages.getTranslation("NAME_MBE"),
                    Languages.getTranslation("SAVE_BATCH"),
                    JOptionPane.ERROR_MESSAGE);
        }

        return saveOK;
    }

    /**
     * Fiktivní klik na tlačítko přidat v dávce.
     */
    public void btnAddToBatchClick() {
        // Public entry point that runs the add action without a real button event. The handler
        // never reads its event argument.
        btnAddToBatchActionPerformed(null);
    }

    /**
     * Reakce na stisk tlačítka přidat v dávce.
     *
     * @param evt Událost.
     */
    private void btnAddToBatchActionPerformed(java.awt.event.ActionEvent evt) {
        // Vybrané řádky v tabulce frekvencí patogenu
        int[] selectedRows = tablePatogenFreq.getSelectedRows();

        // Pokud jsou některé vybrané prvky
        if (selectedRows.length > 0) {
            // Přidám do dávky všechny označené frekvence
            for (int i = 0; i < selectedRows.length; i++) {
                // Each selected row is looked up in patogenFrequenciesModel, the model shown in
                // tablePatogenFreq, and added to the batch in selection order.
                batchFrequenciesModel.addFrequency(patogenFrequenciesModel.getRecordAtRow(selectedRows[i]));
            }

            // Priradím model se záznamy frekvencí z databáze
            tableFreq.setModel(batchFrequenciesModel);
            // setModel is repeated so the table picks up the new rows. The renderer and
            // editable-header setup must follow it, as after every setModel.
            RavoRifeUtils.setCellRendererCursorToTable(tableFreq);
            setEditHeader();
            tableFreq.revalidate();
        }

        setupButtons();

        // Runs even when nothing was selected, so the label always matches the model.
        lblTotalTimeValue.setText(getTotalTimeString());
    }

    /**
     * Reakce na stisk tlačitka smazat ve skupině frekvence dávky.
     *
     * @param evt Událost.
     */
    private void btnBatchFreqDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        int answer;
        // getSelectedRow returns the first selected row, or -1 when nothing is selected.
        int selectedRow = tableFreq.getSelectedRow();

        if (selectedRow > -1) {
            // The second localized option is passed as the initial choice of the confirmation.
            answer = JOptionPane.showOptionDialog(this, 
                    Languages.getTranslation("REALY_REMOVE_FR"), 
                    Languages.getTranslation("REMOVE_FR"), 
                    JOptionPane.YES_NO_OPTION, 
                    JOptionPane.QUESTION_MESSAGE, 
                    null,
                    RavoRifeUtils.localizedOptions, RavoRifeUtils.localizedOptions[1]);

            // All selected rows are removed together, not only the first one held in selectedRow.
            if (answer == JOptionPane.YES_OPTION) {
                ((FrequenciesDataModel) tableFreq.getModel()).removeFrequencies(tableFreq.getSelectedRows());
                tableFreq.revalidate();
                tableFreq.repaint();

                if (tableFreq.getRowCount() > 0) {
                    // Keeps a selection near the old place: if the first removed row was at or
                    // past the new last row, the last row is selected. Example: 5 rows, rows 3 and
                    // 4 removed; 3 rows remain and 3 ≥ 2, so row 2 becomes selected.
                    if (selectedRow >= tableFreq.getRowCount() - 1) {
                        tableFreq.changeSelection(tableFreq.getRowCount() - 1, 0, 
                                                  false, false);
                    }
                } else {
                    // An emptied table has its selection cleared, so setupButtons disables edit
                    // and delete.
                    tableFreq.changeSelection(-1, -1, false, false);
                }
                
                setupButtons();
            }
        } else {
            showMessageDialog(this,
                    Languages.getTranslation("SELECT_FR"),
                    "REMOVE_FR1",
                    JOptionPane.WARNING_MESSAGE);
        }
        
        lblTotalTimeValue.setText(getTotalTimeString());
    }

    /**
     * Reakce na stisk tlačitka edit ve skupině frekvence dávky.
     * 
     * @param evt Událost.
     */
    private void btnBatchFreqEditActionPerformed(java.awt.event.ActionEvent evt) {
        int selectedRow = tableFreq.getSelectedRow();

        // Exactly one selected row opens the full frequency editor. Zero or several rows go to the
        // duration-only branch below, which shows a warning when nothing is selected.
        if (tableFreq.getSelectedRowCount() == 1) {
            if (selectedRow > -1) {
                DBFrequencyRecord frequency;
                DBFrequencyRecord dbFrequencyRecord;
                PacketCmdRunCure packetFrequency;

                frequency = batchFrequenciesModel.getRecordAtRow(selectedRow);

                // The packet only carries values into FrequencyEdit. Its durations, regime, bounds
                // and speed are filled by the setters below, not by the constructor arguments.
                packetFrequency = new PacketCmdRunCure(frequency.getPatogenName(), 
                                                       0, 
                                                       0, 
                                                       (byte) 0, 
                                                       0, 
                                                       0, 
                                                       0, 
                                                       0);

                packetFrequency.setCureLengthHours(frequency.lenHours);
                packetFrequency.setCureLengthMinutes(frequency.lenMinutes);
                packetFrequency.setCureLengthSeconds(frequency.lenSeconds);

                // hzKhz true maps to regime 0 and false to regime 1. The several-row branch uses
                // the same mapping.
                if (frequency.hzKhz) {
                    packetFrequency.setFrequencyRegime((byte) 0);
                } else {
                    packetFrequency.setFrequencyRegime((byte) 1);
                }

                // A constant frequency is passed as equal lower and upper bounds, both taken from
                // freqTo, with shift speed zero. A sweep passes freqFrom, freqTo and its own shift
                // speed.
                if (frequency.constFreq) {
                    packetFrequency.setLowerBound(frequency.freqTo);
                    packetFrequency.setUpperBound(frequency.freqTo);
                    packetFrequency.setShiftSpeed(0L);
                } else {
                    packetFrequency.setLowerBound(frequency.freqFrom);
                    packetFrequency.setUpperBound(frequency.freqTo);
                    packetFrequency.setShiftSpeed(frequency.shiftSpeed);
                }

                frequencyEdit.setPacket(packetFrequency);
                frequencyEdit.setTitle(Languages.getTranslation("titleFrequencyEdit"));
                frequencyEdit.showAll();
                // Options are set on the shared FrequencyEdit before each showing, because the
                // same instance also serves the several-row duration edit with other options.
                frequencyEdit.enableCureNameEdit(false);
                frequencyEdit.setCheckCureLength(false);
                frequencyEdit.setMultiplyFactor(1000);
                frequencyEdit.setShowSubFrequencyOffer(true);

                frequencyEdit.toFront();
                frequencyEdit.setVisible(true);

                // Cancel leaves the record untouched. OK builds a new record from the edited
                // packet that keeps the original frequency and patogen ids.
                if (frequencyEdit.wasPressedOK()) {
                    PacketCmdRunCure packet = (PacketCmdRunCure) frequencyEdit.getPacket();

                    dbFrequencyRecord = new DBFrequencyRecord(packet, 
                                                              frequency.iDFrequency, 
                                                              frequency.iDPatogen);

                    // Removing and then inserting at the same index replaces the row while keeping
                    // its place in the batch order.
                    batchFrequenciesModel.removeFrequency(selectedRow);
                    batchFrequenciesModel.addFrequency(selectedRow, dbFrequencyRecord);

                    // Priradím model se záznamy frekvencí z databáze
                    tableFreq.setModel(batchFrequenciesModel);
                    RavoRifeUtils.setCellRendererCursorToTable(tableFreq);
                    setEditHeader();
                    
                    tableFreq.revalidate();
                    tableFreq.repaint();
                }
            } else {
                showMessageDialog(this,
                        Languages.getTranslation("SELECT_FR_EDIT"),
                        Languages.getTranslation("titleFrequencyEdit"),
                        JOptionPane.WARNING_MESSAGE);
            }
        } else {
            DBFrequencyRecord frequency;
            int i;
            PacketCmdRunCure packetFrequency = null;
            List<DBFrequencyRecord> selectedFrequencies = new ArrayList<DBFrequencyRecord>();
            int indexWithMinimalLength;
            int lengthInSeconds;
            int minimalLength;

            // The loop picks the selected row with the largest minimal cure length from
            // FrequencyFormCheck, using the sweep bounds and speed each divided by 1000; constant
            // rows count 0. Starting at 1 means a row must exceed 1 to win, otherwise the first
            // selected row is used. Example: lengths 0, 30 and 45 pick the third row.
            minimalLength = 1;
            indexWithMinimalLength = 0;

            for (i = 0; i < tableFreq.getSelectedRows().length; i++) {
                frequency = batchFrequenciesModel.getRecordAtRow(tableFreq.getSelectedRows()[i]);
                selectedFrequencies.add(frequency);

                if (frequency.constFreq) {
                    lengthInSeconds = 0;
                } else {
                    lengthInSeconds =
                        FrequencyFormCheck.countMinimalCureLength(new Double(frequency.freqFrom.longValue()) / 1000, new Double(frequency.freqTo.longValue()) / 1000, new Double(frequency.shiftSpeed.longValue()) / 1000);
                }

                if (lengthInSeconds > minimalLength) {
                    minimalLength = lengthInSeconds;
                    // Stored as a position in selectedFrequencies. That list follows
                    // getSelectedRows order, so the same number also indexes getSelectedRows
                    // below.
                    indexWithMinimalLength = selectedFrequencies.size() - 1;
                }
            }

            if (tableFreq.getSelectedRowCount() > 0) {
                packetFrequency = new PacketCmdRunCure(selectedFrequencies.get(indexWithMinimalLength).getPatogenName(), 
                                                       0, 
                                                       0, 
                                                       (byte) 0, 
                                                       0, 
                                                       0, 
                                                       0, 
                                                       0);

                frequency = batchFrequenciesModel.getRecordAtRow(tableFreq.getSelectedRows()[indexWithMinimalLength]);

                packetFrequency.setCureName(frequency.getPatogenName());
                packetFrequency.setCureLengthHours(new Long(frequency.lenHours));
                packetFrequency.setCureLengthMinutes(new Long(frequency.lenMinutes));
                packetFrequency.setCureLengthSeconds(new Long(frequency.lenSeconds));

                if (frequency.hzKhz) {
                    packetFrequency.setFrequencyRegime((byte) 0);
                } else {
                    packetFrequency.setFrequencyRegime((byte) 1);
                }

                packetFrequency.setLowerBound(frequency.freqFrom);
                packetFrequency.setUpperBound(frequency.freqTo);
                packetFrequency.setShiftSpeed(frequency.shiftSpeed);

                // A zero shift speed is shown in the editor as a constant frequency at freqTo.
                if (frequency.shiftSpeed == 0) {
                    packetFrequency.setConstantFrequency(true);
                    packetFrequency.setConstantFrequencyValue(frequency.freqTo);
                }

                frequencyEdit.setPacket(packetFrequency);
                frequencyEdit.setTitle(Languages.getTranslation("titleFrequencyEdit"));
                frequencyEdit.enableCureNameEdit(false);
                frequencyEdit.setShowSubFrequencyOffer(true);
                // Only the duration fields are shown, so only hours, minutes and seconds are taken
                // from the returned packet.
                frequencyEdit.showTimeOnly();

                frequencyEdit.setVisible(true);

                if (frequencyEdit.wasPressedOK()) {
                    PacketCmdRunCure packet = (PacketCmdRunCure) frequencyEdit.getPacket();
                    Long newHours;
                    Long newMinutes;
                    Long newSeconds;

                    newHours = packet.getCureLengthHours();
                    newMinutes = packet.getCureLengthMinutes();
                    newSeconds = packet.getCureLengthSeconds();

                    // Each selected record is changed in place with the same three values. There
                    // is no per-record cure length check here, unlike the header editing in
                    // changeHours.
                    for (i = 0; i < tableFreq.getSelectedRows().length; i++) {
                        batchFrequenciesModel.getRecordAtRow(tableFreq.getSelectedRows()[i]).lenHours = newHours;
                        batchFrequenciesModel.getRecordAtRow(tableFreq.getSelectedRows()[i]).lenMinutes = newMinutes;
                        batchFrequenciesModel.getRecordAtRow(tableFreq.getSelectedRows()[i]).lenSeconds = newSeconds;
                    }

                    tableFreq.setModel(batchFrequenciesModel);
                    RavoRifeUtils.setCellRendererCursorToTable(tableFreq);
                    setEditHeader();

                    tableFreq.revalidate();
                    tableFreq.repaint();
                }
            } else {
                showMessageDialog(this, 
                                  Languages.getTranslation("SELECT_FR_EDIT"), 
                                  Languages.getTranslation("titleFrequencyEdit"), 
                                  JOptionPane.WARNING_MESSAGE);
            }
        }
        
        lblTotalTimeValue.setText(getTotalTimeString());
    }

    /**
     * Reakce na stisk tlačítka smazat frekvence dávky a novější vygenerování.
     *
     * @param evt Událost.
     */
    private void btnActualizeAccordingToPatogensActionPerformed(java.awt.event.ActionEvent evt) {
        int answer;

        answer = showOptionDialog(this, 
                Languages.getTranslation("DELETE_ALL_FR"), 
                Languages.getTranslation("DELETE_CREATE_NEW"), 
                JOptionPane.YES_NO_OPTION, 
                JOptionPane.QUESTION_MESSAGE, 
                null,
                RavoRifeUtils.localizedOptions, RavoRifeUtils.localizedOptions[1]);

        if (answer == JOptionPane.YES_OPTION) {
            List<DBFrequencyRecord> frequencies;
            DBPatogenRecord dbPatogenRecord;

            // Copies the description and date into batchData first. Its boolean result is ignored,
            // so an empty description shows its error but the rebuild still continues.
            saveBatch();

            frequencies = new ArrayList<DBFrequencyRecord>();

            // Uses the patogens currently listed in tablePatogens. The client/all choice and both
            // filters therefore decide which patogens feed the new batch, and each patogen
            // contributes all of its stored frequencies.
            for (int i = 0; 
                 i < ((PatogensShortDataModel) tablePatogens.getModel()).getPatogens().size(); 
                 i++) {
                dbPatogenRecord = (DBPatogenRecord) ((PatogensShortDataModel) tablePatogens.getModel()).getPatogens().get(i);

                frequencies.addAll(DBCreator.getCreator().loadFrequenciesForPatogen(dbPatogenRecord.IDPatogen, 
                                                                                    dbConnection, 
                                                                                    logger));
            }

            // A fresh model replaces the old one, so the listener, the name column and the header
            // renderers must all be set up again.
            batchFrequenciesModel = new FrequenciesDataModel(frequencies);

            batchFrequenciesModel.setShowName(true);

            batchFrequenciesModel.addTableModelListener(this);

            tableFreq.setModel(batchFrequenciesModel);
            RavoRifeUtils.setCellRendererCursorToTable(tableFreq);
            setEditHeader();
            
            tableFreq.revalidate();

            tableChanged(null);

            setupButtons();
            
            lblTotalTimeValue.setText(getTotalTimeString());
        }
    }

    /**
     * Reakce na dvoj-klik na v tabulce frekvencí patogenu.
     *
     * @param evt Událost.
     */
    private void tablePatogenFreqMouseClicked(java.awt.event.MouseEvent evt) {
        // A left double click adds the selected patogen frequencies to the batch, just like the
        // add button.
        if (evt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            if (evt.getClickCount() == 2) {
                btnAddToBatchActionPerformed(null);
            }
        }
    }

    /**
     * Reakce na dvoj-klik na v tabulce frekvencí dávky.
     *
     * @param evt Událost.
     */
    private void tableFreqMouseClicked(java.awt.event.MouseEvent evt) {
        // Resets the table to row selection, undoing the column highlight left by a header edit in
        // selectColumnInFreq.
        tableFreq.setCellSelectionEnabled(false);
        tableFreq.setRowSelectionAllowed(true);
        tableFreq.repaint();

        if (evt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            if (evt.getClickCount() == 2) {
                btnBatchFreqEditActionPerformed(null);
            }
        } else if (evt.getButton() == java.awt.event.MouseEvent.BUTTON3) {
            if (evt.getClickCount() == 1) {
                // A right click first selects the row under the pointer, so the merge action works
                // on that row.
                tableFreq.changeSelection(tableFreq.rowAtPoint(evt.getPoint()), 0, false, false);
                popupFrequencies.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }            
    }
    

    private void tablePatogensMouseMoved(java.awt.event.MouseEvent evt) {
        // The tooltip follows the row under the mouse pointer, with its text supplied by the
        // table's model.
        tablePatogens.setToolTipText(((PatogensDataModel)tablePatogens.getModel()).getTooltipText(tablePatogens.rowAtPoint(evt.getPoint())));
    }

    private void tableFreqMouseMoved(java.awt.event.MouseEvent evt) {
        tableFreq.setToolTipText(((FrequenciesDataModel)tableFreq.getModel()).getTooltipText(tableFreq.rowAtPoint(evt.getPoint())));
    }

    /**
     * Je volána při změny zadaného filtru pomocí změny textu.
     *
     * @param evt Událost.
     */
    private void txtFindCaretUpdate(javax.swing.event.CaretEvent evt) {
        int position = -1;
        int searchStartPosition = 0;
        String textToFind = txtFind.getText().trim().toUpperCase();

        // After Enter the search starts one row below the current selection, wrapping to the top
        // when that passes the last row.
        if (continueSearch) {
            searchStartPosition = tablePatogens.getSelectedRow() + 1;

            if (searchStartPosition >= tablePatogens.getRowCount()) {
                searchStartPosition = 0;
            }
        }

        if (textToFind.length() > 0) {
            List<DBPatogenRecord> patogensList = patogensModel.getPatogens();

            // Lineární vyhledávání
            textToFind = textToFind.toUpperCase();

            // Stops at the first row whose long name contains the text, ignoring case.
            for (int i = searchStartPosition; 
                 i < patogensList.size() && position == -1; 
                 i++) {
                if (patogensList.get(i).longName.toUpperCase().contains(textToFind)) {
                    position = i;
                }
            }

            if (position > -1) {
                tablePatogens.changeSelection(position, 0, false, false);

                txtFind.setForeground(Color.black);
            } else {
                // Red text signals no match, and the selection stays where it was.
                txtFind.setForeground(Color.red);
            }
        }

        // continueSearch is used by one search only, so plain typing always searches from the top
        // of the list.
        continueSearch = false;
    }

    /**
     * Při změnah v radio tlačitkách je obnoven seznam patogenů.
     *
     * @param evt Událost.
     */
    private void rbPatientActionPerformed(java.awt.event.ActionEvent evt) {
        // updateFilter inside this call reads the radio state, which is already switched, and
        // rebuilds the client model. The assignment below then shows that freshly filtered model.
        beforeUpdatePatogensModel();

        patogensModel = patogensModelClient;

        afterUpdatePatogensModel();

        txtFind.requestFocusInWindow();
    }

    /**
     * Při změnah v radio tlačitkách je obnoven seznam patogenů.
     *
     * @param evt Událost.
     */
    private void rbAllActionPerformed(java.awt.event.ActionEvent evt) {
        beforeUpdatePatogensModel();

        patogensModel = patogensModelAll;

        afterUpdatePatogensModel();

        txtFind.requestFocusInWindow();
    }

    /**
     * Je volána při zmáčknutí klávesy v txtFind.
     *
     * @param evt Událost.
     */
    private void txtFindKeyPressed(java.awt.event.KeyEvent evt) {
        int actualPosition = tablePatogens.getSelectedRow();

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // If the forward search left the selection unchanged, a second search runs with
            // continueSearch already cleared, this time from the top, which gives wrap-around.
            // Example: matches at rows 2 and 7 with row 7 selected; the first pass finds nothing
            // after 7 and the second finds row 2.
            continueSearch = true;

            txtFindCaretUpdate(null);
            if (tablePatogens.getSelectedRow() == actualPosition) {
                txtFindCaretUpdate(null);
            }
        }
    }

    /**
     * Je volána při stisku tlačítka přidat patogen a datum do dávky.
     *
     * @param evt Událost.
     */
    private void btnAddPatogenAndDateActionPerformed(java.awt.event.ActionEvent evt) {
        List<DBFrequencyRecord> frequencies = batchFrequenciesModel.getFrequencies();
        int selectedPatogenIndex = tablePatogens.getSelectedRow();
        // Does nothing when no patogen is selected.
        if (selectedPatogenIndex < 0) {
            return;
        }
        DBPatogenRecord dbPatogenRecord = (DBPatogenRecord) ((PatogensShortDataModel) tablePatogens.getModel()).getPatogens().get(selectedPatogenIndex);

        // Loads all stored frequencies of the selected patogen, not only the rows selected in
        // tablePatogenFreq, and appends them to the list taken from the current batch model.
        frequencies.addAll(DBCreator.getCreator().loadFrequenciesForPatogen(dbPatogenRecord.IDPatogen, 
                                                                            dbConnection, 
                                                                            logger));

        // The list is wrapped in a new model, so the listener, the name column and the header
        // setup are repeated as after the delete-and-recreate action.
        batchFrequenciesModel = new FrequenciesDataModel(frequencies);

        batchFrequenciesModel.setShowName(true);

        batchFrequenciesModel.addTableModelListener(this);

        tableFreq.setModel(batchFrequenciesModel);
        RavoRifeUtils.setCellRendererCursorToTable(tableFreq);
        setEditHeader();
        
        tableFreq.revalidate();

        tableChanged(null);

        // Přidám tento patogen a dnešní datum do popisu dávky
        if (taDescription.getText().length() > 0) {
            // Entries in the description are separated by a comma and a space. Each entry is
            // today's date in dateFormat, a space and the patogen's short name.
            taDescription.setText(taDescription.getText().concat(", "));
        }
        taDescription.setText(taDescription.getText().concat(dateFormat.format(new java.util.Date() )).concat(" ").concat(dbPatogenRecord.shortName) );
        
        setupButtons();

        lblTotalTimeValue.setText(getTotalTimeString());
    }

    /**
     * Je volána při stisku tlačítka pro import patogenů z csv souboru.
     *
     * @param evt Událost.
     */
    private void btnImportCSVActionPerformed(java.awt.event.ActionEvent evt) {
        // Hands the file chooser, this dialog (in two argument positions), the connection and the
        // logger to Main's import routine. The interface methods at the end of the class receive
        // its callbacks.
        Main.PatogensUpdateFromFile(fileChooser, this, this, dbConnection, 
                                    logger);
    }

    /**
     * Je volána při zavření okna.
     *
     * @param evt Událost.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // Runs only when the dialog is disposed. Hiding it after a save does not reach this
        // handler.
        parentFrame.setEnabled(true);        
    }

    /**
     * Je volána při zavření okna.
     *
     * @param evt Událost.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        int answer;

        // JDialog applies the default close operation after its window listeners return, so
        // setting it here decides the outcome of this close attempt.
        if (!checkData()) {
            // An invalid date keeps the dialog open. The verifier has already shown its error
            // message.
            setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        } else {
            // Reset to dispose first, because an earlier refused attempt may have left
            // DO_NOTHING_ON_CLOSE in place.
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

            if (wereChanges()) {
                answer = showOptionDialog(this, 
                                          Languages.getTranslation("BATCH_CHANGES_SAVE"),
                                          Languages.getTranslation("EDIT_BATCH"), 
                                          JOptionPane.YES_NO_OPTION, 
                                          JOptionPane.QUESTION_MESSAGE, 
                                          null,
                                          RavoRifeUtils.localizedOptions, RavoRifeUtils.localizedOptions[1]);

                // Answering no closes without saving. Yes runs the save, and a failed save (empty
                // description) keeps the dialog open.
                if (answer == JOptionPane.YES_OPTION) {
                    // Uložím dávku a v případě neuloživší dávky nedovolím zavřít dialog
                    btnBatchSaveActionPerformed(null);

                    if (!wasSave) {
                        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
                    }
                }
            }
        }
    }

    /**
     * Je volána při změně zadaného filtru jména.
     *
     * @param evt Událost.
     */
    private void txtFilterCaretUpdate(javax.swing.event.CaretEvent evt) {
        // Between the two calls updateFilter has already replaced patogensModel from the database,
        // so the second call only shows the new model and reselects row 0.
        beforeUpdatePatogensModel();

        afterUpdatePatogensModel();
    }

    /**
     * Je volána při zmačknutí klávesy v txtFilter.
     *
     * @param evt Událost.
     */
    private void txtFilterKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Je volána při změně zadaného filtru frekvence.
     *
     * @param evt Událost.
     */
    private void txtFilterFrequencytxtFilterFreq(javax.swing.event.CaretEvent evt) {
        beforeUpdatePatogensModel();

        afterUpdatePatogensModel();
    }

    /**
     * Je volána při zmačknutí klávesy v txtFilterFrequency.
     *
     * @param evt Událost.
     */
    private void txtFilterFrequencyKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Je volána při zmáčknutí radio tlačitka rbHz.
     *
     * @param evt Událost.
     */
    private void rbHzActionPerformed(java.awt.event.ActionEvent evt) {
        // Switching units changes how the same frequency text is scaled, so the list is reloaded
        // with the new value.
        beforeUpdatePatogensModel();
        afterUpdatePatogensModel();
    }

    /**
     * Je volána při zmáčknutí radio tlačitka rbKHz.
     *
     * @param evt Událost.
     */
    private void rbKHzActionPerformed(java.awt.event.ActionEvent evt) {
        beforeUpdatePatogensModel();
        afterUpdatePatogensModel();
    }
    
    private void tablePatogenFreqMouseMoved(java.awt.event.MouseEvent evt) {
        tablePatogenFreq.repaint();
        tablePatogenFreq.setToolTipText(((FrequenciesDataModel)tablePatogenFreq.getModel()).getTooltipText(tablePatogenFreq.rowAtPoint(evt.getPoint())));
    }

    private void tablePatogenFreqMouseExited(java.awt.event.MouseEvent evt) {
            tablePatogenFreq.repaint();
    }
    
    /**
     * Je volána při stisku na tlačitko vyhledat v databázi patogenů.
     *
     * @param evt Událost.
     */
    private void btnFindInPatogensActionPerformed(java.awt.event.ActionEvent evt) {
        FindFrequenciesInPatogens findFreqWindow;

        lblStatus.setText(Languages.getTranslation("FIND_IN_PROGRESS"));

        setCursor(cursorWait);
        // paintAll with the dialog's own graphics draws the status text and wait cursor at once.
        // The constructor below runs on the event thread, so no normal repaint can happen until it
        // returns.
        paintAll(getGraphics());

        // Receives the batch's current frequency list to search the patogen database with.
        findFreqWindow = new FindFrequenciesInPatogens(this, 
                ModalityType.APPLICATION_MODAL, 
                batchFrequenciesModel.getFrequencies(), 
                dbConnection, 
                logger);

        setCursor(cursorDefault);
        lblStatus.setText("");
        paintAll(getGraphics());

        // Shown after the cursor and status are restored. Being application modal, it blocks until
        // the user closes it.
        findFreqWindow.setVisible(true);
    }

    /**
     * Zkontroluje data formuláře.
     *
     * @return True v případě správnych dat.
     */
    private boolean checkData() {
        boolean ok = true;

        // Points the verifier at the date field again before checking. On failure verify shows its
        // own error dialog, so no message is needed here.
        dateInputVerifier.textField = txtBatchDate;

        if (!dateInputVerifier.verify(txtBatchDate)) {
            System.out.println("kontrola odhalila chybu");
            ok = false;
        }

        return ok;
    }

    /**
     * Zjisti zda došlo ke změnám stránce.
     *
     * @return True pokud došlo ke změnám stránce
     */
    private boolean wereChanges() {
        boolean were = false;

        Date dateOfBatch;

        // Parsed the same way as in saveBatch, so an empty or unparsable date compares as null.
        try {
            dateOfBatch = new Date(dateFormat.parse(txtBatchDate.getText()).getTime());
        } catch (ParseException ex) {
            dateOfBatch = null;
        }

        // Built from the current texts so dataEquals can compare it with the snapshot taken in the
        // constructor.
        BatchData actual = new BatchData(batchData.idBatch, 
                                         taDescription.getText(), 
                                         dateOfBatch);

        if (!originalBatchData.dataEquals(actual)) {
            were = true;
        }

        // Compared against the original model loaded separately at construction. Any edit, add,
        // delete, merge or import that dataEquals detects counts as a change.
        if (!batchFrequenciesModel.dataEquals(originalBatchFrequenciesModel)) {
            were = true;
        }

        return were;
    }

    /**
     * Je volána před provedením změn modelu seznamu patogenů.
     */
    private void beforeUpdatePatogensModel() {
        // The selection listener is detached so that resetting the selection and swapping models
        // does not reload patogen frequencies halfway through.
        tablePatogens.getSelectionModel().removeListSelectionListener(this);

        if (tablePatogens.getRowCount() > 0) {
            tablePatogens.changeSelection(0, 0, false, false);
        }

        // updateFilter queries the database and replaces patogensModel. The table keeps showing
        // the old model until afterUpdatePatogensModel runs.
        updateFilter();
    }

    /**
     * Je volána po provedení změn modelu seznamu patogenů.
     */
    private void afterUpdatePatogensModel() {
        tablePatogens.setModel(patogensModel);
        RavoRifeUtils.setCellRendererCursorToTable(tablePatogens);
        
        patogensModel.fireTableDataChanged();

        tablePatogens.repaint();

        // The listener is reattached before row 0 is selected, so that selection loads the first
        // patogen's frequencies through valueChanged.
        tablePatogens.getSelectionModel().addListSelectionListener(this);

        if (tablePatogens.getRowCount() > 0) {
            tablePatogens.changeSelection(0, 0, false, false);
        }
    }

    /**
     * Je volána po výběru řádku v tablePatogens.
     *
     * @param e Událost.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events, such as those fired while the user drags across rows, are ignored.
        if (!e.getValueIsAdjusting()) {
            // Runs for the selection events of both tables, but always reads the row selected in
            // tablePatogens.
            if (tablePatogens.getRowCount() > 0) {
                patogenRecord =
                    patogensModel.getPatogenRecord(tablePatogens.getSelectedRow());

                // A new model is built for each selection, loaded fresh from the database rather
                // than cached.
                patogenFrequenciesModel = new FrequenciesDataModel(
                        DBCreator
                        .getCreator()
                        .loadFrequenciesForPatogen(patogenRecord.IDPatogen, 
                                                   dbConnection, 
                                                   logger));
                
                // Passes the current frequency filter values, which stay 0, 0 and false until
                // updateFilter has run once.
                patogenFrequenciesModel.setFreqAndDelta(freq, delta, findInFloat);

                // Zobrazim sezmam frekvencí patogenů
                tablePatogenFreq.setModel(patogenFrequenciesModel);
                RavoRifeUtils.setCellRendererCursorToTable(tablePatogenFreq);

                if (tablePatogenFreq.getRowCount() > 0) {
                    // All frequencies of the newly selected patogen start selected, so a double
                    // click or the add button copies all of them.
                    tablePatogenFreq.selectAll();
                }
            }
        }

        // Runs for every event, adjusting ones included, so the button states follow the batch
        // selection.
        setupButtons();
    }
    
    /**
     * Je volatelný při zmene obsahu tabulky frekvencí.
     *
     * @param e Událost.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Called both by the batch model's listener and directly with null after bulk changes. The
        // event is never read.
        tableFreq.revalidate();
        tableFreq.repaint();
        
        lblTotalTimeValue.setText(getTotalTimeString());
    }
    
    /**
     * Vypočítá čas léčení tabulky frekvencí a vrátí jeho řetězcovou reprezentaci.
     * 
     * @return čas léčení tabulky frekvencí patogenů.
     */
    public String getTotalTimeString() {
        // Takes the batch model's total in seconds and formats it with RavoRifeUtils for the
        // label.
        return RavoRifeUtils.getTimeStringFromSeconds(batchFrequenciesModel.getTotalTimeInSeconds());
    }

    /**
     * Změní velikost fontů a atd. formuláře dle zadéné hodnoty.
     *
     * @param scale Hodnota zvětšení velikosti formuláře.
     */
    public void reScale(float scale) {
        // Resets to the size taken after pack before scaling, so the window size does not compound
        // over calls.
        setSize(firstSize);

        // <editor-fold defaultstate="collapsed" desc="Scale velikosti formuláře">/**/
        java.awt.Dimension d = getSize();

        // Width and height get different factors. With firstSize 1000 × 800 and scale 1.2, the new
        // size is 1140 × 432.
        d.setSize(d.getWidth() * scale * 0.95, d.getHeight() * scale * 0.45);

        setSize(d);
        // </editor-fold>

        float originalSize;

        // Unlike the window, fonts and row heights are scaled from their current values, so two
        // calls with 1.2 give 1.44 overall.
        originalSize = taDescription.getFont().getSize2D();
        taDescription.setFont(taDescription.getFont().deriveFont(originalSize * 
                                                                 scale));

        // The truncated height must exceed 1 before it is applied, since JTable rejects row
        // heights below 1. Example: 16 × 1.2 = 19.2 becomes 19.
        if (((int) (tableFreq.getRowHeight() * scale) > 1)) {
            tableFreq.setRowHeight((int) (tableFreq.getRowHeight() * scale));
        }
        if ((int) (tablePatogenFreq.getRowHeight() * scale) > 1) {
            tablePatogenFreq.setRowHeight((int) (tablePatogenFreq.getRowHeight() * 
                                                                 scale));
        }
        if (((int) (tablePatogens.getRowHeight() * scale) > 1)) {
            tablePatogens.setRowHeight((int) (tablePatogens.getRowHeight() * 
                                                           scale));
        }

        actualSize = scale;
    }

    /**
     * Naplní komponenty dialogu lokalizovanými řetězci.
     */
    private void translateComponents() {
        lblPtientName.setText(Languages.getTranslation("lblPtientName"));
        lblPopis.setText(Languages.getTranslation("lblPopis"));
        lblPatogensList.setText(Languages.getTranslation("lblPatogensList"));
        lblPatogenFreq.setText(Languages.getTranslation("lblPatogenFreq"));

        btnAddToBatch.setText(Languages.getTranslation("btnAddToBatch"));

        lblBatchFreq.setText(Languages.getTranslation("lblBatchFreq"));

        btnBatchFreqEdit.setText(Languages.getTranslation("btnBatchFreqEdit"));
        btnBatchFreqDelete.setText(Languages.getTranslation("btnBatchFreqDelete"));
        btnActualizeAccordingToPatogens.setText(Languages.getTranslation("btnActualizeAccordingToPatogens"));
        btnBatchSave.setText(Languages.getTranslation("btnBatchSave"));

        lblTotalTime.setText(Languages.getTranslation("lblTotalTime"));

        rbPatient.setText(Languages.getTranslation("rbPatient"));
        rbAll.setText(Languages.getTranslation("rbAll"));
        btnAddPatogenAndDate.setText(Languages.getTranslation("btnAddPatogenAndDate"));
        btnImportCSV.setText(Languages.getTranslation("btnImportCSV"));

        lblFind.setText(Languages.getTranslation("lblFind"));
        lblFilter.setText(Languages.getTranslation("lblFilterName"));
        lblFilterFrequency.setText(Languages.getTranslation("lblFilterFrequency"));

        btnFindInPatogens.setText(Languages.getTranslation("btnFindInPatogens"));
        
        // Rebuilt here so the chooser's cancel button text follows the current language.
        createFileChooser();
    }

    /**
     * Vytvoří dialog pro otevřené souboru.
     */
    private void createFileChooser() {
        // The UIManager default has to be set before the chooser is created, because the chooser
        // reads it when its UI is installed.
        UIManager.put("FileChooser.cancelButtonText", 
                      Languages.getTranslation("btnCancel"));
        
        fileChooser = new JFileChooser();
    }

    /**
     * Je volána při startu importu patogenů.
     *
     * @param patogens Seznam patogenů k importu.
     */
    @Override
    public void startImportCSV(List<PatogenData> patogens) {
        setCursor(cursorWait);
        
        // Kept for importFinished, which turns each imported patogen into a batch frequency
        // record.
        importedPatogens = patogens;
        
        BatchPatogensImporterCSV importer;
        Thread importerThread;
        
        // The importer gets this batch's id, which is -1 for a batch that has never been saved,
        // and this dialog for its callbacks.
        importer = new BatchPatogensImporterCSV(dbConnection, 
                                                patogens, 
                                                batchData.idBatch, 
                                                logger, 
                                                this);
        
        importerThread = new Thread(importer);

        // Runs on its own thread so the dialog keeps responding. The wait cursor set above stays
        // until importFinished.
        importerThread.start();
    }

    /**
     * Je volána při skončení importu patogenů.
     *
     * @param result Výsledek importu.
     */
    @Override
    public void importFinished(String result) {
        // Success is judged by the absence of the text Error in the result. If that text is
        // present, no records are added, but the message is still shown.
        if (!result.contains("Error")) {
            for (PatogenData pd : importedPatogens) {
                // Each imported patogen adds one record, built from its own id.
                batchFrequenciesModel.addFrequency(
                    pd.getDBFrequencyRecord(pd.getIdPatogen().longValue()));
            }
        }

        setCursor(cursorDefault);

        showMessageDialog(this, result, 
                Languages.getTranslation("PTGS_IMP_FROM_FILE"), 
                JOptionPane.INFORMATION_MESSAGE);

        setupButtons();
        
        lblTotalTimeValue.setText(getTotalTimeString());
    }

    /**
     * Je volána při nastavení viditelnosti stavového řádku.
     *
     * @param show True pokud se stavový řádek má zobrazit.
     */
    @Override
    public void showStatusText(boolean show) {
        lblStatus.setVisible(show);
    }

    /**
     * Do stavového řádku se zapíše zadaný text.
     *
     * @param statusText Text o kterém má uživatel vědět.
     */
    @Override
    public void setStatusText(String statusText) {
        lblStatus.setText(statusText);
    }

    /**
     * Výchozí hodnota viditelnosti ukazatele průběhu.
     *
     * @param show Pokud true ukazatel průběhu je viditelný.
     */
    @Override
    public void showProgress(boolean show) {
        pbStatus.setVisible(show);
    }

    /**
     * Je volána v průběhu provádění akce pro nastavení údaje o průběhu.
     *
     * @param progress Dosažený pokrok.
     */
    @Override
    public void setProgress(int progress) {
        // Every progress update sets the wait cursor again.
        setCursor(cursorWait);

        pbStatus.setValue(progress);
    }

    /**
     * Povoli resp. zableokuje editaci obsahu formuláře.
     *
     * @param enabled True pokud je povolena editace.
     */
    @Override
    public void setContentEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Zobrazi dialog pro výběr souboru pro otevření.
     *
     * @return Výsledek dialogu.
     */
    @Override
    public int showOpenDialog() {
        // The dialog is disabled while the chooser is open and enabled again afterwards, even when
        // the user cancels.
        setEnabled(false);
        
        int returnVal = fileChooser.showOpenDialog(this);
        
        setEnabled(true);
        
        return returnVal;
    }

    /**
     * Ověřuje zadané datum dávky.
     */
    class DateInputVerifier extends InputVerifier {

        /**
         * The outer dialog's instance, so validation follows the same language-dependent pattern
         * as display and saving.
         */
        private DateFormat dateFormat;

        /**
         * Field whose text is checked. The outer class also assigns it directly in checkData.
         */
        private JTextField textField;

        /**
         * Dialog used to show the error message and to own it.
         */
        private ARifeDialog messageShower;

        /**
         * Výchozí konstruktor.
         *
         * @param dateFormat Zobrazovaný formát data.
         * @param textField Pole s kontrolovaným datem.
         * @param messageShower Okno pro zobrazení textové zprávy.
         */
        public DateInputVerifier(DateFormat dateFormat, JTextField textField, 
                                 ARifeDialog messageShower) {
            super();
            this.dateFormat = dateFormat;
            this.textField = textField;
            this.messageShower = messageShower;
        }

        /**
         * Zkontroluje zadané datum
         *
         * @param component Kontrolovaná komponenta; text se čte z textField.
         * @return True pokud je zadáno korektní datum.
         */
        public boolean verify(JComponent component) {
            boolean ok = true;
            String dateText = textField.getText();
            
            // A null or empty text is accepted and leaves the batch without a date.
            if ((dateText != null) && (!dateText.equals(""))) {
                try {
                    java.util.Date d = dateFormat.parse(dateText);
                    
                    // The date must fall before the date this format parses from 1.1.10000 and not
                    // before 1.1.0001. Both bounds are parsed again on every call.
                    if (!d.before(dateFormat.parse("1.1.10000"))) {
                        messageShower.showMessageDialog(messageShower, 
                                                        Languages.getTranslation("DATE_ERROR"), 
                                                        Languages.getTranslation("EDIT_BATCH"), 
                                                        JOptionPane.ERROR_MESSAGE);
                        ok = false;
                    } else if (d.before(dateFormat.parse("1.1.0001"))) {
                        messageShower.showMessageDialog(messageShower, 
                                                        Languages.getTranslation("DATE_ERROR"), 
                                                        Languages.getTranslation("EDIT_BATCH"), 
                                                        JOptionPane.ERROR_MESSAGE);
                        ok = false;
                    }
                } catch (java.text.ParseException ex) {
                    // Unparsable text gets the same message as a date out of range.
                    messageShower.showMessageDialog(messageShower, 
                                                    Languages.getTranslation("DATE_ERROR"), 
                                                    Languages.getTranslation("EDIT_BATCH"), 
                                                    JOptionPane.ERROR_MESSAGE);
                    ok = false;
                }
            }
            return ok;
        }
    }
    
    private void updateFilter() {
        String name;
        
        name = txtFilter.getText();
        
        try {
            // DecimalFormat parses a leading number and ignores trailing text, so 12abc gives 12.
            // An empty field throws, and freq becomes -1.
            this.freq = numberFormat.parse(txtFilterFrequency.getText()).floatValue();
        } catch (ParseException nfe) {
            this.freq = -1f;
        }

        // With kHz selected the value is multiplied by 1000, so 2.5 becomes 2500.
        if (btngHzKhz.isSelected(rbKHz.getModel())) {
            this.freq *= 1000;
        }
        
        delta = RavoRifeProperties.getSearchDelta();
        
        if (delta < 0 || delta > 10) {  // Vychozi hodnota
            delta = 0;
        }
        
        findInFloat = RavoRifeProperties.getSearchFindInFloat();

        // Only the model matching the radio selection is reloaded. The other keeps the contents
        // from its last load.
        boolean allPatogens = bgrPatogens.isSelected(rbAll.getModel());

        if (allPatogens) {
            patogensModelAll = new PatogensShortDataModel(
                    DBCreator.getCreator().loadAllPatogensFltFreq(dbConnection, 
                                                                  -1L, 
                                                                  name, 
                                                                  this.freq, 
                                                                  delta, 
                                                                  findInFloat, 
                                                                  logger));
            
            patogensModel = patogensModelAll;
        } else {
            patogensModelClient = new PatogensShortDataModel(
                    DBCreator.getCreator().loadPatogensForPatientFltFreq(patient.iDPatient, 
                                                                         -1L, 
                                                                         true, 
                                                                         name, 
                                                                         this.freq, 
                                                                         delta, 
                                                                         findInFloat, 
                                                                         dbConnection, 
                                                                         logger));
            
            patogensModel = patogensModelClient;
        }
    }
    
    @Override
    public void inputHeaderClicked(int columnID, int columnClicked, 
                                   JTextField headerField) {
        // Receives the logical column id, the view index that was clicked and the header's own
        // text field. The popup is placed over that header cell.
        Rectangle hr = new Rectangle();
        // A new input field for each click, so valueFromInput only ever reads the latest popup's
        // field.
        inputField = new JTextField();
        
        hr = tableFreq.getTableHeader().getHeaderRect(columnClicked);
        
        // Each case wires Enter to the matching change method and highlights that column in every
        // row. Any other id gets neither, but the popup still appears.
        switch (columnID) {
            
            case COLUMN_HOURS:
                inputField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        changeHours();
                    }
                });
                
                selectColumnInFreq(columnClicked);
                
                break;
                
            case COLUMN_MINUTES:
                inputField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        changeMinutes();
                    }
                });
                
                selectColumnInFreq(columnClicked);
                
                break;
                
            case COLUMN_SECONDS:
                inputField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        changeSeconds();
                    }
                });
                
                selectColumnInFreq(columnClicked);
                
                break;
        }

        Point location = headerField.getLocation();
        inputField.setBorder(null);

        JPopupMenu renamePopup = new JPopupMenu();
        renamePopup.setPreferredSize(headerField.getSize());
        renamePopup.add(inputField);
        // Positioned at the header cell's rectangle, offset by the header field's location inside
        // it.
        renamePopup.show(tableFreq.getTableHeader(), 
                         hr.x + location.x, 
                         hr.y + location.y);

        inputField.requestFocusInWindow();
    }
    
    /**
     * Označí sloupec v tabulce s frekvencemi dávky.
     * 
     * @param columnClicked index sloupce ke kterému má být provedeno označení.
     */
    private void selectColumnInFreq(int columnClicked) {
        tableFreq.clearSelection();
        tableFreq.repaint();
        tableFreq.setRowSelectionAllowed(true);
        // Cell selection mode lets a single column be highlighted. tableFreqMouseClicked switches
        // the table back to row selection.
        tableFreq.setCellSelectionEnabled(true);
        
        tableFreq.changeSelection(0, columnClicked, false, false);
        
        for (int i = 1; i < tableFreq.getRowCount(); i++) {
            // With extend true the selection grows from the anchor set on row 0 down to each row,
            // so the whole column ends up selected.
            tableFreq.changeSelection(i, columnClicked, false, true);
        }
        
        tableFreq.repaint();
    }

    /**
     * Převede text zadaný do pole v hlavičce tabulky na číslo.
     * 
     * @return Číslo převedené z inputu, při chybě Long.MIN_VALUE.
     */
    private long valueFromInput() {
        long result;
        
        try {
            // Fractional input is truncated by intValue, so 2.7 becomes 2, and the field is
            // rewritten with the whole number. Unparsable text returns Long.MIN_VALUE, which the
            // change methods treat as a silent cancel.
            result = numberFormat.parse(inputField.getText()).intValue();
            
            inputField.setText(String.format("%d", result));
        } catch (ParseException ex) {
            result = Long.MIN_VALUE;
        }
        
        return result;
    }

    private void changeHours() {
        Long hours = valueFromInput();
        if (hours.longValue() == Long.MIN_VALUE) {
            return;
        }
        String errors;
        boolean wasError;
        FrequencyCheckResults checkResult;
        
        // First checks the new hours alone, with 1 minute and 1 second as filler values. Only if
        // that passes is each record checked with its own minutes and seconds.
        checkResult = FrequencyFormCheck.checkConstant("0", 0.0, false, hours.intValue(), 1, 1);
        
        if (checkResult.cureLengthOK) {
            errors = "";
            wasError = false;
            
            List<DBFrequencyRecord> fl = ((FrequenciesDataModel)tableFreq.getModel()).getFrequencies();
            FrequencyCheckResults checkFreq;
            
            // Applies to every record in the batch, not only to selected rows. Records that fail
            // keep their old hours and are listed in one error message, one line per patogen.
            for (DBFrequencyRecord r : fl) {
                checkFreq = FrequencyFormCheck.checkConstant("0", 0.0, false, hours.intValue(), r.lenMinutes.intValue(), r.lenSeconds.intValue());
                
                if (checkFreq.cureLengthOK) {
                    r.lenHours = hours;
                } else {
                    wasError = true;
                    errors += String.format("%s: %s\n", r.getPatogenName(), checkFreq.cureLengthCheckMessage);
                }
            }
            
            if (wasError) {
                showMessageDialog(this, errors, 
                                  Languages.getTranslation("errorBatchTimeChange"), 
                                  JOptionPane.ERROR_MESSAGE);
            }
            
            // Refreshes the table and the total time even when some records were rejected.
            tableChanged(null);
        } else {
            showMessageDialog(this, checkResult.cureLengthCheckMessage, 
                              Languages.getTranslation("txtZmenaCasu"), 
                              JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void changeMinutes() {
        Long minutes = valueFromInput();
        if (minutes.longValue() == Long.MIN_VALUE) {
            return;
        }
        String errors;
        boolean wasError;
        FrequencyCheckResults checkResult;
        
        // Same two-stage check as changeHours: the minutes are first tested with 1 hour and 1
        // second, then against each record's own hours and seconds.
        checkResult = FrequencyFormCheck.checkConstant("0", 0.0, false, 1, minutes.intValue(), 1);
        
        if (checkResult.cureLengthOK) {
            errors = "";
            wasError = false;
            
            List<DBFrequencyRecord> fl = ((FrequenciesDataModel)tableFreq.getModel()).getFrequencies();
            FrequencyCheckResults checkFreq;
            
            for (DBFrequencyRecord r : fl) {
                checkFreq = FrequencyFormCheck.checkConstant("0", 0.0, false, r.lenHours.intValue(), minutes.intValue(), r.lenSeconds.intValue());
                
                if (checkFreq.cureLengthOK) {
                    r.lenMinutes = minutes;
                } else {
                    wasError = true;
                    errors += String.format("%s: %s\n", r.getPatogenName(), checkFreq.cureLengthCheckMessage);
                }
            }
            
            if (wasError) {
                showMessageDialog(this, errors, 
                                  Languages.getTranslation("errorBatchTimeChange"), 
                                  JOptionPane.ERROR_MESSAGE);
            }
            
            tableChanged(null);
        } else {
            showMessageDialog(this, checkResult.cureLengthCheckMessage, 
                              Languages.getTranslation("txtZmenaCasu"), 
                              JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void changeSeconds() {
        Long seconds = valueFromInput();
        if (seconds.longValue() == Long.MIN_VALUE) {
            return;
        }
        String errors;
        boolean wasError;
        FrequencyCheckResults checkResult;
        
        // Same two-stage check for seconds: first with 1 hour and 1 minute, then with each
        // record's hours and minutes. Failing records keep their old seconds.
        checkResult = FrequencyFormCheck.checkConstant("0", 0.0, false, 1, 1, seconds.intValue());
        
        if (checkResult.cureLengthOK) {
            errors = "";
            wasError = false;
            
            List<DBFrequencyRecord> fl = ((FrequenciesDataModel)tableFreq.getModel()).getFrequencies();
            FrequencyCheckResults checkFreq;
            
            for (DBFrequencyRecord r : fl) {
                checkFreq = FrequencyFormCheck.checkConstant("0", 0.0, false, r.lenHours.intValue(), r.lenMinutes.intValue(), seconds.intValue());
                
                if (checkFreq.cureLengthOK) {
                    r.lenSeconds = seconds;
                } else {
                    wasError = true;
                    errors += String.format("%s: %s\n", r.getPatogenName(), checkFreq.cureLengthCheckMessage);
                }
            }
            
            if (wasError) {
                showMessageDialog(this, errors, 
                                  Languages.getTranslation("errorBatchTimeChange"), 
                                  JOptionPane.ERROR_MESSAGE);
            }
            
            tableChanged(null);
        } else {
            showMessageDialog(this, checkResult.cureLengthCheckMessage, 
                              Languages.getTranslation("txtZmenaCasu"), 
                              JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Nastaví editovatelné hlavičky sloupců hodin, minut a sekund v tabulce frekvencí.
     */
    private void setEditHeader() {
        // Old renderers are removed as header mouse listeners first; otherwise each model change
        // would add another set and one click would open several popups. On the first call the
        // fields are null, which removeMouseListener ignores.
        tableFreq.getTableHeader().removeMouseListener(hoursHeaderCell);
        tableFreq.getTableHeader().removeMouseListener(minutesHeaderCell);
        tableFreq.getTableHeader().removeMouseListener(secondsHeaderCell);
        // Ids 5, 6 and 7 match COLUMN_HOURS, COLUMN_MINUTES and COLUMN_SECONDS, and they are also
        // the column indices whose renderers are replaced below.
        this.hoursHeaderCell = new TableHeaderEditableCellRenderer(5, this);
        this.minutesHeaderCell = new TableHeaderEditableCellRenderer(6, this);
        this.secondsHeaderCell = new TableHeaderEditableCellRenderer(7, this);

        // Needed after each setModel, because the table then recreates its columns with default
        // header renderers.
        tableFreq.getColumnModel().getColumn(5).setHeaderRenderer(hoursHeaderCell);
        tableFreq.getColumnModel().getColumn(6).setHeaderRenderer(minutesHeaderCell);
        tableFreq.getColumnModel().getColumn(7).setHeaderRenderer(secondsHeaderCell);

        tableFreq.getTableHeader().addMouseListener(hoursHeaderCell);
        tableFreq.getTableHeader().addMouseListener(minutesHeaderCell);
        tableFreq.getTableHeader().addMouseListener(secondsHeaderCell);
    }

    /**
     * Reakce na zmáčknutí položky v menu.
     *
     * @param e Událost.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the MERGE item is handled, and only when a row is selected, which the right click
        // has just done.
        if (e.getActionCommand().equals("MERGE") && tableFreq.getSelectedRow() > -1) {
            // The merge dialog receives the whole batch list and the clicked record. Being
            // application modal, it blocks here until it is closed.
            MergeFrequencies mergeWindow = new MergeFrequencies(this, Dialog.ModalityType.APPLICATION_MODAL, batchFrequenciesModel.getFrequencies(), batchFrequenciesModel.getRecordAtRow(tableFreq.getSelectedRow()), "lblCureName", dbConnection, logger);
            
            mergeWindow.setVisible(true);

            // Every record's order is reset to 0 after the dialog closes, whether or not a merge
            // took place.
            for (DBFrequencyRecord fr : batchFrequenciesModel.getFrequencies()) {
                fr.setOrder(0);
            }
            
            if (mergeWindow.wasMergeProcessed()) {
                // When a merge was processed, the model's records are replaced by the merged
                // result.
                batchFrequenciesModel.setFrequencyRecords(mergeWindow.getResultFrequencies());
            }
        }
    }
}
