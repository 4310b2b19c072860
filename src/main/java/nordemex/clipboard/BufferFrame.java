/*
 * Shows a dialog that lists buffered frequency batches in a table, with buttons to remove them,
 * insert them into the patients frame, print them, save them to a cache file and load them back.
 * The BatchBuffer given to setBuffer is both the data holder and the table model, so table rows
 * and buffer.getBatches() share indices. Until setBuffer runs the buffer is null, so every handler
 * that reads it depends on that call; showInfo alone checks for null. exportCache joins the
 * per-batch data lines as UTF-8 and encrypts them as one block. loadCache decrypts such a file,
 * groups its lines into batches, matches each pathogen by short name against the database, and
 * saves any pathogen it cannot find.
 */
package nordemex.clipboard;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.crypto.SecretKey;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import nordemex.EncDec;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.db.gui.IPatientsFrame;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.PatogenData;
import nordemex.gui.ARifeDialog;
import nordemex.languages.Languages;
import nordemex.listings.ClipboardBatchesPrint;
import nordemex.loggers.IRifeLogger;

/**
 * Selected view rows are used directly as indices into buffer.getBatches(); no row sorter is
 * installed, so view order and list order coincide.
 */
@SuppressWarnings("serial")
public class BufferFrame extends ARifeDialog {

// <editor-fold defaultstate="collapsed" desc="Variables">
    private final int FIRST_COLUMN_WIDTH = 60;
    /**
     * Together with FIRST_COLUMN_WIDTH and DATE_COLUMN_WIDTH this fixes the widths of columns 0, 1
     * and 3; setBuffer gives column 2 whatever is left of the scroll pane width.
     */
    private final int SECOND_COLUMN_WIDTH = 150;
    private final int DATE_COLUMN_WIDTH = 60;
    /**
     * Kept without a dot because FileNameExtensionFilter expects bare extensions; the save handler
     * adds the dot itself when it appends the extension.
     */
    private final String CACHE_FILE_EXTENSION = "cch";
    /**
     * The save handler shows the wait cursor during export, while the print handler saves and
     * restores whatever cursor was active.
     */
    private final Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);
    private final Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Null until setBuffer; once set it is also the table's model, so changes to its list must be
     * followed by fireTableDataChanged.
     */
    private BatchBuffer buffer;
    private IPatientsFrame patientsFrame;
    /**
     * Size right after pack in the constructor; reScale always starts from it, so repeated
     * rescaling does not compound the window size.
     */
    private Dimension firstSize;
    /**
     * Rebuilt by translateComponents so a new chooser picks up the translated Cancel text from
     * UIManager.
     */
    private JFileChooser fileChooser;
    private IRifeLogger logger;
    /**
     * May be null; loadCache then skips both the pathogen lookup and the creation of pathogen
     * records, and every imported frequency keeps the id -1.
     */
    private Connection dbConnection;
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Constructors">
    public BufferFrame(Window parent, boolean modal, IPatientsFrame patientsFrame, IRifeLogger logger, Connection dbConnection) {
        // The dialog is always created application-modal and owned by the given window.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        createFileChooser();
        initComponents();
        // Needs the buttons built by initComponents, so it must run after it; it also rebuilds the
        // file chooser created above.
        translateComponents();
        this.patientsFrame = patientsFrame;
        this.logger = logger;
        this.logger.setParentWindow(this);
        this.dbConnection = dbConnection;
        // Read after initComponents has called pack, so it holds the packed size that reScale uses
        // as its baseline.
        firstSize = this.getSize();
        // No buffer is set yet, so the label starts at zero batches and zero frequencies.
        this.showInfo();
    }

    /**
     * This variant does not pass the panel to the superclass; modality comes only from the modal
     * flag.
     */
    public BufferFrame(JPanel parent, boolean modal, IPatientsFrame patientsFrame, IRifeLogger logger, Connection dbConnection) {
        this.setModal(modal);
        createFileChooser();
        initComponents();
        translateComponents();
        this.patientsFrame = patientsFrame;
        this.logger = logger;
        this.logger.setParentWindow(this);
        this.dbConnection = dbConnection;
        firstSize = this.getSize();
        this.showInfo();
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Gettery a settery">
    public void setBuffer(BatchBuffer buffer) {
        this.buffer = buffer;
        // Installing a new model rebuilds the table's columns, so the widths below have to be set
        // after this call and not before.
        table.setModel(this.buffer);
        // The cursor cell renderer must also be reapplied after the model change for the same
        // reason.
        RavoRifeUtils.setCellRendererCursorToTable(table);
        table.getColumnModel().getColumn(0).setPreferredWidth(FIRST_COLUMN_WIDTH);
        table.getColumnModel().getColumn(1).setPreferredWidth(SECOND_COLUMN_WIDTH);
        // Column 2 fills the scroll pane's current width. For example, a 600 px wide pane gives
        // 600 - 60 - 150 - 60 - 5 = 325 px.
        table.getColumnModel().getColumn(2).setPreferredWidth(spTable.getWidth() - FIRST_COLUMN_WIDTH - SECOND_COLUMN_WIDTH - DATE_COLUMN_WIDTH - 5);
        table.getColumnModel().getColumn(3).setPreferredWidth(DATE_COLUMN_WIDTH);

        // Selects the first row so the action buttons have a target at once. With both flags
        // false, changeSelection replaces any earlier selection.
        if (table.getRowCount() > 0) {
            table.changeSelection(0, 0, false, false);
        }
        showInfo();
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Generated Code">
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pTable = new javax.swing.JPanel();
        spTable = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        pTitle = new javax.swing.JPanel();
        lblInfo = new javax.swing.JLabel();
        pButtons = new javax.swing.JPanel();
        btnRemove = new javax.swing.JButton();
        btnPrint = new javax.swing.JButton();
        btnInsert = new javax.swing.JButton();
        btnLoadCache = new javax.swing.JButton();
        btnSaveCache = new javax.swing.JButton();
        btnSelectAll = new javax.swing.JButton();
        btnUnselectAll = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(600, 340));
        setName("BufferFrame"); // NOI18N
        getContentPane().setLayout(new java.awt.BorderLayout(0, 4));

        pTable.setMinimumSize(new java.awt.Dimension(400, 300));
        pTable.setPreferredSize(new java.awt.Dimension(400, 300));
        pTable.setLayout(new java.awt.BorderLayout());

        // Placeholder model that setBuffer replaces with the real buffer.
        table.setModel(new javax.swing.table.DefaultTableModel(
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
        // With auto-resize off, the preferred widths set in setBuffer are kept and a horizontal
        // scroll bar appears instead of the columns shrinking.
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        spTable.setViewportView(table);

        pTable.add(spTable, java.awt.BorderLayout.CENTER);

        pTitle.setLayout(new java.awt.GridBagLayout());

        lblInfo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblInfo.setText(" ");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Internal padding that widens the info label inside the title strip.
        gridBagConstraints.ipadx = 529;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pTitle.add(lblInfo, gridBagConstraints);

        pTable.add(pTitle, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(pTable, java.awt.BorderLayout.CENTER);

        pButtons.setMinimumSize(new java.awt.Dimension(100, 100));
        pButtons.setPreferredSize(new java.awt.Dimension(500, 100));
        pButtons.setLayout(new java.awt.GridBagLayout());

        // These literal button texts are overwritten by translateComponents when the constructor
        // runs.
        btnRemove.setMnemonic('R');
        btnRemove.setText("Odstr."); // NOI18N
        btnRemove.setMargin(new java.awt.Insets(2, 10, 2, 10));
        btnRemove.setMaximumSize(new java.awt.Dimension(200, 40));
        btnRemove.setMinimumSize(new java.awt.Dimension(109, 33));
        btnRemove.setPreferredSize(new java.awt.Dimension(200, 40));
        btnRemove.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveActionPerformed(evt);
            }
        });
        // Button grid: row 0 holds select all and unselect all, and row 1 holds remove, insert,
        // print, save and load in columns 0 to 4.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pButtons.add(btnRemove, gridBagConstraints);

        btnPrint.setMnemonic('S');
        btnPrint.setText("Tisk d\u00e1vek"); // NOI18N
        btnPrint.setMargin(new java.awt.Insets(2, 10, 2, 10));
        btnPrint.setMaximumSize(new java.awt.Dimension(200, 40));
        btnPrint.setMinimumSize(new java.awt.Dimension(120, 33));
        btnPrint.setPreferredSize(new java.awt.Dimension(200, 40));
        // Printing is driven from mouseClicked because the event tells which mouse button was
        // used, and btnPrintMouseClicked uses that to choose the print mode.
        btnPrint.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPrintMouseClicked(evt);
            }
        });
        btnPrint.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pButtons.add(btnPrint, gridBagConstraints);

        btnInsert.setMnemonic('I');
        btnInsert.setText("Vlo\u017eit d\u00e1vky"); // NOI18N
        btnInsert.setMargin(new java.awt.Insets(2, 10, 2, 10));
        btnInsert.setMaximumSize(new java.awt.Dimension(200, 40));
        btnInsert.setMinimumSize(new java.awt.Dimension(120, 33));
        btnInsert.setPreferredSize(new java.awt.Dimension(200, 40));
        btnInsert.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInsertActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pButtons.add(btnInsert, gridBagConstraints);

        btnLoadCache.setMnemonic('E');
        btnLoadCache.setText("Nahr\u00e1t"); // NOI18N
        btnLoadCache.setMargin(new java.awt.Insets(2, 10, 2, 10));
        btnLoadCache.setMaximumSize(new java.awt.Dimension(100, 40));
        btnLoadCache.setMinimumSize(new java.awt.Dimension(100, 33));
        btnLoadCache.setPreferredSize(new java.awt.Dimension(100, 40));
        btnLoadCache.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadCacheActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pButtons.add(btnLoadCache, gridBagConstraints);

        btnSaveCache.setMnemonic('V');
        btnSaveCache.setText("Ulo\u017eit"); // NOI18N
        btnSaveCache.setMargin(new java.awt.Insets(2, 10, 2, 10));
        btnSaveCache.setMaximumSize(new java.awt.Dimension(100, 40));
        btnSaveCache.setMinimumSize(new java.awt.Dimension(100, 33));
        btnSaveCache.setPreferredSize(new java.awt.Dimension(100, 40));
        btnSaveCache.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveCacheActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pButtons.add(btnSaveCache, gridBagConstraints);

        btnSelectAll.setMnemonic('A');
        btnSelectAll.setText("Ozn. vse"); // NOI18N
        btnSelectAll.setMargin(new java.awt.Insets(2, 10, 2, 10));
        btnSelectAll.setMaximumSize(new java.awt.Dimension(200, 40));
        btnSelectAll.setMinimumSize(new java.awt.Dimension(109, 33));
        btnSelectAll.setPreferredSize(new java.awt.Dimension(200, 40));
        btnSelectAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSelectAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pButtons.add(btnSelectAll, gridBagConstraints);

        btnUnselectAll.setMnemonic('T');
        btnUnselectAll.setText("Zrus. ozn"); // NOI18N
        btnUnselectAll.setMargin(new java.awt.Insets(2, 10, 2, 10));
        btnUnselectAll.setMaximumSize(new java.awt.Dimension(200, 40));
        btnUnselectAll.setMinimumSize(new java.awt.Dimension(120, 33));
        btnUnselectAll.setPreferredSize(new java.awt.Dimension(200, 40));
        btnUnselectAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUnselectAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pButtons.add(btnUnselectAll, gridBagConstraints);

        getContentPane().add(pButtons, java.awt.BorderLayout.SOUTH);

        // The packed size becomes firstSize in the constructor.
        pack();
    }// </editor-fold>

    private void btnRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        int[] selectedRows;
        List<BatchBufferData> batchesToRemove;

        // Rows are collected first and removed in one removeAll call afterwards, because removing
        // by index inside the loop would shift the indices of the rows still to be processed.
        if (table.getSelectedRowCount() > 0 && table.getRowCount() >= table.getSelectedRowCount()) {
            selectedRows = table.getSelectedRows();
            batchesToRemove = new ArrayList<>();
            for (int i = 0; i < selectedRows.length; i++) {
                // View row index doubles as list index; see the class comment.
                batchesToRemove.add(buffer.getBatches().get(selectedRows[i]));
            }
            buffer.getBatches().removeAll(batchesToRemove);
            table.revalidate();
            table.repaint();
            // The old selected indices no longer point at the same batches after removal, so the
            // selection is dropped.
            table.clearSelection();

            ((TableModelListener) patientsFrame).tableChanged(null);
            // The patients frame has just been told through its TableModelListener role, with a
            // null event, and this call makes the table rebuild its rows from the shortened list.
            buffer.fireTableDataChanged();
        } else {
            // Shown when no row is selected; the dialog title key doubles as the message box
            // caption.
            showMessageDialog(this, Languages.getTranslation("TEXT_NO_BATCH_SELECTED"),
                    Languages.getTranslation("btnCache"), JOptionPane.WARNING_MESSAGE
            );
        }
        // Runs in both branches, so the counts always match the buffer after the click.
        this.showInfo();
    }

    private void btnInsertActionPerformed(java.awt.event.ActionEvent evt) {
        int[] selectedRows;
        List<BatchBufferData> batchesToInsert;

        if (table.getSelectedRowCount() > 0 && table.getRowCount() >= table.getSelectedRowCount()) {
            selectedRows = table.getSelectedRows();
            batchesToInsert = new ArrayList<>();
            for (int i = 0; i < selectedRows.length; i++) {
                batchesToInsert.add(buffer.getBatches().get(selectedRows[i]));
            }
            // The selected batches are passed on to the patients frame and stay in the buffer;
            // nothing is removed here.
            patientsFrame.addBatchesFromBuffer(batchesToInsert);
        } else {
            showMessageDialog(this, Languages.getTranslation("TEXT_NO_BATCH_SELECTED"),
                    Languages.getTranslation("btnCache"), JOptionPane.WARNING_MESSAGE
            );
        }
        this.showInfo();
    }

    /**
     * Printing is handled by btnPrintMouseClicked.
     */
    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void btnSaveCacheActionPerformed(java.awt.event.ActionEvent evt) {
        File exportFile;
        String result = "";
        // The dialog stays disabled while the chooser is open and while exporting, and is enabled
        // again at the end of the method.
        this.setEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                Languages.getTranslation("FILES_DOT").concat(CACHE_FILE_EXTENSION), CACHE_FILE_EXTENSION);
        fileChooser.setFileFilter(filter);
        fileChooser.setDialogTitle(Languages.getTranslation("EXPORT_CACHE"));
        fileChooser.setApproveButtonText(Languages.getTranslation("SAVE"));
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Cache_export"));
        // An open dialog is used with the approve button renamed to the translated save text.
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            exportFile = fileChooser.getSelectedFile();
            // Stores the chosen file's path under the export key so the next export starts there.
            RavoRifeProperties.setDirectory("Cache_export", new File(exportFile.getPath()));
            // The extension check is case-sensitive: "batches" becomes "batches.cch",
            // "batches.cch" is kept, and "batches.CCH" becomes "batches.CCH.cch".
            if (!exportFile.getAbsolutePath().endsWith(".".concat(CACHE_FILE_EXTENSION))) {
                exportFile = new File(exportFile.getAbsolutePath().concat(".").concat(CACHE_FILE_EXTENSION));
            }

            this.setCursor(cursorWait);
            this.repaint();
            // exportCache returns either the success text or an error text, and that text is shown
            // below as an information message.
            result = exportCache(exportFile);
            this.setCursor(cursorDefault);
            showMessageDialog(this, result, Languages.getTranslation("EXPORT_CACHE_TO_FILE"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            showMessageDialog(this, Languages.getTranslation("NO_FILE_NO_PTGS_EXP"),
                    Languages.getTranslation("EXPORT_CACHE_TO_FILE"), JOptionPane.WARNING_MESSAGE
            );
        }
        this.setEnabled(true);
        // Brings the dialog back in front after the chooser and message boxes close.
        this.toFront();
    }

    private void btnLoadCacheActionPerformed(java.awt.event.ActionEvent evt) {
        File fileWithCache;
        this.setEnabled(false);

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                Languages.getTranslation("FILES_DOT").concat(CACHE_FILE_EXTENSION), CACHE_FILE_EXTENSION);
        fileChooser.setFileFilter(filter);
        fileChooser.setDialogTitle(Languages.getTranslation("CACHE_UPDATE"));
        fileChooser.setApproveButtonText(Languages.getTranslation("TXT_LOAD"));
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Cache_import"));
        int returnVal = fileChooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            fileWithCache = fileChooser.getSelectedFile();
            // Stores the chosen file's path under the import key, kept apart from the export key.
            RavoRifeProperties.setDirectory("Cache_import", new File(fileWithCache.getPath()));
            // Any loaded batches are appended to the buffer; showInfo below then refreshes the
            // counts.
            this.loadCache(fileWithCache);
        } else {
            showMessageDialog(this, Languages.getTranslation("NO_FILE_NO_CACHE_LOAD"),
                    Languages.getTranslation("CACHE_UPDATE"), JOptionPane.WARNING_MESSAGE
            );
        }
        this.showInfo();
        this.setEnabled(true);
    }

    private void btnSelectAllActionPerformed(java.awt.event.ActionEvent evt) {
        table.selectAll();
    }

    private void btnUnselectAllActionPerformed(java.awt.event.ActionEvent evt) {
        table.clearSelection();
    }

    private void btnPrintMouseClicked(java.awt.event.MouseEvent evt) {
        Printable printable;
        PrinterJob job;
        BatchBuffer selectedBatchBuffer;
        int[] selectedRows;
        boolean printFrequencies;
        Cursor originalCursor;

        // The dialog is disabled for the whole print flow, including the print dialog, and enabled
        // again at the end.
        this.setEnabled(false);

        selectedRows = table.getSelectedRows();
        originalCursor = this.getCursor();
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Works on the current selection only; with no selection a warning is shown instead.
        if (selectedRows.length > 0 && table.getRowCount() >= selectedRows.length) {
            // Temporary buffer that holds just the selected batches (the same objects, not
            // copies), so the printout covers only them.
            selectedBatchBuffer = new BatchBuffer(logger);
            for (int i = 0; i < selectedRows.length; i++) {
                selectedBatchBuffer.addBatch(buffer.getBatches().get(selectedRows[i]));
            }

            printFrequencies = true;
            // The left button prints without frequencies, and any other mouse button prints them
            // as well, matching the two tooltip lines.
            if (evt.getButton() == MouseEvent.BUTTON1) {
                printFrequencies = false;
            }
            printable = new ClipboardBatchesPrint(selectedBatchBuffer, false, printFrequencies);
            job = PrinterJob.getPrinterJob();
            job.setPrintable(printable);
            // Hands the configured job to printDialog, which the superclass provides.
            this.printDialog(job);
        } else {
            showMessageDialog(this, Languages.getTranslation("TEXT_NO_BATCH_SELECTED"),
                    Languages.getTranslation("btnCache"), JOptionPane.WARNING_MESSAGE
            );
        }

        this.setEnabled(true);
        // Restores the cursor saved before printing started, whatever it was.
        this.setCursor(originalCursor);
    }

    private void loadCache(File file) {
        BufferedInputStream bis;
        String line;
        String message;
        StringTokenizer tokenizer;
        String patientName;
        String batchName;
        Date batchDate;
        String token;
        byte[] content;
        byte[] decryptedData;
        PatogenData frekv;
        int batchFound;
        long idPatogen;
        List<BatchBufferData> newBatches;
        List<DBPatogenRecord> allPatogens;
        boolean canGoOn;
        ByteArrayInputStream bais;
        InputStreamReader isr;
        BufferedReader input;

        // Starts with the success text; the catch block swaps in an error text.
        message = Languages.getTranslation("MESSAGE_IMPORT_CACHE_OK");
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            // The whole file is read into memory because it is decrypted as one block, mirroring
            // the single encrypted block written by exportCache.
            content = new byte[new Long(file.length()).intValue()];
            bis.read(content);
            // Uses the same key name as exportCache, so only files written by that method decrypt
            // correctly.
            decryptedData = EncDec.decryptData(content, EncDec.getKey(logger, "CACHE_KEY_PLACEHOLDER"), logger, "CACHE_KEY_PLACEHOLDER");
            bais = new ByteArrayInputStream(decryptedData);
            // Decoded as UTF-8 to match the encoding exportCache uses for each data line.
            isr = new InputStreamReader(bais, "UTF-8");
            input = new BufferedReader(isr);

            canGoOn = true;
            // All pathogens are loaded once before the loop; with no connection the list is empty,
            // so no short name ever matches.
            if (dbConnection != null) {
                allPatogens = DBCreator.getCreator().loadAllPatogens(dbConnection, -1, logger);
            } else {
                allPatogens = new ArrayList<>();
            }
            newBatches = new ArrayList<>();
            // Once canGoOn turns false the loop ends; the check comes after readLine, so one extra
            // line is read but not processed.
            while ((line = input.readLine()) != null && canGoOn) {
                // Fields are separated by ';'. The first is the patient name, the second the batch
                // name and the last an optional date in epoch milliseconds. A line with fewer than
                // three tokens makes nextToken throw, which aborts the whole import.
                tokenizer = new StringTokenizer(line, ";");
                patientName = tokenizer.nextToken();
                batchName = tokenizer.nextToken();

                // the last token of the line holds the batch date
                batchDate = null;
                // Walks to the final token, for example "Ann;B1;x;y;123456" leaves token =
                // "123456".
                token = tokenizer.nextToken();
                while (tokenizer.hasMoreTokens()) {
                    token = tokenizer.nextToken();
                }
                // A last token that is not numeric leaves the batch without a date.
                if (RavoRifeUtils.isNumeric(token)) {
                    batchDate = new java.sql.Date(Long.parseLong(token));
                }

                // The same full line is parsed again by PatogenData to get the pathogen names and
                // frequency values.
                frekv = new PatogenData(line, true, true);

                // Lines are grouped by the pair (patient name, batch name), whether or not they
                // are adjacent; the date and origin come from the first line of each group.
                batchFound = -1;
                for (int i = 0; i < newBatches.size() && batchFound == -1; i++) {
                    if (newBatches.get(i).getName().equals(patientName)
                            && newBatches.get(i).getDescription().equals(batchName)) {
                        batchFound = i;
                    }
                }
                if (batchFound == -1) {
                    // New batches get the origin tag "ORIGIN_S", and their frequencies are filled
                    // in below.
                    newBatches.add(new BatchBufferData("ORIGIN_S", patientName, batchName, batchDate));
                    batchFound = newBatches.size() - 1;
                }

                // is patogen in database
                idPatogen = -1;
                // Linear search by short name; the first match wins and ends the search.
                for (int i = 0; i < allPatogens.size() && idPatogen == -1; i++) {
                    if (allPatogens.get(i).shortName.equals(frekv.shortName)) {
                        idPatogen = allPatogens.get(i).IDPatogen;
                    }
                }

                // if not
                if (dbConnection != null && idPatogen == -1) {
                    // then make new
                    idPatogen = DBCreator.getCreator().getNewPatogenID(dbConnection, logger);
                    // The new id must be positive. The record is saved and the full list reloaded,
                    // so later lines with the same short name reuse it instead of creating
                    // another. Otherwise the import stops and nothing from the file is added.
                    if (idPatogen > 0) {
                        // add it to database
                        DBCreator.getCreator().saveNewPatogenRecord(dbConnection, logger,
                                new DBPatogenRecord(idPatogen, -1, frekv.shortName, frekv.longName, frekv.longName.concat(" (from cache)"))
                        );
                        // and refresh list of all pathogens
                        allPatogens = DBCreator.getCreator().loadAllPatogens(dbConnection, -1, logger);
                    } else {
                        canGoOn = false;
                    }
                }

                // Adds the frequency with the resolved pathogen id, or -1 when there is no
                // connection.
                newBatches.get(batchFound).getFrequencies().add(frekv.getDBFrequencyRecord(idPatogen));
            }

            // Batches reach the buffer only here, after every line was processed, so a failed or
            // stopped import leaves the buffer unchanged.
            if (canGoOn) {
                buffer.getBatches().addAll(newBatches);
                buffer.fireTableDataChanged();
            }
        } catch (Exception ex) {
            // Output is switched on just for this log entry and off again. Any failure, including
            // a malformed line, ends up here before any batch is added.
            logger.enableOutput(true);
            logger.logDB("BufferFrame", ex.toString());
            logger.enableOutput(false);
            message = String.format(Languages.getTranslation("ERR_READ_FILE"), file.getAbsolutePath());
        }

        // Raises the dialog again after the file chooser has closed.
        this.toFront();
        this.repaint();
    }

