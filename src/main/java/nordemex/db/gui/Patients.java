/*
 * Runs a modal dialog for managing patient records together with each patient's pathogen list and
 * treatment batches, all read and written through DBCreator over one shared JDBC Connection.
 * Selecting a patient row drives updateForm, which refills the detail fields and reloads the
 * pathogen and batch tables for that patient; a formUpdating flag stops the selection and sorter
 * events fired by those reloads from re-entering it. Patient editing moves the controls between
 * three states through showControls, with btnOK saving and btnCancel restoring the earlier
 * selection. Batches can be added or edited in a Batch dialog, merged, deleted, printed, copied
 * into the parent Main's shared batchBuffer, converted to pathogens, or imported from a file
 * through convertPacketsToBatches. The batches table's sort order is kept in the system property
 * Patients_batches_order so it survives model reloads.
 */
package nordemex.db.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nordemex.clipboard.BatchBuffer;
import nordemex.clipboard.BatchBufferData;
import nordemex.clipboard.BufferFrame;
import nordemex.db.proc.BatchData;
import nordemex.db.proc.BatchesDataModel;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.PatientData;
import nordemex.db.proc.PatientsDataModel;
import nordemex.db.proc.PatogensDataModel;
import nordemex.db.proc.PatogensShortDataModel;
import nordemex.db.proc.PrimitiveTypes;
import nordemex.gui.ARifeDialog;
import nordemex.gui.PanelOnline;
import nordemex.gui.RifeOptionPane;
import nordemex.listings.ClipboardBatchesPrint;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.PacketCmdRunCure;
import nordemex.packets.PacketReqReadZapperMemory;

/**
 * The dialog is its own listener for several sources: ListSelectionListener for both the patient
 * and the batch selection models, RowSorterListener and MouseListener for the batch table's sorter
 * and header, ActionListener for the convert popup item, TableModelListener for the parent's
 * shared batch buffer, and WindowListener for its own closing. Because one valueChanged serves two
 * tables, it tells them apart by comparing the event source with the batch table's selection
 * model.
 */
