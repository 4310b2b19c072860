/*
 * Builds the online-run panel: the user gathers frequency rows, groups them under one header row
 * per batch, edits the list, and then runs it on the connected device. Rows come from the database
 * through the Patients dialog (answered in modalWindowClosed) or from the main window's batch
 * buffer through BufferFrame (answered in addBatchesFromBuffer). All rows go into the single
 * freqDataModel. Start turns the non-header rows, from the selected row onward, into
 * FrequencyToRun packets and hands them to a CureRunner on its own thread. The runner then calls
 * back through selectRowInTable, setActualRow, updateRemaining and cureFinished. The fields
 * cureRunner (non-null while a run is active), batchSelection and batchChoosen decide which
 * buttons updateCureControls enables.
 */
package nordemex.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nordemex.EInputEventTypes;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.RifeInputEvent;
import nordemex.clipboard.BatchBufferData;
import nordemex.clipboard.BufferFrame;
import nordemex.commandstack.RifeCommandStack;
import nordemex.controler.ERifeControlerStates;
import nordemex.controler.RifeControler;
import nordemex.cureRunner.CureRunner;
import nordemex.cureRunner.EShowDisplayInfo;
import nordemex.cureRunner.RifeCurePacketStack;
import nordemex.db.gui.IModalSupport;
import nordemex.db.gui.IPatientsFrame;
import nordemex.db.gui.Patients;
import nordemex.db.proc.BatchData;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.FrequenciesDataModel;
import nordemex.db.proc.PatientData;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.PacketCmdBeep;
import nordemex.packets.PacketCmdRunCure;

import nordara.gui.IMemoryContent;
import nordara.gui.ZapperMemoryTable;
import nordara.gui.ZapperMemoryTableModel;
import nordara.memory.ZapperMemoryRecord;

/**
 * Panel for running frequency batches online.
 *
 */
public class PanelOnline extends javax.swing.JPanel implements IPatientsFrame, java.awt.event.MouseListener, java.awt.event.ActionListener, IModalSupport, IMemoryContent, TableModelListener {

    /**
     * A null connection keeps the choose-batch button disabled through enableBtnChooseBatch, and
     * it is the connection used to load batch frequencies.
     */
    private Connection dbConnection;
    private RifeControler rifeControler;
    /**
     * Passed to each new CureRunner, and told at start to notify that runner, so device replies
     * reach the running batch.
     */
    private RifeCurePacketStack curePacketStack;
    /**
     * Passed to each new CureRunner along with the packet stack.
     */
    private RifeCommandStack commandStack;
    private IRifeLogger logger;
    private FrequenciesDataModel frequenciesDataModel;
    /**
     * Holds the frequencies of the batch loaded last in modalWindowClosed; it is replaced for
     * every selected batch.
     */
    private List<DBFrequencyRecord> frequencies;
    /**
     * The one model behind tableFreq. Both batch sources append to it, and a header record marks
     * where each batch begins.
     */
    private ZapperMemoryTableModel freqDataModel;
    private List<ZapperMemoryRecord> freq;
    /**
     * Rebuilt from scratch on every Start and handed to the CureRunner.
     */
    private List<FrequencyToRun> frequenciesToRun;
    /**
     * Non-null exactly from a successful Start until cureFinished. Start refuses a second run
     * while it is set, and the enable rules in updateCureControls test it.
     */
    private CureRunner cureRunner;
    private Languages languages;
    /**
     * Key under which the display-choice radio buttons are saved and loaded in RavoRifeProperties,
     * so each device keeps its own choice.
     */
    private String rifeNumber;
    private Thread cureRunThread;
    /**
     * Sum of the non-header row lengths as computed by updateBatchTime. Start shows it as the
     * first remaining time.
     */
    private long totalLengthInSeconds;
    /**
     * Last known enabled state of the choose-batch button. setChooseBatchEnabled reads it, so a
     * re-enable request cannot turn on a button that should stay off.
     */
    private boolean oldChoseBatchEnabled;

    /**
     * popupLine offers the SET_LINE action on a frequency row in normal mode; popupEdit offers
     * DELETE while the list is being edited.
     */
    private JPopupMenu popupLine, popupEdit;
    private JMenuItem mnuSetLine, mnuDelete;
    /**
     * Table row under the pointer when popupLine opened; the SET_LINE action selects it.
     */
    private int clickedRow;
    /**
     * batchChoosen gates the Start button in updateCureControls. batchSelection is true while the
     * Patients dialog is open and blocks opening it again. parentMaximized is only initialised
     * here.
     */
    private boolean batchChoosen = false, batchSelection = false, parentMaximized;
    private Patients patients;
    /**
     * Size captured in the constructor. reScale always starts from it, so repeated scaling does
     * not compound the panel size.
     */
    private Dimension firstSize;
    /**
     * actualSize is the last scale applied. absoluteRatio is the product of all scales so far and
     * is passed to the Patients dialog.
     */
    private float actualSize, absoluteRatio;
    /**
     * stateBeforeDisable stores whether Start was enabled when temporaryDisableOnlineStart ran.
     * temporaryDisabled keeps Start off in updateCureControls until the flag is cleared.
     */
    private boolean stateBeforeDisable, temporaryDisabled;

    /**
     * Used by cureFinished to read the firmware version and to queue beep commands.
     */
    private RifeInstrument rifeInstrument=null;
    ZapperMemoryRecord selectedBeforeCollapsing;
    
    /**
     * For each buffered batch, appends a header row "name : description" followed by that batch's
     * frequencies. Frequencies whose pathogen name is blank after trimming are relabelled with the
     * batch name prepared for display. Two batches of 3 and 2 frequencies give rows 0 (header),
     * 1–3, 4 (header) and 5–6. Selection, the hint label and the total time are refreshed after
     * each batch, and the edit button is refreshed once at the end.
     */
    @Override
    public void addBatchesFromBuffer(List<BatchBufferData> batchesToInsert) {
        // Marks that rows exist, so updateCureControls may enable Start.
        batchChoosen = true;
        for (BatchBufferData batch : batchesToInsert) {
            String batchDesc = String.format("%s : %s", batch.getName(), batch.getDescription());
            freqDataModel.addRecord(new ZapperMemoryRecord(batchDesc, true));
            List<DBFrequencyRecord> batchFreqs =batch.getFrequencies();
            String batchName = RavoRifeUtils.prepareTextForDisplay(batch.getName());
            for (DBFrequencyRecord fr : batchFreqs) {
                // A record with pathogen name "  " from batch "Flu" is shown as "Flu", which keeps
                // it identifiable once the header is collapsed or scrolled away.
                if (fr.getPatogenName().trim().equals("")) fr.setPatogenName(batchName);
            }
            freqDataModel.addDBFrequencyRecords(batchFreqs);
            // The selected row is read before setModel, because setting a model makes the JTable
            // drop its selection; it is restored afterwards.
            int tableFreqSelectedRow=tableFreq.getSelectedRow();
            tableFreq.setModel(freqDataModel);
            if (tableFreqSelectedRow>-1) {
                tableFreq.changeSelection(tableFreqSelectedRow, 0, false, false);
            } else {
                // With nothing selected, row 1 is picked: the first frequency under the header at
                // row 0.
                tableFreq.changeSelection(1, 0, false, false);
            }
            tableFreq.addMouseListener(this);
            showOnlineChangePosition();
            updateBatchTime();
        }
        // Edit mode becomes available only once the table has at least one row.
        updateAdjustButton();
    }