// </editor-fold>

    /**
     * Sets translated texts to the dialog and its components.
     */
    public void translateComponents() {
        // The dialog title and the caption of the warning boxes share one translation key.
        this.setTitle(Languages.getTranslation("btnCache"));
        btnSelectAll.setText(Languages.getTranslation("btnSelectAll"));
        btnUnselectAll.setText(Languages.getTranslation("btnUnselectAll"));
        btnRemove.setText(Languages.getTranslation("btnRemove"));
        btnPrint.setText(Languages.getTranslation("btnPrint"));
        // Two-line HTML tooltip that explains the left-click and right-click print modes handled
        // in btnPrintMouseClicked.
        btnPrint.setToolTipText(String.format("<html>%s<br/>%s</html>",
                Languages.getTranslation("TXT_PRINT_LEFT_BUTTON"), Languages.getTranslation("TXT_PRINT_RIGHT_BUTTON")
        ));
        btnInsert.setText(Languages.getTranslation("btnInsert"));
        btnSaveCache.setText(Languages.getTranslation("btnSaveCache"));
        btnLoadCache.setText(Languages.getTranslation("btnLoadCache"));

        // Rebuilding the chooser is what makes a language change reach its Cancel button.
        this.createFileChooser();
    }

    /**
     * Used for application scalles.
     *
     * @param scale
     */
    public void reScale(float scale) {
        // Resetting to the baseline first keeps scaling absolute. For example, 600 x 340 at scale
        // 2 gives 600*2*0.75 = 900 by 340*2*0.7 = 476.
        this.setSize(firstSize);
        Dimension d = this.getSize();
        d.setSize(d.getWidth() * scale * 0.75, d.getHeight() * scale * 0.7);
        this.setSize(d);
        // The row height changes only when the scaled value is above 1. For example, 16 at scale
        // 1.5 becomes 24, while scale 0.05 would give 0 and is skipped.
        if ((int) (table.getRowHeight() * scale) > 1) {
            table.setRowHeight((int) (table.getRowHeight() * scale));
        }
    }

    private void createFileChooser() {
        // UIManager defaults are global, so this Cancel text applies to every file chooser created
        // afterwards, not only this one.
        UIManager.put("FileChooser.cancelButtonText", Languages.getTranslation("btnCancel"));
        fileChooser = new javax.swing.JFileChooser();
    }

    public String exportCache(File file) {
        String message;
        byte[] bytes;
        byte[] encryptedData;
        FileOutputStream fos;
        BufferedOutputStream bos;
        SecretKey key;
        ByteArrayOutputStream baos;
        List<BatchBufferData> batches;

        message = Languages.getTranslation("MESSAGE_SAVE_CACHE_OK");
        fos = null;
        baos = new ByteArrayOutputStream();
        // The key is looked up under the same name loadCache uses, so the file can be read back.
        key = EncDec.getKey(logger, "CACHE_KEY_PLACEHOLDER");
        batches = buffer.getBatches();

        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            // The output file has already been created at this point, so a null batch list leaves
            // an empty file and returns a message saying nothing was exported.
            if (batches != null) {
                for (BatchBufferData batchBufferData : batches) {
                    // Data lines are joined with nothing in between, so any line breaks come only
                    // from getDataLine's text; loadCache splits on them with readLine.
                    bytes = batchBufferData.getDataLine().getBytes("utf-8");
                    baos.write(bytes, 0, bytes.length);
                }
                // The whole joined content is encrypted as one block and written in a single call.
                encryptedData = EncDec.encryptData(baos.toByteArray(), key, logger, "CACHE_KEY_PLACEHOLDER");
                bos.write(encryptedData, 0, encryptedData.length);
            } else {
                message = Languages.getTranslation("NO_PTGS_IN_DB").concat(Languages.getTranslation("NO_EXPORT"));
            }
            // The buffered stream is flushed and closed first so its bytes reach the file before
            // the underlying stream is closed.
            bos.flush();
            bos.close();
            fos.flush();
            fos.close();
        } catch (IOException IOex) {
            message = String.format(Languages.getTranslation("EXPORT_ERR"), IOex.toString());
            logger.logDB("BufferFrame", IOex.toString());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException IOex) {
                logger.logDB("BufferFrame", IOex.toString());
            }
        }
        return message;
    }

    public void showInfo() {
        int batches = 0;
        int frequencies = 0;

        // With no buffer set, both counts stay 0.
        if (buffer != null) {
            batches = buffer.getRowCount();
            if (batches > 0) {
                // Frequencies are counted only when at least one batch exists.
                frequencies = buffer.getFrequenciesCount();
            }
        }

        // Renders as "label: 3 / label: 42", with both labels translated.
        lblInfo.setText(String.format("%s: %d / %s: %d",
                Languages.getTranslation("BUFFER_NUMBER_OF_BATCHES"), batches,
                Languages.getTranslation("BUFFER_NUMBER_OF_FREQUENCIES"), frequencies
        ));
    }

// <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify">
    private javax.swing.JButton btnInsert;
    private javax.swing.JButton btnLoadCache;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnRemove;
    private javax.swing.JButton btnSaveCache;
    private javax.swing.JButton btnSelectAll;
    private javax.swing.JButton btnUnselectAll;
    private javax.swing.JLabel lblInfo;
    private javax.swing.JPanel pButtons;
    private javax.swing.JPanel pTable;
    private javax.swing.JPanel pTitle;
    private javax.swing.JScrollPane spTable;
    private javax.swing.JTable table;
// </editor-fold>
}