public class Patients extends ARifeDialog implements
        IPatientsFrame, ListSelectionListener, Runnable, WindowListener,
        javax.swing.event.RowSorterListener, MouseListener, ActionListener,
        TableModelListener {

    /**
     * Connection handed to every DBCreator call and to each child dialog built here; no code in
     * this class opens or closes it, so its lifetime belongs to whoever constructed the dialog.
     */
    private Connection dbConnection;
    /**
     * Logger passed to every DBCreator call and child dialog; the constructor also makes this
     * dialog its parent window, so that setting holds from construction on.
     */
    private IRifeLogger logger;
    /**
     * Built from a full reload of all patients at start and again after each add, edit or delete.
     * Its row order is what txtFindCaretUpdate binary-searches, and since the patient table has no
     * row sorter its row indexes are also the table's view indexes.
     */
    private PatientsDataModel patientsDataModel;
    /**
     * Pathogens of the selected patient, replaced by updateForm on each reload; its list is handed
     * to each Batch dialog, and its rows are read directly by index when pathogens are deleted.
     */
    private PatogensShortDataModel patogensDataModel;
    /**
     * Batches of the selected patient, replaced by updateForm. Because the batch table sorts its
     * view, every lookup into this model first passes the view row through convertRowIndexToModel.
     */
    private BatchesDataModel batchesDataModel;
    //current selected row in table of patients, it is used for possible cancelling
    private int lastSelectedRowInPatients;
    /**
     * True while the detail fields hold a new patient typed from scratch, false while they edit
     * the selected one; btnOKActionPerformed branches on it to insert a new record or overwrite
     * the existing id.
     */
    private boolean actionAddPatient;
    /**
     * Pattern taken from the translation key dateFormat. It both formats birth dates into
     * txtBirthDate and parses that field on save, so the text shown and the text accepted always
     * follow the same pattern.
     */
    private DateFormat dateFormat;
    /**
     * Record of the selected patient row, or null when no row is selected. Only updateForm assigns
     * it; every patient-scoped action reads its iDPatient, so those actions see whatever the last
     * updateForm selected.
     */
    private PatientData patientRecord;
    /**
     * Set only when the user confirms a batch in choose mode; the caller reads it through
     * getChooseBatchPressed after the dialog hides, and it stays false if the dialog was closed
     * any other way.
     */
    private boolean wasChoose;
    /**
     * Fixed at construction. When true the choose button and a left double click pick a batch and
     * end the dialog; when false the button is hidden and a double click opens the batch editor
     * instead.
     */
    private boolean canChoose;
    /**
     * Re-entry guard held for the whole of updateForm. Replacing table models and sort keys fires
     * selection and sorter events; valueChanged and sorterChanged return early while it is set, so
     * a reload neither recurses nor overwrites the saved sort keys with the fresh, unsorted state.
     */
    private boolean formUpdating = false;
    /**
     * Passed through unchanged to every Batch dialog created here, including those built only to
     * load frequencies for printing or buffering.
     */
    private boolean maximize;
    /**
     * Owner frame. Code here casts it to Main to reach its batchBuffer, so the constructor and the
     * cache and buffer actions require it to be that type.
     */
    private java.awt.Frame parent;
    /**
     * Optional callback, may be null; told through modalWindowClosed(mode) when the choose button
     * hides the dialog and again when the window is disposed.
     */
    private IModalSupport parentToNotify;
    /**
     * Only handed back to parentToNotify in modalWindowClosed; nothing else in this class reads
     * it.
     */
    private PanelOnline.BATCH_MODES mode;
    /**
     * Base size for reScale. Starting every rescale from this size stops repeated calls from
     * compounding the window size; it is captured after initComponents has packed the form and can
     * be replaced through setFirstSize.
     */
    private Dimension firstSize;
    /**
     * Scale last given to reScale. Child dialogs are rescaled to it when opened, and the batch
     * date column width is multiplied by it whenever the batch model is replaced.
     */
    private float actualScale;
    /**
     * Batch editor currently or most recently opened by Add or Edit. batchSaveButtonPressed reads
     * its data and frequencies, so it must refer to the editor whose save triggered that call.
     */
    private Batch batch;
    /**
     * Tells batchSaveButtonPressed whether the open editor came from Add (true) or Edit (false);
     * the edit case also restores the batch selection after the reload.
     */
    private boolean newBatch;
    /**
     * Passed to loadBatchesForPatient on every reload; true only when the system property
     * Batch_order is exactly description.
     */
    private boolean orderByDescription;
    /**
     * Sort keys reapplied to each new row sorter after updateForm swaps the batch model. It is
     * null until init runs, an empty list when no order was saved, and otherwise holds the single
     * primary key captured by sorterChanged.
     */
    private List<javax.swing.RowSorter.SortKey> batchesRowSorterKeys;
    /**
     * Pathogen picker dialog; kept in a field so that clicking Add again while it is still showing
     * does nothing instead of stacking a second picker.
     */
    private PatogensListOnly patogensOnly;
    /**
     * Right-click menu shown over selected batches; it holds only the convert item.
     */
    private JPopupMenu popupBatches;
    /**
     * Menu item whose action command CONVERT is what actionPerformed matches.
     */
    private JMenuItem mnuConvert;
    /**
     * Set for the duration of an import so that a second click on the import button returns at
     * once.
     */
    private boolean loadingFromFile;
    /**
     * Built once by createFileChooser and reconfigured with title, mode, filter and directory
     * before each import.
     */
    private JFileChooser fileChooser;
    /**
     * Result text of the last import: written by importFRAM through an AtomicReference and
     * possibly replaced by convertPacketsToBatches, then shown in a message box.
     */
    private String importMessage;
    /**
     * Outcome of the last import; convertPacketsToBatches includes it in its loop condition, so
     * turning it false stops the conversion at the next packet.
     */
    private boolean importOK;
    /**
     * Base pixel width for column 1 of the batch table, always multiplied by actualScale where it
     * is applied; at scale 1.5 the column is fixed at 90 pixels.
     */
    private static int BATCH_DATE_COLUMN_WIDTH = 60;

    /**
     * Creates new form Patients
     */
    public Patients(java.awt.Frame parent, boolean modal,
            Connection dbConnection, IRifeLogger logger, boolean canChoose,
            boolean maximize, IModalSupport parentToNotify,
            PanelOnline.BATCH_MODES mode) {
        super(parent, modal);
        // initComponents has to run before anything else, since every following step reads or
        // configures the components it creates.
        initComponents();
        this.parent = parent;
        ((nordemex.gui.Main) this.parent).batchBuffer.addTableModelListener(this);
        this.maximize = maximize;
        this.parentToNotify = parentToNotify;
        this.mode = mode;
        // Only the exact property value description switches batch loading to description order; a
        // missing property or any other value leaves the flag false.
        orderByDescription = false;
        if (System.getProperty("Batch_order") != null
                && System.getProperty("Batch_order").equals("description")) {
            orderByDescription = true;
        }
        // The convert item gets its action command here, but its listener is attached in init
        // together with the sorter and header listeners.
        mnuConvert = new JMenuItem();
        mnuConvert.setText(nordemex.languages.Languages.getTranslation("POPUP_CONVERT_TO_PATHOGENS"));
        mnuConvert.setActionCommand("CONVERT");
        popupBatches = new JPopupMenu();
        popupBatches.add(mnuConvert);

        // Replaces the design-time texts set by initComponents with translated ones; it runs
        // before the choose button text set below, which overrides the translation it gives that
        // button.
        translateComponents();
        this.dbConnection = dbConnection;
        this.logger = logger;
        // From here on the logger uses this dialog as its parent window.
        this.logger.setParentWindow(this);
        //table in patients
        dateFormat = new java.text.SimpleDateFormat(nordemex.languages.Languages.getTranslation("dateFormat"));
        // Every patient is loaded up front. The patient table never gets a row sorter, so its view
        // rows equal model rows, which the search, delete and save handlers rely on when they pass
        // model positions to changeSelection.
        patientsDataModel = new PatientsDataModel(DBCreator.getCreator().loadAllPatients(this.dbConnection, this.logger));
        tablePatients.setModel(patientsDataModel);
        nordemex.RavoRifeUtils.setCellRendererCursorToTable(tablePatients);
        tablePatients.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tablePatients.getSelectionModel().addListSelectionListener(this);
        // Selecting row 0 fires valueChanged, which already runs updateForm once. At that moment
        // init has not run and the batch table has no row sorter yet; batchesRowSorterKeys is
        // still null, and updateForm checks it before touching the sorter.
        if (tablePatients.getRowCount() > 0) {
            tablePatients.getSelectionModel().setSelectionInterval(0, 0);
            showControls(EShowControls.SHOW_CONTROLS_RECORD_SELECTED);
        } else {
            // With no patients only the patient list and its buttons stay usable.
            showControls(EShowControls.SHOW_CONTROLS_INIT);
        }
        //table in batches
        tableBatches.getSelectionModel().addListSelectionListener(this);
        // With automatic sorter creation, every setModel on this table builds a fresh row sorter,
        // which is why updateForm reapplies the saved sort keys after each reload.
        tableBatches.setAutoCreateRowSorter(true);
        // No row is remembered yet, so Cancel before any Add or Edit falls back to row 0.
        lastSelectedRowInPatients = -1;
        this.canChoose = canChoose;
        wasChoose = false;
        // In choose mode the button keeps its translated choose text; otherwise it is relabelled
        // OK and hidden, so only double clicks and the window close end the dialog.
        if (this.canChoose) {
            btnChooseBatch.setText(nordemex.languages.Languages.getTranslation("BTN_TXT_CHOOSE_BATCH"));
        } else {
            btnChooseBatch.setText("     OK     ");
            btnChooseBatch.setVisible(false);
        }
        txtFind.requestFocusInWindow();
        addWindowListener(this);
        createFileChooser();

        // The packed size from initComponents becomes the base that reScale scales from.
        firstSize = getSize();
        actualScale = 1.0f;
        // init restores any saved batch order and attaches the sorter, header and popup listeners;
        // updateForm then fills all three tables for the selected patient and applies those keys
        // to the batch sorter.
        init();
        updateForm();
    }

    /**
     * Parses Patients_batches_order, a comma list such as 1:DESCENDING or
     * 0:ASCENDING,2:DESCENDING, into sort keys and puts them on the batch table's current row
     * sorter before the listeners are attached.
     */
    private void init() {
        String sortKeysText, val;
        int intKey;
        sortKeysText = System.getProperty("Patients_batches_order");
        batchesRowSorterKeys = new ArrayList<javax.swing.RowSorter.SortKey>();

        // Without the property the key list stays empty; updateForm later applies that empty list,
        // which leaves the batch table unsorted.
        if (sortKeysText != null) {
            StringTokenizer keyValTokenizer = new StringTokenizer(sortKeysText, ",");
            StringTokenizer sortTokenizer;
            while (batchesRowSorterKeys.size() > 0) {
                batchesRowSorterKeys.remove(0);
            }
            // Each comma-separated token splits at the colon into a column index and an order;
            // 2:DESCENDING becomes column 2 descending. The property must be well formed, since a
            // missing part or a non-numeric column throws out of the constructor.
            while (keyValTokenizer.hasMoreTokens()) {
                sortTokenizer = new StringTokenizer(keyValTokenizer.nextToken(), ":");
                intKey = Integer.parseInt(sortTokenizer.nextToken());
                val = sortTokenizer.nextToken();
                javax.swing.SortOrder order = javax.swing.SortOrder.ASCENDING;
                // Anything other than DESCENDING, including ASCENDING or UNSORTED, is read as
                // ascending.
                if (val.equals("DESCENDING")) {
                    order = javax.swing.SortOrder.DESCENDING;
                }
                batchesRowSorterKeys.add(new javax.swing.RowSorter.SortKey(intKey, order));
            }
            tableBatches.getRowSorter().setSortKeys(batchesRowSorterKeys);
        }
        // The sorter listener goes on the sorter that exists now; the header listener calls
        // sorterChanged on each header click, so the current keys are captured from header clicks
        // as well.
        tableBatches.getRowSorter().addRowSorterListener(this);
        tableBatches.getTableHeader().addMouseListener(this);
        mnuConvert.addActionListener(this);
    }

    /**
     * Replaces the base size that later reScale calls start from; it has no effect until reScale
     * runs again.
     */
    public void setFirstSize(Dimension d) {
        firstSize = d;
    }

    /**
     * Each time the dialog is shown it is first resized to fit the screen by
     * Resizing.ResizeByScreen, then shown by the superclass; hiding skips the resize.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            Resizing.ResizeByScreen(this);
        }

        super.setVisible(visible);
    }


    /**
     * Manages enabling/disabling all controls in the dialog
     *
     * @param state type of showing controls
     */
    private void showControls(EShowControls state) {

        switch (state) {
            // INIT: only the patient list and its three buttons are usable. Detail fields, OK,
            // Cancel, pathogens and batches are disabled, and the two lower tables take a button's
            // background so they look inactive.
            case SHOW_CONTROLS_INIT:
                //select patient panel
                tablePatients.setEnabled(true);
                btnAddPatient.setEnabled(true);
                btnEditPatient.setEnabled(true);
                btnDeletePatient.setEnabled(true);
                tablePatients.setBackground(java.awt.Color.white);

                txtFirstName.setEnabled(false);
                txtLastName.setEnabled(false);
                txtTitle.setEnabled(false);
                txtBirthDate.setEnabled(false);
                txtAddress1.setEnabled(false);
                txtAddress2.setEnabled(false);
                txtAddress3.setEnabled(false);
                txtCity.setEnabled(false);
                txtPostalCode.setEnabled(false);
                txtTelephone.setEnabled(false);
                txtEmail.setEnabled(false);
                taNotice.setEnabled(false);
                btnOK.setEnabled(false);
                btnCancel.setEnabled(false);

                //pathogens panel
                tablePatogens.setEnabled(false);
                btnAddPatogen.setEnabled(false);
                btnDeletePatogen.setEnabled(false);
                tablePatogens.setBackground(btnAddPatogen.getBackground());

                //batches panel
                tableBatches.setEnabled(false);
                btnAddBatch.setEnabled(false);
                btnEditBatch.setEnabled(false);
                btnDeleteBatch.setEnabled(false);
                tableBatches.setBackground(btnAddBatch.getBackground());
                break;

            // RECORD_SELECTED: browsing a patient. The list, the pathogen panel and the batch
            // panel are live, while the detail fields, OK and Cancel stay locked until Add or Edit
            // switches to EDIT.
            case SHOW_CONTROLS_RECORD_SELECTED:
                //select patient panel
                tablePatients.setEnabled(true);
                btnAddPatient.setEnabled(true);
                btnEditPatient.setEnabled(true);
                btnDeletePatient.setEnabled(true);
                tablePatients.setBackground(java.awt.Color.white);

                txtFirstName.setEnabled(false);
                txtLastName.setEnabled(false);
                txtTitle.setEnabled(false);
                txtBirthDate.setEnabled(false);
                txtAddress1.setEnabled(false);
                txtAddress2.setEnabled(false);
                txtAddress3.setEnabled(false);
                txtCity.setEnabled(false);
                txtPostalCode.setEnabled(false);
                txtTelephone.setEnabled(false);
                txtEmail.setEnabled(false);
                taNotice.setEnabled(false);
                btnOK.setEnabled(false);
                btnCancel.setEnabled(false);

                //pathogens panel
                tablePatogens.setEnabled(true);
                btnAddPatogen.setEnabled(true);
                btnDeletePatogen.setEnabled(true);
                tablePatogens.setBackground(java.awt.Color.white);

                //batches panel
                tableBatches.setEnabled(true);
                btnAddBatch.setEnabled(true);
                btnEditBatch.setEnabled(true);
                btnDeleteBatch.setEnabled(true);
                tableBatches.setBackground(java.awt.Color.white);
                break;

            // EDIT: the mirror of browsing. The patient list and the lower panels are locked, so
            // the selection and the selected patient cannot change while fields are edited; only
            // the detail fields, OK and Cancel accept input.
            case SHOW_CONTROLS_EDIT:
                //select patient panel
                tablePatients.setEnabled(false);
                btnAddPatient.setEnabled(false);
                btnEditPatient.setEnabled(false);
                btnDeletePatient.setEnabled(false);
                tablePatients.setBackground(btnAddPatient.getBackground());

                txtFirstName.setEnabled(true);
                txtLastName.setEnabled(true);
                txtTitle.setEnabled(true);
                txtBirthDate.setEnabled(true);
                txtAddress1.setEnabled(true);
                txtAddress2.setEnabled(true);
                txtAddress3.setEnabled(true);
                txtCity.setEnabled(true);
                txtPostalCode.setEnabled(true);
                txtTelephone.setEnabled(true);
                txtEmail.setEnabled(true);
                taNotice.setEnabled(true);
                btnOK.setEnabled(true);
                btnCancel.setEnabled(true);

                //pathogens panel
                tablePatogens.setEnabled(false);
                btnAddPatogen.setEnabled(false);
                btnDeletePatogen.setEnabled(false);
                tablePatogens.setBackground(btnAddPatogen.getBackground());

                //batches panel
                tableBatches.setEnabled(false);
                btnAddBatch.setEnabled(false);
                btnEditBatch.setEnabled(false);
                btnDeleteBatch.setEnabled(false);
                tableBatches.setBackground(btnAddBatch.getBackground());
                break;
        }
        // Runs after every state change, so the notice area always takes txtFirstName's background
        // of the moment.
        taNotice.setBackground(txtFirstName.getBackground());
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        panelList = new javax.swing.JPanel();
        panelTable = new javax.swing.JPanel();
        panelTableButtons = new javax.swing.JPanel();
        btnAddPatient = new javax.swing.JButton();
        btnEditPatient = new javax.swing.JButton();
        btnDeletePatient = new javax.swing.JButton();
        lblFind = new javax.swing.JLabel();
        txtFind = new javax.swing.JTextField();
        panelTableTable = new javax.swing.JPanel();
        spPatients = new javax.swing.JScrollPane();
        tablePatients = new javax.swing.JTable();
        lblPatiens = new javax.swing.JLabel();
        panelDetail = new javax.swing.JPanel();
        panelDetailButtons = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnOK = new javax.swing.JButton();
        scrollPaneDetailFields = new javax.swing.JScrollPane();
        panelDetailFields = new javax.swing.JPanel();
        lblFirstName = new javax.swing.JLabel();
        txtFirstName = new javax.swing.JTextField();
        txtLastName = new javax.swing.JTextField();
        lblPrijmeni = new javax.swing.JLabel();
        txtTitle = new javax.swing.JTextField();
        lblTitle = new javax.swing.JLabel();
        lblBirthDate = new javax.swing.JLabel();
        lblAddress = new javax.swing.JLabel();
        txtAddress1 = new javax.swing.JTextField();
        txtAddress2 = new javax.swing.JTextField();
        txtAddress3 = new javax.swing.JTextField();
        lblCity = new javax.swing.JLabel();
        txtCity = new javax.swing.JTextField();
        lblPostalCode = new javax.swing.JLabel();
        txtPostalCode = new javax.swing.JTextField();
        lblEmail = new javax.swing.JLabel();
        lblTelephone = new javax.swing.JLabel();
        txtTelephone = new javax.swing.JTextField();
        txtEmail = new javax.swing.JTextField();
        lblNotice = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        taNotice = new javax.swing.JTextArea();
        txtBirthDate = new javax.swing.JTextField();
        panelPatogensBatches = new javax.swing.JPanel();
        panelPatogens = new javax.swing.JPanel();
        panelPatogensTable = new javax.swing.JPanel();
        spTable1 = new javax.swing.JScrollPane();
        tablePatogens = new javax.swing.JTable();
        lblPatogens = new javax.swing.JLabel();
        panelPatogensButtons = new javax.swing.JPanel();
        btnAddPatogen = new javax.swing.JButton();
        btnDeletePatogen = new javax.swing.JButton();
        panelBatches = new javax.swing.JPanel();
        panelBatchesButtons = new javax.swing.JPanel();
        btnAddBatch = new javax.swing.JButton();
        btnEditBatch = new javax.swing.JButton();
        btnDeleteBatch = new javax.swing.JButton();
        btnChooseBatch = new javax.swing.JButton();
        btnPrintBatch = new javax.swing.JButton();
        btnMerge = new javax.swing.JButton();
        lblBatches = new javax.swing.JLabel();
        panelBatchesTable = new javax.swing.JPanel();
        spBatchTable = new javax.swing.JScrollPane();
        tableBatches = new javax.swing.JTable();
        panelTime = new javax.swing.JPanel();
        panelTimeButtons = new javax.swing.JPanel();
        lblTotalTime = new javax.swing.JLabel();
        lblTotalTimeValue = new javax.swing.JLabel();
        btnAddToCache = new javax.swing.JButton();
        btnCache = new javax.swing.JButton();
        lblFindInBatches = new javax.swing.JLabel();
        txtFindInBatches = new javax.swing.JTextField();
        lblInfo = new javax.swing.JLabel();
        lblTotalTimeValue1 = new javax.swing.JLabel();
        btnImportFzam = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        // Disposing on close is what fires windowClosed, the path through which parentToNotify
        // hears about a close from the window frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Evidence Klientů");
        setMinimumSize(new java.awt.Dimension(800, 550));
        setModal(true);
        setName("Patients"); // NOI18N
        getContentPane().setLayout(new java.awt.BorderLayout(0, 4));

        // Vertical split: the patient list and detail panel sit on top, the pathogen and batch
        // panels below.
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        panelList.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 1, 1));
        panelList.setMinimumSize(new java.awt.Dimension(700, 200));
        panelList.setPreferredSize(new java.awt.Dimension(772, 200));
        panelList.setLayout(new java.awt.GridLayout(1, 0));

        panelTable.setMaximumSize(new java.awt.Dimension(300, 100));
        panelTable.setMinimumSize(new java.awt.Dimension(200, 77));
        panelTable.setPreferredSize(new java.awt.Dimension(300, 100));
        panelTable.setLayout(new java.awt.BorderLayout(0, 4));

        panelTableButtons.setMaximumSize(new java.awt.Dimension(100, 80));
        panelTableButtons.setMinimumSize(new java.awt.Dimension(100, 80));
        panelTableButtons.setPreferredSize(new java.awt.Dimension(100, 80));

        btnAddPatient.setMnemonic('L');
        btnAddPatient.setText("Přidat");
        btnAddPatient.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddPatientActionPerformed(evt);
            }
        });

        btnEditPatient.setMnemonic('N');
        btnEditPatient.setText("Upravit");
        btnEditPatient.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditPatientActionPerformed(evt);
            }
        });

        btnDeletePatient.setMnemonic('E');
        btnDeletePatient.setText("Smazat");
        btnDeletePatient.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeletePatientActionPerformed(evt);
            }
        });

        lblFind.setText("Hledat");
        lblFind.setMaximumSize(new java.awt.Dimension(10000, 14));
        lblFind.setMinimumSize(new java.awt.Dimension(85, 14));
        lblFind.setPreferredSize(new java.awt.Dimension(85, 14));

        txtFind.setText(" ");
        // Every caret move, typing included, reruns the patient search in txtFindCaretUpdate.
        txtFind.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtFindCaretUpdate(evt);
            }
        });

        javax.swing.GroupLayout panelTableButtonsLayout = new javax.swing.GroupLayout(panelTableButtons);
        panelTableButtons.setLayout(panelTableButtonsLayout);
        panelTableButtonsLayout.setHorizontalGroup(
            panelTableButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTableButtonsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelTableButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(panelTableButtonsLayout.createSequentialGroup()
                        .addComponent(lblFind, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 103, Short.MAX_VALUE)
                        .addComponent(txtFind, javax.swing.GroupLayout.PREFERRED_SIZE, 274, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(panelTableButtonsLayout.createSequentialGroup()
                        .addComponent(btnAddPatient, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnEditPatient, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnDeletePatient, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(150, 150, 150)))));
        panelTableButtonsLayout.setVerticalGroup(
            panelTableButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTableButtonsLayout.createSequentialGroup()
                .addGroup(panelTableButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtFind, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(panelTableButtonsLayout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(lblFind, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelTableButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnAddPatient)
                    .addComponent(btnEditPatient, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnDeletePatient, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap()));
        panelTable.add(panelTableButtons, java.awt.BorderLayout.PAGE_END);

        panelTableTable.setMaximumSize(new java.awt.Dimension(100, 60));
        panelTableTable.setMinimumSize(new java.awt.Dimension(86, 37));
        panelTableTable.setPreferredSize(new java.awt.Dimension(100, 60));
        panelTableTable.setLayout(new java.awt.BorderLayout());

        spPatients.setMaximumSize(new java.awt.Dimension(200, 32767));

        // The constructor replaces this four-column model with PatientsDataModel before the dialog
        // is shown.
        tablePatients.setModel(new javax.swing.table.DefaultTableModel(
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
        tablePatients.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        spPatients.setViewportView(tablePatients);

        panelTableTable.add(spPatients, java.awt.BorderLayout.CENTER);

        panelTable.add(panelTableTable, java.awt.BorderLayout.CENTER);

        lblPatiens.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPatiens.setText("Seznam klientů");
        panelTable.add(lblPatiens, java.awt.BorderLayout.NORTH);

        panelList.add(panelTable);

        panelDetail.setMaximumSize(new java.awt.Dimension(2147483647, 100));
        panelDetail.setMinimumSize(new java.awt.Dimension(400, 350));
        panelDetail.setPreferredSize(new java.awt.Dimension(400, 100));
        panelDetail.setLayout(new java.awt.BorderLayout());

        panelDetailButtons.setMaximumSize(new java.awt.Dimension(32767, 34));
        panelDetailButtons.setMinimumSize(new java.awt.Dimension(100, 34));
        panelDetailButtons.setPreferredSize(new java.awt.Dimension(307, 34));

        btnCancel.setText("Storno");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelDetailButtonsLayout = new javax.swing.GroupLayout(panelDetailButtons);
        panelDetailButtons.setLayout(panelDetailButtonsLayout);
        panelDetailButtonsLayout.setHorizontalGroup(
            panelDetailButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelDetailButtonsLayout.createSequentialGroup()
                .addGap(251, 251, 251)
                .addComponent(btnOK, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancel, javax.swing.GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelDetailButtonsLayout.setVerticalGroup(
            panelDetailButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelDetailButtonsLayout.createSequentialGroup()
                .addGap(0, 11, Short.MAX_VALUE)
                .addGroup(panelDetailButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnOK)
                    .addComponent(btnCancel)))
        );

        panelDetail.add(panelDetailButtons, java.awt.BorderLayout.SOUTH);

        scrollPaneDetailFields.setBorder(null);

        panelDetailFields.setMaximumSize(new java.awt.Dimension(32767, 600));
        panelDetailFields.setMinimumSize(new java.awt.Dimension(380, 600));
        panelDetailFields.setPreferredSize(new java.awt.Dimension(380, 600));

        lblFirstName.setText("Jméno");

        lblPrijmeni.setText("Příjmení");

        lblTitle.setText("Titul");

        lblBirthDate.setText("Datum narození");

        lblAddress.setText("Adresa");

        lblCity.setText("Město");

        lblPostalCode.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPostalCode.setText("PSČ");

        lblEmail.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblEmail.setText("E-mail");

        lblTelephone.setText("Telefon");

        lblNotice.setText("Poznámka");

        taNotice.setColumns(20);
        taNotice.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
        taNotice.setRows(5);
        taNotice.setPreferredSize(new java.awt.Dimension(164, 100));
        jScrollPane1.setViewportView(taNotice);

        javax.swing.GroupLayout panelDetailFieldsLayout = new javax.swing.GroupLayout(panelDetailFields);
        panelDetailFields.setLayout(panelDetailFieldsLayout);
        panelDetailFieldsLayout.setHorizontalGroup(
            panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelDetailFieldsLayout.createSequentialGroup()
                        .addComponent(lblAddress, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                        .addGap(295, 295, 295))
                    .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                        .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblTelephone, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblFirstName, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblTitle, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblPrijmeni, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblNotice, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblCity, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                                .addComponent(lblEmail)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                                .addComponent(txtTelephone, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblPostalCode, javax.swing.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtPostalCode, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtFirstName, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                            .addComponent(txtLastName, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, panelDetailFieldsLayout.createSequentialGroup()
                                .addComponent(txtTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblBirthDate)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtBirthDate, javax.swing.GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                            .addComponent(txtAddress1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                            .addComponent(txtAddress2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                            .addComponent(txtAddress3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                            .addComponent(txtCity, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                            .addComponent(txtEmail))
                        .addGap(14, 14, 14))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)))
        );
        panelDetailFieldsLayout.setVerticalGroup(
            panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelDetailFieldsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblFirstName)
                    .addComponent(txtFirstName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPrijmeni, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtLastName))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTitle, javax.swing.GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)
                    .addComponent(txtTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblBirthDate, javax.swing.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                    .addComponent(txtBirthDate))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblAddress)
                    .addComponent(txtAddress1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addComponent(txtAddress2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtAddress3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCity, javax.swing.GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
                    .addComponent(lblCity))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPostalCode, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtTelephone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTelephone, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtPostalCode, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelDetailFieldsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblEmail)
                    .addComponent(txtEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addComponent(lblNotice)
                .addGap(2, 2, 2)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 324, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        scrollPaneDetailFields.setViewportView(panelDetailFields);

        panelDetail.add(scrollPaneDetailFields, java.awt.BorderLayout.CENTER);

        panelList.add(panelDetail);

        jSplitPane1.setLeftComponent(panelList);

        panelPatogensBatches.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        panelPatogensBatches.setAlignmentX(1.0F);
        panelPatogensBatches.setAlignmentY(1.0F);
        panelPatogensBatches.setMinimumSize(new java.awt.Dimension(355, 300));
        panelPatogensBatches.setPreferredSize(new java.awt.Dimension(1000, 300));
        panelPatogensBatches.setLayout(new java.awt.GridBagLayout());

        panelPatogens.setMaximumSize(new java.awt.Dimension(10000, 300));
        panelPatogens.setMinimumSize(new java.awt.Dimension(260, 150));
        panelPatogens.setPreferredSize(new java.awt.Dimension(260, 300));
        panelPatogens.setLayout(new java.awt.BorderLayout());

        panelPatogensTable.setMaximumSize(new java.awt.Dimension(100, 400));
        panelPatogensTable.setMinimumSize(new java.awt.Dimension(120, 240));
        panelPatogensTable.setPreferredSize(new java.awt.Dimension(120, 240));
        panelPatogensTable.setLayout(new java.awt.BorderLayout());

        spTable1.setMaximumSize(new java.awt.Dimension(230, 200));
        spTable1.setPreferredSize(new java.awt.Dimension(230, 64));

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
        // Clicks and key presses refresh the pathogen delete button; mouse motion updates the
        // tooltip of the row under the pointer.
        tablePatogens.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tablePatogensMouseClicked(evt);
            }
        });
        tablePatogens.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                tablePatogensMouseMoved(evt);
            }
        });
        tablePatogens.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tablePatogensKeyPressed(evt);
            }
        });
        spTable1.setViewportView(tablePatogens);

        panelPatogensTable.add(spTable1, java.awt.BorderLayout.CENTER);

        lblPatogens.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPatogens.setText("Seznam patogenů");
        panelPatogensTable.add(lblPatogens, java.awt.BorderLayout.PAGE_START);

        panelPatogens.add(panelPatogensTable, java.awt.BorderLayout.CENTER);

        panelPatogensButtons.setMaximumSize(new java.awt.Dimension(1000, 60));
        panelPatogensButtons.setMinimumSize(new java.awt.Dimension(100, 60));
        panelPatogensButtons.setName(""); // NOI18N
        panelPatogensButtons.setPreferredSize(new java.awt.Dimension(100, 60));

        btnAddPatogen.setMnemonic('P');
        btnAddPatogen.setText("Přidat");
        btnAddPatogen.setMaximumSize(new java.awt.Dimension(10000, 40));
        btnAddPatogen.setMinimumSize(new java.awt.Dimension(120, 23));
        btnAddPatogen.setPreferredSize(new java.awt.Dimension(140, 23));
        btnAddPatogen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddPatogenActionPerformed(evt);
            }
        });

        btnDeletePatogen.setMnemonic('O');
        btnDeletePatogen.setText("Smazat");
        btnDeletePatogen.setMaximumSize(new java.awt.Dimension(10000, 40));
        btnDeletePatogen.setMinimumSize(new java.awt.Dimension(120, 23));
        btnDeletePatogen.setPreferredSize(new java.awt.Dimension(140, 23));
        btnDeletePatogen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeletePatogenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelPatogensButtonsLayout = new javax.swing.GroupLayout(panelPatogensButtons);
        panelPatogensButtons.setLayout(panelPatogensButtonsLayout);
        panelPatogensButtonsLayout.setHorizontalGroup(
            panelPatogensButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelPatogensButtonsLayout.createSequentialGroup()
                .addComponent(btnAddPatogen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnDeletePatogen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(74, Short.MAX_VALUE))
        );
        panelPatogensButtonsLayout.setVerticalGroup(
            panelPatogensButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPatogensButtonsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelPatogensButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnAddPatogen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnDeletePatogen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        panelPatogens.add(panelPatogensButtons, java.awt.BorderLayout.SOUTH);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Weight 4 here against 8 for the batch panel gives the batch panel two thirds of any
        // extra width and the pathogen panel one third.
        gridBagConstraints.weightx = 4.0;
        gridBagConstraints.weighty = 1.0;
        panelPatogensBatches.add(panelPatogens, gridBagConstraints);

        panelBatches.setMaximumSize(new java.awt.Dimension(2147483647, 300));
        panelBatches.setMinimumSize(new java.awt.Dimension(100, 150));
        panelBatches.setPreferredSize(new java.awt.Dimension(400, 300));
        panelBatches.setLayout(new java.awt.BorderLayout(0, 4));

        panelBatchesButtons.setMaximumSize(new java.awt.Dimension(32767, 52));
        panelBatchesButtons.setMinimumSize(new java.awt.Dimension(100, 52));
        panelBatchesButtons.setPreferredSize(new java.awt.Dimension(365, 52));

        btnAddBatch.setMnemonic('D');
        btnAddBatch.setText("Přidat dávku");
        btnAddBatch.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnAddBatch.setMaximumSize(new java.awt.Dimension(50, 23));
        btnAddBatch.setMinimumSize(new java.awt.Dimension(50, 23));
        btnAddBatch.setPreferredSize(new java.awt.Dimension(50, 23));
        btnAddBatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddBatchActionPerformed(evt);
            }
        });

        btnEditBatch.setMnemonic('A');
        btnEditBatch.setText("Upravit dávku");
        btnEditBatch.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnEditBatch.setMaximumSize(new java.awt.Dimension(50, 23));
        btnEditBatch.setMinimumSize(new java.awt.Dimension(50, 23));
        btnEditBatch.setPreferredSize(new java.awt.Dimension(50, 23));
        btnEditBatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditBatchActionPerformed(evt);
            }
        });

        btnDeleteBatch.setMnemonic('T');
        btnDeleteBatch.setText("Smazat dávku");
        btnDeleteBatch.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnDeleteBatch.setMaximumSize(new java.awt.Dimension(50, 23));
        btnDeleteBatch.setMinimumSize(new java.awt.Dimension(50, 23));
        btnDeleteBatch.setPreferredSize(new java.awt.Dimension(50, 23));
        btnDeleteBatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteBatchActionPerformed(evt);
            }
        });

        // Starts disabled; updateBatchButtons enables it once at least one batch row is selected.
        btnChooseBatch.setText("Vybrat Davku");
        btnChooseBatch.setEnabled(false);
        btnChooseBatch.setMaximumSize(new java.awt.Dimension(150, 23));
        btnChooseBatch.setMinimumSize(new java.awt.Dimension(100, 23));
        btnChooseBatch.setPreferredSize(new java.awt.Dimension(100, 23));
        btnChooseBatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnChooseBatchActionPerformed(evt);
            }
        });

        btnPrintBatch.setMnemonic('I');
        btnPrintBatch.setText("Tisk dávky");
        btnPrintBatch.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPrintBatch.setMaximumSize(new java.awt.Dimension(150, 23));
        btnPrintBatch.setMinimumSize(new java.awt.Dimension(100, 23));
        btnPrintBatch.setPreferredSize(new java.awt.Dimension(100, 23));
        // Printing listens for mouse clicks rather than actions so the handler can tell the left
        // button from the others; a keyboard press on this button therefore does not print.
        btnPrintBatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPrintBatchMouseClicked(evt);
            }
        });

        // Starts disabled; updateBatchButtons enables it only while two or more batches are
        // selected.
        btnMerge.setEnabled(false);
        btnMerge.setLabel("Sloučit");
        btnMerge.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnMerge.setMaximumSize(new java.awt.Dimension(50, 23));
        btnMerge.setMinimumSize(new java.awt.Dimension(37, 23));
        btnMerge.setPreferredSize(new java.awt.Dimension(60, 23));
        btnMerge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMergeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelBatchesButtonsLayout = new javax.swing.GroupLayout(panelBatchesButtons);
        panelBatchesButtons.setLayout(panelBatchesButtonsLayout);
        panelBatchesButtonsLayout.setHorizontalGroup(
            panelBatchesButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelBatchesButtonsLayout.createSequentialGroup()
                .addGroup(panelBatchesButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(panelBatchesButtonsLayout.createSequentialGroup()
                        .addComponent(btnAddBatch, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnEditBatch, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnMerge, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(btnDeleteBatch, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelBatchesButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnPrintBatch, javax.swing.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                    .addComponent(btnChooseBatch, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(189, Short.MAX_VALUE))
        );
        panelBatchesButtonsLayout.setVerticalGroup(
            panelBatchesButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelBatchesButtonsLayout.createSequentialGroup()
                .addGroup(panelBatchesButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnAddBatch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnEditBatch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnMerge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPrintBatch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(panelBatchesButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnChooseBatch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnDeleteBatch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            )
        );

        panelBatches.add(panelBatchesButtons, java.awt.BorderLayout.SOUTH);

        lblBatches.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblBatches.setText("Seznam dávek");
        panelBatches.add(lblBatches, java.awt.BorderLayout.NORTH);

        panelBatchesTable.setMaximumSize(new java.awt.Dimension(2147483647, 60));
        panelBatchesTable.setPreferredSize(new java.awt.Dimension(365, 60));
        panelBatchesTable.setLayout(new java.awt.BorderLayout(0, 4));

        spBatchTable.setMaximumSize(new java.awt.Dimension(32767, 200));
        spBatchTable.setMinimumSize(new java.awt.Dimension(100, 23));
        spBatchTable.setPreferredSize(new java.awt.Dimension(440, 64));

        tableBatches.setModel(new javax.swing.table.DefaultTableModel(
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
        tableBatches.setName(""); // NOI18N
        // Multiple selection feeds merge, delete, print, add-to-buffer, convert and the total-time
        // label.
        tableBatches.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Double clicks and right clicks on batch rows go to tableBatchesMouseClicked.
        tableBatches.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableBatchesMouseClicked(evt);
            }
        });
        spBatchTable.setViewportView(tableBatches);

        panelBatchesTable.add(spBatchTable, java.awt.BorderLayout.CENTER);

        panelTime.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
        panelTime.setMaximumSize(new java.awt.Dimension(32767, 80));
        panelTime.setMinimumSize(new java.awt.Dimension(100, 80));
        panelTime.setPreferredSize(new java.awt.Dimension(397, 80));
        panelTime.setLayout(new java.awt.BorderLayout());

        panelTimeButtons.setAlignmentX(0.0F);
        panelTimeButtons.setAlignmentY(0.0F);
        panelTimeButtons.setMaximumSize(new java.awt.Dimension(32767, 100));
        panelTimeButtons.setMinimumSize(new java.awt.Dimension(338, 100));
        panelTimeButtons.setPreferredSize(new java.awt.Dimension(338, 100));

        lblTotalTime.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalTime.setText("Celkový čas");
        lblTotalTime.setMaximumSize(new java.awt.Dimension(10000, 20));
        lblTotalTime.setMinimumSize(new java.awt.Dimension(70, 20));
        lblTotalTime.setPreferredSize(new java.awt.Dimension(120, 20));

        lblTotalTimeValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalTimeValue.setText(" ");
        lblTotalTimeValue.setMaximumSize(new java.awt.Dimension(10000, 20));
        lblTotalTimeValue.setMinimumSize(new java.awt.Dimension(70, 20));
        lblTotalTimeValue.setPreferredSize(new java.awt.Dimension(100, 20));

        btnAddToCache.setMnemonic('H');
        btnAddToCache.setText("Přidat do schránky");
        btnAddToCache.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnAddToCache.setMaximumSize(new java.awt.Dimension(10000, 100));
        btnAddToCache.setMinimumSize(new java.awt.Dimension(120, 26));
        btnAddToCache.setPreferredSize(new java.awt.Dimension(120, 26));
        btnAddToCache.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddToCacheActionPerformed(evt);
            }
        });

        btnCache.setMnemonic('C');
        btnCache.setText("Schránka");
        btnCache.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnCache.setMaximumSize(new java.awt.Dimension(10000, 100));
        btnCache.setMinimumSize(new java.awt.Dimension(100, 26));
        btnCache.setName(""); // NOI18N
        btnCache.setPreferredSize(new java.awt.Dimension(100, 26));
        btnCache.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCacheActionPerformed(evt);
            }
        });

        lblFindInBatches.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblFindInBatches.setText("Hledat");
        lblFindInBatches.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        lblFindInBatches.setMaximumSize(new java.awt.Dimension(10000, 20));
        lblFindInBatches.setMinimumSize(new java.awt.Dimension(150, 20));
        lblFindInBatches.setPreferredSize(new java.awt.Dimension(150, 20));

        txtFindInBatches.setMinimumSize(new java.awt.Dimension(100, 20));
        txtFindInBatches.setPreferredSize(new java.awt.Dimension(100, 20));
        // Typing fires the caret listener, which searches from the current row; Enter is handled
        // by the key listener and moves to the next match.
        txtFindInBatches.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtFindInBatchesCaretUpdate(evt);
            }
        });
        txtFindInBatches.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFindInBatchesKeyPressed(evt);
            }
        });

        lblInfo.setText(" ");
        lblInfo.setMaximumSize(new java.awt.Dimension(10000, 20));
        lblInfo.setMinimumSize(new java.awt.Dimension(70, 20));
        lblInfo.setPreferredSize(new java.awt.Dimension(100, 20));

        lblTotalTimeValue1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalTimeValue1.setText(" ");
        lblTotalTimeValue1.setMaximumSize(new java.awt.Dimension(10000, 14));
        lblTotalTimeValue1.setMinimumSize(new java.awt.Dimension(70, 14));
        lblTotalTimeValue1.setName(""); // NOI18N
        lblTotalTimeValue1.setPreferredSize(new java.awt.Dimension(100, 14));

        btnImportFzam.setText("Import paměti");
        btnImportFzam.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnImportFzam.setMaximumSize(new java.awt.Dimension(10000, 100));
        btnImportFzam.setMinimumSize(new java.awt.Dimension(100, 26));
        btnImportFzam.setPreferredSize(new java.awt.Dimension(100, 23));
        btnImportFzam.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportFzamActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelTimeButtonsLayout = new javax.swing.GroupLayout(panelTimeButtons);
        panelTimeButtons.setLayout(panelTimeButtonsLayout);
        panelTimeButtonsLayout.setHorizontalGroup(
            panelTimeButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(lblInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(panelTimeButtonsLayout.createSequentialGroup()
                .addGroup(panelTimeButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelTimeButtonsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(panelTimeButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblFindInBatches, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtFindInBatches, javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblTotalTime, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblTotalTimeValue, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(227, 227, 227))
                    .addGroup(panelTimeButtonsLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(btnAddToCache, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(btnCache, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnImportFzam, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
                .addComponent(lblTotalTimeValue1, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        panelTimeButtonsLayout.setVerticalGroup(
            panelTimeButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTimeButtonsLayout.createSequentialGroup()
                .addGroup(panelTimeButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1)
                    .addGroup(panelTimeButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(txtFindInBatches, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblFindInBatches, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblTotalTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblTotalTimeValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(panelTimeButtonsLayout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(lblTotalTimeValue1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addComponent(lblInfo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(panelTimeButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCache, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnAddToCache, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnImportFzam, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        panelTime.add(panelTimeButtons, java.awt.BorderLayout.CENTER);

        panelBatchesTable.add(panelTime, java.awt.BorderLayout.SOUTH);

        panelBatches.add(panelBatchesTable, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 8.0;
        gridBagConstraints.weighty = 1.0;
        panelPatogensBatches.add(panelBatches, gridBagConstraints);

        jSplitPane1.setRightComponent(panelPatogensBatches);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        // pack sets the size that the constructor stores as firstSize.
        pack();
    }// </editor-fold>//GEN-END:initComponents
/**
 * Event handler - show window for adding patogens of patient
 * 
 * @param evt 
 */
    private void btnAddPatogenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddPatogenActionPerformed
        // With no patient selected there is nothing to attach pathogens to.
        if (patientRecord == null) {
            return;
        }
        // A picker that is still showing blocks a second one.
        if (patogensOnly != null && patogensOnly.isVisible()) {
            return;
        }
        // The picker is modal, so setVisible below blocks until it closes, and only then are its
        // choices read.
        patogensOnly = new PatogensListOnly(this,true,patientRecord.iDPatient,dbConnection,logger);
        patogensOnly.pack();
        patogensOnly.setSize(700, 300);
        patogensOnly.setLocationRelativeTo(this);
        // Child dialogs are rescaled only when this form was enlarged; scales at or below 1 leave
        // them at their set size.
        if (actualScale > 1.0f) {
            patogensOnly.reScale(actualScale);
        }
        patogensOnly.setVisible(true);
        // isToAppend reports whether the user confirmed the picker; otherwise nothing is saved.
        // After saving, updateForm reloads the pathogen table from the database so the new links
        // appear.
        if (patogensOnly.isToAppend()) {
            DBCreator.getCreator().addPatogensForPatient(patogensOnly.getSelectedPatogens(), patientRecord.iDPatient, dbConnection, logger);
            updateForm();
        }
    }//GEN-LAST:event_btnAddPatogenActionPerformed

    /**
     * Opens the Batch editor for the single selected batch. With none or several rows selected no
     * editor opens, and only the total time is refreshed.
     */
    private void btnEditBatchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditBatchActionPerformed
        setEnabled(false);
        if (batch != null && batch.isVisible()) {
            return;
        }
        BatchData batchRecord = null;
        // Exactly one selected row is required; its view index is converted to the model row
        // because the table may be sorted.
        if (tableBatches.getSelectedRow() > -1 && tableBatches.getSelectedRowCount() == 1) {
            batchRecord = (((BatchesDataModel) tableBatches.getModel()).getBatchRecord(tableBatches.convertRowIndexToModel(tableBatches.getSelectedRow())));
        }
        if (batchRecord != null) {
            // newBatch false routes a later batchSaveButtonPressed to the edit branch; the editor
            // learns of this frame through setPatientsParentFrame below.
            batch = new Batch(this, true, patientRecord, patogensDataModel.getPatogens(), batchRecord, dbConnection, logger, maximize);
            batch.pack();
            batch.setSize(700, 500);
            // A rescaled editor is placed at the top-left corner of the screen instead of centred
            // over this dialog.
            if (actualScale != 1.0f) {
                batch.reScale(actualScale);
                batch.setLocation(0, 0);
            } else {
                batch.setLocationRelativeTo(this);
            }
            batch.setPatientsParentFrame(this);
            newBatch = false;
            batch.setVisible(true);
            batch.setAlwaysOnTop(true);
        }
        // The editor may have changed the batch's frequencies, so the total time for the selection
        // is recomputed.
        updateBatchTime();
        setEnabled(true);
    }//GEN-LAST:event_btnEditBatchActionPerformed

    /**
     * Remembers the current row for Cancel, clears the fields to a blank record dated today and
     * unlocks them; btnOK later inserts a new patient because actionAddPatient is true.
     */
    private void btnAddPatientActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddPatientActionPerformed
        actionAddPatient = true;
        lastSelectedRowInPatients = tablePatients.getSelectedRow();
        clearPatientInfo();
        showControls(EShowControls.SHOW_CONTROLS_EDIT);
    }//GEN-LAST:event_btnAddPatientActionPerformed

    /**
     * Edits the selected patient in place: the fields keep their current values and only the
     * control state changes, so btnOK overwrites the selected record's id.
     */
    private void btnEditPatientActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditPatientActionPerformed
        actionAddPatient = false;
        lastSelectedRowInPatients = tablePatients.getSelectedRow();
        showControls(EShowControls.SHOW_CONTROLS_EDIT);
    }//GEN-LAST:event_btnEditPatientActionPerformed

    /**
     * Asks for confirmation, deletes the selected patient, reloads the whole list and selects a
     * neighbouring row. A patient must be selected: updateForm disables this button whenever
     * patientRecord is null.
     */
    private void btnDeletePatientActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeletePatientActionPerformed
        long id = patientRecord.iDPatient;
        lastSelectedRowInPatients = tablePatients.getSelectedRow();
        int answer = RifeOptionPane.showOptionDialog(this,
                String.format(nordemex.languages.Languages.getTranslation("Q_DELETE_CILENT"), patientRecord.firstName, patientRecord.lastName),
                nordemex.languages.Languages.getTranslation("T_DELETE_CLIENT"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                nordemex.RavoRifeUtils.localizedOptions,
                nordemex.RavoRifeUtils.localizedOptions[1]);
        if (answer == JOptionPane.YES_OPTION) {
            DBCreator.getCreator().deletePatient(dbConnection, logger, id);
            patientsDataModel = new PatientsDataModel(DBCreator.getCreator().loadAllPatients(dbConnection, logger));
            tablePatients.setModel(patientsDataModel);
            nordemex.RavoRifeUtils.setCellRendererCursorToTable(tablePatients);

            // INIT comes first so that an emptied list ends with only the patient controls usable;
            // when a row can still be selected the state moves on to RECORD_SELECTED.
            showControls(EShowControls.SHOW_CONTROLS_INIT);
            // The next patient slides into the deleted row's index. With 5 patients, deleting row
            // 2 selects row 2 of the 4 left, the former row 3; deleting row 4 fails the check (4 <
            // 4) and selects the new last row 3.
            if (lastSelectedRowInPatients < patientsDataModel.getRowCount()) {
                tablePatients.changeSelection(lastSelectedRowInPatients, 0, false, false);
                showControls(EShowControls.SHOW_CONTROLS_RECORD_SELECTED);
            } else if (patientsDataModel.getRowCount() > 0) {
                tablePatients.changeSelection(patientsDataModel.getRowCount() - 1, 0, false, false);
                showControls(EShowControls.SHOW_CONTROLS_RECORD_SELECTED);
            }
            // updateForm also runs directly, so the detail and child tables match the final
            // selection even when no selection event fired, as when the list became empty.
            updateForm();
        }
    }//GEN-LAST:event_btnDeletePatientActionPerformed

    /**
     * Deletes the links of every selected pathogen for the current patient after a yes answer;
     * with no pathogen selected it only warns.
     */
    private void btnDeletePatogenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeletePatogenActionPerformed
        int[] selectedRows = tablePatogens.getSelectedRows();
        if (selectedRows.length > 0) {
            int answer = showOptionDialog(this,
                    nordemex.languages.Languages.getTranslation("Q_DEL_PAT"),
                    nordemex.languages.Languages.getTranslation("T_DELETE_PATOGENS"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    nordemex.RavoRifeUtils.localizedOptions,
                    nordemex.RavoRifeUtils.localizedOptions[1]);
            if (answer == JOptionPane.YES_OPTION) {
                List<DBPatogenRecord> patogens = new Vector<DBPatogenRecord>();

                for (int i = 0; i < selectedRows.length; i++) {
                    // Selected rows index the model directly, since the pathogen table has no row
                    // sorter.
                    patogens.add(patogensDataModel.getPatogenRecord(selectedRows[i]));
                }
                DBCreator.getCreator().deletePatogensForPatient(patientRecord.iDPatient, patogens, dbConnection, logger);
                updateForm();
            }
        } else {
            showMessageDialog(this,
                    nordemex.languages.Languages.getTranslation("SEL_PAT_TO_REMOVE"),
                    nordemex.languages.Languages.getTranslation("T_DELETE_PATOGENS1"),
                    javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_btnDeletePatogenActionPerformed

    /**
     * Opens a Batch editor on a fresh BatchData with id -1, an empty description and today's date;
     * newBatch true makes the later batchSaveButtonPressed store it through updateBatch as a new
     * batch.
     */
    private void btnAddBatchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddBatchActionPerformed
        setEnabled(false);
        java.util.Date currentDate = new java.util.Date();
        batch = new Batch(this, true, patientRecord, patogensDataModel.getPatogens(), new BatchData(Long.valueOf(-1), "", new
                java.sql.Date(currentDate.getTime())), dbConnection, logger, maximize);
        batch.pack();
        batch.setSize(700, 500);
        batch.setLocationRelativeTo(this);
        batch.setPatientsParentFrame(this);
        newBatch = true;
        // A rescaled editor goes to the top-left corner; at scale 1 it stays centred over this
        // dialog.
        if (actualScale != 1.0f) {
            batch.reScale(actualScale);
            batch.setLocation(0, 0);
        } else {
            batch.setLocationRelativeTo(this);
        }
        batch.setVisible(true);
        setEnabled(true);

    }//GEN-LAST:event_btnAddBatchActionPerformed

    /**
     * Called when the open Batch editor saves: writes its batch data and frequencies under the
     * current patient, then reloads. Both branches call updateBatch; the edit branch also
     * remembers the selected view row before the reload and selects the same index afterwards,
     * because updateForm rebuilt the model and dropped the selection.
     */
    public void batchSaveButtonPressed() {
        List<DBFrequencyRecord> frequencies = batch.getBatchFrequencies();
        if (newBatch) {
            DBCreator.getCreator().updateBatch(patientRecord.iDPatient, batch.getBatchData(), frequencies, dbConnection, logger);
            updateForm();
        } else {
            DBCreator.getCreator().updateBatch(patientRecord.iDPatient, batch.getBatchData(), frequencies, dbConnection, logger);
            int lastSelected = tableBatches.getSelectedRow();
            updateForm();

            tableBatches.changeSelection(lastSelected, 0, false, false);
        }
    }

    /**
     * Deletes every selected batch after a yes answer, converting each view row to its model row
     * first; updateForm reloads the table once after all deletions. With nothing selected it only
     * warns.
     */
    private void btnDeleteBatchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteBatchActionPerformed
        setEnabled(false);
        int[] selectedRows = tableBatches.getSelectedRows();
        if (selectedRows.length > 0) {
            int answer = showOptionDialog(this,
                    nordemex.languages.Languages.getTranslation("Q_DELETE_BATCH"),
                    nordemex.languages.Languages.getTranslation("T_DELETE_BATCH"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    nordemex.RavoRifeUtils.localizedOptions,
                    nordemex.RavoRifeUtils.localizedOptions[1]);
            if (answer == JOptionPane.YES_OPTION) {
                for (int i = 0; i < selectedRows.length; i++) {
                    DBCreator.getCreator().deleteBatch(batchesDataModel.getBatchRecord(tableBatches.convertRowIndexToModel(selectedRows[i])).idBatch,
                            dbConnection, logger, true);
                }
                updateForm();
            }
        } else {
            showMessageDialog(this,
                    nordemex.languages.Languages.getTranslation("SEL_BAT_DEL"),
                    nordemex.languages.Languages.getTranslation("T_DELETE_BATCH"),
                    javax.swing.JOptionPane.WARNING_MESSAGE);
        }
        setEnabled(true);
    }//GEN-LAST:event_btnDeleteBatchActionPerformed


    /**
     * True once the user picked a batch in choose mode; false if the dialog ended any other way.
     */
    public boolean getChooseBatchPressed() {
        return wasChoose;
    }

    /**
     * Patient selected at the time of the call, or null when none is.
     */
    public PatientData getPatientInfo() {
        return patientRecord;
    }

    /**
     * Requires a selected batch row: the selected view row is mapped to the model and that record
     * returned.
     */
    public BatchData getBatchInfo() {
        return (((BatchesDataModel) tableBatches.getModel()).getBatchRecord(tableBatches.convertRowIndexToModel(tableBatches.getSelectedRow())));
    }

    /**
     * Returns the selected batches in view order, each resolved through the model; the list is
     * empty when nothing is selected.
     */
    public List<BatchData> getSelectedBatchesInfo() {
        ArrayList<BatchData> sel = new ArrayList<BatchData>();
        
        for (int i=0; i<tableBatches.getSelectedRows().length; i++) {
            sel.add(
                    (((BatchesDataModel) tableBatches.getModel()).getBatchRecord(tableBatches.convertRowIndexToModel(tableBatches.getSelectedRows()[i])))
                    );
        }
        
        return sel;
    }

    /**
     * In choose mode a selected batch sets wasChoose, hides the dialog and notifies
     * parentToNotify; without a selection it warns and stays open. Outside choose mode it only
     * hides and notifies.
     */
    private void btnChooseBatchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnChooseBatchActionPerformed
        if (canChoose) {
            if (tableBatches.getSelectedRow() > -1) {
                wasChoose = true;
                // Hiding rather than disposing keeps the dialog and its selection readable through
                // getBatchInfo and getSelectedBatchesInfo; windowClosed does not fire on hide, so
                // the notification is sent here instead.
                this.setVisible(false);
                if (parentToNotify != null) {
                    parentToNotify.modalWindowClosed(mode);
                }
            } else {
                showMessageDialog(this,
                        nordemex.languages.Languages.getTranslation("P_SELECT_BATCH"),
                        nordemex.languages.Languages.getTranslation("T_BATCH_SELECTION"),
                        javax.swing.JOptionPane.WARNING_MESSAGE);
            }
        } else {
            this.setVisible(false);
            if (parentToNotify != null) {
                parentToNotify.modalWindowClosed(mode);
            }
        }
    }

    /**
     * A left double click picks the batch in choose mode or opens the editor otherwise; a single
     * right click while any batch is selected shows the convert popup at the pointer.
     */
    private void tableBatchesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableBatchesMouseClicked
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            if (canChoose) {
                btnChooseBatchActionPerformed(null);
            } else {
                setEnabled(false);
                btnEditBatchActionPerformed(null);
                setEnabled(true);
            }
        } else if (evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 1 && tableBatches.getSelectedRowCount() > 0) {
            popupBatches.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_tableBatchesMouseClicked

    /**
     * Keeps the pathogen delete button in step with whether any pathogen row is selected after
     * keyboard moves.
     */
    private void tablePatogensKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tablePatogensKeyPressed
        updatePatogensButtons();
    }//GEN-LAST:event_tablePatogensKeyPressed

    /**
     * The same refresh after a mouse click changes the pathogen selection.
     */
    private void tablePatogensMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tablePatogensMouseClicked
        updatePatogensButtons();
    }//GEN-LAST:event_tablePatogensMouseClicked

    /**
     * Shows the tooltip of the row under the pointer; rowAtPoint gives -1 outside the rows and
     * that value is passed on unchanged. The table's current model is cast to PatogensDataModel,
     * so any model installed on this table must be of that type.
     */
    private void tablePatogensMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tablePatogensMouseMoved
        tablePatogens.setToolTipText(((PatogensDataModel) tablePatogens.getModel()).
                getTooltipText(tablePatogens.rowAtPoint(evt.getPoint())));
    }//GEN-LAST:event_tablePatogensMouseMoved

    /**
     * Binary-searches the patient list for a PatientData built from the trimmed text and selects
     * the row on a hit. The list must be in the order PatientData's comparison defines; a negative
     * result, meaning no exact match, and empty text both leave the selection alone.
     */
    private void txtFindCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtFindCaretUpdate
        String textToFind = txtFind.getText().trim();
        if (textToFind.length() > 0) {
            int position = -1;
            PatientData patientToFind = new PatientData(textToFind);
            position = java.util.Collections.binarySearch(patientsDataModel.getPatients(), patientToFind);
            if (position > -1) {
                tablePatients.changeSelection(position, 0, false, false);

            }
        }
    }//GEN-LAST:event_txtFindCaretUpdate

    /**
     * Validates and saves the detail fields, as a new patient when actionAddPatient is set or over
     * the selected one otherwise, then reloads the list and selects the saved patient. Any failed
     * check shows a warning and returns with edit mode still on.
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        String lastName = txtLastName.getText();
        String firstName = txtFirstName.getText();
        boolean lastNameSet = false, firstNameSet = false, birthDateSet = false;
        java.text.SimpleDateFormat dateFormat = new SimpleDateFormat();
        // Surname is checked before first name; whitespace-only values count as empty, and the
        // save stops after the warning so the user can correct the field.
        if (lastName != null && lastName.trim().length() > 0) {
            lastNameSet = true;
        }
        if (!lastNameSet) {
            showMessageDialog(this, String.format(
                    nordemex.languages.Languages.getTranslation("NO_SURR_NO_SAVE"), lastName),
                    nordemex.languages.Languages.getTranslation("SAVE_NEW_PAT_REC"),
                    javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (firstName != null && firstName.trim().length() > 0) {
            firstNameSet = true;
        }
        if (!firstNameSet) {
            showMessageDialog(this,
                    nordemex.languages.Languages.getTranslation("NO_NAME_NO_SAVE"),
                    nordemex.languages.Languages.getTranslation("SAVE_NEW_PAT_REC"),
                    javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }

        java.sql.Date birthDate;
        // An unparsable birth date, for example an empty field, becomes today's date instead of
        // blocking the save.
        try {
            birthDate = new java.sql.Date(this.dateFormat.parse(txtBirthDate.getText()).getTime());
        } catch (java.text.ParseException ex) {
            birthDate = new java.sql.Date(System.currentTimeMillis());
        }
        // Duplicate check on surname, first name and birth date: patientsCount gets -1 for a new
        // record and the edited record's id otherwise, and any count above zero stops the save
        // with a warning naming the patient.
        if (actionAddPatient) {
            boolean isUnique;
            isUnique = DBCreator.getCreator().patientsCount(dbConnection, logger, lastName, firstName, birthDate,
                    -1) == 0;
            if (!isUnique) {
                showMessageDialog(this,
                        String.format(nordemex.languages.Languages.getTranslation("REC_CL_DUP"), firstName, lastName, dateFormat.format(birthDate)),
                        nordemex.languages.Languages.getTranslation("SAVE_NEW_PAT_REC"),
                        javax.swing.JOptionPane.WARNING_MESSAGE);
            } else {
                // With a non-positive id nothing is saved and the fields are cleared; a positive
                // id becomes the new record's key.
                long newPatientID = DBCreator.getCreator().getNewPatientID(dbConnection, logger);
                if (newPatientID > 0) {
                    //vytvor patienta
                    PatientData patientData = new PatientData(newPatientID,
                            txtFirstName.getText(),
                            lastName,
                            txtTitle.getText(),
                            birthDate,
                            txtAddress1.getText(),
                            txtAddress2.getText(),
                            txtAddress3.getText(),
                            txtCity.getText(),
                            "",
                            txtPostalCode.getText(),
                            txtTelephone.getText(),
                            txtEmail.getText(),
                            taNotice.getText());
                    //uloz novy zaznam patienta do db
                    DBCreator.getCreator().saveNewPatientRecord(dbConnection, logger, patientData);
                    //table model setzaznamy ulozenymi v db
                    patientsDataModel = new PatientsDataModel(DBCreator.getCreator().loadAllPatients(dbConnection, logger));
                    //table model do table of patientu
                    tablePatients.setModel(patientsDataModel);
                    nordemex.RavoRifeUtils.setCellRendererCursorToTable(tablePatients);
                    //vyber aktualne ulozeneho patienta v tabulce
                    tablePatients.changeSelection(patientsDataModel.getRowByID(patientData.iDPatient), 0, false, false);
                    showControls(EShowControls.SHOW_CONTROLS_INIT);
                    tablePatients.changeSelection(patientsDataModel.getRowByID(patientData.iDPatient), 0, false, false);
                    showControls(EShowControls.SHOW_CONTROLS_RECORD_SELECTED);
                } else {
                    clearPatientInfo();
                }
            }
        } else {
            // The id comes from the selected row, which cannot change while EDIT mode has the
            // patient table disabled.
            long id = patientsDataModel.getIdAtRow(tablePatients.getSelectedRow());
            boolean isUnique;
            isUnique = DBCreator.getCreator().patientsCount(dbConnection, logger, lastName, firstName, birthDate,
                    id) == 0;
            if (!isUnique) {
                showMessageDialog(this,
                        String.format(nordemex.languages.Languages.getTranslation("REC_CL_DUP"), firstName, lastName, dateFormat.format(birthDate)),
                        nordemex.languages.Languages.getTranslation("SAVE_NEW_PAT_REC"),
                        javax.swing.JOptionPane.WARNING_MESSAGE);
            } else {
                // The state value has no field on this form, so the stored one is carried over
                // when editing, while a new patient gets an empty string.
                PatientData recordForPatient = new PatientData(id,
                        txtFirstName.getText(),
                        lastName,
                        txtTitle.getText(),
                        birthDate,
                        txtAddress1.getText(),
                        txtAddress2.getText(),
                        txtAddress3.getText(),
                        txtCity.getText(),
                        patientRecord.state,
                        txtPostalCode.getText(),
                        txtTelephone.getText(),
                        txtEmail.getText(),
                        taNotice.getText());
                //uloz novy zaznam patienta do db
                DBCreator.getCreator().saveNewPatientRecord(dbConnection, logger, recordForPatient);
                //table model setzaznamy ulozenymi v db
                patientsDataModel = new PatientsDataModel(DBCreator.getCreator().loadAllPatients(dbConnection,
                        logger));
                //table model do table of patientu
                tablePatients.setModel(patientsDataModel);
                nordemex.RavoRifeUtils.setCellRendererCursorToTable(tablePatients);

                showControls(EShowControls.SHOW_CONTROLS_INIT);
                //vyber aktualne ulozeneho patienta v tabulce
                tablePatients.changeSelection(patientsDataModel.getRowByID(recordForPatient.iDPatient), 0, false, false);
                showControls(EShowControls.SHOW_CONTROLS_RECORD_SELECTED);
            }
        }
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Leaves edit mode without saving: reselects the row remembered when Add, Edit or Delete
     * began, or row 0 when none was, and reloads the form so the edits are discarded. An empty
     * list returns to INIT.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        if (tablePatients.getRowCount() > 0) {
            if (lastSelectedRowInPatients > -1) {
                tablePatients.changeSelection(lastSelectedRowInPatients, 0, false, false);
            } else {
                tablePatients.getSelectionModel().setSelectionInterval(0, 0);
            }
            showControls(EShowControls.SHOW_CONTROLS_RECORD_SELECTED);
            // updateForm is called directly because reselecting the row that is already selected
            // fires no selection event, and the edited text would otherwise stay in the fields.
            updateForm();
        } else {
            showControls(EShowControls.SHOW_CONTROLS_INIT);
        }
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Builds a local BatchBuffer from the selected batches and hands a print job over it to
     * printDialog. A left click prints without frequencies, any other mouse button with them.
     */
    private void btnPrintBatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnPrintBatchMouseClicked
        setEnabled(false);
        int[] selectedRows = tableBatches.getSelectedRows();
        // The dialog is disabled under a wait cursor and both are restored after printing returns;
        // with nothing selected it only restores them.
        Cursor originalCursor = getCursor();
        setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
        if (selectedRows.length > 0) {
            BatchBuffer patientBatchBuffer = new BatchBuffer(logger);

            for (int i = 0; i < selectedRows.length; i++) {
                BatchData batchRecord = ((BatchesDataModel) tableBatches.getModel()).getBatchRecord(tableBatches.convertRowIndexToModel(selectedRows[i]));
                if (batchRecord != null) {
                    // A Batch created with no parent and never shown serves only to load this
                    // batch's frequencies for the buffer entry.
                    Batch batch = new Batch(null, true, patientRecord, patogensDataModel.getPatogens(), batchRecord, dbConnection, logger, maximize);
                    List<DBFrequencyRecord> frequencies = batch.getBatchFrequencies();
                    // Each entry is tagged ORIGIN_D and labelled with surname, a space, then first
                    // name.
                    patientBatchBuffer.addBatch(new BatchBufferData("ORIGIN_D",
                            patientRecord.lastName + " " + patientRecord.firstName,
                            batchRecord.description, batchRecord.batchDate,
                            frequencies));
                }

            //tisk z dat v patientBatchBuffer
            }
            boolean printFrequencies = true;
            if (evt.getButton() == MouseEvent.BUTTON1) {
                printFrequencies = false;
            }
            ClipboardBatchesPrint clb = new ClipboardBatchesPrint(patientBatchBuffer, true, printFrequencies);
            java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
            job.setPrintable(clb);
            printDialog(job);
        }
        setEnabled(true);
        setCursor(originalCursor);
    }//GEN-LAST:event_btnPrintBatchMouseClicked

    /**
     * Merges the selected batches into the one at the lead of the selection, the row the user
     * selected last, after a yes answer. The button is enabled only while two or more rows are
     * selected.
     */
    private void btnMergeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMergeActionPerformed
        int active = tableBatches.getSelectionModel().getLeadSelectionIndex();
        int[] selectedRows = tableBatches.getSelectedRows();
        // The lead is a view index and is mapped to the model like the other rows.
        BatchData targetBatchRecord = ((BatchesDataModel) tableBatches.getModel()).getBatchRecord(tableBatches.convertRowIndexToModel(active));
        int answer = RifeOptionPane.showOptionDialog(this,
                String.format(nordemex.languages.Languages.getTranslation("TXT_MERGE"), targetBatchRecord.description),

                nordemex.languages.Languages.getTranslation("TXT_MERGING"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                nordemex.RavoRifeUtils.localizedOptions,
                nordemex.RavoRifeUtils.localizedOptions[1]);
        if (answer == JOptionPane.YES_OPTION) {
            long targetID = targetBatchRecord.idBatch;
            List<DBFrequencyRecord> frequencies = new ArrayList<DBFrequencyRecord>();
            BatchData sourceBatchRecord;
            // Frequencies of every selected row, the target included, are loaded and appended in
            // view order: with rows A, B and C selected and C as lead, C is rewritten with A's,
            // B's and C's frequencies. No batch is deleted here.
            for (int i = 0; i < selectedRows.length; i++) {
                sourceBatchRecord = ((BatchesDataModel) tableBatches.getModel()).getBatchRecord(tableBatches.convertRowIndexToModel(selectedRows[i]));
                frequencies.addAll(DBCreator.getCreator().loadFrequenciesForBatch(sourceBatchRecord.idBatch, dbConnection, logger));
            }
            DBCreator.getCreator().updateBatch(patientRecord.iDPatient, targetBatchRecord, frequencies, dbConnection, logger);
            showMessageDialog(this, String.format(nordemex.languages.Languages.getTranslation("TXT_MERGE_FINISHED"), targetBatchRecord.description));
            updateForm();
        }


    }//GEN-LAST:event_btnMergeActionPerformed

    /**
     * Imports a user-chosen file: importFRAM turns it into packets and reports a message and a
     * success flag, then convertPacketsToBatches stores the resulting batches under the current
     * patient and the table is reloaded.
     */
    private void btnImportFzamActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImportFzamActionPerformed
        // A second click while an import runs returns at once.
        if (loadingFromFile) {
            return;
        }
        loadingFromFile = true;
        fileChooser.setDialogTitle(nordemex.languages.Languages.getTranslation("MSG_ZAPPER_FRAM_FROM_FILE"));
        fileChooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
        fileChooser.setApproveButtonText(nordemex.languages.Languages.getTranslation("MSG_LOAD"));
        fileChooser.setCurrentDirectory(nordemex.RavoRifeProperties.getDirectory("Zapper_Fram_import"));
        // Old filters are removed, accept-all included, so the chooser offers only the fzam filter
        // set next.
        removeFileFilters();
        java.io.File fileFRAM;
        javax.swing.filechooser.FileNameExtensionFilter filter = new javax.swing.filechooser.FileNameExtensionFilter(
                nordemex.languages.Languages.getTranslation("FILES_DOT").concat("fzam"), "fzam");
        fileChooser.setFileFilter(filter);
        // An empty selected file clears the name left over from the previous use of the shared
        // chooser.
        fileChooser.setSelectedFile(new java.io.File(""));
        int returnVal = showOpenDialog();
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            fileFRAM = fileChooser.getSelectedFile();
            // The chosen file's path is stored under Zapper_Fram_import and used as the starting
            // location of the next import.
            nordemex.RavoRifeProperties.setDirectory("Zapper_Fram_import", new java.io.File(fileFRAM.getAbsolutePath()));
            // AtomicReference serves as an out-parameter: importFRAM can replace the message and
            // the flag, which are copied back into the fields right after.
            java.util.concurrent.atomic.AtomicReference<Object> refImportMessage = new java.util.concurrent.atomic.AtomicReference(importMessage);
            java.util.concurrent.atomic.AtomicReference<Object> refImportOK = new java.util.concurrent.atomic.AtomicReference(importOK);
            java.util.List<PacketReqReadZapperMemory> packets = nordara.gui.MemoryContent.importFRAM(fileFRAM, logger, refImportMessage, refImportOK);
            importMessage = (String) refImportMessage.get();
            importOK = (boolean) refImportOK.get();
            // Conversion and reload run only on success; the message shown is whatever
            // importMessage holds after that step.
            if (importOK) {
                convertPacketsToBatches(packets);
                updateForm();
                showMessageDialog(this, importMessage, nordemex.languages.Languages.getTranslation("MSG_FRAM_IMP_FILE"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                showMessageDialog(this, importMessage, nordemex.languages.Languages.getTranslation("MSG_FRAM_IMP_FILE"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            // Cancelling the chooser also lands here and shows a warning that nothing was
            // imported.
            showMessageDialog(this, nordemex.languages.Languages.getTranslation("MSG_NO_FILE_NO_IMPORT"), nordemex.languages.Languages.getTranslation("MSG_IMPORT_FROM_FILE"), JOptionPane.WARNING_MESSAGE);
        }
        // The guard is cleared on every normal return past it, so the next import can start.
        loadingFromFile = false;
    }//GEN-LAST:event_btnImportFzamActionPerformed

    /**
     * Enter passes offset 1, so the search starts after the selected row and steps to the next
     * match.
     */
    private void txtFindInBatchesKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFindInBatchesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            findInBatches(1);
        }
    }//GEN-LAST:event_txtFindInBatchesKeyPressed

    /**
     * Caret moves pass offset 0, so a selected row that still matches stays selected while the
     * text grows.
     */
    private void txtFindInBatchesCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtFindInBatchesCaretUpdate
        findInBatches(0);
    }//GEN-LAST:event_txtFindInBatchesCaretUpdate

    /**
     * Opens the buffer dialog on the parent's shared batchBuffer, passing this frame as owner and
     * as third argument. addBatchesFromBuffer, which this class overrides, is where buffered
     * batches get written to the current patient.
     */
    private void btnCacheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCacheActionPerformed
        setEnabled(false);
        BufferFrame bf = new BufferFrame(this, true, this, logger, dbConnection);
        bf.setBuffer(((nordemex.gui.Main) parent).batchBuffer);
        bf.setLocationRelativeTo(this);
        if (actualScale > 1.0f) {
            bf.reScale(actualScale);
        }
        bf.setVisible(true);
        setEnabled(true);
    }//GEN-LAST:event_btnCacheActionPerformed

    /**
     * Copies the selected batches, each with its frequencies, into the parent's shared
     * batchBuffer; the buffer's change events reach tableChanged and update the count on the cache
     * button.
     */
    private void btnAddToCacheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddToCacheActionPerformed
        // The button and the dialog stay disabled under a wait cursor until every selected batch
        // has been loaded and added.
        btnAddToCache.setEnabled(false);
        setEnabled(false);
        int[] selectedRows = tableBatches.getSelectedRows();
        Cursor originalCursor = getCursor();
        setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                BatchData batchRecord = ((BatchesDataModel) tableBatches.getModel()).getBatchRecord(tableBatches.convertRowIndexToModel(selectedRows[i]));
                if (batchRecord != null) {
                    Batch batch = new Batch(null, true, patientRecord, patogensDataModel.getPatogens(), batchRecord, dbConnection, logger, maximize);
                    List<DBFrequencyRecord> frequencies = batch.getBatchFrequencies();
                    ((nordemex.gui.Main) parent).batchBuffer.addBatch(new BatchBufferData("ORIGIN_D",
                            patientRecord.lastName + " " + patientRecord.firstName,
                            batchRecord.description, batchRecord.batchDate,
                            frequencies));
                }

            }

        }
        setEnabled(true);
        btnAddToCache.setEnabled(true);
        setCursor(originalCursor);
    }//GEN-LAST:event_btnAddToCacheActionPerformed

    /**
     * Case-insensitive substring search over the first two columns of the batch view. It starts at
     * the selected row plus offset, wraps around and visits each row at most once; the first row
     * matching in either column is selected, and no match leaves the selection unchanged.
     */
    private void findInBatches(int offset) {
        String textToFind = txtFindInBatches.getText().trim().toUpperCase();
        if (textToFind.length() > 0) {
            int position = -1;
            int pocetRadek = tableBatches.getRowCount();
            int aktualniPozice = tableBatches.getSelectedRow() + offset;
            // No selection gives -1 with offset 0 and 0 with offset 1, both starting at row 0;
            // with 5 rows and row 4 selected, Enter gives 5, which also restarts at 0.
            if (aktualniPozice == -1 || aktualniPozice > pocetRadek - 1) {//prekrocili jsme pocet zaznamu -> vrat se na 0
                aktualniPozice = 0;
            }
            boolean found;
            int i = 0;
            found = false;
            String desc;
            String cas;
            // The counter i bounds the scan to pocetRadek rows, so a term found nowhere stops
            // after one full pass.
            while (i < pocetRadek && found == false) {
                // getValueAt takes view indexes, so the search follows the current sort order;
                // both columns are cast to String.
                desc = ((String) tableBatches.getValueAt(aktualniPozice, 0)).toUpperCase();
                if (desc.contains(textToFind)) {
                    position = aktualniPozice;
                    found = true;
                }
                cas = ((String) tableBatches.getValueAt(aktualniPozice, 1)).toUpperCase();
                if (cas.contains(textToFind)) {
                    position = aktualniPozice;
                    found = true;
                }
                aktualniPozice++;
                i++;
                // Stepping past the last row wraps to row 0.
                if (aktualniPozice > pocetRadek - 1) {
                    aktualniPozice = 0;
                }
            }
            if (position > -1) {
                tableBatches.changeSelection(position, 0, false, false);
            }

        }
    }

    /**
     * clear all patients info fields
     */
    private void clearPatientInfo() {
        txtFirstName.setText("");
        txtLastName.setText("");
        txtTitle.setText("");
        java.text.Format formatter = new java.text.SimpleDateFormat(
                nordemex.languages.Languages.getTranslation("dateFormat"));
        // The birth date field is prefilled with today's date in the translated pattern, so a new
        // record is saved with today unless the user changes it.
        String actualDateFormated = formatter.format(new java.sql.Date(System.currentTimeMillis()));
        txtBirthDate.setText(actualDateFormated);
        txtAddress1.setText("");
        txtAddress2.setText("");
        txtAddress3.setText("");
        txtCity.setText("");
        txtPostalCode.setText("");
        txtTelephone.setText("");
        txtEmail.setText("");
        taNotice.setText("");
    }

    /**
     * Stores each buffered batch as a new batch of the current patient, with id -1 as the Add
     * button uses, and the buffer's description, date and frequencies; a single updateForm reloads
     * once all are written.
     */
    @Override
    public void addBatchesFromBuffer(List<BatchBufferData> batchesToInsert) {
        for (BatchBufferData batch : batchesToInsert) {
            DBCreator.getCreator().updateBatch(patientRecord.iDPatient, new BatchData(Long.valueOf(-1), batch.getDescription(), batch.getBatchDate()),
                    batch.getFrequencies(), dbConnection, logger);
        }
        updateForm();
    }

    /**
     * fill all patients info fields
     */
    private void fillPatientInfo(PatientData dbPatientRecord) {
        if (dbPatientRecord != null) {
            txtFirstName.setText(PrimitiveTypes.nTS(dbPatientRecord.firstName));
            txtLastName.setText(PrimitiveTypes.nTS(dbPatientRecord.lastName));
            txtTitle.setText(PrimitiveTypes.nTS(dbPatientRecord.title));
            // A null birth date shows as an empty field; saving an empty field stores today's
            // date.
            if (dbPatientRecord.birthdate != null) {
                txtBirthDate.setText(dateFormat.format(dbPatientRecord.birthdate));
            } else {
                txtBirthDate.setText("");
            }
            txtAddress1.setText(PrimitiveTypes.nTS(dbPatientRecord.address1));
            txtAddress2.setText(PrimitiveTypes.nTS(dbPatientRecord.address2));
            txtAddress3.setText(PrimitiveTypes.nTS(dbPatientRecord.address3));
            txtCity.setText(PrimitiveTypes.nTS(dbPatientRecord.city));
            txtPostalCode.setText(PrimitiveTypes.nTS(dbPatientRecord.postalCode));
            txtTelephone.setText(PrimitiveTypes.nTS(dbPatientRecord.telephone));
            txtEmail.setText(PrimitiveTypes.nTS(dbPatientRecord.email));
            taNotice.setText(PrimitiveTypes.nTS(dbPatientRecord.notice));
        } else {
            txtFirstName.setText("");
            txtLastName.setText("");
            txtBirthDate.setText("");
            txtAddress1.setText("");
            txtAddress2.setText("");
            txtAddress3.setText("");
            txtCity.setText("");
            txtPostalCode.setText("");
            txtTelephone.setText("");
            txtEmail.setText("");
            taNotice.setText("");
        }
    }

    /**
     * Update form
     */
    private void updateForm() {
        // setModel and setSortKeys below fire selection and sorter events that would otherwise
        // call back into this method and into sorterChanged; the flag makes those calls return at
        // once.
        if (formUpdating) {
            return;
        }
        formUpdating = true;
        // patientRecord is taken fresh from the selected row each time, so every reload follows
        // the current selection; getPatientRecord receives -1 when nothing is selected.
        patientRecord = patientsDataModel.getPatientRecord(tablePatients.getSelectedRow());
        fillPatientInfo(patientRecord);
        if (patientRecord != null) {
            patogensDataModel = new PatogensShortDataModel(DBCreator.getCreator().loadPatogensForPatient(patientRecord.iDPatient, dbConnection, logger));
            tablePatogens.setModel(patogensDataModel);
            nordemex.RavoRifeUtils.setCellRendererCursorToTable(tablePatogens);
            updatePatogensButtons();
            // Batches are reloaded in the configured description order, and setModel then gives
            // the table a new row sorter without any keys.
            batchesDataModel = new BatchesDataModel(DBCreator.getCreator().loadBatchesForPatient(patientRecord.iDPatient, dbConnection, logger, orderByDescription));
            tableBatches.setModel(batchesDataModel);
            nordemex.RavoRifeUtils.setCellRendererCursorToTable(tableBatches);
            // Column 1 is fixed at BATCH_DATE_COLUMN_WIDTH times actualScale, e.g. 60 at scale 1.
            nordemex.RavoRifeUtils.setFixedColumnWidth(tableBatches, 1, (int) (BATCH_DATE_COLUMN_WIDTH*actualScale));
            // Edit and delete make sense only when the patient has batches.
            if (tableBatches.getRowCount() > 0) {
                btnEditBatch.setEnabled(true);
                btnDeleteBatch.setEnabled(true);
            } else {
                btnEditBatch.setEnabled(false);
                btnDeleteBatch.setEnabled(false);
            }
            // The saved keys are put on the new sorter so the user's sort survives the reload; the
            // key list is null only in the pass run during construction.
            if (batchesRowSorterKeys != null) {
                tableBatches.getRowSorter().setSortKeys(batchesRowSorterKeys);
                tableBatches.repaint();
            }
            btnDeletePatient.setEnabled(true);
            btnEditPatient.setEnabled(true);
        } else {

            // With no patient, both child tables get empty models and the patient-scoped buttons
            // are disabled.
            tablePatogens.setModel(new PatogensDataModel(null));
            tableBatches.setModel(new BatchesDataModel(null));
            btnDeletePatient.setEnabled(false);
            btnEditPatient.setEnabled(false);
            btnAddPatogen.setEnabled(false);
            btnDeletePatogen.setEnabled(false);
            btnAddBatch.setEnabled(false);
            btnEditBatch.setEnabled(false);
        }
        // The total time is recomputed for whatever batch selection the new model carries.
        updateBatchTime();
        formUpdating = false;
    }

    /**
     * updates Batch Time Label according to the selected batches
     */
    public void updateBatchTime() {
        // Both the search field and the dialog show a wait cursor during the query; the field's
        // previous cursor type is restored afterwards.
        int originalCursor = txtFindInBatches.getCursor().getType();
        txtFindInBatches.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
        cursorWait();
        String totalTime = "";
        if (tableBatches.getModel().getRowCount() > 0 && tableBatches.getSelectedRow() >= 0) {
            long tt = 0;
            // IDs are joined with commas, so batches 12, 15 and 20 give 12,15,20, the string
            // countBatchesTime receives; null records are left out.
            StringBuilder batchIDs = new StringBuilder();

            BatchData batchRecord;
            for (int selRow : tableBatches.getSelectedRows()) {
                batchRecord = ((BatchesDataModel) tableBatches.getModel()).getBatchRecord(tableBatches.convertRowIndexToModel(selRow));
                if (batchRecord != null) {
                    if (batchIDs.length() > 0) {
                        batchIDs.append(",");
                    }
                    batchIDs.append(String.format("%d", batchRecord.idBatch));
                }
            }
            tt = DBCreator.getCreator().countBatchesTime(batchIDs.toString(), dbConnection, logger);
            // getTimeStringFromSeconds turns the summed total into the label text.
            totalTime = nordemex.RavoRifeUtils.getTimeStringFromSeconds(tt);
        }
        lblTotalTimeValue.setText(totalTime);
        cursorBack();
        txtFindInBatches.setCursor(new java.awt.Cursor(originalCursor));
    }


    /**
     * Shared by both tables' selection models. Batch buttons update on every event; during
     * updateForm nothing else happens, and adjusting events of a drag are skipped. A settled batch
     * event refreshes the total time, and a settled patient event reloads the whole form.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateBatchButtons();
        if (formUpdating) {
            return;
        }
        if (!e.getValueIsAdjusting()) {
            if (e.getSource().equals(tableBatches.getSelectionModel())) {
                updateBatchTime();
                updateBatchButtons();
            } else {
                updateForm();
            }
        }
    }

    /**
     * Edit, choose and delete need at least one selected batch; merge needs at least two.
     */
    private void updateBatchButtons() {
        int selectedRowsCount = tableBatches.getSelectedRowCount();
        if (selectedRowsCount > 0) {
            btnEditBatch.setEnabled(true);
            btnChooseBatch.setEnabled(true);
            btnDeleteBatch.setEnabled(true);
            if (selectedRowsCount > 1) {
                btnMerge.setEnabled(true);
            } else {
                btnMerge.setEnabled(false);
            }
        } else {
            btnEditBatch.setEnabled(false);
            btnChooseBatch.setEnabled(false);
            btnDeleteBatch.setEnabled(false);
            btnMerge.setEnabled(false);
        }
    }

    /**
     * Pathogen delete is enabled only while a pathogen row is selected.
     */
    private void updatePatogensButtons() {
        if (tablePatogens.getSelectedRow() > -1) {
            btnDeletePatogen.setEnabled(true);
        } else {
            btnDeletePatogen.setEnabled(false);
        }
    }

    @Override
    public void run() {
    }

    /**
     * Overwrites each design-time label and button text with its translation by key. The cache
     * button goes through updateBtnCacheText so its text includes the buffer count, and the print
     * button's tooltip shows the left-click and right-click texts on two HTML lines.
     */
    private void translateComponents() {
        this.setTitle(nordemex.languages.Languages.getTranslation("mnuPatientsList"));
        lblPatiens.setText(nordemex.languages.Languages.getTranslation("lblPatiens"));
        lblFirstName.setText(nordemex.languages.Languages.getTranslation("lblFirstName"));
        lblPrijmeni.setText(nordemex.languages.Languages.getTranslation("lblPrijmeni"));
        lblTitle.setText(nordemex.languages.Languages.getTranslation("lblTitle"));
        lblBirthDate.setText(nordemex.languages.Languages.getTranslation("lblBirthDate"));
        lblAddress.setText(nordemex.languages.Languages.getTranslation("lblAddress"));
        lblCity.setText(nordemex.languages.Languages.getTranslation("lblCity"));
        lblPostalCode.setText(nordemex.languages.Languages.getTranslation("lblPostalCode"));
        lblTelephone.setText(nordemex.languages.Languages.getTranslation("lblTelephone"));
        lblEmail.setText(nordemex.languages.Languages.getTranslation("lblEmail"));
        lblNotice.setText(nordemex.languages.Languages.getTranslation("lblNotice"));
        lblFind.setText(nordemex.languages.Languages.getTranslation("lblFind"));
        lblFindInBatches.setText(nordemex.languages.Languages.getTranslation("lblFind"));
        btnAddPatient.setText(nordemex.languages.Languages.getTranslation("btnAddPatient"));
        btnEditPatient.setText(nordemex.languages.Languages.getTranslation("btnEditPatient"));
        btnDeletePatient.setText(nordemex.languages.Languages.getTranslation("btnDeletePatient"));
        btnOK.setText(nordemex.languages.Languages.getTranslation("btnOK"));
        btnCancel.setText(nordemex.languages.Languages.getTranslation("btnCancel"));
        lblPatogens.setText(nordemex.languages.Languages.getTranslation("lblPatogens"));
        lblBatches.setText(nordemex.languages.Languages.getTranslation("lblBatches"));
        lblTotalTime.setText(nordemex.languages.Languages.getTranslation("lblTotalTime"));
        btnAddPatogen.setText(nordemex.languages.Languages.getTranslation("btnAddPatogen"));
        btnDeletePatogen.setText(nordemex.languages.Languages.getTranslation("btnDeletePatogen"));
        btnAddBatch.setText(nordemex.languages.Languages.getTranslation("btnAddBatch"));
        btnEditBatch.setText(nordemex.languages.Languages.getTranslation("btnEditBatch"));
        btnDeleteBatch.setText(nordemex.languages.Languages.getTranslation("btnDeleteBatch"));
        this.btnMerge.setText(nordemex.languages.Languages.getTranslation("btnMerge"));
        this.btnChooseBatch.setText(nordemex.languages.Languages.getTranslation("btnChooseBatch"));
        this.btnAddToCache.setText(nordemex.languages.Languages.getTranslation("btnAddToCache"));
        updateBtnCacheText();
        this.btnPrintBatch.setText(nordemex.languages.Languages.getTranslation("btnPrintBatch"));
        btnPrintBatch.setToolTipText(String.format("<html>%s<br/>%s</html>", nordemex.languages.Languages.getTranslation("TXT_PRINT_LEFT_BUTTON"),
                nordemex.languages.Languages.getTranslation("TXT_PRINT_RIGHT_BUTTON")));
        btnImportFzam.setText(nordemex.languages.Languages.getTranslation("btnImportFzam"));

    }

    /**
     * Replaces the owner used by the batchBuffer casts; the buffer listener added in the
     * constructor stays on the first parent's buffer.
     */
    public void setParent(java.awt.Frame parent) {
        this.parent = parent;
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    /**
     * Fires after dispose, including a close from the window frame under DISPOSE_ON_CLOSE, and
     * tells parentToNotify the dialog is gone.
     */
    @Override
    public void windowClosed(WindowEvent e) {
        if (parentToNotify != null) {
            parentToNotify.modalWindowClosed(mode);
        }
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Resizes the dialog from firstSize to scale times 0.75 in width and 0.80 in height, so 1000
     * by 700 at scale 1.5 becomes 1125 by 840. Row heights are multiplied from their current
     * values, so unlike the window size they build up over repeated calls.
     */
    public void reScale(float scale) {
        this.setSize(firstSize);
        Dimension d = this.getSize();
        d.setSize(d.getWidth() * scale * 0.75, d.getHeight() * scale * 0.80);
        this.setSize(d);
        // A scaled row height of 1 or less is not applied; a height of 16 at scale 0.05 gives 0
        // and is skipped.
        if ((int) (tableBatches.getRowHeight() * scale) > 1) {
            tableBatches.setRowHeight((int) (tableBatches.getRowHeight() * scale));
        }
        if ((int) (tablePatients.getRowHeight() * scale) > 1) {
            tablePatients.setRowHeight((int) (tablePatients.getRowHeight() * scale));
        }
        if ((int) (tablePatogens.getRowHeight() * scale) > 1) {
            tablePatogens.setRowHeight((int) (tablePatogens.getRowHeight() * scale));
        }

        // The pathogen and buffer buttons are resized only when enlarging, at 99 percent of the
        // scale.
        if (scale > 1.0f) {
            nordemex.RavoRifeUtils.resizeButton(this.btnAddPatogen, scale * 0.99f);
            nordemex.RavoRifeUtils.resizeButton(this.btnDeletePatogen, scale * 0.99f);
            nordemex.RavoRifeUtils.resizeButton(this.btnAddToCache, scale * 0.99f);
            nordemex.RavoRifeUtils.resizeButton(this.btnCache, scale * 0.99f);
        }
        // actualScale is stored before the column width is set, so child dialogs opened later and
        // the next updateForm use the new scale.
        actualScale=scale;
        nordemex.RavoRifeUtils.setFixedColumnWidth(tableBatches, 1, (int) (BATCH_DATE_COLUMN_WIDTH*actualScale));
    }



    /**
     * Saves the batch table's current primary sort key as Patients_batches_order, column 1
     * descending becoming 1:DESCENDING, with a trailing comma that init's tokenizer ignores. It
     * does nothing during updateForm or when the sorter has no keys.
     */
    @Override
    public void sorterChanged(javax.swing.event.RowSorterEvent e) {
        if (!formUpdating && tableBatches.getRowSorter() != null && tableBatches.getRowSorter().getSortKeys().size() > 0) {
            batchesRowSorterKeys = new ArrayList();
            batchesRowSorterKeys.addAll(tableBatches.getRowSorter().getSortKeys());
            // keep only the primary sort key
            while (batchesRowSorterKeys.size() > 1) {
                batchesRowSorterKeys.remove(batchesRowSorterKeys.size() - 1);
            }
            // Writing the trimmed list back makes the table sort on that single key.
            tableBatches.getRowSorter().setSortKeys(batchesRowSorterKeys);
            StringBuilder keys = new StringBuilder();
            for (javax.swing.RowSorter.SortKey sk : batchesRowSorterKeys) {
                keys.append(sk.getColumn());
                keys.append(":");
                keys.append(sk.getSortOrder());
                keys.append(",");
            }
            // The value goes into the JVM's system properties, where init reads it when the next
            // Patients dialog is built.
            System.setProperty("Patients_batches_order", keys.toString());
        }
    }

    /**
     * A click on the batch table header, where this listener is registered, runs the same capture;
     * sorterChanged never reads its event argument, so null is passed.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        sorterChanged(null);
    }



    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Handles the popup's CONVERT command: collects the model ids of the selected batches, hands
     * them with this frame to convertBatchesToPathogens, then shows the returned text.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("CONVERT")) {
            // Status text is painted at once by setInfoText because the conversion runs on this
            // thread before returning.
            setInfoText(nordemex.languages.Languages.getTranslation("CONVERT_STARTED"));
            List<Long> batchesToConvert = new ArrayList<Long>();
            int[] selRows = tableBatches.getSelectedRows();
            for (int i = 0; i < selRows.length; i++) {
                batchesToConvert.add(batchesDataModel.getBatchRecord(tableBatches.
                        convertRowIndexToModel(selRows[i])).idBatch);
            }
            String result = DBCreator.getCreator().
                    convertBatchesToPathogens(dbConnection, batchesToConvert, logger, this);
            setInfoText(nordemex.languages.Languages.getTranslation("CONVERT_FINISHED"));
            showMessageDialog(this, result);

        }
    }

    /**
     * paintImmediately draws the label within a 300 by 100 pixel area right away, even while the
     * event thread is busy, so the text appears before long work finishes.
     */
    @Override
    public void setInfoText(String infoText) {
        lblInfo.setText(infoText);
        lblInfo.paintImmediately(0, 0, 300, 100);
    }

    /**
     * Removes every choosable filter, the accept-all one included, so each import starts with only
     * the filter it adds.
     */
    private void removeFileFilters() {
        javax.swing.filechooser.FileFilter[] filters = fileChooser.getChoosableFileFilters();
        for (javax.swing.filechooser.FileFilter filter : filters) {
            fileChooser.removeChoosableFileFilter(filter);
        }
    }

    /**
     * The UIManager keys are set before the JFileChooser is built because its UI reads these texts
     * on creation; they are global defaults and also apply to choosers created afterwards.
     */
    private void createFileChooser() {
        UIManager.put("FileChooser.openDialogTitleText", nordemex.languages.Languages.getTranslation("openDialogTitleText"));
        UIManager.put("FileChooser.lookInLabelText", nordemex.languages.Languages.getTranslation("lookInLabelText"));
        UIManager.put("FileChooser.openButtonText", nordemex.languages.Languages.getTranslation("openButtonText"));
        UIManager.put("FileChooser.cancelButtonText", nordemex.languages.Languages.getTranslation("btnCancel"));
        UIManager.put("FileChooser.fileNameLabelText", nordemex.languages.Languages.getTranslation("fileNameLabelText"));
        UIManager.put("FileChooser.filesOfTypeLabelText", nordemex.languages.Languages.getTranslation("filesOfTypeLabelText"));
        UIManager.put("FileChooser.openButtonToolTipText", nordemex.languages.Languages.getTranslation("openButtonToolTipText"));
        UIManager.put("FileChooser.cancelButtonToolTipText", nordemex.languages.Languages.getTranslation("cancelButtonToolTipText"));
        UIManager.put("FileChooser.fileNameHeaderText", nordemex.languages.Languages.getTranslation("fileNameHeaderText"));
        UIManager.put("FileChooser.upFolderToolTipText", nordemex.languages.Languages.getTranslation("upFolderToolTipText"));
        UIManager.put("FileChooser.homeFolderToolTipText", nordemex.languages.Languages.getTranslation("homeFolderToolTipText"));
        UIManager.put("FileChooser.newFolderToolTipText", nordemex.languages.Languages.getTranslation("newFolderToolTipText"));
        UIManager.put("FileChooser.listViewButtonToolTipText", nordemex.languages.Languages.getTranslation("listViewButtonToolTipText"));
        UIManager.put("FileChooser.newFolderButtonText", nordemex.languages.Languages.getTranslation("newFolderButtonText"));
        UIManager.put("FileChooser.renameFileButtonText", nordemex.languages.Languages.getTranslation("renameFileButtonText"));
        UIManager.put("FileChooser.deleteFileButtonText", nordemex.languages.Languages.getTranslation("deleteFileButtonText"));
        UIManager.put("FileChooser.filterLabelText", nordemex.languages.Languages.getTranslation("filterLabelText"));
        UIManager.put("FileChooser.detailsViewButtonToolTipText", nordemex.languages.Languages.getTranslation("detailsViewButtonToolTipText"));
        UIManager.put("FileChooser.fileSizeHeaderText", nordemex.languages.Languages.getTranslation("fileSizeHeaderText"));
        UIManager.put("FileChooser.fileDateHeaderText", nordemex.languages.Languages.getTranslation("fileDateHeaderText"));
        fileChooser = new javax.swing.JFileChooser();
    }

    private void beforeShow() {
    }

    private void afterShow() {
        this.repaint();
    }

    /**
     * Shows the open dialog modally over this dialog and returns JFileChooser's result, such as
     * APPROVE_OPTION; afterShow repaints once it closes.
     */
    public int showOpenDialog() {
        beforeShow();
        int returnVal = fileChooser.showOpenDialog(this);
        afterShow();
        return returnVal;
    }

    /**
     * Stores one imported batch under the current patient, then empties the list, which
     * convertPacketsToBatches reuses for the next batch; the list must not be needed after
     * updateBatch returns.
     */
    public void saveConverted(BatchData batchData, List<DBFrequencyRecord> frequencies) {
        DBCreator.getCreator().updateBatch(patientRecord.iDPatient, batchData, frequencies, dbConnection, logger);
        frequencies.clear();
    }

    /**
     * Turns imported packets into batches. Header records come in pairs: the first starts a batch
     * named by its cure name, saving the previous batch, and the second appends its own name plus
     * FZAM_IMPORT_SUFFIX formatted with a running count and the import time. Other records become
     * frequency entries of the current batch. Packets with status byte -1 are skipped, and the
     * loop stops once importOK turns false.
     */
    public void convertPacketsToBatches(List<PacketReqReadZapperMemory> packets) {
        List<DBFrequencyRecord> frequencies = new ArrayList();
        String cureName = "";
        java.util.Date importDateTime = new java.util.Date();
        java.sql.Date importDateSql = new java.sql.Date(importDateTime.getTime());
        // This local batch is a BatchData, not the Batch dialog field; records arriving before any
        // header go into it with an empty description.
        BatchData batch = new BatchData(Long.valueOf(-1), "", importDateSql);
        boolean firstHeaderRecord = true;
        boolean continueReading = true;
        PacketCmdRunCure fp;
        boolean save = false;
        int headerCount = 0;
        for (int i = 0; i < packets.size() && importOK && continueReading; i++) {
            PacketReqReadZapperMemory packet = packets.get(i);
            if (packet.getStatusByte() != -1) {
                if (packet.isHeaderRecord()) {
                    if (firstHeaderRecord) {
                        // save is false until a header pair has completed, so the very first
                        // header saves nothing.
                        if (save) {
                            saveConverted(batch, frequencies);
                        }
                        batch = new BatchData(Long.valueOf(-1), packet.getTranslatedCureName(), importDateSql);
                        firstHeaderRecord = false;
                    } else {
                        // Trace: headers A and B, frequencies F1 and F2, headers C and D,
                        // frequency F3. AB plus suffix with count 1 holds F1 and F2 and is saved
                        // when header C arrives; CD plus suffix with count 2 holds F3 and is saved
                        // after the loop.
                        headerCount++;
                        batch.description = batch.description.concat(packet.getTranslatedCureName()).
                                concat(String.format(Patogens.FZAM_IMPORT_SUFFIX, headerCount, importDateTime));
                        // cureName copies the full description onto every following frequency
                        // packet.
                        cureName = batch.description;
                        firstHeaderRecord = true;
                        save = true;
                    }
                } else {
                    // A frequency record arriving between the two headers of a pair fails the
                    // import with a message and ends the loop through importOK.
                    if (firstHeaderRecord) {
                        fp = new PacketCmdRunCure(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                        fp.setCureName(cureName);
                        // Equal lower and upper bounds become a constant frequency with that
                        // value; otherwise both bounds are kept as a range.
                        if (packet.getLowerBound().equals(packet.getUpperBound())) {
                            fp.setConstantFrequency(true);
                            fp.setConstantFrequencyValue(packet.getUpperBound());
                        } else {
                            fp.setConstantFrequency(false);
                            fp.setLowerBound(packet.getLowerBound());
                            fp.setUpperBound(packet.getUpperBound());
                        }
                        fp.setFrequencyRegime(packet.getFrequencyRegimeByte());
                        fp.setShiftSpeed(packet.getShiftSpeed());
                        // The duration is built from zero hours plus the packet's minutes and
                        // seconds.
                        fp.setCureLengthHours(0L);
                        fp.setCureLengthMinutes(packet.getCureLengthMinutes());
                        fp.setCureLengthSeconds(packet.getCureLengthSeconds());
                        DBFrequencyRecord fr = new DBFrequencyRecord(fp, -2l, -2l);
                        frequencies.add(fr);

                    } else {
                        importOK = false;
                        importMessage = nordemex.languages.Languages.getTranslation("MSG_ZAPPER_FRAM_MISSING_SECOND_HEADER");
                    }
                }
            }
        }
        // The batch still being filled is saved once the loop ends.
        saveConverted(batch, frequencies);
    }

    /**
     * The button label shows the buffer's row count; a translated text Cache with 3 buffered rows
     * gives Cache (3).
     */
    private void updateBtnCacheText() {
        String btnText = nordemex.languages.Languages.getTranslation("btnCache");
        int batchesCount = ((nordemex.gui.Main) parent).batchBuffer.getRowCount();
        btnCache.setText(String.format("%s (%d)", btnText, batchesCount));
    }

    /**
     * Registered on the parent's batchBuffer in the constructor, so any change to the buffer
     * refreshes the count on the cache button.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        updateBtnCacheText();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddBatch;
    private javax.swing.JButton btnAddPatient;
    private javax.swing.JButton btnAddPatogen;
    private javax.swing.JButton btnAddToCache;
    private javax.swing.JButton btnCache;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnChooseBatch;
    private javax.swing.JButton btnDeleteBatch;
    private javax.swing.JButton btnDeletePatient;
    private javax.swing.JButton btnDeletePatogen;
    private javax.swing.JButton btnEditBatch;
    private javax.swing.JButton btnEditPatient;
    private javax.swing.JButton btnImportFzam;
    private javax.swing.JButton btnMerge;
    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnPrintBatch;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblBatches;
    private javax.swing.JLabel lblBirthDate;
    private javax.swing.JLabel lblCity;
    private javax.swing.JLabel lblEmail;
    private javax.swing.JLabel lblFind;
    private javax.swing.JLabel lblFindInBatches;
    private javax.swing.JLabel lblFirstName;
    /**
     * Status line written by setInfoText during a conversion.
     */
    private javax.swing.JLabel lblInfo;
    private javax.swing.JLabel lblNotice;
    private javax.swing.JLabel lblPatiens;
    private javax.swing.JLabel lblPatogens;
    private javax.swing.JLabel lblPostalCode;
    private javax.swing.JLabel lblPrijmeni;
    private javax.swing.JLabel lblTelephone;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JLabel lblTotalTime;
    /**
     * Shows the total time that updateBatchTime computes for the selected batches.
     */
    private javax.swing.JLabel lblTotalTimeValue;
    private javax.swing.JLabel lblTotalTimeValue1;
    private javax.swing.JPanel panelBatches;
    private javax.swing.JPanel panelBatchesButtons;
    private javax.swing.JPanel panelBatchesTable;
    private javax.swing.JPanel panelDetail;
    private javax.swing.JPanel panelDetailButtons;
    private javax.swing.JPanel panelDetailFields;
    private javax.swing.JPanel panelList;
    private javax.swing.JPanel panelPatogens;
    private javax.swing.JPanel panelPatogensBatches;
    private javax.swing.JPanel panelPatogensButtons;
    private javax.swing.JPanel panelPatogensTable;
    private javax.swing.JPanel panelTable;
    private javax.swing.JPanel panelTableButtons;
    private javax.swing.JPanel panelTableTable;
    private javax.swing.JPanel panelTime;
    private javax.swing.JPanel panelTimeButtons;
    private javax.swing.JScrollPane scrollPaneDetailFields;
    private javax.swing.JScrollPane spBatchTable;
    private javax.swing.JScrollPane spPatients;
    private javax.swing.JScrollPane spTable1;
    private javax.swing.JTextArea taNotice;
    /**
     * Sorted view over BatchesDataModel; every row lookup into its model in this class converts
     * view indexes to model indexes first.
     */
    private javax.swing.JTable tableBatches;
    private javax.swing.JTable tablePatients;
    private javax.swing.JTable tablePatogens;
    private javax.swing.JTextField txtAddress1;
    private javax.swing.JTextField txtAddress2;
    private javax.swing.JTextField txtAddress3;
    private javax.swing.JTextField txtBirthDate;
    private javax.swing.JTextField txtCity;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JTextField txtFind;
    private javax.swing.JTextField txtFindInBatches;
    private javax.swing.JTextField txtFirstName;
    private javax.swing.JTextField txtLastName;
    private javax.swing.JTextField txtPostalCode;
    private javax.swing.JTextField txtTelephone;
    private javax.swing.JTextField txtTitle;
    // End of variables declaration//GEN-END:variables
}
