/*
 * Edits a list of memory records, where header records open groups of frequency records, and moves
 * that list between the table, encrypted files, a batch buffer and the device memory. Handlers
 * such as add, delete, sort and paste take a model backup first so btnBack can undo them, then
 * refresh buttons through enableControls and the title through updateTitle. Device transfers run a
 * FramReader or FramWriter on its own thread and report back through framReadFinished or
 * framWriteFinished. A successful full write is followed by reading the status record, patching
 * some of its bytes and writing it back, then queuing a beep command.
 */
package nordara.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.SecretKey;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import jd2xx.JD2XX;

import nordemex.EInputEventTypes;
import nordemex.EncDec;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.RifeInputEvent;
import nordemex.clipboard.BatchBuffer;
import nordemex.clipboard.BatchBufferData;
import nordemex.clipboard.BufferFrame;
import nordemex.commandstack.RifeCommandStack;
import nordemex.controler.ERifeControlerStates;
import nordemex.controler.RifeControler;
import nordemex.db.gui.IPatientsFrame;
import nordemex.db.gui.MergeFrequencies;
import nordemex.db.gui.PatogensListOnly;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.PatogenData;
import nordemex.gui.IMessageShower;
import nordemex.gui.Main;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.APacket;
import nordemex.packets.PacketCmdBeep;
import nordemex.packets.PacketCmdWriteZapperMemory;
import nordemex.packets.PacketReqReadZapperMemory;
import nordemex.zapper.FrequencyFormCheck;

import nordara.framReader.FramReadPacketStack;
import nordara.framReader.FramReader;
import nordara.framWriter.FramWritePacketStack;
import nordara.framWriter.FramWriter;
import nordara.memory.ZapperMemoryRecord;

/**
 * Besides being a panel, it offers dialog-style methods (setDefaultCloseOperation,
 * getDefaultCloseOperation, setModalityType, pack, getContentPane), which here do nothing, return
 * 0 or return this panel. It listens to its own table model and to the batch buffer through
 * tableChanged, to the table selection through valueChanged and to the parent window's keys.
 * FramReader and FramWriter are built with this panel as their target, and they end a transfer by
 * calling framReadFinished or framWriteFinished.
 */
public class MemoryContent extends javax.swing.JPanel implements 
        IPanelFram, IMessageShower, IMemoryContent, IPatientsFrame, TableModelListener, ListSelectionListener, KeyListener {

    /**
     * Start of the address range handed to FramReader for a full read by
     * btnLoadFromZapperZMActionPerformed; LAST_FRAM_ADDRESS is the other end of the same call.
     */
    private final int FIRST_FRAM_ADDRESS = 0;
    private final int LAST_FRAM_ADDRESS = 743;
    /**
     * Used both as the start and the end address when only the status record is read, and as the
     * address of the single packet written back by writeStatusRecordToZapper.
     */
    public static final int STATUS_RECORD_ADDRESS = 8184;

    /**
     * Used as the file chooser filter for both file load and file save; the save path appends "."
     * plus this extension when the chosen name lacks it.
     */
    public static final String ZAPPER_FRAM_FILE_EXTENSION = "fzam";
    /**
     * Extension offered by the chooser when a cache file is imported through
     * btnImportRifeClipboard.
     */
    private final String CACHE_FILE_EXTENSION = "cch";
    
    /**
     * Holds every record, including those hidden inside collapsed groups; table rows are visible
     * rows, so handlers convert them with translateRowToVisibleRecord before indexing
     * getRecords().
     */
    private final ZapperMemoryTableModel model;
    
    /**
     * One chooser shared by all file dialogs; each handler resets title, filters, directory and
     * selected file before showing it, and reScale replaces it through createFileChooser.
     */
    private JFileChooser fileChooser;

    /**
     * Scale last passed to reScale; the edit dialogs are rescaled with it, and the buffer frame
     * only when it is above 1.
     */
    private float actualSize;

    private final IRifeLogger logger;
    
    /**
     * When true, loading from and saving to a file also write a result line to the status bar.
     */
    private final boolean makeStatusBarUpdating;
    
    /**
     * Output pair shared by importFRAM, convertPacketsToRecords and their callers;
     * convertPacketsToRecords loops only while importOK is true, so callers set it true before
     * calling and read both fields afterwards.
     */
    private String importMessage;
    private boolean importOK;

    /**
     * Decides whether the two device buttons are enabled; setupComponents also uses it for their
     * visibility, and it starts false so they are hidden after construction.
     */
    private boolean enableZapperOptions;
    private RifeControler rifeControler;
    private List<PacketReqReadZapperMemory> readPackets;
    private FramReader framReader;
    private FramWriter framWriter;
    private FramReadPacketStack framReadPacketStack;
    private FramWritePacketStack framWritePacketStack;
    /**
     * Shared with the instrument; every transfer start and finish clears it so commands left over
     * from an earlier transfer are not sent.
     */
    private RifeCommandStack commandStack;
    private RifeInstrument rifeInstrument;
    private Main parentWindow;
    /**
     * Extra condition on btnEditZM in enableControls, set through enableEdit.
     */
    private boolean canEdit;
    /**
     * True from the start of a device read or write until its finish callback; while it is set,
     * enableControls only refreshes the memory label and enableZapperButtons and showZapperButtons
     * do nothing.
     */
    private boolean readWriteOn;
    /**
     * Selects the branch in framReadFinished: true means the packets read are the status record,
     * to be patched and written back, not the record list.
     */
    private boolean readingStatusByte;
    /**
     * Selects the branch in framWriteFinished: true means the status record was just written, so a
     * beep is queued instead of starting another read.
     */
    private boolean writingStatusByte;
    
    private boolean zapperRife;
    /**
     * Prefix joined to the device button translation keys; setZapperRife sets it to "RIFE_" when
     * zapperRife is false, giving for example the key "RIFE_btnLoadFromZapperZM".
     */
    private String textPrefix;
    
    /**
     * Set by btnAddPatogenMouseClicked and read by addPatogens: 0 inserts new groups at the header
     * of the current group, 1 inserts them at the next header or at the end.
     */
    private int positionOffset;

    /**
     * Non-null while an edit dialog is open; editRecord then brings that dialog to front instead
     * of opening another, and resets the field to null once the dialog has closed.
     */
    private ZapperMemoryEdit memoryEdit;

    /**
     * Re-entry guards: each is set at the start of its handler and cleared at the end, so a second
     * click while that handler's dialog is open returns at once.
     */
    private boolean addingPatogen;
    private boolean importingClipboard;
    private boolean loadingFromFile;
    private boolean savingToFile;
    private boolean immediateEdit;
    
    /**
     * Size captured in the constructor; reScale first returns to it, so a new scale is applied to
     * this size and not to the result of the previous scale.
     */
    private Dimension firstSize;
    
    /**
     * Records as last converted from a file load; checkModified compares the model against them to
     * decide whether the title gets a "*".
     */
    List<ZapperMemoryRecord> newRecords;

    /**
     * Full path of the last file loaded with overwrite; updateTitle shows a shortened form of it
     * and the save dialog offers it as the default name.
     */
    private String fzamFileName;
    /**
     * Either "" or "*"; recomputed by checkModified every time updateTitle runs while a file name
     * is recorded.
     */
    private String fzamFileModified;
    /**
     * Buffer window; setControler creates it, btnCacheActionPerformed creates it only if it is
     * still missing, and a copy to the clipboard refreshes its info.
     */
    BufferFrame bf;

    /**
     * Both scales start from the system property FontScale, which must be set because
     * Float.parseFloat throws on null; requiredScale accumulates every fontSizeChanged factor,
     * actualScale is the same value capped at MAX_PANEL_BOTTOM_SCALE for the bottom panel.
     */
    private float requiredScale = Float.parseFloat(System.getProperty("FontScale"));
    private float actualScale = Float.parseFloat(System.getProperty("FontScale"));
    private final float MAX_PANEL_BOTTOM_SCALE = 1.4f;
    
    private int testCounter = 0;
    
    /**
     * Creates new form MemoryContent
     * @param parent
     * @param modal
     * @param languages
     * @param makeStatusBarUpdating
     * @param zapperRife
     * @param logger
     */
    public MemoryContent(java.awt.Frame parent, boolean modal, Languages languages,
        boolean makeStatusBarUpdating, boolean zapperRife, IRifeLogger logger) {

        // The logger is stored first because later steps of construction may log through it.
        this.logger = logger;
        this.fzamFileName = "";
        this.fzamFileModified = "";        
        // Builds all components; everything below that touches a button, label or the table
        // depends on this having run.
        initComponents();
        
        /**
         * Tlačítko je deaktivováno v konfiguraci
         */        
        Main.config.deactivateComponent(btnImportRifeClipboard, "btnImportRifeClipboard");
        // Each of these buttons is handed to Main.config.deactivateComponent together with its
        // name; this has to follow initComponents because the buttons are created there.
        Main.config.deactivateComponent(btnAddPatogen, "btnAddPatogen");
        Main.config.deactivateComponent(btnCopyToClipboard, "btnCopyToClipboard");
        Main.config.deactivateComponent(btnPasteClipboard, "btnPasteClipboard");
        Main.config.deactivateComponent(btnCache, "btnCache");
        
        this.positionOffset = 0;
        
        this.zapperRife = zapperRife;
        this.textPrefix = "";
        // Runs before the model is created, which is why updateTitle guards against a null model
        // and updateBtnCacheText against a null controller.
        translateComponents();
        
        this.canEdit = true;
        this.readWriteOn = false;
        this.enableZapperOptions = false;
        
        this.readingStatusByte = false;
        this.writingStatusByte = false;
        
        // Reads enableZapperOptions, set to false just above, so the two device buttons start
        // hidden.
        setupComponents();
                
        // The panel registers itself as listener before the model is put on the table, so every
        // later model event reaches tableChanged.
        model = new ZapperMemoryTableModel(languages, this.zapperRife );
        model.addTableModelListener(this);
        tableInit();
        zapperMemoryTable.setModel (model);
        zapperMemoryTable.setRowSelectionAllowed(true);
        zapperMemoryTable.setColumnSelectionAllowed(false);
        
        ListSelectionModel cellSelectionModel = zapperMemoryTable.getSelectionModel();
        // Selection changes reach valueChanged, which enables btnEditZM through canEditZM.
        cellSelectionModel.addListSelectionListener(this);
        
        zapperMemoryTable.setParentObject(this);
        
        this.makeStatusBarUpdating = makeStatusBarUpdating;
        
        createFileChooser();

        // Captured before any rescale; init below calls fontSizeChanged, which calls reScale,
        // which restores this size.
        firstSize = getSize();
        actualSize = 1f;        
        // Overrides the maximum of 1001 set in initComponents; updateStatusBar passes progress
        // values on this 0 to 99 range.
        pbStatus.setMinimum(0);
        pbStatus.setMaximum(99);
        lblStatus.setVisible(false);
        pbStatus.setVisible(false);
        updateStatusBar (Languages.getTranslation("ZAPPER_NOT_CONNECTED"), false, 0);
        // Needs the model, so it comes after the model has been created.
        updateRecordInfo();
        addingPatogen = false;
        importingClipboard = false;
        loadingFromFile = false;
        savingToFile = false;
        immediateEdit = false;
        // Must stay last: it binds keys on this panel and, through fontSizeChanged and reScale,
        // uses firstSize, the table and the scale fields set up above.
        init();
        
    }

    /**
     * procesní procedura pro paste
     */
    public void processPaste() {
        // The synthetic event is built with the constructor that takes no button argument, so
        // getButton returns 0; btnPasteClipboardMouseClicked treats anything but 1 as frequencies
        // only, so Ctrl+V pastes frequencies without headers.
        btnPasteClipboardMouseClicked(
                new MouseEvent(btnPasteClipboard, 0, 0L, 0, 0, 0, 0, false));                
    }
    //--------------------------------------------------------------------------
        
    /**
     * procesní procedura pro copy
     */
    public void processCopy() {
        
        // Requires rifeControler, set by setRifeInstrument or setControler. The buffer is emptied
        // first, so Ctrl+C replaces its content instead of appending to it.
        if (rifeControler.getMainWindow() != null) {
            BatchBuffer cache = rifeControler.getMainWindow().batchBuffer;
            cache.getBatches().clear();            
            btnCopyToClipboardActionPerformed(null);
        }                    
    }
    //--------------------------------------------------------------------------
    
    /**
     * Nastavení klávesových zkratek (Ctrl+V, Ctrl+C, Tab, Shift+Tab, šipky)
     */
    private void init() {
        /**
         * Ctrl V
         */        
        KeyStroke ctrlV = KeyStroke.getKeyStroke(KeyEvent.VK_V,
                KeyEvent.CTRL_DOWN_MASK, true);
        
        // Bindings are built with onKeyRelease true and registered on this panel through
        // getContentPane; the action event's source is the panel holding the binding, which makes
        // the cast to MemoryContent hold.
        Action actionCtrlV = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((MemoryContent)e.getSource()).processPaste();
            }
        };        

        /**
         * Ctrl C
         */        
        KeyStroke ctrlC = KeyStroke.getKeyStroke(KeyEvent.VK_C,
                KeyEvent.CTRL_DOWN_MASK, true);
        
        Action actionCtrlC = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((MemoryContent)e.getSource()).processCopy();
            }
        };        
        
        /**
         * Tab 
         */        
        KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, true);

        // Tab, Shift+Tab, Down and Up all call the same tabPressed on the table.
        Action actionTab = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((MemoryContent)e.getSource()).zapperMemoryTable.tabPressed();
            }
        };
        
        /**
         * Shift Tab
         */        
        KeyStroke shiftTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK, true);
        Action actionShiftTab = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((MemoryContent)e.getSource()).zapperMemoryTable.tabPressed();
            }
        }; 
        /**
         * Šipka dolů
         */        
        KeyStroke downArrow = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, true);

            Action actionDownArrow = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((MemoryContent)e.getSource()).zapperMemoryTable.tabPressed();
            }
        }; 
        /**
         * Šipka nahoru
         */
        KeyStroke upArrow = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, true);
        
        Action actionUpArrow = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((MemoryContent)e.getSource()).zapperMemoryTable.tabPressed();
            }
        };
        /**
         * 
         * Vytvoření událostí
         */