    /**
     * Required by the implemented interface; this panel shows no info text.
     */
    @Override
    public void setInfoText(String infoText) {
    }

    @Override
    public void mergeFrequencies() {
    }

    /**
     * Sets the cache button label to the translated text followed by the number of batches in the
     * main window's shared batchBuffer, e.g. " (3)" for three rows. The listener is removed and
     * then added again, so repeated calls leave one registration, and later buffer changes reach
     * tableChanged. Without a controller or main window, the count shown is 0.
     */
    private void updateBtnCacheText() {
        String btnText = Languages.getTranslation("btnCache");
        int batchesCount = 0;
        if ( (rifeControler != null) && (rifeControler.getMainWindow() != null) ) {
            rifeControler.getMainWindow().batchBuffer.removeTableModelListener(this);
            rifeControler.getMainWindow().batchBuffer.addTableModelListener(this);
            batchesCount = rifeControler.getMainWindow().batchBuffer.getRowCount();
        }
        btnCache.setText(String.format("%s (%d)", btnText, batchesCount));
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        updateBtnCacheText();
    }

    /**
     * Passed to the Patients dialog and returned through modalWindowClosed, telling the panel
     * which kind of dialog has closed.
     */
    public enum BATCH_MODES {
        MODE_NOTHING,
        MODE_CHOOSE_BATCH
    }

    /**
     * Creates new form PanelOnline
     */
    public PanelOnline(Connection dbConnection, RifeControler rifeControler, RifeCurePacketStack curePacketStack, RifeCommandStack commandStack, IRifeLogger logger, Languages languages, String rifeNumber, Boolean isZapper, Integer versionNumber) {
        this.rifeControler = rifeControler;
        this.curePacketStack = curePacketStack;
        this.commandStack = commandStack;
        this.logger = logger;
        this.languages = languages;
        this.rifeNumber = rifeNumber;
        parentMaximized = false;
        initComponents();
        // Captures the choose-batch state left by the form, before setDbConnection overwrites it.
        oldChoseBatchEnabled = btnChooseBatch.isEnabled();
        frequencies = new Vector<>();
        freqDataModel = new ZapperMemoryTableModel(this.languages, false);
        // Switches the shared model into online mode before it is attached to the table.
        freqDataModel.setOnlineMode(true);
        tableFreq.setHeadersExpandable(false);
        // Click selection stays off until edit mode is switched on by btnUpravitSeznam.
        tableFreq.setClickSelectionEnabled(false);
        tableFreq.tableInit();
        tableFreq.setParentObject(this);
        tableFreq.setModel(freqDataModel);
        showOnlineChangePosition();
        // Pause is never shown; its handler does nothing.
        btnBatchPause.setVisible(false);
        // The remaining-time widgets appear only while a run is active.
        showRemaining(false);
        // Restores the saved radio button choice for this device number.
        rbTimeToEnd.setSelected(RavoRifeProperties.getSelection("Display_time", this.rifeNumber));
        rbPatogenName.setSelected(RavoRifeProperties.getSelection("Display_name", this.rifeNumber));
        cureRunner = null;
        mnuSetLine = new JMenuItem();
        mnuSetLine.setText(Languages.getTranslation("POPUP_SET_LINE"));
        mnuSetLine.setActionCommand("SET_LINE");
        popupLine = new JPopupMenu();
        popupLine.add(mnuSetLine);
        mnuDelete = new JMenuItem();
        mnuDelete.setText(Languages.getTranslation("mnuDelete"));
        mnuDelete.setActionCommand("DELETE");
        popupEdit = new JPopupMenu();
        popupEdit.add(mnuDelete);
        // Baseline size that every later reScale call starts from.
        firstSize = getSize();
        actualSize = 1.0f;
        absoluteRatio = 1.0f;
        // Start's enabled state at construction is kept as the value that
        // enableTemporaryDisabledOnlineStart would restore.
        stateBeforeDisable = btnBatchStart.isEnabled();
        temporaryDisabled = false;
        // Delete is shown only in edit mode and enabled only when a row is selected (see
        // mousePressed).
        btnDelete.setVisible(false);
        btnDelete.setEnabled(false);
        init(dbConnection);
    }

    /**
     * Applies translations, stores the connection (which also sets the choose-batch button), and
     * routes both popup menu items to actionPerformed.
     */
    public final void init(Connection dbConnection) {
        translateComponents();
        setDbConnection(dbConnection);
        mnuSetLine.addActionListener(this);
        mnuDelete.addActionListener(this);
    }

    /**
     * Rebinds the panel to another controller or device number, and reloads the radio button
     * choice saved for that number.
     */
    public void setControler(RifeControler rifeControler, String rifeNumber, Boolean isZapper, Integer versionNumber) {
        this.rifeControler = rifeControler;
        this.rifeNumber = rifeNumber;
        rbTimeToEnd.setSelected(RavoRifeProperties.getSelection("Display_time", this.rifeNumber));
        rbPatogenName.setSelected(RavoRifeProperties.getSelection("Display_name", this.rifeNumber));
    }

    /**
     * Also refreshes the cache label, which registers this panel on the main window's batch buffer
     * if the controller now has one.
     */
    public void setRifeInstrument(RifeInstrument rifeInstrument) {
        this.rifeInstrument = rifeInstrument;
        updateBtnCacheText();
    }