//-----------------------------------------------------------------------------
        JPanel c = (JPanel) getContentPane();
        // WHEN_IN_FOCUSED_WINDOW makes these keys act while any component in the window has focus,
        // not only this panel.
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ctrlV, "ctrlV");
        c.getActionMap().put("ctrlV", actionCtrlV);        
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ctrlC, "ctrlC");
        c.getActionMap().put("ctrlC", actionCtrlC);

        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(tab, "tab");
        c.getActionMap().put("tab", actionTab);
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(shiftTab, "shiftTab");
        c.getActionMap().put("shiftTab", actionShiftTab);
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(downArrow, "downArrow");
        c.getActionMap().put("downArrow", actionDownArrow);
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(upArrow, "upArrow");
        c.getActionMap().put("upArrow", actionUpArrow);
        // Called with 1f, so the table and upper panels keep their font size while the bottom
        // panel gets the FontScale value, capped by MAX_PANEL_BOTTOM_SCALE, through
        // fontSizeChanged.
        fontSizeChanged(1f);
    }
    //--------------------------------------------------------------------------

    public void setZapperRife (boolean zapperRife) {
        // Only this setter changes textPrefix; the constructor keeps "" whatever zapperRife is
        // passed in, so device button texts follow the flag only after a call here.
        this.zapperRife = zapperRife;
        
        if (!this.zapperRife) {
            textPrefix = "RIFE_";            
        } else {
            textPrefix = "";
        }
        translateComponents ();
        
    }

    public final void tableInit () {
        zapperMemoryTable.tableInit();
        
    }
    
    public void setParentWindow (Main parentWindow) {
        // Key events of the parent window are delivered to keyTyped, keyPressed and keyReleased,
        // which do nothing; shortcuts are handled by the bindings set in init.
        this.parentWindow = parentWindow; 
        this.parentWindow.addKeyListener(this);
                
    }

    public void setShowZapperOptions (boolean showZapperOptions) {
        // Only stores the flag; visibility and enabled state change on the next setupComponents,
        // enableControls or enableZapperButtons.
        enableZapperOptions = showZapperOptions;
    }

    public void setDefaultCloseOperation (int closeOperation) {
        
    }
    //--------------------------------------------------------------------------

    public int getDefaultCloseOperation() {
        return 0;
        
    }
    //--------------------------------------------------------------------------
    
    public void setModalityType (java.awt.Dialog.ModalityType type) {
        
    }
    //--------------------------------------------------------------------------

    public java.awt.Container getContentPane() {
        // Returning the panel itself lets init register its key bindings on this component.
        return this;
    }
    
    /**
     * Prázdná implementace
     */
    public void pack(){
           
    }
    //--------------------------------------------------------------------------
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the component tree: title, edit toggle and back button on top, the table in the
        // centre, and a GridBagLayout bottom panel holding the buttons in rows 1 to 3 with the
        // status bar in row 4.
        panelMemoryContent = new javax.swing.JPanel();
        panelTop = new javax.swing.JPanel();
        panelTopButtons = new javax.swing.JPanel();
        tbImmediateEdit = new javax.swing.JToggleButton();
        btnBack = new javax.swing.JButton();
        lblRecordInfo = new javax.swing.JLabel();
        lblTitleZapperMemory = new javax.swing.JLabel();
        panelTable = new javax.swing.JPanel();
        spTable = new javax.swing.JScrollPane();
        zapperMemoryTable = new nordara.gui.ZapperMemoryTable();
        panelBottom = new javax.swing.JPanel();
        btnEditZM = new javax.swing.JButton();
        btnLoadFromFileZM = new javax.swing.JButton();
        btnSaveToFileZM = new javax.swing.JButton();
        btnAddHeaderZM = new javax.swing.JButton();
        btnAddFrequencyZM = new javax.swing.JButton();
        btnExpandAllZM = new javax.swing.JButton();
        btnCollapseAllZM = new javax.swing.JButton();
        btnLoadFromZapperZM = new javax.swing.JButton();
        btnSaveToZapperZM = new javax.swing.JButton();
        panelStatusBar = new javax.swing.JPanel();
        lblStatusBar = new javax.swing.JLabel();
        lblStatus = new javax.swing.JLabel();
        pbStatus = new javax.swing.JProgressBar();
        btnDeleteZM = new javax.swing.JButton();
        btnImportRifeClipboard = new javax.swing.JButton();
        btnPasteClipboard = new javax.swing.JButton();
        btnAddPatogen = new javax.swing.JButton();
        btnSortGroups = new javax.swing.JButton();
        btnCopyToClipboard = new javax.swing.JButton();
        btnCache = new javax.swing.JButton();
        lblUseCtrl = new javax.swing.JLabel();

        setMinimumSize(new java.awt.Dimension(850, 400));
        setPreferredSize(new java.awt.Dimension(850, 485));

        panelMemoryContent.setMaximumSize(new java.awt.Dimension(800, Integer.MAX_VALUE));
        panelMemoryContent.setMinimumSize(new java.awt.Dimension(500, 156));
        panelMemoryContent.setPreferredSize(new java.awt.Dimension(800, 485));
        panelMemoryContent.setLayout(new java.awt.BorderLayout());

        panelTop.setMaximumSize(new java.awt.Dimension(760, Integer.MAX_VALUE));
        panelTop.setMinimumSize(new java.awt.Dimension(506, 50));
        panelTop.setPreferredSize(new java.awt.Dimension(529, 32));

        panelTopButtons.setMinimumSize(new java.awt.Dimension(100, 20));
        panelTopButtons.setPreferredSize(new java.awt.Dimension(150, 20));

        tbImmediateEdit.setText("editace");
        tbImmediateEdit.setMaximumSize(new java.awt.Dimension(1000, 1000));
        tbImmediateEdit.setMinimumSize(new java.awt.Dimension(67, 20));
        tbImmediateEdit.setPreferredSize(new java.awt.Dimension(100, 20));
        tbImmediateEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tbImmediateEditActionPerformed(evt);
            }
        });

        // Starts disabled; updateTitle enables it once the model reports a backup through
        // isBackup.
        btnBack.setText("bntBack");
        btnBack.setActionCommand("btnBack");
        btnBack.setEnabled(false);
        btnBack.setMaximumSize(new java.awt.Dimension(1000, 1000));
        btnBack.setMinimumSize(new java.awt.Dimension(50, 20));
        btnBack.setName(""); // NOI18N
        btnBack.setPreferredSize(new java.awt.Dimension(300, 20));
        btnBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBackActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelTopButtonsLayout = new javax.swing.GroupLayout(panelTopButtons);
        panelTopButtons.setLayout(panelTopButtonsLayout);
        panelTopButtonsLayout.setHorizontalGroup(
            panelTopButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTopButtonsLayout.createSequentialGroup()
                .addComponent(tbImmediateEdit, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnBack, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelTopButtonsLayout.setVerticalGroup(
            panelTopButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTopButtonsLayout.createSequentialGroup()
                .addGroup(panelTopButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(tbImmediateEdit, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBack, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(6, Short.MAX_VALUE))
        );

        lblRecordInfo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblRecordInfo.setText("record info");
        lblRecordInfo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        lblRecordInfo.setMaximumSize(new java.awt.Dimension(300, 20));
        lblRecordInfo.setMinimumSize(new java.awt.Dimension(150, 20));
        lblRecordInfo.setPreferredSize(new java.awt.Dimension(150, 20));

        lblTitleZapperMemory.setFont(lblTitleZapperMemory.getFont().deriveFont(lblTitleZapperMemory.getFont().getStyle() | java.awt.Font.BOLD, lblTitleZapperMemory.getFont().getSize()+2));
        lblTitleZapperMemory.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitleZapperMemory.setText("Editace obsahu paměti"); // NOI18N
        lblTitleZapperMemory.setMaximumSize(new java.awt.Dimension(10000, 20));
        lblTitleZapperMemory.setMinimumSize(new java.awt.Dimension(60, 20));
        lblTitleZapperMemory.setName("MemoryContent"); // NOI18N
        lblTitleZapperMemory.setPreferredSize(new java.awt.Dimension(200, 20));
        lblTitleZapperMemory.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout panelTopLayout = new javax.swing.GroupLayout(panelTop);
        panelTop.setLayout(panelTopLayout);
        panelTopLayout.setHorizontalGroup(
            panelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTopLayout.createSequentialGroup()
                .addComponent(panelTopButtons, javax.swing.GroupLayout.PREFERRED_SIZE, 328, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblTitleZapperMemory, javax.swing.GroupLayout.PREFERRED_SIZE, 339, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblRecordInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelTopLayout.setVerticalGroup(
            panelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelTopLayout.createSequentialGroup()
                .addGroup(panelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblRecordInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(panelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(panelTopButtons, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblTitleZapperMemory, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(14, 14, 14))
        );

        panelMemoryContent.add(panelTop, java.awt.BorderLayout.NORTH);

        panelTable.setMaximumSize(new java.awt.Dimension(760, 32767));
        panelTable.setPreferredSize(new java.awt.Dimension(760, 343));

        spTable.setMaximumSize(new java.awt.Dimension(800, 32767));

        zapperMemoryTable.setCellSelectionEnabled(true);
        zapperMemoryTable.setDoubleBuffered(true);
        zapperMemoryTable.setMaximumSize(new java.awt.Dimension(800, 64));
        spTable.setViewportView(zapperMemoryTable);

        javax.swing.GroupLayout panelTableLayout = new javax.swing.GroupLayout(panelTable);
        panelTable.setLayout(panelTableLayout);
        panelTableLayout.setHorizontalGroup(
            panelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(spTable, javax.swing.GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE)
        );
        panelTableLayout.setVerticalGroup(
            panelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelTableLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(spTable, javax.swing.GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE))
        );

        panelMemoryContent.add(panelTable, java.awt.BorderLayout.CENTER);

        panelBottom.setMaximumSize(new java.awt.Dimension(800, Integer.MAX_VALUE));
        panelBottom.setMinimumSize(new java.awt.Dimension(500, 136));
        panelBottom.setPreferredSize(new java.awt.Dimension(760, 122));
        panelBottom.setLayout(new java.awt.GridBagLayout());

        // Starts disabled; valueChanged and enableControls enable it through canEditZM once rows
        // are selected.
        btnEditZM.setMnemonic('D');
        btnEditZM.setText("Editovat záznam"); // NOI18N
        btnEditZM.setEnabled(false);
        btnEditZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnEditZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnEditZM.setMinimumSize(new java.awt.Dimension(170, 26));
        btnEditZM.setPreferredSize(new java.awt.Dimension(170, 26));
        btnEditZM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditZMActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        panelBottom.add(btnEditZM, gridBagConstraints);

        btnLoadFromFileZM.setMnemonic('O');
        btnLoadFromFileZM.setText("Načíst ze souboru"); // NOI18N
        btnLoadFromFileZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnLoadFromFileZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnLoadFromFileZM.setMinimumSize(new java.awt.Dimension(190, 26));
        btnLoadFromFileZM.setPreferredSize(new java.awt.Dimension(190, 26));
        btnLoadFromFileZM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadFromFileZMActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        panelBottom.add(btnLoadFromFileZM, gridBagConstraints);

        btnSaveToFileZM.setMnemonic('I');
        btnSaveToFileZM.setText("Uložit do souboru"); // NOI18N
        btnSaveToFileZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnSaveToFileZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnSaveToFileZM.setMinimumSize(new java.awt.Dimension(190, 26));
        btnSaveToFileZM.setPreferredSize(new java.awt.Dimension(190, 26));
        btnSaveToFileZM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveToFileZMActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        panelBottom.add(btnSaveToFileZM, gridBagConstraints);

        btnAddHeaderZM.setMnemonic('U');
        btnAddHeaderZM.setText("Přidat hlavičku"); // NOI18N
        btnAddHeaderZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnAddHeaderZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnAddHeaderZM.setMinimumSize(new java.awt.Dimension(170, 26));
        btnAddHeaderZM.setPreferredSize(new java.awt.Dimension(170, 26));
        // Uses a mouse listener instead of an action listener because the handler reads which
        // mouse button was pressed to choose between inserting before or after.
        btnAddHeaderZM.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnAddHeaderZMMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        panelBottom.add(btnAddHeaderZM, gridBagConstraints);

        btnAddFrequencyZM.setMnemonic('F');
        btnAddFrequencyZM.setText("Přidat frekvenci"); // NOI18N
        btnAddFrequencyZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnAddFrequencyZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnAddFrequencyZM.setMinimumSize(new java.awt.Dimension(170, 26));
        btnAddFrequencyZM.setPreferredSize(new java.awt.Dimension(170, 26));
        btnAddFrequencyZM.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnAddFrequencyZMMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        panelBottom.add(btnAddFrequencyZM, gridBagConstraints);

        btnExpandAllZM.setMnemonic('A');
        btnExpandAllZM.setText("Rozbalit vše"); // NOI18N
        btnExpandAllZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnExpandAllZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnExpandAllZM.setMinimumSize(new java.awt.Dimension(170, 26));
        btnExpandAllZM.setPreferredSize(new java.awt.Dimension(170, 26));
        btnExpandAllZM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExpandAllZMActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        panelBottom.add(btnExpandAllZM, gridBagConstraints);

        btnCollapseAllZM.setMnemonic('L');
        btnCollapseAllZM.setText("Sbalit vše"); // NOI18N
        btnCollapseAllZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnCollapseAllZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnCollapseAllZM.setMinimumSize(new java.awt.Dimension(170, 26));
        btnCollapseAllZM.setPreferredSize(new java.awt.Dimension(170, 26));
        btnCollapseAllZM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCollapseAllZMActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        panelBottom.add(btnCollapseAllZM, gridBagConstraints);

        btnLoadFromZapperZM.setMnemonic('E');
        btnLoadFromZapperZM.setText("Načíst ze Zapperu"); // NOI18N
        btnLoadFromZapperZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnLoadFromZapperZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnLoadFromZapperZM.setMinimumSize(new java.awt.Dimension(190, 26));
        btnLoadFromZapperZM.setPreferredSize(new java.awt.Dimension(190, 26));
        btnLoadFromZapperZM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadFromZapperZMActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        panelBottom.add(btnLoadFromZapperZM, gridBagConstraints);

        btnSaveToZapperZM.setMnemonic('T');
        btnSaveToZapperZM.setText("Uložit do Zapperu"); // NOI18N
        btnSaveToZapperZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnSaveToZapperZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnSaveToZapperZM.setMinimumSize(new java.awt.Dimension(190, 26));
        btnSaveToZapperZM.setPreferredSize(new java.awt.Dimension(190, 26));
        btnSaveToZapperZM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveToZapperZMActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        panelBottom.add(btnSaveToZapperZM, gridBagConstraints);

        panelStatusBar.setMaximumSize(new java.awt.Dimension(32767, 30));
        panelStatusBar.setMinimumSize(new java.awt.Dimension(100, 30));
        panelStatusBar.setPreferredSize(new java.awt.Dimension(686, 30));

        lblStatus.setText(" ");

        // Replaced by 99 in the constructor, which sets the range after initComponents returns.
        pbStatus.setMaximum(1001);
        pbStatus.setDoubleBuffered(true);
        pbStatus.setStringPainted(true);

        javax.swing.GroupLayout panelStatusBarLayout = new javax.swing.GroupLayout(panelStatusBar);
        panelStatusBar.setLayout(panelStatusBarLayout);
        panelStatusBarLayout.setHorizontalGroup(
            panelStatusBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelStatusBarLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblStatusBar, javax.swing.GroupLayout.PREFERRED_SIZE, 286, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 76, Short.MAX_VALUE)
                .addComponent(lblStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pbStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(34, 34, 34))
        );
        panelStatusBarLayout.setVerticalGroup(
            panelStatusBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelStatusBarLayout.createSequentialGroup()
                .addGroup(panelStatusBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblStatusBar, javax.swing.GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
                    .addGroup(panelStatusBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lblStatus, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbStatus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // The status bar spans all ten grid columns of the bottom panel in row 4, below the three
        // rows of buttons.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 32, 0, 32);
        panelBottom.add(panelStatusBar, gridBagConstraints);

        btnDeleteZM.setMnemonic('R');
        btnDeleteZM.setText("Smazat"); // NOI18N
        btnDeleteZM.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnDeleteZM.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnDeleteZM.setMinimumSize(new java.awt.Dimension(170, 26));
        btnDeleteZM.setPreferredSize(new java.awt.Dimension(170, 26));
        btnDeleteZM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteZMActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        panelBottom.add(btnDeleteZM, gridBagConstraints);

        btnImportRifeClipboard.setMnemonic('M');
        btnImportRifeClipboard.setText("Import schránky Rife"); // NOI18N
        btnImportRifeClipboard.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnImportRifeClipboard.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnImportRifeClipboard.setMinimumSize(new java.awt.Dimension(220, 26));
        btnImportRifeClipboard.setPreferredSize(new java.awt.Dimension(220, 26));
        btnImportRifeClipboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportRifeClipboardActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 15);
        panelBottom.add(btnImportRifeClipboard, gridBagConstraints);

        btnPasteClipboard.setMnemonic('C');
        btnPasteClipboard.setText("Vlozit ze schranky"); // NOI18N
        btnPasteClipboard.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnPasteClipboard.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnPasteClipboard.setMinimumSize(new java.awt.Dimension(240, 26));
        btnPasteClipboard.setPreferredSize(new java.awt.Dimension(240, 26));
        // The mouse listener does the paste and lets the button read the mouse button; the action
        // listener's handler is empty.
        btnPasteClipboard.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPasteClipboardMouseClicked(evt);
            }
        });
        btnPasteClipboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPasteClipboardActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 5);
        panelBottom.add(btnPasteClipboard, gridBagConstraints);

        btnAddPatogen.setMnemonic('G');
        btnAddPatogen.setText("Přidat patogen"); // NOI18N
        btnAddPatogen.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnAddPatogen.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnAddPatogen.setMinimumSize(new java.awt.Dimension(170, 26));
        btnAddPatogen.setPreferredSize(new java.awt.Dimension(170, 26));
        btnAddPatogen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnAddPatogenMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        panelBottom.add(btnAddPatogen, gridBagConstraints);

        btnSortGroups.setMnemonic('P');
        btnSortGroups.setText("Seřadit skupiny"); // NOI18N
        btnSortGroups.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnSortGroups.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnSortGroups.setMinimumSize(new java.awt.Dimension(170, 26));
        btnSortGroups.setPreferredSize(new java.awt.Dimension(170, 26));
        btnSortGroups.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSortGroupsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        panelBottom.add(btnSortGroups, gridBagConstraints);

        btnCopyToClipboard.setMnemonic('Y');
        btnCopyToClipboard.setText("Kopirovat do schranky"); // NOI18N
        btnCopyToClipboard.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnCopyToClipboard.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnCopyToClipboard.setMinimumSize(new java.awt.Dimension(240, 26));
        btnCopyToClipboard.setPreferredSize(new java.awt.Dimension(240, 26));
        btnCopyToClipboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCopyToClipboardActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 5);
        panelBottom.add(btnCopyToClipboard, gridBagConstraints);

        btnCache.setMnemonic('R');
        btnCache.setText("Schránka"); // NOI18N
        btnCache.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnCache.setMaximumSize(new java.awt.Dimension(10000, 26));
        btnCache.setMinimumSize(new java.awt.Dimension(240, 26));
        btnCache.setPreferredSize(new java.awt.Dimension(240, 26));
        btnCache.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCacheActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 5);
        panelBottom.add(btnCache, gridBagConstraints);

        lblUseCtrl.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblUseCtrl.setText("Pro kopírování ..."); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        panelBottom.add(lblUseCtrl, gridBagConstraints);

        panelMemoryContent.add(panelBottom, java.awt.BorderLayout.SOUTH);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelMemoryContent, javax.swing.GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelMemoryContent, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Ze zvoleného záznamu vybere nejbližší předchozí hlavičku oddílu
     * @return 
     */
    private ZapperMemoryRecord selectNearestHeader () {
       // Walks upward from the selected row until it reaches a header or row 0 and selects that
       // row. For rows H0, F1, F2 with F2 selected it checks 2, 1, 0 and stops at H0. The record
       // at row 0 is returned even when it is not a header, so callers check isHeader.
       int selectedRow = zapperMemoryTable.getSelectedRow();
        ZapperMemoryRecord selectedRecord = model.getRecordAt(selectedRow);
        while (!selectedRecord.isHeader() && selectedRow > 0) {
            selectedRow--;
            selectedRecord = model.getRecordAt(selectedRow);
        }
        zapperMemoryTable.changeSelection(selectedRow, 1, false, false);
        
        return selectedRecord;
        
    }
    //--------------------------------------------------------------------------
    
    /**
     * Ze zvoleného záznamu vybere nejbližší následující hlavičku oddílu
     * @return 
     */
    private ZapperMemoryRecord selectNextHeader() {
        // A selected header is stepped over first so the search finds the following header, not
        // the current one; then it walks down until it reaches a header and selects that row.
        int selectedRow = zapperMemoryTable.getSelectedRow();
        ZapperMemoryRecord selectedRecord = model.getRecordAt(selectedRow);

        if (selectedRecord.isHeader() && selectedRow <=model.getRowCount()) {
            selectedRow++;
            selectedRecord = model.getRecordAt(selectedRow);            
        }
        while (!selectedRecord.isHeader() && selectedRow <=model.getRowCount()) {
            selectedRow++;
            selectedRecord = model.getRecordAt(selectedRow);
        }
        zapperMemoryTable.changeSelection(selectedRow, 1, false, false);
        
        return selectedRecord;
        
    }    
    //--------------------------------------------------------------------------

    /**
     * Vyznačí v tabulce shodný záznam
     * @param selectedRecord
     */
    private void selectRowForRecord(ZapperMemoryRecord selectedRecord) {
        // Compares with == so the same object is found after expand, collapse or insertion has
        // moved it to another row; nothing is selected when the record is not among the visible
        // rows.
        boolean found = false;
        for (int i=0; i < model.getRowCount() && !found; i++) {
            if (model.getRecordAt(i) == selectedRecord) {
                zapperMemoryTable.changeSelection(i, 1, false, false);
                found = true;
            }
        }
    }
    //--------------------------------------------------------------------------

    /**
     * Ošetření editace v tabulce
     */
    private void cancelEdit() {
        // Cancels instead of stopping the editor, so an uncommitted cell value is dropped before
        // the handler changes the model.
        if (zapperMemoryTable.isEditing()) {
            zapperMemoryTable.cancelCellEditing();
        }        
    }
    //--------------------------------------------------------------------------

    /**
     * Stisk tlačítka Rozbalit vše
     * @param evt 
     */
    private void btnExpandAllZMActionPerformed(java.awt.event.ActionEvent evt) {
        // The nearest header is remembered as an object because expanding changes every row index;
        // only a real header is reselected afterwards.
        cancelEdit();
        // Guard for an empty table, where selectNearestHeader would have no row to read.
        if (model.getRowCount() < 1) return;
        
        ZapperMemoryRecord selectedRecord = selectNearestHeader ();
        model.setAllExpanded(true);             
        if (selectedRecord.isHeader()) selectRowForRecord(selectedRecord);        
        
    }
    //--------------------------------------------------------------------------

    /**
     * Stisk tlačítka Sbalit vše
     * @param evt 
     */
    private void btnCollapseAllZMActionPerformed(java.awt.event.ActionEvent evt) {
        cancelEdit();
        if (model.getRowCount() < 1) return;

        ZapperMemoryRecord selectedRecord = selectNearestHeader ();
        model.setAllExpanded(false);            
        if (selectedRecord.isHeader()) selectRowForRecord(selectedRecord);
        
    }
    //--------------------------------------------------------------------------

    /**
     * Editace vybraného záznamu nebo hromadná editace více vybraných záznamů
     */
    @Override
    public void editRecord() {

        // Only one edit dialog at a time; a second request just raises the open one.
        if (this.memoryEdit != null) {
            this.memoryEdit.toFront();
            return;
        }
        // The table is disabled while the modal dialog is open and enabled again at the end of the
        // method.
        zapperMemoryTable.setEnabled(false);
        
        if (zapperMemoryTable.getSelectedRowCount() == 1) {
        
            // The dialog edits a copy; original is kept so the row can be put back when the user
            // cancels.
            final ZapperMemoryRecord original;
            final ZapperMemoryRecord editRecord;
            int selectedRowIndex = zapperMemoryTable.getSelectedRow();

            original = model.getRecordAt(zapperMemoryTable.getSelectedRow());
            editRecord = new ZapperMemoryRecord(model.getRecordAt(zapperMemoryTable.getSelectedRow()));
            memoryEdit = new ZapperMemoryEdit(parentWindow, this, true,
                    editRecord, true);
            memoryEdit.setRifeControler(rifeControler);
            memoryEdit.showVoltage(zapperRife);
            memoryEdit.setShowSeconds(true);
            memoryEdit.setShowSubFrequencyOffer(false);
            memoryEdit.reScale(actualSize);
            
            // Header records open the dialog in name mode, frequency records in frequency mode.
            if (original.isHeader()) memoryEdit.selectEditMode(false);
            else memoryEdit.selectEditMode(true);
            
            memoryEdit.setCheckRules(RavoRifeProperties.getCheckRules());
            memoryEdit.checkValuesInterval (true);
            
            memoryEdit.setLocationRelativeTo(null);
            // setVisible blocks until the modal dialog is closed, so the lines below read its
            // final state.
            memoryEdit.setVisible(true);

            // The check-rules choice made in the dialog is stored in the properties whether the
            // user confirmed or cancelled.
            RavoRifeProperties.setCheckRules(memoryEdit.getCheckRulesSelected());
        
            // The backup is taken only on confirm, so btnBack undoes exactly this change; on
            // cancel the original object goes back into its row.
            if(memoryEdit.wasPressedOK()) {
                createBackup();
                model.setRecordAt(selectedRowIndex, memoryEdit.getRecord());            
            } else model.setRecordAt(selectedRowIndex, original);

            zapperMemoryTable.changeSelection(selectedRowIndex, 0, false, false); 

        } else if (zapperMemoryTable.getSelectedRowCount() > 1) {
            
            // Multi-row edit: picks one selected frequency as a template, lets the user change
            // time and voltage, then applies that to every selected frequency, including the
            // hidden frequencies of selected collapsed headers.
            List<ZapperMemoryRecord> selectedFrequencies = new ArrayList<>();
            // Starting at -1 makes the first scanned frequency win even with length 0. The strict
            // > keeps the frequency with the largest computed length and the first on ties, so
            // lengths 0, 120, 120 keep the first 120.
            int minimalLength = -1;
            int indexWithMinimalLength = 0;

            for (int i=0; i < zapperMemoryTable.getSelectedRows().length; i++) {
            
                int lengthInSeconds;
                ZapperMemoryRecord frequency =
                        model.getRecordAt(zapperMemoryTable.getSelectedRows()[i]);
                selectedFrequencies.add(frequency);
                
                // A collapsed header stands for the frequencies after it in the full list, up to
                // the next header, so those are scanned; an expanded header adds nothing, since
                // its frequencies are rows of their own.
                if (frequency.isHeader()) {
                    if (!frequency.getExpanded()) {
                        int actualRow;
                        lengthInSeconds = 0;
                        boolean getNextRecord = true;
                        // The visible row is turned into a full-list index, and scanning starts
                        // one past the header.
                        actualRow = model.translateRowToVisibleRecord(zapperMemoryTable.getSelectedRows()[i]) + 1;

                        while (actualRow < model.getRecords().size() &&
                                getNextRecord) {
                            ZapperMemoryRecord actualRecord = model.getRecords().get(actualRow);
                            
                            if (!actualRecord.isHeader()) {
                                // Equal start and end frequencies count as length 0 without
                                // calling countMinimalCureLength; otherwise both frequencies and
                                // the shift speed are divided by 1000 before the call.
                                if (actualRecord.getFrequencyFrom() ==
                                        actualRecord.getFrequencyTo())
                                        lengthInSeconds = 0;
                                else lengthInSeconds =
                                  FrequencyFormCheck.countMinimalCureLength(
                                            new Double(actualRecord.getFrequencyFrom()) / 1000.0,
                                            new Double(actualRecord.getFrequencyTo()) / 1000.0,
                                            new Double(actualRecord.getShiftSpeed().longValue()) / 1000.0);

                                if (lengthInSeconds > minimalLength) {
                                    minimalLength = lengthInSeconds;
                                    indexWithMinimalLength = actualRow;
                                 
                             }
                                actualRow++;
                            } else getNextRecord = false;
                        }
                    } 
                                       
                } else {
                    if (frequency.getFrequencyFrom() == frequency.getFrequencyTo())
                                lengthInSeconds = 0;
                     else  lengthInSeconds =
                                  FrequencyFormCheck.countMinimalCureLength(
                                            new Double(frequency.getFrequencyFrom()) / 1000.0,
                                            new Double(frequency.getFrequencyTo()) / 1000.0,
                                            new Double(frequency.getShiftSpeed().longValue()) / 1000.0);

                    if (lengthInSeconds > minimalLength) {
                        minimalLength = lengthInSeconds;
                        indexWithMinimalLength =
                                (int)model.translateRowToVisibleRecord(
                                zapperMemoryTable.getSelectedRows()[i]);
                    }
                }
            }
            
            // indexWithMinimalLength stays 0 when no frequency was scanned, for example when only
            // expanded headers are selected, and then the first record of the list seeds the
            // dialog.
            ZapperMemoryRecord source = model.getRecords().get(indexWithMinimalLength);
            // Only frequency, speed, time and voltage fields are copied into a fresh record, so
            // the dialog cannot alter the source record.
            ZapperMemoryRecord frequency = new ZapperMemoryRecord();
            frequency.setFrequencyFrom(source.getFrequencyFrom());
            frequency.setFrequencyTo(source.getFrequencyTo());
            frequency.setShiftSpeed(source.getShiftSpeed());
            frequency.setIsFrequencyHz(source.isFrequencyHz());
            frequency.setLengthMinutes(source.getLengthMinutes());
            frequency.setLengthSeconds(source.getLengthSeconds());
            frequency.setVoltage(source.getVoltage());

            memoryEdit = new ZapperMemoryEdit(null, this, true, frequency, true);
            memoryEdit.setRifeControler(rifeControler);
            memoryEdit.showVoltage(zapperRife);
            memoryEdit.setShowSeconds(true);
            memoryEdit.setShowSubFrequencyOffer(false);
            // The dialog is limited to time and voltage, with rule checks off; whether the user
            // chose voltage only is read back with getVoltageOnly.
            memoryEdit.setShowTimeVoltageOnly();
            memoryEdit.enableCheckRules(false);
            memoryEdit.enableVoltageOnly(true);            
            memoryEdit.reScale(actualSize);
            
            memoryEdit.setCheckRules(RavoRifeProperties.getCheckRules());
            
            memoryEdit.setLocationRelativeTo(null);
            memoryEdit.setVisible(true);

            RavoRifeProperties.setCheckRules(memoryEdit.getCheckRulesSelected());
        
            if(memoryEdit.wasPressedOK()) {
                createBackup();
                // Without voltage only, minutes, seconds and voltage are all applied; otherwise
                // only voltage. Both branches walk the selection the same way as the scan above.
                if (!memoryEdit.getVoltageOnly()) {
                    long newMinutes = memoryEdit.getRecord().getLengthMinutes();
                    long newSeconds = memoryEdit.getRecord().getLengthSeconds();                
                    int newVoltage = memoryEdit.getRecord().getVoltage();

                    for (int i=0; i < zapperMemoryTable.getSelectedRows().length; i++) {
                        ZapperMemoryRecord record = model.getRecordAt(zapperMemoryTable.getSelectedRows()[i]);
                        if (record.isHeader()) {
                            if (!record.getExpanded()) {
                                int actualRow;                        
                                boolean getNextRecord = true;
                                actualRow = model.translateRowToVisibleRecord(zapperMemoryTable.getSelectedRows()[i]) + 1;

                                while (actualRow < model.getRecords().size() &&
                                        getNextRecord) {
                                    ZapperMemoryRecord actualRecord = model.getRecords().get(actualRow);

                                    if (!actualRecord.isHeader()) {  
                                       actualRecord.setTimeAndVoltage(newMinutes, newSeconds, newVoltage);
                                       actualRow++;
                                    } else getNextRecord = false;
                                }
                            } 

                        } else record.setTimeAndVoltage(newMinutes, newSeconds, newVoltage);    
                    }
                } else {
                    int newVoltage = memoryEdit.getRecord().getVoltage();
                    
                    for (int i=0; i < zapperMemoryTable.getSelectedRows().length; i++) {
                        ZapperMemoryRecord record = model.getRecordAt(zapperMemoryTable.getSelectedRows()[i]);
                        if (record.isHeader()) {
                            if (!record.getExpanded()) {
                                int actualRow;                        
                                boolean getNextRecord = true;
                                actualRow = model.translateRowToVisibleRecord(zapperMemoryTable.getSelectedRows()[i]) + 1;

                                while (actualRow < model.getRecords().size() &&
                                        getNextRecord) {
                                    ZapperMemoryRecord actualRecord = model.getRecords().get(actualRow);

                                    if (!actualRecord.isHeader()) {  
                                       actualRecord.setVoltage(newVoltage);
                                       actualRow++;
                                    } else getNextRecord = false;
                                }
                            } 
                        } else record.setVoltage(newVoltage);
                    }
                }
                // Times are recounted and the table repainted because the records were changed in
                // place instead of through setRecordAt.
                model.recountTimes();
                zapperMemoryTable.repaint();
            }            
        }
        zapperMemoryTable.setEnabled(true);
        // Clearing the field allows the next editRecord call to open a dialog.
        this.memoryEdit = null;
        enableControls(true);
        
    }
    //--------------------------------------------------------------------------
        
    /**
     * Stisk tlačítka Editovat záznam
     * @param evt 
     */
    private void btnEditZMActionPerformed(java.awt.event.ActionEvent evt) {
        cancelEdit();
        editRecord ();
        
    }
    //--------------------------------------------------------------------------

    /**
     * Stisk tlačítka Uložit do souboru
     * @param evt 
     */
    private void btnSaveToFileZMActionPerformed(java.awt.event.ActionEvent evt) {
        cancelEdit();

        if (this.savingToFile) return;
        this.savingToFile = true;
        
        // Nothing is saved when the model's check fails; the flag is still reset at the end.
        boolean canSave = model.checkIfCanSave(this);
                
        if (canSave) {
            
            // Called before packets are built, as in the device write path.
            model.countHeaderReferences();
            List<PacketCmdWriteZapperMemory> allPackets = new ArrayList<>();
            
            // Here the address advances by the number of packets per record: a record that yields
            // 2 packets at address 0 puts the next record at 2.
            int address = 0;
            
            for (ZapperMemoryRecord record : model.getRecords()) {
                List<PacketCmdWriteZapperMemory> packets = record.getPackets(address);                
                allPackets.addAll(packets);
                address += packets.size();                
            }
                     
            String result = "";

            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setDialogTitle(Languages.getTranslation("MSG_ZAPPER_FRAM_TO_FILE"));
            fileChooser.setApproveButtonText(Languages.getTranslation("SAVE"));
            fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Zapper_Fram_export"));                        
            fileChooser.setAcceptAllFileFilterUsed(false);

            removeFileFilters();
            FileNameExtensionFilter filter = new FileNameExtensionFilter(
                    Languages.getTranslation("FILES_DOT").concat(ZAPPER_FRAM_FILE_EXTENSION),
                    ZAPPER_FRAM_FILE_EXTENSION);
            fileChooser.setFileFilter(filter);

            // Offers the last loaded file as the default name, or an empty selection when no file
            // name is recorded.
            if (this.fzamFileName.equals("")) {
                fileChooser.setSelectedFile(new File(""));
            } else {                
                fileChooser.setSelectedFile(new File(this.fzamFileName));
            }

            // The open dialog is reused for saving, with its title and approve text changed above.
            int returnVal = showOpenDialog();
            model.fireTableDataChanged();

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File fileFRAM = fileChooser.getSelectedFile();
                RavoRifeProperties.setDirectory("Zapper_Fram_export", new File(fileFRAM.getAbsolutePath()));
                // Adds the extension when missing, so "list" becomes "list.fzam"; the stored
                // directory is taken from the name before the extension is added.
                if (!fileFRAM.getAbsolutePath().endsWith(".".concat(ZAPPER_FRAM_FILE_EXTENSION))) {
                    fileFRAM = new File(fileFRAM.getAbsolutePath().concat(".".concat(ZAPPER_FRAM_FILE_EXTENSION)));
                }

                // The returned text is the success or error message, shown to the user either way.
                result = exportFRAM(fileFRAM, allPackets);
                showMessageDialog(this, result, Languages.getTranslation("MSG_EXP_FRAM_FILE"),
                        JOptionPane.INFORMATION_MESSAGE);
                if (this.makeStatusBarUpdating) {
                    updateStatusBar (Languages.getTranslation("RECS_WRITTEN_TO_FILE"), false, 0);
                }             
            } else {
                showMessageDialog(this, Languages.getTranslation("MSG_NO_FILE_NO_EXPORT"),
                        Languages.getTranslation("EXPORT_TO_FILE"), JOptionPane.WARNING_MESSAGE);
            } 
        }
        // Fired again and the guard released on every path, including when checkIfCanSave refused.
        model.fireTableDataChanged();
        this.savingToFile = false;
    }
    //--------------------------------------------------------------------------

    
    /**
     * stisk tlačítka Načíst ze souboru
     * @param evt 
     */
    private void btnLoadFromFileZMActionPerformed(java.awt.event.ActionEvent evt) {
        cancelEdit();

        if (this.loadingFromFile) return;
        this.loadingFromFile = true;
            
        List<PacketReqReadZapperMemory> packets;

        fileChooser.setDialogTitle(Languages.getTranslation("MSG_ZAPPER_FRAM_FROM_FILE"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setApproveButtonText(Languages.getTranslation("MSG_LOAD"));
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Zapper_Fram_export"));                        
        removeFileFilters();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                Languages.getTranslation("FILES_DOT").concat(ZAPPER_FRAM_FILE_EXTENSION),
                    ZAPPER_FRAM_FILE_EXTENSION);
        fileChooser.setFileFilter(filter);
        fileChooser.setSelectedFile(new File(""));

        int returnVal = showOpenDialog();
        model.fireTableDataChanged();
            
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileFRAM = fileChooser.getSelectedFile();            
            RavoRifeProperties.setDirectory("Zapper_Fram_export", new File(fileFRAM.getAbsolutePath()));

            // importFRAM is static and returns its message and success through these references;
            // the initial values are overwritten at its start.
            AtomicReference<Object> refImportMessage =  new AtomicReference<> (importMessage);
            AtomicReference<Object> refImportOK =  new AtomicReference<Object> (importOK);
            // Backup before the import so btnBack can return to the list as it was before loading.
            model.backup();
               
            packets = importFRAM(fileFRAM, logger, refImportMessage, refImportOK);
            this.importMessage = (String) refImportMessage.get();
            this.importOK = (boolean) refImportOK.get();                    

            if (this.importOK) {
                // importOK is true here, which convertPacketsToRecords needs to run its loop; it
                // may set importOK false, for example when a header's second half is missing,
                // which the check below catches.
                this.newRecords = convertPacketsToRecords(packets);
                List<ZapperMemoryRecord> recordsToAdd = new ArrayList<>();
                // Copies are handed to the model so that newRecords stays unchanged as the
                // reference that checkModified compares against.
                for (int i=0; i < this.newRecords.size(); i++) {
                    recordsToAdd.add(
                            new ZapperMemoryRecord(this.newRecords.get(i)));
                }
                if (this.importOK) {
                    if (model.getRowCount() > 0) {                
                        // Choosing the first option (YES_OPTION) overwrites the list and records
                        // the file name; any other answer, including closing the dialog, appends
                        // and keeps the previous file name.
                        int answer = showOptionDialog(this, 
                                Languages.getTranslation("DELETE_OR_APPEND_MEMORY_CONTENT"), 
                                Languages.getTranslation("lblTitleZapperMemory"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                null, RavoRifeUtils.localizedOptionsOverwriteAppend, 
                                    RavoRifeUtils.localizedOptionsOverwriteAppend[0]);

                        if (answer == JOptionPane.YES_OPTION) {
                            this.fzamFileName = fileFRAM.getAbsolutePath();
                            this.fzamFileModified = "";
                            model.setRecords(recordsToAdd);
                        } else {
                            this.fzamFileModified = "*";
                            model.appendRecords(recordsToAdd);
                        }
                    } else {
                        this.fzamFileName = fileFRAM.getAbsolutePath();
                        this.fzamFileModified = "";
                        model.setRecords(recordsToAdd);
                    }                    
                }
                // updateTitle runs checkModified, which recomputes the "*" from newRecords and the
                // model, replacing the value set just above.
                updateTitle();
                showMessageDialog(this, this.importMessage, 
                        Languages.getTranslation("MSG_FRAM_IMP_FILE"),
                        JOptionPane.INFORMATION_MESSAGE);

            } else showMessageDialog(this, importMessage, 
                    Languages.getTranslation("MSG_FRAM_IMP_FILE"), JOptionPane.ERROR_MESSAGE);
            
            // The status line is updated even when the import failed.
            if (this.makeStatusBarUpdating) {
                updateStatusBar (Languages.getTranslation("MSG_RECS_FILE_READ"), false, 0);
            }                
            
        } else {
            showMessageDialog(this, Languages.getTranslation("MSG_NO_FILE_NO_IMPORT"),
                    Languages.getTranslation("MSG_IMPORT_FROM_FILE"), JOptionPane.WARNING_MESSAGE);
        }
        
        model.fireTableDataChanged();
        this.loadingFromFile = false;

    }
    //--------------------------------------------------------------------------

    /**
     * Zkrátí cestu k souboru pro zobrazení v nadpisu
     * @param p String
     * @return String
     */
    private String shortenPath (String p) {
        // Shortens long paths with backslash separators to about 50 characters. For an
        // 80-character path whose last backslash is at index 60, fileNameLength is 20 and
        // partLength is (50-20-3)/2 = 13, giving 13 leading characters, "...", the 13 characters
        // before the backslash, "\" and the 19-character file name.
        int maxLength = 50;
        String result = p;
        
        if (p.length() > maxLength && p.lastIndexOf("\\") >= 0) {
            int totalLength = p.length();
            int fileNameLength = totalLength -  p.lastIndexOf("\\");
            int partLength = (maxLength - fileNameLength - 3) / 2;
            // A file name too long for the budget makes partLength zero or less; 10 characters on
            // each side are then kept.
            if (partLength <= 0) partLength = 10;

            result = String.format("%s...%s\\%s", p.substring(0, partLength),
            p.substring(totalLength - fileNameLength - partLength, totalLength - fileNameLength),
            p.substring(totalLength - fileNameLength + 1, totalLength));
        }
        return result;
        
    }
    //--------------------------------------------------------------------------

    /**
     * Porovnání načteného seznamu ze souboru s aktuální pamětí
     * a naplnění výsledku do fzamFileModified.
     * Porovnávají se jednotlivé záznamy
     */
    private void checkModified() {
        // Called from updateTitle only while a file name is recorded, which happens only after a
        // file load has set newRecords, so newRecords is not null here.
        fzamFileModified = "";

        // Different counts mark the list changed at once; otherwise records are compared with
        // equals pair by pair, stopping at the first difference.
        if (newRecords.size() != model.getRecords().size()) this.fzamFileModified = "*"; 
        else {
            for (int i=0; i < newRecords.size() && this.fzamFileModified.equals(""); i++) {
               if (!newRecords.get(i).equals(model.getRecords().get(i)))
                   this.fzamFileModified = "*";
            }
        }
    }
    //--------------------------------------------------------------------------

    /**
     * Zapíše do titulku nadpis a případně i název a změnu
     * importního souboru. Příklad zápisu:
     * Paměť Zapper (C:\Data\Zapper\seznam.fzam *)
     * Hint je nastaven na plný název souboru včetně cesty
     */
    private void updateTitle() {

        StringBuilder title = new StringBuilder(Languages.getTranslation("lblTitleZapperMemory"));
        StringBuilder tooltip = new StringBuilder("");
        
        // Example result: the translated title plus " (C:\Data\...\list.fzam *)", with the full
        // path as tooltip.
        if (!fzamFileName.equals("")) {
            title.append(" (");
            title.append(shortenPath(fzamFileName));
            checkModified();
            if (!fzamFileModified.equals("")) title.append(" *");
            title.append(")");
            tooltip.append(fzamFileName);
        }
        lblTitleZapperMemory.setText(title.toString());
        lblTitleZapperMemory.setToolTipText(tooltip.toString());
        
        // getClass().isAssignableFrom holds only when the runtime class is exactly
        // ZapperMemoryTableModel, since the declared type already excludes its superclasses; the
        // model is null during the first call from the constructor.
        if (model != null && this.model.getClass().isAssignableFrom(ZapperMemoryTableModel.class)) {
            btnBack.setEnabled(this.model.isBackup());
        }        
    }
    //--------------------------------------------------------------------------
    
    /**
     * Konverze načtených paketů na záznamy pro tabulku
     * 
     * @param packets List<<PacketReqReadZapperMemory>> - pakety ze zařízení
     * @return List<ZapperMemoryRecord> - záznamy po konverzi
     */
    public List<ZapperMemoryRecord> convertPacketsToRecords(List<PacketReqReadZapperMemory> packets) {
        
        // The local list shadows the field newRecords; callers store the result themselves.
        List<ZapperMemoryRecord> newRecords = new ArrayList<>();
        ZapperMemoryRecord newRecord = new ZapperMemoryRecord();
        boolean firstHeaderRecord = true;

        boolean continueReading = true;
        
        // The loop stops on an import error or at the first packet whose status byte is -1, which
        // ends the list.
        for (int i=0; i < packets.size() && importOK && continueReading; i++) {
                
            PacketReqReadZapperMemory packet = packets.get(i);
            if (packet.getStatusByte() != -1) {

               // A header occupies two consecutive header packets: the first creates the record,
               // the second appends its part of the name and adds the record. Packets H"ab",
               // H"cd", F give a header named "abcd" and one frequency; a first half left at the
               // end is not added.
               if (packet.isHeaderRecord()) {
                
                    if (firstHeaderRecord) {
                        newRecord = new ZapperMemoryRecord();
                        newRecord.setIsHeader(true);

                        newRecord.setCureName(packet.getTranslatedCureName());
                        firstHeaderRecord = false;
                    } else {
                             
                        newRecord.setCureName(newRecord.getCureName().concat(packet.getTranslatedCureName()));
                        newRecords.add(newRecord);
                        firstHeaderRecord = true;
                    }
               } else {
                                       
                   // A frequency packet between the two halves of a header is an error: importOK
                   // becomes false and the loop ends.
                   if (firstHeaderRecord) {
                        newRecord = new ZapperMemoryRecord();
                        newRecord.setIsHeader(false);
                
                        newRecord.setLowerBound(packet.getLowerBound());
                        newRecord.setUpperBound(packet.getUpperBound());
                        newRecord.setShiftSpeed(packet.getShiftSpeed());

                        newRecord.setIsFrequencyHz(packet.getFrequencyRegimeBoolean());
                        newRecord.setLengthMinutes(packet.getCureLengthMinutes());
                        newRecord.setLengthSeconds(packet.getCureLengthSeconds());
                        newRecord.setVoltage(packet.getVoltage());
                        newRecords.add(newRecord);                    
                    } else {
                        importOK = false;
                        importMessage = Languages.getTranslation("MSG_ZAPPER_FRAM_MISSING_SECOND_HEADER");                        
                    }
               }
            } else continueReading = false;
        }
        return newRecords;
        
    }
    //--------------------------------------------------------------------------
    
    /**
     * Načtení statusové paměti
     */
    private void loadStatusRecordFromZapper() {
        // Same guard as in every transfer start: any answer from canStartReadWriteFRAM other than
        // "READ_FRAM_CAN_START" shows the reason, holds the calling thread for 500 ms on this
        // monitor and returns.
        String notReadyReason = Languages.getTranslation("ZAPPER_R_NO_READ");

        String readFramReason = rifeControler.canStartReadWriteFRAM();
        if (!readFramReason.equals("READ_FRAM_CAN_START")) {
            notReadyReason = notReadyReason.concat(" ").concat(readFramReason);

            MemoryContent.this.showMessageDialog(
                    MemoryContent.this, notReadyReason,
                    Languages.getTranslation("ZAPPER_R_READ_MEM"), JOptionPane.ERROR_MESSAGE);

            synchronized (this) {
                try {
                    this.wait(500);
                } catch (InterruptedException ex) {
                    logger.logFramReader(ex.toString());
                }
            }
            return;
        }

        // Leftover commands and packets are cleared before the new reader is attached.
        commandStack.clear();
        this.framReadPacketStack.clearAllPackets();

        // Read by framReadFinished to take the status branch instead of replacing the table.
        this.readingStatusByte = true;

        // Start and end address are the same, so only the status record is read.
        framReader = new FramReader(STATUS_RECORD_ADDRESS, STATUS_RECORD_ADDRESS,
                this.framReadPacketStack, commandStack, this, logger);    
        framReader.setReadingStatusRecord(true);
        
        readWriteOn = true;
        
        MemoryContent.this.updateStatusBar(
                Languages.getTranslation("R_READ_ZAPPER_RECS"), true, 0);

        // The reader is registered with the packet stack before its thread starts, so incoming
        // packets reach this reader.
        framReadPacketStack.setReaderToNotify(framReader);
        
        Thread framReadThread = new Thread(framReader);
                
        // Unlike the full read, this path does not call enableAll(false); it runs from
        // framWriteFinished, after a full write.
        MemoryContent.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        rifeInstrument.lockToolbars(true);
        framReadThread.start();
    }                

    /**
     * Stisk tlačítka Načíst ze Zapperu
     * @param evt 
     */
    private void btnLoadFromZapperZMActionPerformed(java.awt.event.ActionEvent evt) {
        // Starts a background read of the whole record area; the result replaces the table in
        // framReadFinished.
        cancelEdit();

        String notReadyReason = Languages.getTranslation("ZAPPER_R_NO_READ");

        String readFramReason = rifeControler.canStartReadWriteFRAM();
        if (!readFramReason.equals("READ_FRAM_CAN_START")) {
            notReadyReason = notReadyReason.concat(" ").concat(readFramReason);

            MemoryContent.this.showMessageDialog(
                    MemoryContent.this, notReadyReason,
                Languages.getTranslation("ZAPPER_R_READ_MEM"), JOptionPane.ERROR_MESSAGE);

            synchronized (this) {
                try {
                    this.wait(500);
                } catch (InterruptedException ex) {
                    logger.logFramReader(ex.toString());
                }
            }
            return;
        }

        commandStack.clear();
        this.framReadPacketStack.clearAllPackets();

        framReader = new FramReader(FIRST_FRAM_ADDRESS, LAST_FRAM_ADDRESS, 
                this.framReadPacketStack, commandStack, this, logger);    
       
        // Backup before the read so btnBack can return to the list as it was before the read.
        model.backup();

        model.clearPackets();
        zapperMemoryTable.repaint();
        readWriteOn = true;
        
        MemoryContent.this.updateStatusBar(
                Languages.getTranslation("R_READ_ZAPPER_RECS"), true, 0);

        framReadPacketStack.setReaderToNotify(framReader);
        
        Thread framReadThread = new Thread(framReader);
                
        MemoryContent.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Buttons and toolbars are locked before the thread starts; framReadFinished unlocks them.
        enableAll(false);
        rifeInstrument.lockToolbars(true);
        framReadThread.start();
    }
    //--------------------------------------------------------------------------
    
    /**
     * stisk tlačítka Uložit do Zapperu
     * @param evt 
     */
    private void btnSaveToZapperZMActionPerformed(java.awt.event.ActionEvent evt) {
        // The readiness check is made before cancelEdit, but both run before any packet is built.
        String notReadyReason = Languages.getTranslation("ZAPPER_R_NO_WRITE");

        String writeFramReason = rifeControler.canStartReadWriteFRAM();
        
        cancelEdit();

        if (!writeFramReason.equals("READ_FRAM_CAN_START")) {
            notReadyReason = notReadyReason.concat(writeFramReason);

            MemoryContent.this.showMessageDialog(
                    MemoryContent.this, notReadyReason,
                    Languages.getTranslation("ZAPPER_R_WRITE_MEM"), JOptionPane.ERROR_MESSAGE); 
            
            synchronized (this) {
                try {
                    this.wait(500);
                } catch (InterruptedException ex) {
                    logger.logFramReader(ex.toString());
                }
            }
            return;
        }
        
        model.countHeaderReferences();
        List<PacketCmdWriteZapperMemory> packetsToWrite = new ArrayList<>();
            
        int address = 0;
        int numberOfPackets = 0;            
            
        // Each packet takes 11 address units here: a record yielding 2 packets at address 0 puts
        // the next record at 22.
        for (ZapperMemoryRecord record : model.getRecords()) {
            List<PacketCmdWriteZapperMemory> packets = record.getPackets(address);                
            packetsToWrite.addAll(packets);
            address += packets.size() * 11;                
            numberOfPackets += packets.size();                
        }
        
        // doplnění zbytku paměti prázdnými pakety
        for (int a=numberOfPackets; a < ZapperMemoryTableModel.MAX_RECORDS; a++) {
            PacketCmdWriteZapperMemory emptyPacket = new PacketCmdWriteZapperMemory(APacket.EMPTY_ZAPPER_CONTENT);
            emptyPacket.setAddress(a * 11);
            packetsToWrite.add(emptyPacket);            
        }
        
        commandStack.clear();
        this.framWritePacketStack.clearAllPackets();

        // After this write succeeds, framWriteFinished starts the status record read.
        this.framWriter = new FramWriter(packetsToWrite,
                this.framWritePacketStack, commandStack, this, logger);    
        readWriteOn = true;

        MemoryContent.this.updateStatusBar(
                Languages.getTranslation("R_WRITE_ZAPPER_RECS"), true, 0);

        framWritePacketStack.setWriterToNotify(framWriter);

        Thread framWriteThread = new Thread(framWriter);
        MemoryContent.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        enableAll(false);
        rifeInstrument.lockToolbars(true);
        framWriteThread.start();
    }
    //--------------------------------------------------------------------------

    /**
     * Uložení status recordu do statusové paměti Zapperu
     * @param statusRecordContent - byte[] obsahu statusové paměti
     */
    private void writeStatusRecordToZapper(byte[] statusRecordContent) {
        // Same readiness guard as the other transfers; on failure nothing is written.
        String notReadyReason = Languages.getTranslation("ZAPPER_R_NO_WRITE");

        String writeFramReason = rifeControler.canStartReadWriteFRAM();
        if (!writeFramReason.equals("READ_FRAM_CAN_START")) {
            notReadyReason = notReadyReason.concat(writeFramReason);

            MemoryContent.this.showMessageDialog(
                    MemoryContent.this, notReadyReason,
                    Languages.getTranslation("ZAPPER_R_WRITE_MEM"), JOptionPane.ERROR_MESSAGE); 
            
            synchronized (this) {
                try {
                    this.wait(500);
                } catch (InterruptedException ex) {
                    logger.logFramReader(ex.toString());
                }
            }
            return;
        }
        
        List<PacketCmdWriteZapperMemory> packetsToWrite = new ArrayList<>();
        
        // The status record goes out as one packet at STATUS_RECORD_ADDRESS.
        PacketCmdWriteZapperMemory statusRecordPacket = new PacketCmdWriteZapperMemory(statusRecordContent);
        statusRecordPacket.setAddress(STATUS_RECORD_ADDRESS);
        packetsToWrite.add(statusRecordPacket);

        // Tells framWriteFinished that this was the status write, so it queues the beep instead of
        // reading again.
        this.writingStatusByte = true;
                        
        this.framWriter = new FramWriter (packetsToWrite,
                this.framWritePacketStack, commandStack, this, logger);    
        readWriteOn = true;

        MemoryContent.this.updateStatusBar(
                Languages.getTranslation("R_WRITE_ZAPPER_RECS"), true, 0);

        framWritePacketStack.setWriterToNotify(framWriter);

        Thread framWriteThread = new Thread(framWriter);
        MemoryContent.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        rifeInstrument.lockToolbars(true);
        framWriteThread.start();

    }
    //--------------------------------------------------------------------------

    /**
     * Stisk tlačítka Smazat
     * @param evt 
     */
    private void btnDeleteZMActionPerformed(java.awt.event.ActionEvent evt) {
        cancelEdit();

        // The second option is preselected, so pressing Enter at once does not delete.
        int answer = showOptionDialog(this,
                Languages.getTranslation("REALY_DELETE_SELECTED_ROWS"),
                Languages.getTranslation("lblTitleZapperMemory"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, RavoRifeUtils.localizedOptions, RavoRifeUtils.localizedOptions[1]);

        if (answer == JOptionPane.YES_OPTION) {
            // Backup is taken only on confirm; rows are passed as visible table rows.
            model.backup();
            model.deleteSelectedRows (zapperMemoryTable.getSelectedRows());
        }
        
        enableControls(true);
        
    }
    //--------------------------------------------------------------------------    

    /**
     * Načítání schránky z Rife - souboru cache
     * @param evt 
     */
    private void btnImportRifeClipboardActionPerformed(java.awt.event.ActionEvent evt) {
        cancelEdit();

        // Same re-entry guard as the file handlers.
        if (this.importingClipboard) return;
        this.importingClipboard = true;

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        removeFileFilters();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                Languages.getTranslation("FILES_DOT").concat(CACHE_FILE_EXTENSION),
                    CACHE_FILE_EXTENSION);
        fileChooser.setFileFilter(filter);
        fileChooser.setDialogTitle(Languages.getTranslation("CACHE_UPDATE"));
        fileChooser.setApproveButtonText(Languages.getTranslation("TXT_LOAD"));
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Cache_import"));
        fileChooser.setSelectedFile(new File(""));

        int returnVal = showOpenDialog();
        model.fireTableDataChanged();
            
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileWithCache = fileChooser.getSelectedFile();            
            RavoRifeProperties.setDirectory("Cache_import", new File(fileWithCache.getPath()));
            // Backup before loadCache changes the model, so btnBack can undo the import.
            model.backup();
            loadCache(fileWithCache);
        } else {
            showMessageDialog(this, Languages.getTranslation("NO_FILE_NO_CACHE_LOAD"),
                    Languages.getTranslation("CACHE_UPDATE"), JOptionPane.WARNING_MESSAGE);
            model.fireTableDataChanged();
        }
        this.importingClipboard = false;       
        enableControls(true);
       
    }
    //--------------------------------------------------------------------------

    /**
     * Pozice v tabulce vybraného záznamu, pokud není vybráno nic, tak počet řádků
     * @return int
     */
    private int getTableRow() {
        // Without a selection the row count is returned; for a 7-row table that is 7, so callers
        // treat it as a position past the last row.
        int position = zapperMemoryTable.getSelectedRow();
        if (position == -1) position = zapperMemoryTable.getRowCount();
        return position;
        
    }
    //--------------------------------------------------------------------------

    /**
     * Vkládá frekvence s hlavičkami za konec skupiny na dané pozici
     * @param newBatches List(<BatchBufferData>)
     * @param position 
     */
    private void cacheAdd(List<BatchBufferData> newBatches, int position) {
        // Moves position forward while the next record is not a header, then one further, so
        // insertion happens after the current group. For H0 F1 F2 H3 F4 and position 1 the loop
        // stops at 2 and inserts at 3, before H3.
        boolean found = false;
        List<ZapperMemoryRecord> records = model.getRecords();
        for (int i=position; i < records.size() - 1 && !found; i++) {
            if (!records.get(i+1).isHeader()) position++;
            else found = true;
        }
        position++;
        // The true flag asks addFromCache to insert with headers; the first inserted record is
        // selected afterwards.
        model.addFromCache(newBatches, position, true);
        records = model.getRecords();
        selectRowForRecord(records.get(position));
        
    }
    //--------------------------------------------------------------------------
 
    /**
     * Vložení cache
     * @param evt 
     */
    private void btnPasteClipboardActionPerformed(java.awt.event.ActionEvent evt) {
        
    }
    //--------------------------------------------------------------------------

    /**
     * Tlačítko přidat patogen
     * @param evt MouseEvent
     */
    private void btnAddPatogenMouseClicked(MouseEvent evt) {
        String title = "";
        cancelEdit();

        // The guard is set before the checks below, so the early return at the missing database
        // resets it explicitly.
        if (this.addingPatogen) return;
        this.addingPatogen = true;

        // Right button inserts before the current group, left after; another button keeps the
        // previous positionOffset and an empty title.
        if (evt.getButton() == MouseEvent.BUTTON3) {
            this.positionOffset = 0;
            title = Languages.getTranslation("TXT_ADD_PATOGEN_BEFORE");
        } else if (evt.getButton() == MouseEvent.BUTTON1) {
            this.positionOffset = 1;
            title = Languages.getTranslation("TXT_ADD_PATOGEN_AFTER");            
        }

        Main mainWindow = rifeControler.getMainWindow();

        boolean isDb = false;
        // Pathogens come from the database, so without a connection in the main window a warning
        // is shown and nothing is added.
        if (mainWindow != null && mainWindow.getConnection() != null) isDb = true;
        if (!isDb) {
            showMessageDialog(parentWindow, 
                    Languages.getTranslation("NO_DB_NO_PTG"),
                    Languages.getTranslation("btnAddPatogens"), JOptionPane.WARNING_MESSAGE);
            this.addingPatogen = false;
            return;
        }

        PatogensListOnly patogens = new PatogensListOnly(mainWindow, true, -1L, mainWindow.getConnection(), logger);        
            
        
        patogens.setTitle(title);
        patogens.pack();
        patogens.setSize(700, 500);
        patogens.setLocationRelativeTo(this);
        if (mainWindow.getFontScale() > 1f) patogens.reScale(mainWindow.getFontScale());
       
        // Modal: blocks until the list closes, then isToAppend tells whether the user confirmed.
        patogens.setVisible(true);
        
        if (patogens.isToAppend()) {
            List<BatchBufferData> batches = patogens.getBatches();

            for (BatchBufferData batch : batches) {
                // Each batch's description is set to its name before insertion.
                batch.setDescription(batch.getName());
            }

            addPatogens(batches);
        }        
        this.addingPatogen = false;
        System.gc();        
       
    }
    
    /**
     * Tlačítko Seřadit skupiny
     * @param evt 
     */
    private void btnSortGroupsActionPerformed(java.awt.event.ActionEvent evt) {
        cancelEdit();
        // Backup before sorting; sortGroups returns the row where the previously selected record
        // now sits.
        model.backup();
        int newSelectedRow = model.sortGroups(zapperMemoryTable.getSelectedRow());
        zapperMemoryTable.changeSelection(newSelectedRow, 1, false, false);        
        
    }
    //--------------------------------------------------------------------------

    /**
     * Nastavení režimu editace tabulky podle přepínače Immediate edit
     */
    private void setupTableMode() {
        
        // Runs only when immediate edit is switched off.
        if (!immediateEdit) zapperMemoryTable.editCellAt(-1, -1);
        
    }
    //--------------------------------------------------------------------------
    
    /**
     * Událost po kliknutí na přepínač okamžité editace
     * @param evt 
     */
    private void tbImmediateEditActionPerformed(java.awt.event.ActionEvent evt) {
        immediateEdit = tbImmediateEdit.isSelected();
        zapperMemoryTable.setImmediateEdit(immediateEdit);
        setupTableMode();
        
    }
    //--------------------------------------------------------------------------

    /**
     * Tlačítko přidat frekvenci
     * @param evt MouseEvent
     */
    private void btnAddFrequencyZMMouseClicked(MouseEvent evt) {
        cancelEdit();
        // The backup is taken even when nothing ends up inserted, for example when a collapsed
        // header is selected.
        createBackup ();

        Integer selectedRow = zapperMemoryTable.getSelectedRow();
        int beforeAfter = -1;
        
        // The encoding is reversed compared with its name: left button gives 0 (insert after),
        // right gives 1 (insert before), and any other button keeps -1, which takes the before
        // branch.
        if (evt.getButton() == MouseEvent.BUTTON3) beforeAfter = 1;
        else if (evt.getButton() == MouseEvent.BUTTON1) beforeAfter = 0;
        
        if (selectedRow > -1) {
            ZapperMemoryRecord selectedRecord = 
                    model.getRecordAt(selectedRow);

            if (selectedRecord.isHeader()) {
                // Frequencies can be added next to a header only while its group is expanded; a
                // collapsed header gets an information message instead.
                if (selectedRecord.getExpanded()) {
                    if (beforeAfter == 0) {                    
                        model.insertRowAfter(selectedRow, false);
                        zapperMemoryTable.changeSelection(selectedRow + 1, 1, false, false);
                    } else {
                        model.insertRowBefore(selectedRow, false);
                        zapperMemoryTable.changeSelection(selectedRow, 1, false, false);                        
                    }
                } else {
                    showMessageDialog(this, 
                            Languages.getTranslation("MSG_ADD_FREQ_ONLY_TO_EXP_GROUP"),
                    Languages.getTranslation("MSG_ADD_FREQUENCY"), JOptionPane.INFORMATION_MESSAGE);                    
                }
            } else {
                if (beforeAfter == 0) {                
                    model.insertRowAfter(selectedRow, false);
                    zapperMemoryTable.changeSelection(selectedRow + 1, 1, false, false);
                } else {
                    model.insertRowBefore(selectedRow, false);
                    zapperMemoryTable.changeSelection(selectedRow, 1, false, false);                        
                    
                }                    
            }
        } else {
            // With no selection a new record built from fixed defaults is appended and the last
            // row selected.
            ZapperMemoryRecord newFrequency = new ZapperMemoryRecord(true, 1000L, 1000L, 0L, 3L, 0L, 30);
            model.addRecord(newFrequency);
            zapperMemoryTable.changeSelection(zapperMemoryTable.getRowCount() - 1, 1, false, false);                        
            
        }
        enableControls(true);
        
    }
    //--------------------------------------------------------------------------

    /**
     * Tlačítko přidat hlavičku
     * @param evt 
     */
    private void btnAddHeaderZMMouseClicked(MouseEvent evt) {
        cancelEdit();
        createBackup();

        Integer selectedRow = zapperMemoryTable.getSelectedRow();

        // Right button inserts the header before the selected row, left after; with no selection
        // -1 is passed to the model and row 0 is selected. Other buttons insert nothing, but the
        // backup is already taken.
        if (evt.getButton() == MouseEvent.BUTTON3) {                        
            model.insertRowBefore(selectedRow, true);
            if (selectedRow > -1) zapperMemoryTable.changeSelection(selectedRow, 1, false, false);                           
            else zapperMemoryTable.changeSelection(0, 1, false, false);                           
        } else if (evt.getButton() == MouseEvent.BUTTON1) {
            model.insertRowAfter(selectedRow, true);
            if (selectedRow > -1) zapperMemoryTable.changeSelection(selectedRow + 1, 1, false, false);                           
            else zapperMemoryTable.changeSelection(0, 1, false, false);            
        }
        enableControls(true);
                
    }
    //--------------------------------------------------------------------------

    /**
     * Stisk tlačítka kopírovat do schránky
     * @param evt 
     */
    private void btnCopyToClipboardActionPerformed(java.awt.event.ActionEvent evt) {
        // Copies the selection into the batch buffer as batches: selected frequencies go into the
        // current batch, which starts as an unnamed batch, and each selected header closes it and
        // starts a batch named after the header. For F1 under an unselected header plus a
        // collapsed H3 holding F4 and F5, the result is an unnamed batch with F1 and a batch "H3"
        // with F4 and F5.
        int[] selected = zapperMemoryTable.getSelectedRows();
        
        if (selected.length > 0) {
            if (rifeControler.getMainWindow() != null) {

                BatchBuffer cache = rifeControler.getMainWindow().batchBuffer;
                // The unnamed batch is numbered from the buffer's count of unnamed batches plus
                // one.
                BatchBufferData cacheData = new BatchBufferData(
                        "ORIGIN_M",
                        String.format("%s-%d", Languages.getTranslation("UNNAMED_NAME"), (cache.getCountOfUnnamed() + 1)),
                        Languages.getTranslation("UNNAMED_DESCRIPTION"));
                
                List<ZapperMemoryRecord> modelRecords = model.getRecords();
                boolean wasAdded = false;
                // Walks the full list and, for each index, checks whether some selected visible
                // row maps to it, so hidden frequencies are found only through their collapsed
                // header.
                for (int i = 0; i < modelRecords.size(); i++) {
                    ZapperMemoryRecord modelRecord = modelRecords.get(i);
                    boolean isSelected = false;
                    for (int j = 0; j < selected.length; j++) {
                        if (model.translateRowToVisibleRecord(selected[j]) == i) 
                            isSelected = true;
                    }
                    if (isSelected) {
                        boolean isHeader = modelRecord.isHeader();
                        
                        if (isHeader) { 
                            // The batch being filled is added only when it already holds
                            // frequencies, so a header selected first does not leave an empty
                            // batch behind.
                            if (cacheData.getFrequencies().size() > 0) {
                                
                                cache.addBatch(cacheData);
                            }
                            cacheData = new BatchBufferData(
                                    "ORIGIN_M",
                                    modelRecord.getCureName(),
                                    modelRecord.getCureName());
                            
                            // A selected collapsed header brings along every following non-header
                            // record up to the next header.
                            if (isSelected && !modelRecord.getExpanded()) {

                                boolean goOn = true;
                                for (int k = i+1; k < modelRecords.size() && goOn; k++) {
                                    if (!modelRecords.get(k).isHeader()) {
                                        cacheData.getFrequencies().add(modelRecords.get(k).getDBFrequencyRecord());
                                        wasAdded = true;
                                    } else goOn = false;
                                }                                
                            }                            
                        
                        } else {                              
                            if (isSelected) {
                                cacheData.getFrequencies().add(modelRecord.getDBFrequencyRecord());   
                                wasAdded = true;
                            }
                        }
                    }
                }
                // The last batch is flushed after the loop; wasAdded stays false when only
                // expanded headers without selected frequencies were chosen.
                if (cacheData.getFrequencies().size() > 0) {                                

                    cache.addBatch(cacheData);                    
                    wasAdded = true;
                }
                if (!wasAdded) {
                     showMessageDialog(this,
                           Languages.getTranslation("NO_RECORDS_SELECTED"),
                           Languages.getTranslation("CACHE_UPDATE"), JOptionPane.WARNING_MESSAGE);                    
                }            
            } else {
                showMessageDialog(this,
                       Languages.getTranslation("NO_ACCESS_TO_CACHE"),
                       Languages.getTranslation("CACHE_UPDATE"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            showMessageDialog(this, 
                    Languages.getTranslation("NO_RECORDS_SELECTED"),
                    Languages.getTranslation("CACHE_UPDATE"), JOptionPane.WARNING_MESSAGE);            
        }        
        // Refreshes the buffer window so its display shows the new batches.
        if (this.bf != null) this.bf.showInfo();
    }
    //--------------------------------------------------------------------------

    /**
     * Stisk tlačítka Schránka
     * @param evt 
     */
    private void btnCacheActionPerformed(java.awt.event.ActionEvent evt) {                
        
        // Needs the main window for its connection; the window is created only if setControler has
        // not already done so.
        if (bf == null) {
            bf = new BufferFrame(this, true, this, logger, rifeControler.getMainWindow().getConnection());
        }
        bf.setBuffer(rifeControler.getMainWindow().batchBuffer);
        bf.setLocationRelativeTo(this);
        if (this.actualSize > 1f) bf.reScale(this.actualSize);        
        bf.setVisible(true);
               
    }
    //--------------------------------------------------------------------------

    /**
     * Stisk tlačítka Zpět
     * @param evt 
     */
    private void btnBackActionPerformed(java.awt.event.ActionEvent evt) {
        // Restores only when the model reports a backup; the class check is the same as in
        // updateTitle.
        if (this.model != null && 
        this.model.getClass().isAssignableFrom(ZapperMemoryTableModel.class)) {
            if (this.model.isBackup()) {
                this.model.restoreBackup();
            }
        }
        
    }
    //--------------------------------------------------------------------------

    /**
     * Vkládá frekvence bez hlaviček + po kliku vpravo na tlačítko Vložit ze schránky
     * Jednoduchá verze
     * @param newBatches
     * @param position 
     */
    private void cacheAddFrequenciesOnly(List<BatchBufferData> newBatches, int position) {
        // Inserts just after the selected record instead of after its group, and without headers
        // (false flag); the first inserted record is then selected.
        List<ZapperMemoryRecord> records = model.getRecords();
        position++;
        model.addFromCache(newBatches, position, false);
        records = model.getRecords();
        selectRowForRecord(records.get(position));

    }
    //--------------------------------------------------------------------------

    /**
     * Tlačítko přidání ze schránky nebo jen frekvencí podle toho, s jakym 
     * tlačítkem myši to bylo provedeno
     * @param evt
     */
    private void btnPasteClipboardMouseClicked(MouseEvent evt) {
        cancelEdit();
        
        BatchBuffer cache;
        
        if (rifeControler.getMainWindow() != null) {
            
            cache = rifeControler.getMainWindow().batchBuffer;
            List<BatchBufferData> newBatches = cache.getBatches();

            if (newBatches.size() > 0) {
        
                // Backup only when the buffer holds something to paste.
                createBackup ();
                
                // Button 1 inserts batches with their headers after the current group; any other
                // value, including the 0 sent by processPaste, inserts frequencies only right
                // after the current record.
                if (evt.getButton() == 1) {                    
                    cacheAdd(newBatches, model.translateRowToVisibleRecord(getTableRow()));

                } else cacheAddFrequenciesOnly(
                            newBatches, model.translateRowToVisibleRecord(getTableRow()));
            } else {                       
                showMessageDialog(this, Languages.getTranslation("NO_RECORD_IN_CACHE"),
                       Languages.getTranslation("CACHE_UPDATE"), JOptionPane.WARNING_MESSAGE);                    
            }
        } else {
            showMessageDialog(this,
                   Languages.getTranslation("CACHE_NOT_INITIALIZED"),
                Languages.getTranslation("CACHE_UPDATE"), JOptionPane.WARNING_MESSAGE);            
        }         
        
    }
    //--------------------------------------------------------------------------

   /**
     * Přidání patogenů s hlavičkami před nebo za aktuální skupinu
     * 
     * @param newBatches List <BatchBufferData>
     */
    public void addPatogens (List<BatchBufferData> newBatches) {
        // Places the new groups on a group boundary: with offset 0 at the header of the current
        // group, otherwise at the next header or at the end. For H0 F1 H2 F3 with F1 current,
        // offset 0 gives 0 and offset 1 gives 2.
        createBackup ();
        int position = -1;
        int tableRow = getTableRow();
        int actualRow = model.translateRowToVisibleRecord(tableRow);
        List<ZapperMemoryRecord> records = model.getRecords();
        
        if (this.positionOffset == 0) {
            
            // The scan stops above index 0, which is also the fallback, so a first record without
            // a header still inserts at 0.
            for (int i= actualRow; i > 0 && position == -1; i--) {
                if (records.get(i).isHeader()) position = i;
            }
            if (position == -1) position = 0;

        } else {
            
            for (int i= actualRow + 1; i < model.getTotalRecordCount() && position == -1; i++) {
            
                if (records.get(i).isHeader()) position = i;                
            }
            if (position == -1) position = model.getTotalRecordCount();
        }
        
        model.addFromCache(newBatches, position, true);
        
        if (this.positionOffset == 0) selectNearestHeader ();
        else selectNextHeader();
        
    }
    
    /**
     * Načtení cache ze souboru a vložení do tabulky
     * @param file - soubor cache
     */
    private void loadCache (File file) {
        String message = Languages.getTranslation("MESSAGE_IMPORT_CACHE_OK");
        
        try {
            // Reads the whole file into one array sized from its length, decrypts it with the key
            // from EncDec.getKey and reads the result as UTF-8 lines.
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

            byte[] content = new byte[new Long(file.length()).intValue()];
            bis.read(content);
            byte[] decryptedData = EncDec.decryptData(
                    content, EncDec.getKey(logger, "CACHE_KEY_PLACEHOLDER"),
                        logger, "SECRET_PHRASE_PLACEHOLDER");

            ByteArrayInputStream bais = new ByteArrayInputStream(decryptedData);

            InputStreamReader isr = new InputStreamReader(bais, "UTF-8");
            BufferedReader input = new BufferedReader(isr);
            String line;

            boolean canGoOn = true;
            List<BatchBufferData> newBatches = new ArrayList<>();
            
            while ( ( line = input.readLine())!= null && canGoOn ) 
            {                    
                // Each line becomes one frequency; lines with the same shortName and longName pair
                // go into one batch, created on first sight in file order.
                PatogenData frekv = new PatogenData(line);
                String patientName = frekv.shortName;
                String batchName = frekv.longName;
                int batchFound = -1;
                
                for (int i=0; i < newBatches.size() && batchFound == -1; i++) {
                    
                    if (newBatches.get(i).getName().equals(patientName) &&
                        newBatches.get(i).getDescription().equals(batchName)) 
                        batchFound = i;
                }
                if (batchFound == -1) {
                    newBatches.add(new BatchBufferData("ORIGIN_M", patientName, batchName));
                    batchFound = newBatches.size() - 1;
                }
                newBatches.get(batchFound).getFrequencies().add(frekv.getDBFrequencyRecord(-1L));

            }  
            
            // The batches are inserted after the current group through cacheAdd.
            if (canGoOn) cacheAdd(newBatches, model.translateRowToVisibleRecord(getTableRow()));
        } catch (Exception ex) {
            // Any exception is logged with logger output switched on just for that entry.
            logger.enableOutput(true);
            logger.logDB("BufferFrame", ex.toString());
            logger.enableOutput(false);
            message = String.format(Languages.getTranslation("ERR_READ_FILE"), file.getAbsolutePath());
        } 
        
    }
    //--------------------------------------------------------------------------

    private void createFileChooser () {
        // The translated strings go into UIManager before the chooser is created, since
        // JFileChooser takes its labels from UIManager when its UI is installed; reScale calls
        // this again to get a new chooser.
        UIManager.put("FileChooser.openDialogTitleText", Languages.getTranslation("openDialogTitleText"));
        UIManager.put("FileChooser.lookInLabelText", Languages.getTranslation("lookInLabelText"));
        UIManager.put("FileChooser.openButtonText", Languages.getTranslation("openButtonText"));
        UIManager.put("FileChooser.cancelButtonText", Languages.getTranslation("btnCancel"));
        UIManager.put("FileChooser.fileNameLabelText", Languages.getTranslation("fileNameLabelText"));
        UIManager.put("FileChooser.filesOfTypeLabelText", Languages.getTranslation("filesOfTypeLabelText"));
        UIManager.put("FileChooser.openButtonToolTipText", Languages.getTranslation("openButtonToolTipText"));
        UIManager.put("FileChooser.cancelButtonToolTipText", Languages.getTranslation("cancelButtonToolTipText"));
        
        UIManager.put("FileChooser.fileNameHeaderText", Languages.getTranslation("fileNameHeaderText"));
        UIManager.put("FileChooser.upFolderToolTipText", Languages.getTranslation("upFolderToolTipText"));
        UIManager.put("FileChooser.homeFolderToolTipText", Languages.getTranslation("homeFolderToolTipText"));
        UIManager.put("FileChooser.newFolderToolTipText", Languages.getTranslation("newFolderToolTipText"));
        UIManager.put("FileChooser.listViewButtonToolTipText", Languages.getTranslation("listViewButtonToolTipText"));
        UIManager.put("FileChooser.newFolderButtonText", Languages.getTranslation("newFolderButtonText"));//Vytvořit novou složku
        
        UIManager.put("FileChooser.renameFileButtonText", Languages.getTranslation("renameFileButtonText"));//Přejmenovat soubor
        UIManager.put("FileChooser.deleteFileButtonText", Languages.getTranslation("deleteFileButtonText"));//Odstranit soubor
        UIManager.put("FileChooser.filterLabelText", Languages.getTranslation("filterLabelText"));//Typy souborů
        UIManager.put("FileChooser.detailsViewButtonToolTipText", Languages.getTranslation("detailsViewButtonToolTipText"));//Detaily
        UIManager.put("FileChooser.fileSizeHeaderText", Languages.getTranslation("fileSizeHeaderText"));//Velikost
        UIManager.put("FileChooser.fileDateHeaderText", Languages.getTranslation("fileDateHeaderText"));//Datum

        fileChooser = new JFileChooser();
        
    }
    //--------------------------------------------------------------------------

    /**
     * Obalovací metoda pro {@link nordemex.EncDec#encryptData(byte[] data, SecretKey key, IRifeLogger logger, String phrase) }
     * @param content
     * @param key
     * @return
     */
    private byte[] codeByteContent(byte[] content, SecretKey key) {
        // Encrypts a single packet's bytes; exportFRAM calls it once per packet with the same key.
        return EncDec.encryptData(content, key, logger, "SECRET_PHRASE_PLACEHOLDER");        
    }
    //--------------------------------------------------------------------------
    
    /**
     * Obalovací metoda pro {@link nordemex.EncDec#decryptData(byte[] data, SecretKey key, IRifeLogger logger, String phrase)}
     * @param content
     * @param key
     * @param logger
     * @return
     * @throws Exception
     */
    public static byte[] decodeByteContent(byte[] content, SecretKey key, IRifeLogger logger) throws Exception {
        // Static so that the static importFRAM can decrypt each block with it.
        return EncDec.decryptData(content, key, logger, "SECRET_PHRASE_PLACEHOLDER");        
    }
    //--------------------------------------------------------------------------

    /**
     * Export obsahu FRAM Zapperu v šifrované podobě
     * @param fileFram
     * @param records
     * @return
     */
    private String exportFRAM(File fileFram, List <PacketCmdWriteZapperMemory> records) {
        
        // Each packet is encrypted on its own and written back to back; importFRAM reads fixed
        // 32-byte blocks, so a file written here loads back only when each encrypted packet takes
        // 32 bytes.
        String result = Languages.getTranslation("EXPORT_SUCC");

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        SecretKey key = EncDec.getKey(logger, "SECRET_PHRASE_PLACEHOLDER");
       
        try {
            fos = new FileOutputStream(fileFram);
            bos = new BufferedOutputStream(fos);
            
            for (PacketCmdWriteZapperMemory record : records) {
                bos.write(codeByteContent(record.getContent(), key));
            }
            bos.flush();
            
        } catch (FileNotFoundException ex) { 
            // Both failure kinds are logged and turned into a formatted error message; the success
            // text is returned otherwise.
            logger.logFramWriter(ex.toString());
            result = String.format(
                    Languages.getTranslation("FILE_WRITE_ERROR_S"), ex.toString());
        } catch (IOException ex) {
            logger.logFramWriter(ex.toString());
            result = String.format(
                    Languages.getTranslation("FILE_WRITE_ERROR_S"), ex.toString());
        }

        return result;
    }
    //--------------------------------------------------------------------------
    
    /**
     * Čtení obsahu ze souboru FRAM připojeného zařízení - dešifrování
     *
     * Pozor - metoda nekontroluje počáteční byty, v případě, že import je ze
     * souboru z jiného než Zapper EPROMu, může to uškodit
     * 
     * @param fileFram File - soubor z paměti
     * @param logger IRifeLogger - předek logeru
     * @param impMessage AtomicReference<Object> - reference pro zprávu importu
     * @param impOK AtomicReference<Object> - reference pro úspěšnost importu
     * @return  List<PacketReqReadZapperMemory> - načtené pakety
     */
    public static List<PacketReqReadZapperMemory> importFRAM(File fileFram, IRifeLogger
            logger, AtomicReference<Object> impMessage, AtomicReference <Object> impOK) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        // Buffer for one encrypted record; every block must be exactly this size.
        byte[] content = new byte[32];

        List<PacketReqReadZapperMemory> records = new ArrayList<>();
        SecretKey key = EncDec.getKey(logger, "SECRET_PHRASE_PLACEHOLDER");

        // Starts optimistic; each failure below replaces message and flag, and the loop stops when
        // the flag turns false.
        impMessage.set(Languages.getTranslation("IMPORT_SUCC"));
        impOK.set(true);        
        try {
            fis = new FileInputStream(fileFram);
            bis = new BufferedInputStream(fis);
            
            int readBytes;
            boolean cont = true;
            
            while (cont && (boolean) impOK.get()) {
                readBytes = bis.read(content);
                // A full block is decrypted into one packet; a decryption error marks the file
                // damaged. For a 100-byte file three blocks are read, then 4 bytes give the
                // incomplete-record error.
                if (readBytes == 32) {
                    try {
                        records.add(new PacketReqReadZapperMemory(MemoryContent.decodeByteContent(
                            content, key, logger)));                    
                    } catch (Exception e) {
                        impMessage.set(Languages.getTranslation("FILE_DAM"));
                        impOK.set(false);
                    }
                } else if (readBytes > 0) {
                    impMessage.set(Languages.getTranslation("INC_REC_IN_FILE"));
                    impOK.set(false);
                } else cont = false;            
            }
            
        } catch (FileNotFoundException ex) {
            logger.logFramWriter(ex.toString());
            impMessage.set(String.format(
                    Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString()));
            impOK.set(false);
        } catch (IOException ex) {
            // Read errors are logged and reported through the message.
            logger.logFramWriter(ex.toString());
            impMessage.set(String.format(
                    Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString()));            
        }
        return records;
        
    }    
    private void setupComponents() {
        // Visibility follows enableZapperOptions at the time of the call; the constructor calls
        // this while the flag is false.
        btnLoadFromZapperZM.setVisible(enableZapperOptions);
        btnSaveToZapperZM.setVisible(enableZapperOptions);
        
        zapperMemoryTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
    }
    
    /**
     * Nastaví stavový řádek a jeho progressBar
     * 
     * @param text String - Zobrazovaný text
     * @param showProgress boolean - ukazovat nebo ne
     * @param progress int - hodnota progressBaru
     */
    @Override
    public void updateStatusBar (String text, boolean showProgress, int progress) {
        // A null text becomes a blank; a leading space is always added. JProgressBar keeps the
        // value within its range, 0 to 99 here.
        String shownText = text;
        
        if (shownText == null) {
            shownText = " ";
        }
        this.lblStatus.setVisible(true);
        this.lblStatus.setText(" " + shownText);
        this.pbStatus.setVisible(showProgress);
        this.pbStatus.setValue(progress);
        
        
        
    }

    private void updateBtnCacheText () {
        
        String btnText = Languages.getTranslation("btnCache");
        int batchesCount = 0;
        
        if (this.rifeControler != null && this.rifeControler.getMainWindow() != null) {
            
            // Removing before adding keeps this panel registered once although the method runs on
            // every table change; then the buffer row count is read.
            rifeControler.getMainWindow().batchBuffer.removeTableModelListener(this);
            rifeControler.getMainWindow().batchBuffer.addTableModelListener(this);
            
            batchesCount =  rifeControler.getMainWindow().batchBuffer.getRowCount();
        }
        
        // Shows for example the translated label followed by " (3)" for three buffered batches, or
        // " (0)" before a controller is set.
        btnCache.setText(String.format("%s (%d)", btnText, batchesCount));
            
    }    
    /**
     * Načtení překladů pro komponenty
     * Tlačítka pro čtení a zápis Zapperu mají různé texty pro RIFE a Zapper
     * (podle textPrefix)
     */
    public final void translateComponents () {
        
        // Also refreshes title and the buffer count; device button keys are built from textPrefix.
        updateTitle ();
        btnExpandAllZM.setText(Languages.getTranslation("btnExpandAllZM"));
        btnCollapseAllZM.setText(Languages.getTranslation("btnCollapseAllZM"));
        btnSortGroups.setText(Languages.getTranslation("btnSortGroups"));

        btnAddHeaderZM.setText(Languages.getTranslation("btnAddHeaderZM"));
        btnAddHeaderZM.setToolTipText(String.format("<html>%s - %s<br/>%s - %s</html>",
                Languages.getTranslation("TXT_LEFT_MOUSE"), Languages.getTranslation("TXT_ADD_HEADER_AFTER"),
                Languages.getTranslation("TXT_RIGHT_MOUSE"), Languages.getTranslation("TXT_ADD_HEADER_BEFORE")));
        btnAddFrequencyZM.setText(Languages.getTranslation("btnAddFrequencyZM"));
        btnAddFrequencyZM.setToolTipText(String.format("<html>%s - %s<br/>%s - %s</html>",
                Languages.getTranslation("TXT_LEFT_MOUSE"), Languages.getTranslation("TXT_ADD_FREQUENCY_AFTER"),
                Languages.getTranslation("TXT_RIGHT_MOUSE"), Languages.getTranslation("TXT_ADD_FREQUENCY_BEFORE")));
        btnAddPatogen.setText(Languages.getTranslation("btnAddPatogens"));
        btnAddPatogen.setToolTipText(String.format("<html>%s - %s<br/>%s - %s</html>",
            Languages.getTranslation("TXT_LEFT_MOUSE"), Languages.getTranslation("TXT_ADD_PATOGEN_AFTER"),
                Languages.getTranslation("TXT_RIGHT_MOUSE"), Languages.getTranslation("TXT_ADD_PATOGEN_BEFORE")));
        btnEditZM.setText(Languages.getTranslation("btnEditZM"));
        btnDeleteZM.setText(Languages.getTranslation("btnDeleteZM"));
        btnImportRifeClipboard.setText(Languages.getTranslation("btnImportRifeClipboard"));
        btnCopyToClipboard.setText(Languages.getTranslation("btnCopyToClipboard"));
        btnPasteClipboard.setText(Languages.getTranslation("btnPasteClipboard"));
        btnPasteClipboard.setToolTipText(String.format("<html>%s - %s<br/>%s - %s</html>",
                Languages.getTranslation("TXT_LEFT_MOUSE"), Languages.getTranslation("TXT_ADD_WITH_HEADERS"),
                Languages.getTranslation("TXT_RIGHT_MOUSE"), Languages.getTranslation("TXT_ADD_FREQUENCIES_ONLY")));
        
        updateBtnCacheText();
        btnLoadFromFileZM.setText(Languages.getTranslation("btnLoadFromFileZM"));
        btnSaveToFileZM.setText(Languages.getTranslation("btnSaveToFileZM"));
        btnLoadFromZapperZM.setText(Languages.getTranslation(textPrefix.concat("btnLoadFromZapperZM")));
        btnSaveToZapperZM.setText(Languages.getTranslation(textPrefix.concat("btnSaveToZapperZM")));
        lblUseCtrl.setText(Languages.getTranslation("USE_CTRL_COPY_PASTE"));
        tbImmediateEdit.setText(Languages.getTranslation("tbImmediateEdit"));
        btnBack.setText(Languages.getTranslation("btnBack"));
    }
    //--------------------------------------------------------------------------
        
/**
 * Povolení tlačítek a možností pro Zapper
 * Metoda nemění hodnotu readWriteOn
 * 
 * @param enable boolean - povolit tlačítka nebo ne
 */
    public void enableZapperButtons(boolean enable) {

        // Ignored during a transfer; otherwise shows or hides the device buttons and runs
        // enableControls with the same value.
        if (readWriteOn == false) {
            this.enableZapperOptions = enable;
            btnLoadFromZapperZM.setVisible(enable);
            btnSaveToZapperZM.setVisible(enable);
            enableControls(enable);
        }
    }
    //--------------------------------------------------------------------------
    
    /**
     * Zobrazení tlačítek a možností pro Zapper
     * @param show boolean - zobrazit nebo ne
     */
    public void showZapperButtons(boolean show) {

        // Shows or hides the device buttons but leaves them disabled, with enableZapperOptions
        // false so enableControls keeps them disabled.
        if (readWriteOn == false) {
            this.enableZapperOptions = false;
            btnLoadFromZapperZM.setVisible(show);
            btnSaveToZapperZM.setVisible(show);
            btnLoadFromZapperZM.setEnabled(false);
            btnSaveToZapperZM.setEnabled(false);
        }
    }
    //--------------------------------------------------------------------------
    
    /**
     * Updatuje Label o místě v paměti
     *
     */
    private void updateRecordInfo() {
        // Shows usage as "used/max", for example 120 out of MAX_RECORDS, in red once the model's
        // countSpace exceeds MAX_RECORDS.
        int recordCount = model.countSpace();
        lblRecordInfo.setText(String.format("%s: %d/%d  ",
                Languages.getTranslation("MEMORY_USAGE"), recordCount, ZapperMemoryTableModel.MAX_RECORDS));
        if (recordCount <= ZapperMemoryTableModel.MAX_RECORDS) {
            lblRecordInfo.setForeground(Color.black);
        } else {
            lblRecordInfo.setForeground(Color.red);
        }
        
    }
    
    /**
     * interní metoda pro zablokování či povolení tlačítek
     * 
     * @param enable boolean - povol nebo zakaž
     */
    @Override
    public void enableControls(boolean enable) {
        // The memory label is refreshed first, so it updates even while a transfer blocks the
        // rest.
        updateRecordInfo();
        if (readWriteOn ) {
            return;
        }
        zapperMemoryTable.setEnabled(enable);
        btnExpandAllZM.setEnabled(enable);
        btnCollapseAllZM.setEnabled(enable);
        
        // Add buttons also depend on the model's canAddHeader and canAddFrequency, and editing on
        // the selection and canEdit.
        btnAddHeaderZM.setEnabled(enable && (model.canAddHeader()));
        btnAddFrequencyZM.setEnabled(enable && (model.canAddFrequency()));
        btnEditZM.setEnabled(enable && canEditZM() && canEdit);
        btnDeleteZM.setEnabled(enable);
        btnLoadFromFileZM.setEnabled(enable);
        btnSaveToFileZM.setEnabled(enable);
        btnLoadFromZapperZM.setEnabled(enable && enableZapperOptions);
        // Saving to the device is allowed only when checkMemoryRecords returns an empty message.
        if (model.checkMemoryRecords().equals("")) {
            btnSaveToZapperZM.setEnabled(enable && enableZapperOptions);
        } else {
            btnSaveToZapperZM.setEnabled(false);
        } 
        
    }

    /**
     * dokončení čtení z FRAM
     * 
     * @param readingOK boolean - byl přenos úspěšný nebo ne
     * @param message String - zpráva o úspěchu čtení
     * @param readPackets List <PacketReqReadZapperMemory> - načtená data
     */
    @Override
    public void framReadFinished(boolean readingOK, String message, 
            List <PacketReqReadZapperMemory> readPackets) {

        // The reader is stopped and dropped, and stacks cleared, before the result is used.
        framReader.stopReading();
        framReader = null;
        commandStack.clear();
        this.framReadPacketStack.clearAllPackets();
        
        if (readingOK) {
            this.readPackets = readPackets;
            // Set true so convertPacketsToRecords runs its loop; it may set it false.
            this.importOK = true;
            
            if (!this.readingStatusByte) {
            
                List<ZapperMemoryRecord> newRecords = convertPacketsToRecords(readPackets);
            
                if (this.importOK) {
                
                    // A valid read replaces the whole list; a failed conversion keeps the current
                    // table and shows importMessage.
                    model.setRecords(newRecords);
                    model.countHeaderReferences();
                    zapperMemoryTable.setModel (model);
                    zapperMemoryTable.revalidate();
                    zapperMemoryTable.repaint();
                
                } else {
                    showMessageDialog(this, importMessage, 
                        Languages.getTranslation("Z_READ_MEM"), JOptionPane.ERROR_MESSAGE);
                }
                updateStatusBar(Languages.getTranslation("MSG_ZAPPER_REC_READ"), false, 0);
            
            } else {
                // Status branch: bytes 3 to 6 of the record are zeroed and byte 8 is masked with
                // 0xef, which clears only bit 0x10, so 0x35 becomes 0x25; the patched record is
                // written back.
                byte[] statusRecordContent = readPackets.get(0).getContent();
                statusRecordContent[3] = 0;
                statusRecordContent[4] = 0;
                statusRecordContent[5] = 0;
                statusRecordContent[6] = 0;
                
                statusRecordContent[8] = (byte) (statusRecordContent[8] & 0xef);

                readingStatusByte = false;
                writeStatusRecordToZapper(statusRecordContent);
            }
        }
        // Cursor, flags, toolbars and buttons are restored on every outcome, then the thread waits
        // 200 ms on this monitor.
        MemoryContent.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        readWriteOn = false;
        readingStatusByte = false;
        rifeInstrument.lockToolbars(false);
        enableAll(true);
        
        synchronized ( this )
        {
          try { this.wait(200); } catch ( InterruptedException e ) { }
        }
    
    }
    //--------------------------------------------------------------------------

    /**
     * Dokončení zápisu do FRAMu
     * 
     * @param writingOK boolean - zda je vše v pořádku nebo došlo k chybě
     * @param message String - zpráva o úspěchu zápisu
     */
    @Override
    public void framWriteFinished(boolean writingOK, String message) {
        // Toolbars are unlocked at the start and again below, whatever the result.
        rifeInstrument.lockToolbars(false);
        
        if (writingOK) {
            
            // After the full write the status record is read next; after the status write a beep
            // command is queued.
            if (!writingStatusByte) { 
                loadStatusRecordFromZapper();
            } else {
                writingStatusByte = false;

                PacketCmdBeep beepPacket = new PacketCmdBeep((byte)50);
                commandStack.putCommand(new RifeInputEvent(
                    EInputEventTypes.TYPE_COMMAND,
                        beepPacket.getContent()));
            }            
            MemoryContent.this.updateStatusBar(
                    Languages.getTranslation("ZAPPER_R_RECS_WRITTEN"), false, 0);           
        }        
        MemoryContent.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        rifeInstrument.lockToolbars(false);
        enableAll(true);
        
        // readWriteOn is cleared last, after enableAll.
        readWriteOn = false;
    }
    //--------------------------------------------------------------------------

    /**
     * Odkaz na rodičovský Instrument pro přístup k paketovým zásobníkům
     * 
     * @param rifeInstrument RifeInstrument
     */
    public void setRifeInstrument (RifeInstrument rifeInstrument) {
        // Must run before any transfer, copy or paste: it supplies the controller, the command
        // stack and both packet stacks. updateBtnCacheText runs here because the buffer becomes
        // reachable only now.
        this.rifeInstrument = rifeInstrument;
        this.rifeControler = this.rifeInstrument.getControler();
        this.updateBtnCacheText();
        this.commandStack = this.rifeInstrument.getCommandStack();
        this.framReadPacketStack = this.rifeInstrument.getZapperFramReadPacketStack();
        this.framWritePacketStack = this.rifeInstrument.getZapperFramWritePacketStack();
        
    }
    //--------------------------------------------------------------------------

    /**
     * Nastaví controler a vytvoří okno schránky
     * @param rifeControler RifeControler
     */
    public void setControler (RifeControler rifeControler) {
        this.rifeControler = rifeControler;
        // Creates the buffer window at once, so the controller must already have a main window
        // with a connection.
        this.bf = new BufferFrame(this, true, this, logger, this.rifeControler.getMainWindow().getConnection());
        
    }
    //--------------------------------------------------------------------------

    @Override
    public void recountTimes() {
        model.recountTimes();
        
    }
    /**
     * Aktualizuje povolení tlačítek a popup menu
     * 
     */
    @Override
    public void updateButtonsAndMenus() {
        // With rows, frequency insertion is allowed on a frequency or an expanded header and
        // refused on a collapsed one; enableEdit(true) then resets canEdit and runs
        // enableControls.
        if (model.getRowCount() > 0) {
            ZapperMemoryRecord selectedRecord = 
                model.getRecordAt(zapperMemoryTable.getSelectedRow());        
            if (selectedRecord.isHeader()) {
                if (selectedRecord.getExpanded())  enableAddFrequency(true);
                else enableAddFrequency(false);
            } else enableAddFrequency(true);
        } else enableAddFrequency(false);
        enableEdit(true);
        
    }
    //--------------------------------------------------------------------------

    /**
     * Povolení přidání frekvence (tlačítko i položka menu)
     * @param enable 
     */
    private void enableAddFrequency(boolean enable) {
        // Keeps the button and the table's menu item in the same state.
        btnAddFrequencyZM.setEnabled(enable);
        zapperMemoryTable.mnuInsertFrequency.setEnabled(enable);
        
    }    
    //--------------------------------------------------------------------------

    /**
     * Zastavení čtení
     */
    public void stopAutomaton() {
        // Both checks allow calls before setRifeInstrument or after the reader has finished.
        if (this.commandStack != null) this.commandStack.clear();
        if (this.framReader != null) this.framReader.stopReading();
        
    }
    //--------------------------------------------------------------------------

    /**
     * Odstraní z výběru souborů všechny filtry
     */
    private void removeFileFilters() {
        
        // getChoosableFileFilters returns an array, so removing filters while looping over it does
        // not disturb the loop.
        for (FileFilter filter : fileChooser.getChoosableFileFilters()) {
            fileChooser.removeChoosableFileFilter(filter);
        }
        
    }    
    //--------------------------------------------------------------------------

    /**
     * Povolení editace záznamů
     * @param enable
     */
    public void enableEdit (boolean enable) {
        // enableControls(true) applies the new canEdit at once.
        this.canEdit = enable;
        enableControls(true);

    }
    //--------------------------------------------------------------------------

    /**
     * Test, zda se provádí operace typu čtení - zápis paměti
     * @return
     */
    public boolean getReadWriteOn() {
        return this.readWriteOn;
    }   
//--------------------------------------------------------------------------

    /**
     * Globální zablokování celého okna s tabulkou
     * @param enable
     */
    private void enableAll (boolean enable) {
        // Unlike enableControls, this ignores readWriteOn and the model checks and sets every
        // control, including the instrument toolbars, to the same state.
        zapperMemoryTable.setEnabled(enable);
        btnExpandAllZM.setEnabled(enable);
        btnCollapseAllZM.setEnabled(enable);
        btnSortGroups.setEnabled(enable);
        
        btnAddHeaderZM.setEnabled(enable);
        btnAddFrequencyZM.setEnabled(enable);
        btnEditZM.setEnabled(enable && canEditZM());
        btnDeleteZM.setEnabled(enable);
        btnImportRifeClipboard.setEnabled(enable);
        btnCopyToClipboard.setEnabled(enable);
        btnPasteClipboard.setEnabled(enable);
        btnCache.setEnabled(enable);
        btnLoadFromFileZM.setEnabled(enable);
        btnLoadFromZapperZM.setEnabled(enable);
        btnSaveToFileZM.setEnabled(enable);
        btnSaveToZapperZM.setEnabled(enable);
        btnAddPatogen.setEnabled(enable);
        rifeInstrument.enableToolbars(enable);
    }
    //--------------------------------------------------------------------------

    /**
     * Povely ke změně jazyka
     */
    public void changeLanguage() {
        translateComponents();
        
        // Column headers are refreshed from the model's names for the current language, then the
        // header is resized and repainted.
        for (int i = 0; i < zapperMemoryTable.getColumnModel().getColumnCount(); i++) {
            zapperMemoryTable.getColumnModel().getColumn(i).setHeaderValue(model.getColumnName(i));
 
        }
        
        zapperMemoryTable.getTableHeader().resizeAndRepaint();
        zapperMemoryTable.changeLanguage();
    }
    //--------------------------------------------------------------------------

    @Override
    public void epromWriteFinished(boolean writingOK, String message) {
        
    }
    
    private void beforeShow () {
        // The main window is disabled while a dialog is open and brought to front and enabled
        // afterwards; both need a main window from the controller.
        rifeControler.getMainWindow().setEnabled(false);
        
    }
    private void afterShow () {
        rifeControler.getMainWindow().toFront();
        rifeControler.getMainWindow().setEnabled(true);
        repaint();        
    }
    
    @Override
    public int showOpenDialog () {
        beforeShow ();
        int returnVal = fileChooser.showOpenDialog(this);
        afterShow ();
        return returnVal;
    }
    
    @Override
    public void showMessageDialog(Component parentComponent,
                                Object message,
                                String title,
                                int messageType) {
        // Same locking around a message dialog.
        beforeShow();
        JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
        afterShow ();
    }

    @Override
    public int showOptionDialog(Component parentComponent,
                                Object message,
                                String title,
                                int optionType,
                                int messageType,
                                Icon icon,
                                Object[] options,
                                Object initialValue) {
        // Returns the chosen option index, or JOptionPane's value for a closed dialog.
        beforeShow();
        int result = JOptionPane.showOptionDialog(parentComponent,
                message, title, optionType, messageType,icon, options, initialValue);
        afterShow();
        return result;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        
    }

    @Override
    public void keyPressed(KeyEvent e) {
        
    }

    @Override
    public void keyReleased(KeyEvent e) {
        
    }

    /**
     * Volání rescale
     * @param scale
     */
    public void reScale(float scale) {
        /**
         * Návrat k první velikosti
         */
        setSize (firstSize);
        // Starts from firstSize each time, then scales width by scale·0.95 and height by
        // scale·0.45; with a first size of 850×485 and scale 1.2 this gives 969 by 261.9.
        Dimension d = getSize();

        d.setSize(d.getWidth() * scale * 0.95, d.getHeight() * scale * 0.45);            
        setSize(d);

        // Row height is scaled from its current value, so repeated calls compound: 16 becomes 19
        // at 1.2, and 22 on a second call.
        if ((int)(zapperMemoryTable.getRowHeight() * scale) > 1)
                zapperMemoryTable.setRowHeight((int)(zapperMemoryTable.getRowHeight() * scale));
        
        
        // The table panel is divided by the scale while the top button panel is multiplied by it.
        d = panelTable.getSize();
        d.setSize (d.getWidth() / scale, d.getHeight() / scale);
        panelTable.setSize(d);

        d = panelTopButtons.getSize();
        d.setSize (d.getWidth() * scale, d.getHeight() * scale);
        panelTopButtons.setSize(d);
                
        RavoRifeUtils.resizeButtonWidth(tbImmediateEdit, scale);
        RavoRifeUtils.resizeButtonWidth(btnExpandAllZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnCollapseAllZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnSortGroups, scale);
        RavoRifeUtils.resizeButtonWidth(btnAddHeaderZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnAddFrequencyZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnAddPatogen, scale);
        RavoRifeUtils.resizeButtonWidth(btnEditZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnDeleteZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnImportRifeClipboard, scale);
        RavoRifeUtils.resizeButtonWidth(btnPasteClipboard, scale);
        RavoRifeUtils.resizeButtonWidth(btnCache, scale);
        RavoRifeUtils.resizeButtonWidth(btnLoadFromFileZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnLoadFromZapperZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnSaveToFileZM, scale);
        RavoRifeUtils.resizeButtonWidth(btnSaveToZapperZM, scale);
        
        // A new chooser is built so its labels follow the current UIManager values.
        createFileChooser ();

        actualSize = scale;
        
    }
    //--------------------------------------------------------------------------
     
    /**
     * Změna velikosti písma; spodní panel je omezen na MAX_PANEL_BOTTOM_SCALE
     * @param scale 
     */
    public void fontSizeChanged (float scale) {        
        // The bottom panel first gets 1/actualScale to undo its previous scaling, then the capped
        // accumulated scale. Starting at FontScale 1.0, a call with 1.2 applies 1.2; a further
        // call with 1.25 makes requiredScale 1.5 and applies 1.4.
        RavoRifeUtils.changeFontInContainer(this, scale);
        RavoRifeUtils.changeFontInContainer(panelTop, scale);
        RavoRifeUtils.changeFontInContainer(panelTopButtons, scale);
        RavoRifeUtils.changeFontInContainer(panelTable, scale);
        RavoRifeUtils.changeFontInContainer(panelBottom, 1f / actualScale);

        requiredScale *= scale;
        if (requiredScale > MAX_PANEL_BOTTOM_SCALE) actualScale = MAX_PANEL_BOTTOM_SCALE;
        else actualScale = requiredScale;
        RavoRifeUtils.changeFontInContainer(panelBottom, actualScale);

        RavoRifeUtils.changeFontInComponent(zapperMemoryTable, scale);
        RavoRifeUtils.changeFontInComponent(zapperMemoryTable.getTableHeader(), scale);
        // The table font and header follow the full scale, then the sizes are rescaled.
        reScale(scale);        
    }       
    //--------------------------------------------------------------------------
        
    /**
     * Zobrazení okna slučování
     * 
     */
    @Override
    public void mergeFrequencies() {

        // Every record's order is reset to 0 and only the selected record and its database copy
        // are marked -1 before the merge window gets the list.
        for (ZapperMemoryRecord zmr : model.getRecords()) {
            zmr.setOrder(0);
        }
        model.getRecordAt(zapperMemoryTable.getSelectedRow()).setOrder(-1);
        
        DBFrequencyRecord selFr = model.getRecordAt(zapperMemoryTable.getSelectedRow()).getDBFrequencyRecord();                    
        selFr.setOrder(-1); 
        MergeFrequencies mergeWindow = new MergeFrequencies(rifeControler.getMainWindow(), true, 
                model.getDBFrequencyRecords(), selFr, "GROUP_NAME", rifeControler.getMainWindow().getConnection(), logger);
        mergeWindow.setVisible(true);
        
        // A confirmed merge replaces the whole list; the last result with iDPatogen -3L gives the
        // row to select.
        if (mergeWindow.wasMergeProcessed()) {
            List<ZapperMemoryRecord> converted  = new ArrayList<>();
            List<DBFrequencyRecord> resultRecords = mergeWindow.getResultFrequencies();
            int resultRow = 0;
            int i = 0;
            
            for (DBFrequencyRecord fr : resultRecords) {
                converted.add(new ZapperMemoryRecord(fr));
                if (fr.iDPatogen == -3L) resultRow = i;
                i++;
            }
            model.setRecords(converted);
            zapperMemoryTable.setModel(model);
            zapperMemoryTable.changeSelection(resultRow, 0, false, false); 
            
        }
        
    }
    //--------------------------------------------------------------------------
    
    /**
     * Přidá předané skupiny ze schránky do tabulky
     */
    @Override    
    public void addBatchesFromBuffer(List <BatchBufferData> batchesToInsert) {

        // Each batch's data line is split on newlines and reparsed, and lines are regrouped by
        // shortName and longName in the same way as loadCache before insertion after the current
        // group.
        List<BatchBufferData> newBatches = new ArrayList<>();
            
        for (BatchBufferData bd : batchesToInsert) {
                                
            StringTokenizer lt = new StringTokenizer
            (bd.getDataLine(), "\n");
                        
            while(lt.hasMoreTokens() ) 
            {                    
                String line = lt.nextToken();

                PatogenData frekv = new PatogenData(line);
                String patientName = frekv.shortName;
                String batchName = frekv.longName;
                int batchFound = -1;
                
                for (int i=0; i < newBatches.size() && batchFound == -1; i++) {
                    
                    if (newBatches.get(i).getName().equals(patientName) &&
                        newBatches.get(i).getDescription().equals(batchName)) 
                        batchFound = i;
                }
                if (batchFound == -1) {
                    newBatches.add(new BatchBufferData("ORIGIN_M", patientName, batchName));
                    batchFound = newBatches.size() - 1;
                }
                newBatches.get(batchFound).getFrequencies().add(frekv.getDBFrequencyRecord(-1L));
            }
        }        
        cacheAdd(newBatches, model.translateRowToVisibleRecord(getTableRow()));
    }    
        
    @Override
    public void setInfoText(String infoText) {
    }

    
    /**
     * Změna v tabulce - nastavení adekvátních hodnot na okně
     * @param e 
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Fires for both the model and the batch buffer, so the buffer count and the title stay in
        // step with either.
        updateBtnCacheText();
        updateTitle();    
        
        this.revalidate();
        this.repaint();
    }
        //--------------------------------------------------------------------------
    
    /**
     * Zavolání vytvoření backupu modelu a aktualizaci okna
     * 
     */
    private void createBackup() {
        // updateTitle also enables btnBack now that a backup exists.
        model.createBackup();                        
        updateTitle();        
    }
    //--------------------------------------------------------------------------

    /**
     * Vrátí stav controleru
     * @return
     */
    @Override
    public ERifeControlerStates getControlerState() {
        return rifeControler.getActualState();
    }
    //--------------------------------------------------------------------------

    /**
     * Vrátí zařízení controleru
     * @return
     */
    @Override
    public JD2XX getDevice() {
        // Reaches the controller's device directly; requires the controller to be set.
        return rifeControler.rifeDevice.getDevice();
    }
    //--------------------------------------------------------------------------

    /**
     * Byla vybrána některá frekvence
     * @return
     */
    public boolean isFrequencyInSelection() {
        // True when the selection contains a frequency row or a collapsed header followed by at
        // least one frequency; expanded headers alone count as false.
        boolean is = false;
        int numberOfRecords = model.getRecords().size();
        int actualIndex;
        int actualRow;
          
        zapperMemoryTable.getSelectedRows();        
        int numberOfSelected = zapperMemoryTable.getSelectedRows().length;
        
        if (numberOfSelected > 0) {
            for (actualIndex = 0; !is && actualIndex < numberOfSelected; actualIndex++) {
                ZapperMemoryRecord frequency =
                    model.getRecordAt(zapperMemoryTable.getSelectedRows()[actualIndex]);
                
                if (frequency.isHeader()) {
                    if (!frequency.getExpanded()) {

                        actualRow = model.translateRowToVisibleRecord(
                                zapperMemoryTable.getSelectedRows()[actualIndex]) + 1;
                        boolean getNextRecord = true;
                            
                        while (actualRow < numberOfRecords  &&
                               !is && getNextRecord) {
                            ZapperMemoryRecord actualRecord = model.getRecords().get(actualRow);
                                
                            if (!actualRecord.isHeader()) {
                                is = true;
                            } else getNextRecord = false;
                            actualRow++;
                        }
                    } 
                    
                } else is = true;                
            }
        }        
        return is;
    }
    //--------------------------------------------------------------------------
    /**
     * Zda lze editovat aktuální výběr
     */
    public boolean canEditZM() {
        // One selected row, header or frequency, is editable; several rows only when
        // isFrequencyInSelection finds a frequency in them.
        boolean can = false;

        if (zapperMemoryTable.getSelectedRowCount() > 1) {
            can = isFrequencyInSelection();                
        } else if (zapperMemoryTable.getSelectedRowCount() > 0) {
            can = true;
        }
        return can;
        
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Runs on every selection change, so btnEditZM follows the selection without waiting for
        // enableControls.
        btnEditZM.setEnabled(canEditZM());
       this.repaint();
        
    }
//--------------------------------------------------------------------------


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddFrequencyZM;
    private javax.swing.JButton btnAddHeaderZM;
    private javax.swing.JButton btnAddPatogen;
    private javax.swing.JButton btnBack;
    private javax.swing.JButton btnCache;
    private javax.swing.JButton btnCollapseAllZM;
    private javax.swing.JButton btnCopyToClipboard;
    private javax.swing.JButton btnDeleteZM;
    private javax.swing.JButton btnEditZM;
    private javax.swing.JButton btnExpandAllZM;
    private javax.swing.JButton btnImportRifeClipboard;
    private javax.swing.JButton btnLoadFromFileZM;
    private javax.swing.JButton btnLoadFromZapperZM;
    private javax.swing.JButton btnPasteClipboard;
    private javax.swing.JButton btnSaveToFileZM;
    private javax.swing.JButton btnSaveToZapperZM;
    private javax.swing.JButton btnSortGroups;
    private javax.swing.JLabel lblRecordInfo;
    private javax.swing.JLabel lblStatus;
    private javax.swing.JLabel lblStatusBar;
    private javax.swing.JLabel lblTitleZapperMemory;
    private javax.swing.JLabel lblUseCtrl;
    private javax.swing.JPanel panelBottom;
    private javax.swing.JPanel panelMemoryContent;
    private javax.swing.JPanel panelStatusBar;
    private javax.swing.JPanel panelTable;
    private javax.swing.JPanel panelTop;
    private javax.swing.JPanel panelTopButtons;
    private javax.swing.JProgressBar pbStatus;
    private javax.swing.JScrollPane spTable;
    private javax.swing.JToggleButton tbImmediateEdit;
    /**
     * Table component of the panel; handlers read its selection as visible rows and convert those
     * through the model.
     */
    private nordara.gui.ZapperMemoryTable zapperMemoryTable;
    // End of variables declaration//GEN-END:variables



}