    /**
     * Resize panel components.
     *
     * @param scale scale to resize
     */
    public void reScale(float scale) {
        setSize(firstSize);
        Dimension d = getSize();
        d.setSize(d.getWidth() * scale * 0.95, d.getHeight() * scale * 0.45);
        setSize(d);
        float originalSize = tableFreq.getFont().getSize2D();
        if (((int) (tableFreq.getRowHeight() * scale)) > 1) {
            tableFreq.setRowHeight((int) (tableFreq.getRowHeight() * scale));
            tableFreq.setFont(tableFreq.getFont().deriveFont(originalSize * scale));
        }
        actualSize = scale;
        absoluteRatio = absoluteRatio * actualSize;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Form-editor code that creates and lays out every widget. The Czech texts set here are
        // defaults, and translateComponents replaces them.
        bgDisplay = new javax.swing.ButtonGroup();
        panelPatientBatch = new javax.swing.JPanel();
        lblFrequencies = new javax.swing.JLabel();
        btnChooseBatch = new javax.swing.JButton();
        btnBatchStart = new javax.swing.JButton();
        btnBatchStop = new javax.swing.JButton();
        btnBatchPause = new javax.swing.JButton();
        panelTime = new javax.swing.JPanel();
        lblTotalTimeValue = new javax.swing.JLabel();
        lblTotalTime = new javax.swing.JLabel();
        lblShowOnDisplay = new javax.swing.JLabel();
        rbTimeToEnd = new javax.swing.JRadioButton();
        rbPatogenName = new javax.swing.JRadioButton();
        lblRemainingTime = new javax.swing.JLabel();
        lblRemainingTimeValue = new javax.swing.JLabel();
        pbRemainingTime = new javax.swing.JProgressBar();
        lblOnlineChangePosition = new javax.swing.JLabel();
        spFreq = new javax.swing.JScrollPane();
        // Custom table that shows ZapperMemoryTableModel records, including header rows.
        tableFreq = new ZapperMemoryTable();
        btnCache = new javax.swing.JButton();
        btnUpravitSeznam = new javax.swing.JToggleButton();
        btnDelete = new javax.swing.JButton();
        btnDeleteAllBatches = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        panelPatientBatch.setPreferredSize(new java.awt.Dimension(566, 370));

        lblFrequencies.setText("Frekvence v dávce");

        btnChooseBatch.setMnemonic('T');
        btnChooseBatch.setText("Vybrat dávku");
        btnChooseBatch.setName("btnChooseBatch");
        btnChooseBatch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnChooseBatchActionPerformed(evt);
            }
        });

        btnBatchStart.setMnemonic('A');
        btnBatchStart.setText("Start");
        // Start and Stop start disabled; updateCureControls and the run callbacks enable them
        // later.
        btnBatchStart.setEnabled(false);
        btnBatchStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBatchStartActionPerformed(evt);
            }
        });

        btnBatchStop.setMnemonic('O');
        btnBatchStop.setText("Stop");
        btnBatchStop.setEnabled(false);
        btnBatchStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBatchStopActionPerformed(evt);
            }
        });

        btnBatchPause.setText("Pause");
        btnBatchPause.setEnabled(false);
        btnBatchPause.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBatchPauseActionPerformed(evt);
            }
        });

        // Keeps the time strip 50 pixels high at all widths.
        panelTime.setMaximumSize(new java.awt.Dimension(32767, 50));
        panelTime.setMinimumSize(new java.awt.Dimension(100, 50));
        panelTime.setPreferredSize(new java.awt.Dimension(300, 50));

        lblTotalTimeValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblTotalTimeValue.setText(" ");
        lblTotalTimeValue.setMaximumSize(new java.awt.Dimension(100, 14));
        lblTotalTimeValue.setMinimumSize(new java.awt.Dimension(100, 14));
        lblTotalTimeValue.setPreferredSize(new java.awt.Dimension(100, 14));

        lblTotalTime.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalTime.setText("Celkový čas");
        lblTotalTime.setMaximumSize(new java.awt.Dimension(100, 14));
        lblTotalTime.setMinimumSize(new java.awt.Dimension(100, 14));
        lblTotalTime.setPreferredSize(new java.awt.Dimension(100, 14));

        lblShowOnDisplay.setText("Tisk na display");

        // The button group lets only one display option be selected at a time; that option is what
        // setCureInfoDisplayOption sends to the runner.
        bgDisplay.add(rbTimeToEnd);
        rbTimeToEnd.setSelected(true);
        rbTimeToEnd.setText("Čas do konce");
        rbTimeToEnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTimeToEndActionPerformed(evt);
            }
        });

        bgDisplay.add(rbPatogenName);
        rbPatogenName.setText("Název patogenu");
        rbPatogenName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbPatogenNameActionPerformed(evt);
            }
        });

        lblRemainingTime.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblRemainingTime.setText("Zbývající čas");

        lblRemainingTimeValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblRemainingTimeValue.setText(" ");
        lblRemainingTimeValue.setMaximumSize(new java.awt.Dimension(50, 14));
        lblRemainingTimeValue.setMinimumSize(new java.awt.Dimension(50, 14));
        lblRemainingTimeValue.setPreferredSize(new java.awt.Dimension(50, 14));

        pbRemainingTime.setMaximumSize(new java.awt.Dimension(400, 14));
        pbRemainingTime.setPreferredSize(new java.awt.Dimension(70, 19));

        javax.swing.GroupLayout panelTimeLayout = new javax.swing.GroupLayout(panelTime);
        panelTime.setLayout(panelTimeLayout);
        panelTimeLayout.setHorizontalGroup(
            panelTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTimeLayout.createSequentialGroup()
                .addComponent(lblShowOnDisplay)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rbTimeToEnd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rbPatogenName)
                .addGap(18, 18, 18)
                .addGroup(panelTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblRemainingTime, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblTotalTime, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblRemainingTimeValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblTotalTimeValue, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbRemainingTime, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelTimeLayout.setVerticalGroup(
            panelTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTimeLayout.createSequentialGroup()
                .addGroup(panelTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(panelTimeLayout.createSequentialGroup()
                        .addGroup(panelTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lblShowOnDisplay)
                            .addComponent(rbTimeToEnd)
                            .addComponent(rbPatogenName)
                            .addComponent(lblTotalTime, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblTotalTimeValue, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lblRemainingTime, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblRemainingTimeValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(panelTimeLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(pbRemainingTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        lblOnlineChangePosition.setText("Kliknutím pravého tlačítka na řádek můžete změnit pozici ukazatele");

        // Read-only until edit mode enables it.
        tableFreq.setEnabled(false);
        // Hovering shows the tooltip of the record under the pointer.
        tableFreq.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                tableFreqMouseMoved(evt);
            }
        });
        spFreq.setViewportView(tableFreq);

        btnCache.setMnemonic('C');
        btnCache.setText("Schránka");
        btnCache.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCacheActionPerformed(evt);
            }
        });

        btnUpravitSeznam.setMnemonic('S');
        btnUpravitSeznam.setText("Upravit seznam");
        btnUpravitSeznam.setEnabled(false);
        btnUpravitSeznam.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpravitSeznamActionPerformed(evt);
            }
        });

        btnDelete.setText("Smazat");
        // The DELETE command lets btnDeleteActionPerformed forward the event to actionPerformed,
        // which takes the delete branch.
        btnDelete.setActionCommand("DELETE");
        btnDelete.setMaximumSize(new java.awt.Dimension(107, 23));
        btnDelete.setMinimumSize(new java.awt.Dimension(107, 23));
        btnDelete.setPreferredSize(new java.awt.Dimension(107, 23));
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        btnDeleteAllBatches.setText("Smazat všechny dávky");
        btnDeleteAllBatches.setActionCommand("btnDeleteAllBatches");
        btnDeleteAllBatches.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteAllBatchesActionPerformed(evt);
            }
        });

        // Buttons on top, then labels, the frequency table, the time strip, and the run buttons at
        // the bottom.
        javax.swing.GroupLayout panelPatientBatchLayout = new javax.swing.GroupLayout(panelPatientBatch);
        panelPatientBatch.setLayout(panelPatientBatchLayout);
        panelPatientBatchLayout.setHorizontalGroup(
            panelPatientBatchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPatientBatchLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelPatientBatchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(spFreq, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(panelTime, javax.swing.GroupLayout.DEFAULT_SIZE, 697, Short.MAX_VALUE)
                    .addGroup(panelPatientBatchLayout.createSequentialGroup()
                        .addComponent(lblFrequencies, javax.swing.GroupLayout.PREFERRED_SIZE, 210, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblOnlineChangePosition, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(panelPatientBatchLayout.createSequentialGroup()
                        .addGroup(panelPatientBatchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(panelPatientBatchLayout.createSequentialGroup()
                                .addComponent(btnBatchStart, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnBatchPause, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnBatchStop, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(panelPatientBatchLayout.createSequentialGroup()
                                .addComponent(btnChooseBatch)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnCache, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnUpravitSeznam)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnDeleteAllBatches)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        panelPatientBatchLayout.setVerticalGroup(
            panelPatientBatchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPatientBatchLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelPatientBatchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnChooseBatch)
                    .addComponent(btnCache)
                    .addComponent(btnUpravitSeznam)
                    .addComponent(btnDelete, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnDeleteAllBatches))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelPatientBatchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblFrequencies)
                    .addComponent(lblOnlineChangePosition))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spFreq, javax.swing.GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelTime, javax.swing.GroupLayout.PREFERRED_SIZE, 62, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelPatientBatchLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnBatchStart)
                    .addComponent(btnBatchPause)
                    .addComponent(btnBatchStop))
                .addContainerGap())
        );

        add(panelPatientBatch, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Set DB connection and enable or disable choose batch button.
     *
     * @param dbConnection DB connection to set
     */
    public void setDbConnection(Connection dbConnection) {
        // Choose-batch is enabled exactly when a connection is present, and the remembered state
        // follows that.
        this.dbConnection = dbConnection;
        enableBtnChooseBatch(this.dbConnection != null);
        oldChoseBatchEnabled = btnChooseBatch.isEnabled();
    }

    /**
     * Pause is hidden by the constructor, so this handler is never reached from the screen.
     */
    private void btnBatchPauseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBatchPauseActionPerformed
    }//GEN-LAST:event_btnBatchPauseActionPerformed

    /**
     * Ignored while a selection dialog is already open or without a database connection. Opens the
     * Patients dialog in batch-choosing mode, with this panel as its callback. The choice comes
     * back through modalWindowClosed, which clears batchSelection and re-enables the button. The
     * dialog receives 700x880 as its base size and is scaled by the panel's accumulated
     * absoluteRatio.
     */
    private void btnChooseBatchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnChooseBatchActionPerformed
        if ((!batchSelection) && (dbConnection != null)) {
            batchSelection = true;
            enableBtnChooseBatch(false);
            patients = new Patients(rifeControler.getMainWindow(), true, dbConnection, logger, true, false, this, BATCH_MODES.MODE_CHOOSE_BATCH);
            patients.setParent(rifeControler.getMainWindow());
            patients.pack();
            patients.setSize(700, 880);
            patients.setFirstSize(new Dimension(700, 880));
            patients.setLocationRelativeTo(this);
            patients.reScale(absoluteRatio);
            patients.setVisible(true);
        }
    }//GEN-LAST:event_btnChooseBatchActionPerformed

    /**
     * Disables choose-batch, Start and Stop first, then takes one of three paths. A run already
     * active gives an error. A controller that is not RCS_COMM_READY gives an error with its
     * reason. Otherwise a run starts. Both error paths enable Start and choose-batch again.
     */
    private void btnBatchStartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBatchStartActionPerformed
        enableBtnChooseBatch(false);
        oldChoseBatchEnabled = false;
        btnBatchStart.setEnabled(false);
        btnBatchStop.setEnabled(false);
        String notReadyReason = Languages.getTranslation("MSG_CANNOT_RUN_BATCH").concat(" ");
        if (cureRunner != null) {
            notReadyReason = notReadyReason.concat(Languages.getTranslation("MSG_BATCH_RUNNING"));
            JOptionPane.showMessageDialog(this, notReadyReason, Languages.getTranslation("MSG_BATCH_START"), JOptionPane.ERROR_MESSAGE);
            btnBatchStop.setEnabled(false);
            enableBtnChooseBatch(true);
            oldChoseBatchEnabled = true;
            btnBatchStart.setEnabled(true);
        } else {
            ERifeControlerStates state = rifeControler.getActualState();
            if (!state.equals(ERifeControlerStates.RCS_COMM_READY)) {
                notReadyReason = notReadyReason.concat(rifeControler.getNotReadyReason(state));
                JOptionPane.showMessageDialog(this, notReadyReason, Languages.getTranslation("MSG_BATCH_START"), JOptionPane.ERROR_MESSAGE);
                btnBatchStop.setEnabled(false);
                enableBtnChooseBatch(true);
                oldChoseBatchEnabled = false;
                btnBatchStart.setEnabled(true);
            } else {
                // tableOffset is the row the run starts from; it stays 0 when nothing is selected,
                // and then the whole table runs.
                List<DBFrequencyRecord> remainingFrequencies = new ArrayList<>();
                int tableOffset = 0;

                List<ZapperMemoryRecord> freqList = ((ZapperMemoryTableModel) tableFreq.getModel()).getRecords();
                // Counts headers so each frequency carries the 0-based index of its batch: the
                // first header brings -1 to 0. For rows H,F,F,H,F,F with row 4 selected, rows 0–3
                // contain two headers, giving 1, so rows 4 and 5 are sent with order 1.
                int numberOfHeaders = -1; // -1 caused by first header is not counted

                if (tableFreq.getSelectedRow() > -1) {
                    tableOffset = tableFreq.getSelectedRow();
                    for (int i = 0; i < tableFreq.getSelectedRow(); i++) {
                        if (freqList.get(i).isHeader()) {
                            numberOfHeaders = numberOfHeaders + 1;
                        }
                    }
                    // From the selected row to the end, frequencies are collected and any header
                    // passed increases the batch index for the rows after it.
                    for (int i = tableFreq.getSelectedRow(); i < tableFreq.getRowCount(); i++) {
                        if (!freqList.get(i).isHeader()) {
                            remainingFrequencies.add(freqList.get(i).getPatogenRecordWithOrder(numberOfHeaders));
                        } else {
                            numberOfHeaders = numberOfHeaders + 1;
                        }
                    }
                } else {
                    for (ZapperMemoryRecord fr : freqList) {
                        if (!fr.isHeader()) {
                            remainingFrequencies.add(fr.getPatogenRecordWithOrder(numberOfHeaders));
                        } else {
                            numberOfHeaders = numberOfHeaders + 1;
                        }
                    }
                }

                frequenciesToRun = new ArrayList<>();
                for (DBFrequencyRecord frequencyRecord : remainingFrequencies) {
                    // Each entry carries a translated message with the pathogen name, a run-cure
                    // packet built from the record, and the batch order; the false flag is the
                    // same for every entry.
                    frequenciesToRun.add(new FrequencyToRun(false, String.format(Languages.getTranslation("MSG_CURE_FR_FOR"), frequencyRecord.getPatogenName()), new PacketCmdRunCure(frequencyRecord), frequencyRecord.getOrder()));
                }

                // The offset lets the runner map its list positions back to table rows.
                cureRunner = new CureRunner(frequenciesToRun, tableOffset, curePacketStack, commandStack, this, logger, languages);
                // Sends the current radio button choice to the runner, which did not exist until
                // now.
                setCureInfoDisplayOption();
                ((ARifeGUI) getParent()).updateStatusBar(Languages.getTranslation("MSG_BATCH_STARTING"), true, 0);
                showRemaining(true);
                // Progress starts at 0, and the remaining time starts at the total computed by
                // updateBatchTime.
                updateRemaining(0, RavoRifeUtils.getTimeStringFromSeconds(totalLengthInSeconds));
                // Device replies from now on are delivered to this runner.
                curePacketStack.setReaderToNotify(cureRunner);
                cureRunThread = new Thread(cureRunner);
                ((ARifeGUI) getParent()).setFRAMReadWriteEnabled(false);
                ((ARifeGUI) getParent()).toolBar.enableButtons(false);
                ((ARifeGUI) getParent()).toolBar.lockToolbar(true);
                btnBatchStop.setEnabled(true);
                // The thread starts only after Stop is enabled and the parent is locked, so the
                // runner's first callbacks find the panel in its running state.
                cureRunThread.start();
                showOnlineChangePosition();
            }
        }
    }//GEN-LAST:event_btnBatchStartActionPerformed

    /**
     * Update batch time.
     */
    public void updateBatchTime() {
        String totalTime = "";
        List<ZapperMemoryRecord> zapperRecords = ((ZapperMemoryTableModel) tableFreq.getModel()).getRecords();
        if (zapperRecords.size() > 0) {
            totalLengthInSeconds = 0;
            for (ZapperMemoryRecord record : zapperRecords) {
                if (!record.isHeader()) {
                    totalLengthInSeconds = totalLengthInSeconds + record.getPatogenRecord().getLengthInSeconds();
                }
            }
            totalTime = RavoRifeUtils.getTimeStringFromSeconds(totalLengthInSeconds);
        }
        lblTotalTimeValue.setText(totalTime);
        showRemaining(false);
    }

    /**
     * Runs the normal stop path and then tells the user that the batch ended because communication
     * was lost.
     */
    public void performStopCure() {
        btnBatchStopActionPerformed(null);
        JOptionPane.showMessageDialog(this, Languages.getTranslation("MSG_BATCH_END"), Languages.getTranslation("MSG_BATCH_END_NO_COMM"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Disables Stop, asks the runner to stop, and unlocks the toolbar. The other buttons are
     * restored in cureFinished.
     */
    private void btnBatchStopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBatchStopActionPerformed
        btnBatchStop.setEnabled(false);
        cureRunner.stopCure();
        ((ARifeGUI) getParent()).toolBar.lockToolbar(false);
        ((ARifeGUI) getParent()).toolBar.enableButtons(true);
    }//GEN-LAST:event_btnBatchStopActionPerformed

    /**
     * Saves the choice for this device, then passes it to a running batch, if there is one.
     */
    private void rbTimeToEndActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTimeToEndActionPerformed
        updateSelections();
        setCureInfoDisplayOption();
    }//GEN-LAST:event_rbTimeToEndActionPerformed

    private void rbPatogenNameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbPatogenNameActionPerformed
        updateSelections();
        setCureInfoDisplayOption();
    }//GEN-LAST:event_rbPatogenNameActionPerformed

    /**
     * Shows the tooltip of the record under the pointer, once the table has rows.
     */
    private void tableFreqMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableFreqMouseMoved
        if (tableFreq.getRowCount() > 0) {
            tableFreq.setToolTipText(((ZapperMemoryTableModel) tableFreq.getModel()).getRecordAt(tableFreq.rowAtPoint(evt.getPoint())).getToolTipText());
        }
    }//GEN-LAST:event_tableFreqMouseMoved

    /**
     * The panel is disabled while the buffer frame is shown and enabled again after setVisible
     * returns. The frame is rescaled only when the panel has been enlarged.
     */
    private void btnCacheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCacheActionPerformed
        setEnabled(false);
        BufferFrame bf = new BufferFrame(rifeControler.getMainWindow(), true, this, logger, dbConnection);
        bf.setBuffer(rifeControler.getMainWindow().batchBuffer);
        bf.setLocationRelativeTo(this);
        if (actualSize > 1.0f) {
            bf.reScale(actualSize);
        }
        bf.setVisible(true);
        setEnabled(true);
    }//GEN-LAST:event_btnCacheActionPerformed

    /**
     * Edit mode on: shows Delete, allows click selection, calls setAllExpanded(false) and enables
     * the table. Edit mode off: calls setAllExpanded(true), recounts line positions, disables the
     * table and selects row 0. The recount matters because setActualRow finds rows by their
     * recorded position.
     */
    private void btnUpravitSeznamActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpravitSeznamActionPerformed
        boolean adjust = btnUpravitSeznam.isSelected();
        btnDelete.setVisible(adjust);
        tableFreq.setClickSelectionEnabled(adjust);
        if (adjust) {
            ((ZapperMemoryTableModel) tableFreq.getModel()).setAllExpanded(false);
            tableFreq.setEnabled(true);
        } else {
            ((ZapperMemoryTableModel) tableFreq.getModel()).setAllExpanded(true);
            ((ZapperMemoryTableModel) tableFreq.getModel()).recountLinePositions();
            tableFreq.setEnabled(false);
            tableFreq.changeSelection(0, 0, false, false);
        }
    }//GEN-LAST:event_btnUpravitSeznamActionPerformed

    /**
     * btnDelete carries the DELETE command, so the shared handler removes the selected rows.
     */
    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        actionPerformed(evt);
    }//GEN-LAST:event_btnDeleteActionPerformed

    /**
     * Asks with localized Yes/No options, defaulting to the second. Only a Yes empties the model.
     * The panel then leaves edit mode the same way as turning the toggle off, and the total time
     * is cleared.
     */
    private void btnDeleteAllBatchesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteAllBatchesActionPerformed
        int answer = JOptionPane.showOptionDialog(this, Languages.getTranslation("Q_DELTE_ALL_BATCHES"), Languages.getTranslation("btnDeleteAllBatches"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, RavoRifeUtils.localizedOptions, RavoRifeUtils.localizedOptions[1]);
        if (answer == JOptionPane.YES_OPTION) {
            ((ZapperMemoryTableModel) tableFreq.getModel()).deleteAllRows();
            btnDelete.setVisible(false);
            btnUpravitSeznam.setSelected(false);
            ((ZapperMemoryTableModel) tableFreq.getModel()).setAllExpanded(true);
            ((ZapperMemoryTableModel) tableFreq.getModel()).recountLinePositions();
            tableFreq.setEnabled(false);
            updateBatchTime();
        }
    }//GEN-LAST:event_btnDeleteAllBatchesActionPerformed

    /**
     * Reports the result: the status text alone on success, or the text with the message plus an
     * error dialog on failure. It then hides the progress widgets, restores the buttons and the
     * parent, and clears cureRunner so a new Start is allowed. With firmware 30 or later, it also
     * queues the same beep packet three times on the instrument's command stack and waits 2500 ms
     * after each by polling the clock, which holds the calling thread for about 7.5 seconds.
     */
    public void cureFinished(boolean runOK, String endCureInfo, String message) {
        if (runOK) {
            updateStatusBar(endCureInfo, false, 0);
        } else {
            updateStatusBar(String.format("%s: %s", endCureInfo, message), false, 0);
            JOptionPane.showMessageDialog(this, message, Languages.getTranslation("MSG_BATCH_START"), JOptionPane.ERROR_MESSAGE);
        }
        showRemaining(false);
        btnBatchStop.setEnabled(false);
        enableBtnChooseBatch(true);
        oldChoseBatchEnabled = true;
        btnBatchStart.setEnabled(true);
        showOnlineChangePosition();
        ((ARifeGUI) getParent()).setFRAMReadWriteEnabled(true);
        cureRunner = null;
        ((ARifeGUI) getParent()).toolBar.lockToolbar(false);
        ((ARifeGUI) getParent()).toolBar.enableButtons(true);
        Toolkit.getDefaultToolkit().beep();
        if (rifeInstrument.getFirmwareVersionNumber() >= 30) {
            // One packet is built, and its content is reused for all three beeps.
            PacketCmdBeep beepPacket = new PacketCmdBeep( (byte)100);
            for (int i = 0; i < 3; i++) {
                rifeInstrument.getCommandStack().putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, beepPacket.getContent()));
                Long timeNow = System.currentTimeMillis();
                while (System.currentTimeMillis() - timeNow < 2500) {
                }
            }
        }

    }

    /**
     * Update status bar.
     *
     * @param text         text to set
     * @param showProgress show progress bar?
     * @param progress     actual progress value
     */
    public void updateStatusBar(String text, boolean showProgress, int progress) {
        ((ARifeGUI) getParent()).updateStatusBar(text, showProgress, progress);
    }

    /**
     * The runner's entry position is used directly as the table row to select.
     */
    public void selectRowInTable(FrequencyToRun frequencyToRun) {
        tableFreq.immediateChangeSelection(frequencyToRun.getPosition(), 0, false, false);
    }

    /**
     * Moves the selection to the next non-header row. From rows F(2), H(3), F(4) with row 2
     * selected, it skips the header and selects 4. When only headers follow, the selection is
     * cleared. With no selection, or at the last row, nothing changes.
     */
    public void setNextRow() {
        int selRow = tableFreq.getSelectedRow();
        if (selRow > -1) {
            int newIndex = selRow + 1;
            if (newIndex < tableFreq.getRowCount()) {
                boolean goNext = true;
                ZapperMemoryRecord rec = ((ZapperMemoryTableModel) tableFreq.getModel()).getRecordAt(newIndex);
                while ((rec.isHeader()) && goNext) {
                    newIndex = newIndex + 1;
                    if (newIndex >= tableFreq.getRowCount()) {
                        goNext = false;
                    } else {
                        rec = ((ZapperMemoryTableModel) tableFreq.getModel()).getRecordAt(newIndex);
                    }
                }
                if (goNext) {
                    tableFreq.changeSelection(newIndex, 0, false, false);
                } else {
                    tableFreq.clearSelection();
                }
            }
        }
    }

    /**
     * Finds the model index of the non-header row whose position equals row and selects it; if
     * several match, the last one wins. If none matches, the selection is left as it is. A
     * negative row clears it.
     */
    public void setActualRow(int row) {
        if (row > -1) {
            int rowInModel = -1;
            List<ZapperMemoryRecord> records = ((ZapperMemoryTableModel) tableFreq.getModel()).getRecords();
            for (int i = 0; i < records.size(); i++) {
                if (!records.get(i).isHeader()) {
                    if (records.get(i).getPosition() == row) {
                        rowInModel = i;
                    }
                }
            }
            if (rowInModel > -1)  {
                tableFreq.changeSelection(rowInModel, 0, false, false);
            }
        } else {
            tableFreq.clearSelection();
        }
    }

    /**
     * Also updates the hint label, whose visibility depends on Start.
     */
    public void setCureStartEnabled(boolean enabled) {
        btnBatchStart.setEnabled(enabled);
        showOnlineChangePosition();
    }

    /**
     * Without an active runner this does nothing; the choice is applied when the next run starts.
     */
    public void setCureInfoDisplayOption() {
        if (cureRunner != null) {
            if (rbPatogenName.isSelected()) {
                cureRunner.setDisplayInfo(EShowDisplayInfo.DISPLAY_INFO_PATOGEN_NAME);
            } else {
                cureRunner.setDisplayInfo(EShowDisplayInfo.DISPLAY_INFO_TIME_TO_END);
            }
        }
    }

    private void showRemaining(boolean show) {
        lblRemainingTime.setVisible(show);
        lblRemainingTimeValue.setVisible(show);
        pbRemainingTime.setVisible(show);
    }

    /**
     * Called during a run with the progress bar value and the formatted remaining time.
     */
    public void updateRemaining(int progressValue, String timeValue) {
        lblRemainingTimeValue.setText(timeValue);
        pbRemainingTime.setValue(progressValue);
    }

    /**
     * Recomputes all button states from the connection and the panel flags, and unlocks the
     * toolbar whenever the connection state changes. While connected, editing and choosing are
     * blocked by an active run or an open dialog, and Start additionally needs a chosen batch,
     * rows, no edit mode and no temporary disable. While disconnected, Start and Stop are off and
     * any active run is told to stop.
     */
    public void updateCureControls(boolean previousConnected, boolean connected) {
        if (previousConnected != connected) {
            ((ARifeGUI) getParent()).toolBar.lockToolbar(false);
            ((ARifeGUI) getParent()).toolBar.enableButtons(true);
        }
        if (connected) {
            enableBtnChooseBatch(
                    (cureRunner == null) &&
                    (!batchSelection) &&
                    (!btnUpravitSeznam.isSelected())
                    );
            btnCache.setEnabled(
                    (cureRunner == null) &&
                    (!batchSelection) &&
                    (!btnUpravitSeznam.isSelected())
                    );
            btnUpravitSeznam.setEnabled(
                    (cureRunner == null) &&
                    (!batchSelection) &&
                    (tableFreq.getRowCount() > 0)
                    );
            btnDeleteAllBatches.setEnabled(
                    (cureRunner == null) &&
                    (tableFreq.getRowCount() > 0)
                    );
            btnBatchStart.setEnabled(
                    (batchChoosen) &&
                    (connected) &&
                    (cureRunner == null) &&
                    (!temporaryDisabled) &&
                    (!btnUpravitSeznam.isSelected()) &&
                    (tableFreq.getRowCount() > 0)
                    );
            btnBatchStop.setEnabled(cureRunner != null);
        } else {
            enableBtnChooseBatch( (!batchSelection) && (!btnUpravitSeznam.isSelected()));
            btnCache.setEnabled( (!batchSelection) && (!btnUpravitSeznam.isSelected()));
            btnUpravitSeznam.setEnabled(
                    (!batchSelection) &&
                    (tableFreq.getRowCount() > 0)
                    );
            btnDeleteAllBatches.setEnabled(
                    (tableFreq.getRowCount() > 0)
                    );
            btnBatchStart.setEnabled(false);
            btnBatchStop.setEnabled(false);
            deviceDisconnected();
        }
        showOnlineChangePosition();
    }

    /**
     * Both radio states are saved under this device number and restored by the constructor and
     * setControler.
     */
    public void updateSelections() {
        RavoRifeProperties.setSelection("Display_time", rifeNumber, rbTimeToEnd.isSelected());
        RavoRifeProperties.setSelection("Display_name", rifeNumber, rbPatogenName.isSelected());
    }

    /**
     * A disable request is always applied. An enable request takes effect only if the button was
     * last known to be enabled and no selection dialog is open.
     */
    public void setChooseBatchEnabled(boolean enabled) {
        if ((!enabled) || (enabled && oldChoseBatchEnabled && (!batchSelection))) {
            enableBtnChooseBatch(enabled);
        }
    }

    /**
     * The header values are copied again from the model's column names, because the table header
     * keeps the text it was given earlier.
     */
    public void changeLanguage() {
        translateComponents();
        for (int i = 0; i < tableFreq.getColumnModel().getColumnCount(); i++) {
            tableFreq.getColumnModel().getColumn(i).setHeaderValue(freqDataModel.getColumnName(i));
        }
        tableFreq.getTableHeader().resizeAndRepaint();
    }

    /**
     * The cache label comes from updateBtnCacheText so that it keeps its batch count.
     */
    public void translateComponents() {
        btnChooseBatch.setText(Languages.getTranslation("btnChooseBatch"));
        lblFrequencies.setText(Languages.getTranslation("lblFrequencies"));
        lblShowOnDisplay.setText(Languages.getTranslation("lblShowOnDisplay"));
        rbTimeToEnd.setText(Languages.getTranslation("rbTimeToEnd"));
        rbPatogenName.setText(Languages.getTranslation("rbPatogenName"));
        lblTotalTime.setText(Languages.getTranslation("lblTotalTime"));
        lblRemainingTime.setText(Languages.getTranslation("lblRemainingTime"));
        btnBatchStart.setText(Languages.getTranslation("btnBatchStart"));
        btnBatchPause.setText(Languages.getTranslation("btnBatchPause"));
        btnBatchStop.setText(Languages.getTranslation("btnBatchStop"));
        lblOnlineChangePosition.setText(Languages.getTranslation("lblOnlineChangePosition"));
        btnUpravitSeznam.setText(Languages.getTranslation("btnUpravitSeznam"));
        mnuDelete.setText(Languages.getTranslation("mnuDelete"));
        mnuSetLine.setText(Languages.getTranslation("POPUP_SET_LINE"));
        btnDeleteAllBatches.setText(Languages.getTranslation("btnDeleteAllBatches"));
        updateBtnCacheText();
        btnDelete.setText(Languages.getTranslation("mnuDelete"));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Delete is enabled exactly when at least one row is selected at the moment of the press.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        btnDelete.setEnabled(tableFreq.getSelectedRowCount() > 0);
    }

    /**
     * The popup trigger is checked on release. In edit mode the delete menu opens. Otherwise the
     * set-line menu opens only when Start is enabled and the clicked row is not a header, and that
     * row is remembered for SET_LINE.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            if (btnUpravitSeznam.isSelected()) {
                popupEdit.show(e.getComponent(), e.getX(), e.getY());
            } else if (btnBatchStart.isEnabled()) {
                clickedRow = tableFreq.rowAtPoint(e.getPoint());
                if (!freqDataModel.getRecordAt(clickedRow).isHeader()) {
                    popupLine.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * SET_LINE selects the remembered row, which becomes the starting row for the next Start.
     * DELETE removes the selected rows; if the table becomes empty, the panel leaves edit mode the
     * same way as turning the toggle off. The total time is recomputed after every delete.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("SET_LINE")) {
            tableFreq.immediateChangeSelection(clickedRow, 0, false, false);
        } else if (e.getActionCommand().equals("DELETE")) {
            ((ZapperMemoryTableModel) tableFreq.getModel()).deleteSelectedRows(tableFreq.getSelectedRows());
            if (tableFreq.getRowCount() == 0) {
                btnDelete.setVisible(false);
                btnUpravitSeznam.setSelected(false);
                ((ZapperMemoryTableModel) tableFreq.getModel()).setAllExpanded(true);
                ((ZapperMemoryTableModel) tableFreq.getModel()).recountLinePositions();
                tableFreq.setEnabled(false);
            }
            updateBatchTime();
        }
    }

    public void cureCanceled() {
    }

    /**
     * Stops an active run and wakes the runner if it waits on its own monitor. notify must be
     * called inside a synchronized block on the same object, or Java throws
     * IllegalMonitorStateException.
     */
    public void deviceDisconnected() {
        if (cureRunner != null) {
            cureRunner.stopCure();
            synchronized (cureRunner) {
                cureRunner.notify();
            }
        }
    }

    /**
     * Called when the Patients dialog closes. In choose-batch mode, batchChoosen takes the
     * dialog's result. For each selected batch, the frequencies are loaded from the database and
     * appended after a header made of the patient's title, names and the batch description.
     * Selection is then restored, or row 1 chosen, as in addBatchesFromBuffer. In every mode,
     * batchSelection is cleared and choose-batch is enabled again.
     */
    @Override
    public void modalWindowClosed(BATCH_MODES mode) {
        switch (mode) {
            case MODE_CHOOSE_BATCH:
                batchChoosen = patients.getChooseBatchPressed();
                if (batchChoosen) {
                    PatientData patient = patients.getPatientInfo();
                    tableFreq.changeSelection(0, 0, true, false);
                    tableFreq.addMouseListener(this);
                    btnBatchStart.setEnabled(true);
                    List<BatchData> selectedBatches = patients.getSelectedBatchesInfo();
                    for (BatchData batch : selectedBatches) {
                        frequencies = DBCreator.getCreator().loadFrequenciesForBatch(batch.idBatch, dbConnection, logger);

                        String batchDesc = String.format("%s %s %s : %s", patient.title, patient.firstName, patient.lastName, batch.description);
                        freqDataModel.addRecord(new ZapperMemoryRecord(batchDesc, true));
                        freqDataModel.addDBFrequencyRecords(frequencies);
                    }
                    int tableFreqSelectedRow=tableFreq.getSelectedRow();
                    tableFreq.setModel(freqDataModel);
                    if (tableFreqSelectedRow>-1) {
                        tableFreq.changeSelection(tableFreqSelectedRow, 0, false, false);
                    } else {
                        tableFreq.changeSelection(1, 0, false, false);
                    }
                    tableFreq.addMouseListener(this);
                    showOnlineChangePosition();
                }
                updateAdjustButton();
                updateBatchTime();
                break;
            default:
                break;
        }
        batchSelection = false;
        enableBtnChooseBatch(true);
    }

    /**
     * Change font size in supported components.
     *
     * @param scale the larger number, the larger font size
     */
    public void fontSizeChanged(float scale) {
        // Changes the fonts in both panels, the scroll pane and the table header, then rescales
        // the panel and the table rows.
        RavoRifeUtils.changeFontInContainer(panelPatientBatch, scale);
        RavoRifeUtils.changeFontInContainer(panelTime, scale);
        RavoRifeUtils.changeFontInContainer(spFreq, scale);
        RavoRifeUtils.changeFontInComponent(tableFreq.getTableHeader(), scale);
        reScale(scale);
    }

    /**
     * Remembers Start's current state before forcing it off; temporaryDisabled also keeps
     * updateCureControls from enabling it.
     */
    public void temporaryDisableOnlineStart() {
        temporaryDisabled = true;
        stateBeforeDisable = btnBatchStart.isEnabled();
        btnBatchStart.setEnabled(false);
    }

    /**
     * Puts Start back to the state saved by temporaryDisableOnlineStart.
     */
    public void enableTemporaryDisabledOnlineStart() {
        temporaryDisabled = false;
        btnBatchStart.setEnabled(stateBeforeDisable);
    }

    /**
     * Show online change position label.
     */
    private void showOnlineChangePosition() {
        lblOnlineChangePosition.setVisible(btnBatchStart.isEnabled() && (tableFreq.getRowCount() > 1));
    }

    @Override
    public void updateButtonsAndMenus() {
    }

    @Override
    public void editRecord() {
    }

    @Override
    public void recountTimes() {
    }

    @Override
    public void enableControls(boolean enable) {
    }

    private void updateAdjustButton() {
        btnUpravitSeznam.setEnabled((tableFreq.getRowCount() > 0));
    }

    /**
     * With a connection, the requested state is applied and the tooltip cleared. Without one, the
     * button is always disabled and handed to Main.setupComponent.
     */
    private void enableBtnChooseBatch(boolean enable) {
        if (dbConnection != null) {
            btnChooseBatch.setEnabled(enable);
            btnChooseBatch.setToolTipText(null);
        } else {
            btnChooseBatch.setEnabled(false);
            Main.setupComponent(btnChooseBatch);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bgDisplay;
    private javax.swing.JButton btnBatchPause;
    private javax.swing.JButton btnBatchStart;
    private javax.swing.JButton btnBatchStop;
    private javax.swing.JButton btnCache;
    private javax.swing.JButton btnChooseBatch;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnDeleteAllBatches;
    /**
     * Toggle for edit mode; its selected state gates Delete, the popups and several enable rules.
     */
    private javax.swing.JToggleButton btnUpravitSeznam;
    private javax.swing.JLabel lblFrequencies;
    private javax.swing.JLabel lblOnlineChangePosition;
    private javax.swing.JLabel lblRemainingTime;
    private javax.swing.JLabel lblRemainingTimeValue;
    private javax.swing.JLabel lblShowOnDisplay;
    private javax.swing.JLabel lblTotalTime;
    private javax.swing.JLabel lblTotalTimeValue;
    private javax.swing.JPanel panelPatientBatch;
    private javax.swing.JPanel panelTime;
    private javax.swing.JProgressBar pbRemainingTime;
    private javax.swing.JRadioButton rbPatogenName;
    private javax.swing.JRadioButton rbTimeToEnd;
    private javax.swing.JScrollPane spFreq;
    /**
     * Shows freqDataModel; its selected row is where Start begins.
     */
    private ZapperMemoryTable tableFreq;
    // End of variables declaration//GEN-END:variables

}
