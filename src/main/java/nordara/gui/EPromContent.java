/*
 * A Swing panel that shows the device's EPROM text content in a table backed by
 * EPromMemoryTableModel, and moves that content between the table, the device and encrypted files.
 * The device buttons check the controller's readiness, clear the command stack and drain stale
 * packets from the shared packet stack, then run an EpromReader or EpromWriter on its own thread.
 * That worker reports back through epromReadFinished or epromWriteFinished, which hand the result
 * to the Swing event thread. While such a job runs, readWriteOn and lockForDeviceWork keep the
 * controls and the instrument toolbars locked. setRifeInstrument must be called before any device
 * action, because it supplies the controller, the logger and the packet stacks. Every dialog goes
 * through methods that disable the main window while the dialog is open.
 */
package nordara.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import jd2xx.JD2XX;

import nordemex.EInputEventTypes;
import nordemex.EncDec;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.controler.ERifeControlerStates;
import nordemex.controler.RifeControler;
import nordemex.gui.IMessageShower;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdBeep;
import nordemex.packets.PacketCmdWriteEprom;
import nordemex.packets.PacketReqReadEprom;
import nordemex.packets.PacketReqReadZapperMemory;

import nordara.epromReader.EpromReadPacketStack;
import nordara.epromReader.EpromReader;
import nordara.epromWriter.EpromWritePacketStack;
import nordara.epromWriter.EpromWriter;

/**
 * Obrazovka obsahu paměti EPROM: texty displeje přístroje (2048 bajtů).
 * Čtení z přístroje (EpromReader), zápis do přístroje (EpromWriter),
 * import a export souborů .ezam (jeden šifrovaný záznam 32 bajtů na paket,
 * stejná fráze jako BatchUpload.importEPROM). Sourozenec MemoryContent.
 */
public class EPromContent extends javax.swing.JPanel implements IPanelFram, IMessageShower {

    /** První a poslední čtený paket EPROM (86 paketů po 24 bajtech, poslední jen 8 bajtů) */
    private final int FIRST_EPROM_PACKET = 0;
    /**
     * With FIRST_EPROM_PACKET at 0, LAST - FIRST + 1 gives the 86 packets a complete file import
     * must contain; LAST - FIRST gives the 85 that are also accepted.
     */
    private final int LAST_EPROM_PACKET = 85;

    /**
     * Used both for the chooser filter and for the suffix appended on export, with no leading dot;
     * the dot is added where a file name is built.
     */
    public static final String EPROM_FILE_EXTENSION = "ezam";
    /** Fráze souborů .ezam, shodná s BatchUpload.importEPROM */
    private static final String EPROM_FILE_PHRASE = "ENCRYPTION_PASSWORD_PLACEHOLDER";
    /** Délka jednoho šifrovaného záznamu v souboru */
    private static final int FILE_RECORD_LENGTH = 32;

    /**
     * Owns the table's data; device reads, file imports and the version check all go through it,
     * and it produces the packet list for writes and exports.
     */
    private final EPromMemoryTableModel model;

    /**
     * Replaced by createFileChooser before every file dialog and after rescaling, so no field set
     * on an earlier chooser carries over.
     */
    private JFileChooser fileChooser;

    private RifeLogger logger;

    /**
     * When false, successful file imports and exports still show their dialog but leave the status
     * bar untouched.
     */
    private final boolean makeStatusBarUpdating;

    /**
     * importMessage and importOK are written by importEPROM and may be overwritten by the load
     * handler's size and version checks; the handler then reads both to choose the dialog text and
     * icon.
     */
    private String importMessage;
    private boolean importOK;
    private String exportMessage;

    /**
     * Gates the enabled state of the two device buttons in enableControls; even when controls are
     * enabled, those buttons stay disabled while this is false.
     */
    private boolean enableZapperOptions;
    private RifeControler rifeControler;
    private RifeInstrument rifeInstrument;
    private RifeCommandStack commandStack;
    private EpromReader epromReader;
    private EpromWriter epromWriter;
    private EpromReadPacketStack epromReadPacketStack;
    private EpromWritePacketStack epromWritePacketStack;
    /**
     * True only between lockForDeviceWork(true) and lockForDeviceWork(false); while it is set,
     * enableControls, enableZapperButtons and showZapperButtons do nothing.
     */
    private boolean readWriteOn;

    private boolean zapperRife;
    /**
     * Prepended to translation keys, so a key such as R_READ_TEXT is looked up as RIFE_R_READ_TEXT
     * for a RIFE device and unchanged for a zapper.
     */
    private String textPrefix;

    /**
     * Creates new form EPromContent
     * @param modal
     * @param languages
     * @param makeStatusBarUpdating
     * @param zapperRife
     */
    public EPromContent(boolean modal, Languages languages, boolean makeStatusBarUpdating, boolean zapperRife) {

        // Must come first, because the following lines use the table, the scroll pane, the status
        // label and the progress bar that it creates.
        initComponents();

        this.zapperRife = zapperRife;
        this.textPrefix = zapperRife ? "" : "RIFE_";
        this.makeStatusBarUpdating = makeStatusBarUpdating;
        this.readWriteOn = false;
        this.enableZapperOptions = false;

        // The model takes the same device type as the panel, so layout and key prefix agree from
        // the start.
        model = new EPromMemoryTableModel(languages, this.zapperRife);
        epromMemoryTable.setModel(model);
        tableInit();
        epromMemoryTable.setParentObject(this);

        createFileChooser();

        // The progress bar range is 0..99, so progress values passed to updateStatusBar by the
        // reader and writer are read against that scale.
        pbStatus.setMinimum(0);
        pbStatus.setMaximum(99);
        lblStatus.setVisible(false);
        pbStatus.setVisible(false);

        // enableZapperOptions is still false at this point, so both device buttons start hidden.
        setupComponents();
        translateComponents();
    }

    /**
     * Nastavení tabulky: sloupce, bez záhlaví, velikost podle počtu řádků
     */
    public final void tableInit() {
        // Column setup runs after the table's own init. The header is removed so only data rows
        // show, and updateTableSize runs last so it can use the final column widths.
        epromMemoryTable.tableInit();
        epromMemoryTable.setupColumns();
        epromMemoryTable.setTableHeader(null);
        updateTableSize();
    }

    /**
     * Velikost viditelné části tabulky podle šířky sloupců a výšky řádků
     */
    private void updateTableSize() {
        // Example: with a column width of 30 px and 10 columns the viewport is 300 px wide; at
        // most 20 rows are shown before scrolling, so a 64-row model with 16 px rows gets a 320 px
        // high viewport.
        int width = epromMemoryTable.getColumnWidth() * model.getColumnCount();
        int visibleRows = Math.min(model.getRowCount(), 20);
        epromMemoryTable.setPreferredScrollableViewportSize(
                new Dimension(width, visibleRows * epromMemoryTable.getRowHeight()));
        // The minimum width adds the vertical scroll bar and 4 px so the scroll bar never covers a
        // column; the minimum height keeps five rows visible.
        Dimension d = new Dimension(width + spTable.getVerticalScrollBar().getPreferredSize().width + 4,
                5 * epromMemoryTable.getRowHeight());
        spTable.setMinimumSize(d);
        spTable.revalidate();
        spTable.repaint();
    }

    /**
     * Called once from the constructor; later changes to enableZapperOptions change visibility
     * only through enableZapperButtons or showZapperButtons.
     */
    private void setupComponents() {
        btnLoadFromZapper.setVisible(enableZapperOptions);
        btnSaveToZapper.setVisible(enableZapperOptions);
    }

    /**
     * Typ přístroje: zapper nebo RIFE (jiné rozložení textů, jiné popisky)
     * @param zapperRife
     */
    public void setZapperRife(boolean zapperRife) {
        // The prefix is set before translateComponents at the end of this method, so the labels
        // switch to the matching RIFE or zapper texts.
        this.zapperRife = zapperRife;

        if (!this.zapperRife) {
            textPrefix = "RIFE_";
        } else {
            textPrefix = "";
        }
        // změna rozložení maže obsah, proto jen při skutečné změně
        if (model.getZapperRife() != zapperRife) {
            model.setZapperRife(zapperRife);
            model.fireTableDataChanged();
            updateTableSize();
        }
        translateComponents();
    }

    /**
     * Odkaz na rodičovský Instrument pro přístup k paketovým zásobníkům
     * @param rifeInstrument RifeInstrument
     */
    public void setRifeInstrument(RifeInstrument rifeInstrument) {
        // The controller and logger come from the instrument here; without this call the device
        // handlers, the file handlers' logging and the dialog helpers have no controller to use.
        this.rifeInstrument = rifeInstrument;
        this.rifeControler = this.rifeInstrument.getControler();
        this.logger = (RifeLogger) this.rifeInstrument.getLogger();
        fetchStacks();
    }

    /**
     * Nastaví controler; zásobníky znovu načte z Instrumentu (setRifeDevice je vytváří nové)
     * @param rifeControler RifeControler
     */
    public void setControler(RifeControler rifeControler) {
        // When no instrument is set yet, only the controller is stored; the stacks are fetched
        // later by setRifeInstrument.
        this.rifeControler = rifeControler;
        if (this.rifeInstrument != null) {
            fetchStacks();
        }
    }

    /**
     * The three stacks are cached references, so device handlers use whatever the instrument held
     * at the last call of this method.
     */
    private void fetchStacks() {
        this.commandStack = this.rifeInstrument.getCommandStack();
        this.epromReadPacketStack = this.rifeInstrument.getEpromReadPacketStack();
        this.epromWritePacketStack = this.rifeInstrument.getEpromWritePacketStack();
    }

    /**
     * Only stores the flag; button visibility is not touched, and the enabled state follows on the
     * next enableControls call.
     */
    public void setShowZapperOptions(boolean showZapperOptions) {
        enableZapperOptions = showZapperOptions;
    }

    /**
     * Povolení tlačítek a možností pro Zapper
     * Metoda nemění hodnotu readWriteOn
     * @param enable boolean - povolit tlačítka nebo ne
     */
    public void enableZapperButtons(boolean enable) {
        // Ignored during a device job, so a toolbar or connection event cannot unlock controls
        // mid-transfer.
        if (readWriteOn == false) {
            this.enableZapperOptions = enable;
            btnLoadFromZapper.setVisible(enable);
            btnSaveToZapper.setVisible(enable);
            enableControls(enable);
        }
    }

    /**
     * Zobrazení tlačítek a možností pro Zapper
     * @param show boolean - zobrazit nebo ne
     */
    public void showZapperButtons(boolean show) {
        if (readWriteOn == false) {
            // The flag is cleared so that a later enableControls(true) keeps these buttons
            // disabled even while they are visible.
            this.enableZapperOptions = false;
            btnLoadFromZapper.setVisible(show);
            btnSaveToZapper.setVisible(show);
            btnLoadFromZapper.setEnabled(false);
            btnSaveToZapper.setEnabled(false);
        }
    }

    /**
     * Zablokování či povolení ovládacích prvků
     * @param enable boolean - povol nebo zakaž
     */
    private void enableControls(boolean enable) {
        // Returns early during a device job; for this reason lockForDeviceWork calls it before
        // setting readWriteOn on lock and after clearing it on unlock.
        if (readWriteOn) {
            return;
        }
        epromMemoryTable.setEnabled(enable);
        btnLoadFromFile.setEnabled(enable);
        btnSaveToFile.setEnabled(enable);
        btnLoadFromZapper.setEnabled(enable && enableZapperOptions);
        btnSaveToZapper.setEnabled(enable && enableZapperOptions);
    }

    /**
     * Zablokování okna i lišt po dobu čtení nebo zápisu přístroje
     * @param lock boolean - zablokovat nebo uvolnit
     */
    private void lockForDeviceWork(boolean lock) {
        // On lock, controls are disabled before readWriteOn is set, because enableControls would
        // return early afterwards.
        if (lock) {
            enableControls(false);
            readWriteOn = true;
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
        } else {
            // On unlock, readWriteOn is cleared first so enableControls(true) actually runs; the
            // device buttons then follow enableZapperOptions.
            readWriteOn = false;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            enableControls(true);
        }
        // Toolbars are disabled and locked for the same span as the panel, so no other instrument
        // action starts while the packet stacks are in use.
        rifeInstrument.enableToolbars(!lock);
        rifeInstrument.lockToolbars(lock);
    }

    /**
     * Nastaví stavový řádek a jeho progressBar
     * @param text String - Zobrazovaný text
     * @param showProgress boolean - ukazovat nebo ne
     * @param progress int - hodnota progressBaru
     */
    @Override
    public void updateStatusBar(String text, boolean showProgress, int progress) {
        // A null text becomes a single space, and every text is shown with one leading space, so
        // the label keeps its height and left margin.
        String shownText = text;

        if (shownText == null) {
            shownText = " ";
        }
        this.lblStatus.setVisible(true);
        this.lblStatus.setText(" " + shownText);
        // The progress value is set even when the bar is hidden, so it holds whatever value was
        // passed last.
        this.pbStatus.setVisible(showProgress);
        this.pbStatus.setValue(progress);
    }

    /**
     * Načtení překladů pro komponenty (texty pro RIFE a Zapper podle textPrefix)
     */
    public final void translateComponents() {
        // Only the title and the two device buttons use the device-type prefix; the file buttons
        // share one key for both device types.
        lblTitleEpromContent.setText(Languages.getTranslation(textPrefix.concat("lblTitleEpromContent")));
        btnLoadFromFile.setText(Languages.getTranslation("btnLoadFromFileZM"));
        btnSaveToFile.setText(Languages.getTranslation("btnSaveToFileZM"));
        btnLoadFromZapper.setText(Languages.getTranslation(textPrefix.concat("btnLoadFromZapperZM")));
        btnSaveToZapper.setText(Languages.getTranslation(textPrefix.concat("btnSaveToZapperZM")));
    }

    /**
     * Povely ke změně jazyka
     */
    public void changeLanguage() {
        // The table is repainted because its cells render translated texts that are not refreshed
        // by translateComponents.
        translateComponents();
        epromMemoryTable.repaint();
    }

    private void createFileChooser() {
        // The UIManager keys are set before the JFileChooser is constructed, so the new chooser's
        // UI picks up texts in the current language.
        UIManager.put("FileChooser.openDialogTitleText", Languages.getTranslation("openDialogTitleText"));
        UIManager.put("FileChooser.lookInLabelText", Languages.getTranslation("lookInLabelText"));
        UIManager.put("FileChooser.openButtonText", Languages.getTranslation("openButtonText"));
        UIManager.put("FileChooser.cancelButtonText", Languages.getTranslation("btnCancel"));
        UIManager.put("FileChooser.fileNameLabelText", Languages.getTranslation("fileNameLabelText"));
        UIManager.put("FileChooser.filesOfTypeLabelText", Languages.getTranslation("filesOfTypeLabelText"));
        UIManager.put("FileChooser.openButtonToolTipText", Languages.getTranslation("openButtonToolTipText"));
        UIManager.put("FileChooser.cancelButtonToolTipText", Languages.getTranslation("cancelButtonToolTipText"));

        fileChooser = new JFileChooser();
    }

    /**
     * Odstraní z výběru souborů všechny filtry
     */
    private void removeFileFilters() {
        // This also removes the chooser's accept-all filter, so after the caller adds the .ezam
        // filter it is the only choice offered.
        for (FileFilter filter : fileChooser.getChoosableFileFilters()) {
            fileChooser.removeChoosableFileFilter(filter);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        panelTop = new javax.swing.JPanel();
        lblTitleEpromContent = new javax.swing.JLabel();
        panelTable = new javax.swing.JPanel();
        spTable = new javax.swing.JScrollPane();
        // A custom table class; its column width, row height and parent link are used by
        // tableInit, updateTableSize and reScale.
        epromMemoryTable = new nordara.gui.EPromMemoryTable();
        panelBottom = new javax.swing.JPanel();
        btnLoadFromFile = new javax.swing.JButton();
        btnSaveToFile = new javax.swing.JButton();
        btnLoadFromZapper = new javax.swing.JButton();
        btnSaveToZapper = new javax.swing.JButton();
        panelStatusBar = new javax.swing.JPanel();
        lblStatusBar = new javax.swing.JLabel();
        lblStatus = new javax.swing.JLabel();
        pbStatus = new javax.swing.JProgressBar();

        setName("epromcontent"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        panelTop.setLayout(new java.awt.BorderLayout());

        lblTitleEpromContent.setFont(lblTitleEpromContent.getFont().deriveFont(lblTitleEpromContent.getFont().getStyle() | java.awt.Font.BOLD, lblTitleEpromContent.getFont().getSize()+2));
        lblTitleEpromContent.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitleEpromContent.setText("Texty zapperu"); // NOI18N
        lblTitleEpromContent.setName("EPromContent"); // NOI18N
        lblTitleEpromContent.setPreferredSize(new java.awt.Dimension(200, 30));
        panelTop.add(lblTitleEpromContent, java.awt.BorderLayout.CENTER);

        add(panelTop, java.awt.BorderLayout.NORTH);

        panelTable.setLayout(new java.awt.GridBagLayout());

        epromMemoryTable.setCellSelectionEnabled(true);
        epromMemoryTable.setDoubleBuffered(true);
        spTable.setViewportView(epromMemoryTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 6, 4, 6);
        panelTable.add(spTable, gridBagConstraints);

        add(panelTable, java.awt.BorderLayout.CENTER);

        panelBottom.setLayout(new java.awt.GridBagLayout());

        btnLoadFromFile.setMnemonic('N');
        btnLoadFromFile.setText("Načíst ze souboru"); // NOI18N
        btnLoadFromFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadFromFileActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 6, 3, 6);
        panelBottom.add(btnLoadFromFile, gridBagConstraints);

        btnSaveToFile.setMnemonic('U');
        btnSaveToFile.setText("Uložit do souboru"); // NOI18N
        btnSaveToFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveToFileActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 6, 3, 6);
        panelBottom.add(btnSaveToFile, gridBagConstraints);

        btnLoadFromZapper.setMnemonic('Z');
        btnLoadFromZapper.setText("Načíst ze zapperu"); // NOI18N
        btnLoadFromZapper.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadFromZapperActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 6, 3, 6);
        panelBottom.add(btnLoadFromZapper, gridBagConstraints);

        btnSaveToZapper.setMnemonic('P');
        btnSaveToZapper.setText("Uložit do zapperu"); // NOI18N
        btnSaveToZapper.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveToZapperActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 6, 3, 6);
        panelBottom.add(btnSaveToZapper, gridBagConstraints);

        panelStatusBar.setMinimumSize(new java.awt.Dimension(100, 24));
        panelStatusBar.setPreferredSize(new java.awt.Dimension(686, 24));
        panelStatusBar.setLayout(new java.awt.BorderLayout(6, 0));

        lblStatusBar.setName("EPromContent"); // NOI18N
        panelStatusBar.add(lblStatusBar, java.awt.BorderLayout.WEST);

        lblStatus.setText(" ");
        panelStatusBar.add(lblStatus, java.awt.BorderLayout.CENTER);

        pbStatus.setDoubleBuffered(true);
        pbStatus.setPreferredSize(new java.awt.Dimension(250, 14));
        pbStatus.setStringPainted(true);
        panelStatusBar.add(pbStatus, java.awt.BorderLayout.EAST);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The status bar spans all four button columns on the second row and takes the extra width
        // through weightx.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 3, 6);
        panelBottom.add(panelStatusBar, gridBagConstraints);

        add(panelBottom, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stisk tlačítka Načíst ze zapperu: čtení celé paměti EPROM
     * @param evt
     */
    private void btnLoadFromZapperActionPerformed(java.awt.event.ActionEvent evt) {
        // The generic prefixed reason is built first; the controller's own reason is appended only
        // when the read cannot start.
        String notReadyReason = Languages.getTranslation(textPrefix.concat("R_NO_READ"));

        // The controller returns READ_FRAM_CAN_START when a transfer may begin; any other string
        // is shown to the user as the reason.
        String readEpromReason = rifeControler.canStartReadWriteFRAM();
        if (!readEpromReason.equals(RifeControler.READ_FRAM_CAN_START)) {
            notReadyReason = notReadyReason.concat(" ").concat(readEpromReason);

            showMessageDialog(this, notReadyReason,
                    Languages.getTranslation("R_READ_MEM"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Clearing queued commands and draining old answers ensures the new reader sees only
        // replies to its own requests.
        commandStack.clear();
        // The loop body is empty; it repeats until the stack returns null, meaning no stored
        // packet remains.
        while (epromReadPacketStack.retrieveEpromPacketIfExists() != null) {
            // odstranění starých odpovědí
        }

        // The reader covers addresses 0 through EPROM_MEMORY_SIZE - 1, that is the whole EPROM.
        epromReader = new EpromReader(0, EPromMemoryTableModel.EPROM_MEMORY_SIZE - 1,
                epromReadPacketStack, commandStack, this, logger);
        // The reader is registered before its thread starts, so packets arriving right after the
        // first request are delivered to it.
        epromReadPacketStack.setReaderToNotify(epromReader);

        updateStatusBar(Languages.getTranslation(textPrefix.concat("R_READ_TEXT")), true, 0);

        Thread epromReadThread = new Thread(epromReader);
        // Controls and toolbars are locked before the thread starts, so the worker's finish
        // callback always finds the panel locked.
        lockForDeviceWork(true);
        epromReadThread.start();
    }

    /**
     * Dokončení čtení z EPROM (volá EpromReader ve svém vlákně)
     * @param readingOK boolean - bylo čtení úspěšné
     * @param message String - zpráva o čtení
     * @param readPackets List<PacketReqReadEprom> - načtené pakety
     */
    public void epromReadFinished(final boolean readingOK, final String message,
            final List<PacketReqReadEprom> readPackets) {
        // The reader calls this from its own thread; invokeLater moves model updates, status
        // changes and unlocking onto the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                epromReader = null;
                // Any commands still queued by the finished reader are dropped.
                commandStack.clear();

                if (readingOK) {
                    // The read content stays in the table even when the version check fails; only
                    // the status text changes to the model's check message.
                    model.setEpromContent(readPackets);
                    String statusText = Languages.getTranslation(textPrefix.concat("R_TEXTS_READ"));
                    if (!model.checkDataVersion(readPackets)) {
                        statusText = model.getCheckMessage();
                    }
                    model.fireTableDataChanged();
                    updateStatusBar(statusText, false, 0);
                }
                // při chybě zůstává ve stavovém řádku zpráva čtečky
                lockForDeviceWork(false);
            }
        });
    }

    /**
     * Stisk tlačítka Uložit do zapperu: zápis celé paměti EPROM
     * @param evt
     */
    private void btnSaveToZapperActionPerformed(java.awt.event.ActionEvent evt) {
        // Writing is refused while any table row fails the model's row check, before the device
        // readiness is even checked.
        if (!model.areAllRowsOK()) {
            showMessageDialog(this, Languages.getTranslation("ERR_EPROM_EMPTY_LINE"),
                    Languages.getTranslation("R_WRITE_MEM"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        String notReadyReason = Languages.getTranslation(textPrefix.concat("R_NO_WRITE"));

        // Writes use the same readiness check and the same READ_FRAM_CAN_START value as reads.
        String writeEpromReason = rifeControler.canStartReadWriteFRAM();
        if (!writeEpromReason.equals(RifeControler.READ_FRAM_CAN_START)) {
            notReadyReason = notReadyReason.concat(" ").concat(writeEpromReason);

            showMessageDialog(this, notReadyReason,
                    Languages.getTranslation("R_WRITE_MEM"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        commandStack.clear();
        // Old write confirmations are drained so the new writer only counts confirmations for its
        // own packets.
        while (epromWritePacketStack.retrieveEpromPacketIfExists() != null) {
            // odstranění starých potvrzení
        }

        // The packets are taken from the model once, before the thread starts; edits made later
        // are not part of this write.
        List<PacketCmdWriteEprom> packetsToWrite = model.getEpromPackets();
        epromWriter = new EpromWriter(packetsToWrite, epromWritePacketStack, commandStack, this, logger);
        // The writer is registered for confirmations before its thread starts, for the same reason
        // as in the read handler.
        epromWritePacketStack.setWriterToNotify(epromWriter);

        updateStatusBar(Languages.getTranslation(textPrefix.concat("R_WRITE_TEXT")), true, 0);

        Thread epromWriteThread = new Thread(epromWriter);
        lockForDeviceWork(true);
        epromWriteThread.start();
    }

    /**
     * Dokončení zápisu do EPROM (volá EpromWriter ve svém vlákně); po úspěchu pípnutí
     * @param writingOK boolean - byl zápis úspěšný
     * @param message String - zpráva o zápisu
     */
    @Override
    public void epromWriteFinished(final boolean writingOK, final String message) {
        // Runs on the Swing event thread for the same reason as epromReadFinished.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                epromWriter = null;

                if (writingOK) {
                    // After a successful write a beep packet built with the byte value 50 is
                    // queued as a command event on the shared command stack.
                    PacketCmdBeep beepPacket = new PacketCmdBeep((byte) 50);
                    commandStack.putCommand(new RifeInputEvent(
                            EInputEventTypes.TYPE_COMMAND, beepPacket.getContent()));
                    updateStatusBar(Languages.getTranslation(textPrefix.concat("R_RECS_WRITTEN")), false, 0);
                }
                // při chybě zůstává ve stavovém řádku zpráva zapisovače
                lockForDeviceWork(false);
            }
        });
    }

    /**
     * Stisk tlačítka Načíst ze souboru: import souboru .ezam
     * @param evt
     */
    private void btnLoadFromFileActionPerformed(java.awt.event.ActionEvent evt) {
        // nový výběr souborů až zde: changeLanguage běží i při otevřeném dialogu (opětovné připojení)
        createFileChooser();
        // The chooser was just recreated, so title, mode, button text, folder and filter are all
        // set again here.
        fileChooser.setDialogTitle(Languages.getTranslation(textPrefix.concat("MSG_ZAPPER_EPROM_FROM_FILE")));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setApproveButtonText(Languages.getTranslation("MSG_LOAD"));
        // The folder comes from the stored import directory, and the chosen file path is stored
        // back right after selection.
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory(RavoRifeProperties.DIRECTORY_IMPORT_ZAPPER_EPROM));
        removeFileFilters();
        fileChooser.setFileFilter(new FileNameExtensionFilter(
                Languages.getTranslation("FILES_DOT").concat(EPROM_FILE_EXTENSION), EPROM_FILE_EXTENSION));
        fileChooser.setSelectedFile(new File(""));

        // Goes through showOpenDialog so the main window is disabled while the chooser is open.
        int returnVal = showOpenDialog();

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileEPROM = fileChooser.getSelectedFile();
            RavoRifeProperties.setDirectory(RavoRifeProperties.DIRECTORY_IMPORT_ZAPPER_EPROM,
                    new File(fileEPROM.getAbsolutePath()));

            // The size check below applies only when decryption succeeded, so read errors keep
            // importEPROM's own message. Example: a 2752-byte file gives 86 records and a
            // 2720-byte file gives 85, both accepted; 2784 bytes gives 87 records and is rejected.
            List<PacketReqReadEprom> packets = importEPROM(fileEPROM);
            if (this.importOK && packets.size() != LAST_EPROM_PACKET - FIRST_EPROM_PACKET + 1
                    && packets.size() != LAST_EPROM_PACKET - FIRST_EPROM_PACKET) {
                // setEpromContent zvládne jen úplný obsah (86 paketů, starší soubory 85)
                this.importOK = false;
                this.importMessage = Languages.getTranslation("EPROM_FILE_BAD_FORMAT");
            }

            if (this.importOK) {
                // záloha pro případ souboru jiného typu přístroje
                List<PacketReqReadEprom> backup = new ArrayList<PacketReqReadEprom>();
                for (PacketCmdWriteEprom packet : model.getEpromPackets()) {
                    // Each write packet is rebuilt as a read packet from its raw content, the form
                    // setEpromContent accepts.
                    backup.add(new PacketReqReadEprom(packet.getContent()));
                }
                model.setEpromContent(packets);
                if (!model.checkDataVersion(packets)) {
                    this.importOK = false;
                    this.importMessage = model.getCheckMessage();
                    // When the file fails the version check, the earlier content is restored and
                    // the error dialog shows the model's check message.
                    model.setEpromContent(backup);
                }
                model.fireTableDataChanged();
            }

            // One dialog covers every outcome: success, a read or decrypt error, a wrong record
            // count or a failed version check.
            showMessageDialog(this, this.importMessage, Languages.getTranslation("MSG_IMPORT_FROM_FILE"),
                    this.importOK ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);

            if (this.makeStatusBarUpdating && this.importOK) {
                updateStatusBar(Languages.getTranslation("MSG_RECS_FILE_READ"), false, 0);
            }
        } else {
            // Cancelling the chooser is reported as a warning and leaves the table unchanged.
            showMessageDialog(this, Languages.getTranslation("MSG_NO_FILE_NO_IMPORT"),
                    Languages.getTranslation("MSG_IMPORT_FROM_FILE"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Stisk tlačítka Uložit do souboru: export souboru .ezam
     * @param evt
     */
    private void btnSaveToFileActionPerformed(java.awt.event.ActionEvent evt) {
        // Export uses the same row check as device writes, so only content that could be written
        // to the device is saved.
        if (!model.areAllRowsOK()) {
            showMessageDialog(this, Languages.getTranslation("ERR_EPROM_EMPTY_LINE"),
                    Languages.getTranslation("EXPORT_TO_FILE"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        createFileChooser();
        fileChooser.setDialogTitle(Languages.getTranslation(textPrefix.concat("MSG_ZAPPER_EPROM_TO_FILE")));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setApproveButtonText(Languages.getTranslation("SAVE"));
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory(RavoRifeProperties.DIRECTORY_EXPORT_ZAPPER_EPROM));
        removeFileFilters();
        fileChooser.setFileFilter(new FileNameExtensionFilter(
                Languages.getTranslation("FILES_DOT").concat(EPROM_FILE_EXTENSION), EPROM_FILE_EXTENSION));
        fileChooser.setSelectedFile(new File(""));

        // The open dialog is reused for saving; only its title and approve button text differ.
        int returnVal = showOpenDialog();

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileEPROM = fileChooser.getSelectedFile();
            RavoRifeProperties.setDirectory(RavoRifeProperties.DIRECTORY_EXPORT_ZAPPER_EPROM,
                    new File(fileEPROM.getAbsolutePath()));
            // The check is case-sensitive: "texts" becomes "texts.ezam", "texts.ezam" is kept, and
            // "texts.EZAM" becomes "texts.EZAM.ezam".
            if (!fileEPROM.getAbsolutePath().endsWith(".".concat(EPROM_FILE_EXTENSION))) {
                fileEPROM = new File(fileEPROM.getAbsolutePath().concat(".".concat(EPROM_FILE_EXTENSION)));
            }

            // exportEPROM sets exportMessage itself, so the dialog text always matches the
            // returned result.
            boolean exportOK = exportEPROM(fileEPROM, model.getEpromPackets());
            showMessageDialog(this, this.exportMessage, Languages.getTranslation("EXPORT_TO_FILE"),
                    exportOK ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
            if (this.makeStatusBarUpdating && exportOK) {
                updateStatusBar(Languages.getTranslation("RECS_WRITTEN_TO_FILE"), false, 0);
            }
        } else {
            showMessageDialog(this, Languages.getTranslation("MSG_NO_FILE_NO_EXPORT"),
                    Languages.getTranslation("EXPORT_TO_FILE"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Export obsahu EPROM v šifrované podobě, jeden záznam 32 bajtů na paket
     * @param fileEPROM soubor
     * @param packets pakety k zápisu do přístroje
     * @return true při úspěchu; text výsledku v exportMessage
     */
    private boolean exportEPROM(File fileEPROM, List<PacketCmdWriteEprom> packets) {
        // The success message is set up front and replaced only by the catch block.
        boolean exportOK = true;
        this.exportMessage = Languages.getTranslation("EXPORT_SUCC");
        // Export and import derive the key from the same phrase, so only files encrypted with this
        // phrase can be read back.
        SecretKey key = EncDec.getKey(logger, EPROM_FILE_PHRASE);

        // try-with-resources closes the stream on both success and failure; an existing file of
        // the same name is overwritten.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileEPROM))) {
            for (PacketCmdWriteEprom packet : packets) {
                byte[] record = EncDec.encryptData(packet.getContent(), key, logger, EPROM_FILE_PHRASE);
                // A null or wrongly sized record is turned into an IOException, so it takes the
                // same logging and message path as a write error.
                if (record == null || record.length != FILE_RECORD_LENGTH) {
                    throw new IOException("EPROM record encryption failed");
                }
                bos.write(record);
            }
            // Flush makes any buffered write error appear inside the try block.
            bos.flush();
        } catch (IOException ex) {
            logger.logEpromWriter(ex.toString());
            this.exportMessage = String.format(Languages.getTranslation("FILE_WRITE_ERROR_S"), ex.toString());
            exportOK = false;
        }
        return exportOK;
    }

    /**
     * Import obsahu EPROM ze souboru (jako BatchUpload.importEPROM). Soubor se čte
     * po záznamech 32 bajtů, každý se dešifruje. Kratší záznam znamená neúplná
     * data, nedešifrovatelný záznam poškozený soubor.
     * @param fileEPROM soubor
     * @return načtené pakety; výsledek v importOK a importMessage
     */
    private List<PacketReqReadEprom> importEPROM(File fileEPROM) {
        // One 32-byte buffer is reused for every record read from the file.
        byte[] content = new byte[FILE_RECORD_LENGTH];
        List<PacketReqReadEprom> records = new ArrayList<PacketReqReadEprom>();
        SecretKey key = EncDec.getKey(logger, EPROM_FILE_PHRASE);
        this.importMessage = Languages.getTranslation("IMPORT_SUCC");
        // importOK starts true; any bad record or I/O error sets it false, which also ends the
        // loop.
        this.importOK = true;

        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileEPROM))) {
            boolean cont = true;
            while (cont && this.importOK) {
                // jeden záznam 32 bajtů
                int readBytes = bis.readNBytes(content, 0, FILE_RECORD_LENGTH);
                // A full record is decrypted; any exception from decryption or packet construction
                // marks the file as damaged and stops reading.
                if (readBytes == FILE_RECORD_LENGTH) {
                    try {
                        records.add(new PacketReqReadEprom(
                                EncDec.decryptData(content, key, logger, EPROM_FILE_PHRASE)));
                    } catch (Exception e) {
                        // poškozená data - záznam nelze dešifrovat
                        this.importMessage = Languages.getTranslation("FILE_DAM");
                        this.importOK = false;
                    }
                } else if (readBytes > 0) {
                    // neúplný záznam
                    this.importMessage = Languages.getTranslation("INC_REC_IN_FILE");
                    this.importOK = false;
                } else {
                    // konec souboru
                    cont = false;
                }
            }
        } catch (FileNotFoundException ex) {
            logger.logEpromReader(ex.toString());
            this.importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
            this.importOK = false;
        } catch (IOException ex) {
            logger.logEpromReader(ex.toString());
            this.importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
            this.importOK = false;
        }
        // Records decoded before an error are still returned, so callers must check importOK
        // before using the list.
        return records;
    }

    /**
     * Volání rescale: šířka sloupců, výška řádků a šířka tlačítek
     * @param scale
     */
    public void reScale(float scale) {
        // Each call multiplies the current width, so scales compound; example: 40 px at 1.25 gives
        // 50 px, and a result of 1 or less is ignored.
        int columnWidth = Math.round(epromMemoryTable.getColumnWidth() * scale);
        if (columnWidth > 1) {
            epromMemoryTable.setNewColumnWidth(columnWidth);
        }
        // Row height follows the same rule; a rounded height of 1 or less leaves the height
        // unchanged.
        int rowHeight = Math.round(epromMemoryTable.getRowHeight() * scale);
        if (rowHeight > 1) {
            epromMemoryTable.setRowHeight(rowHeight);
        }
        RavoRifeUtils.resizeButtonWidth(btnLoadFromFile, scale);
        RavoRifeUtils.resizeButtonWidth(btnSaveToFile, scale);
        RavoRifeUtils.resizeButtonWidth(btnLoadFromZapper, scale);
        RavoRifeUtils.resizeButtonWidth(btnSaveToZapper, scale);
        // The viewport is resized after the new widths and heights, since updateTableSize reads
        // both.
        updateTableSize();
        // The chooser is rebuilt so the next file dialog is created after the scale change.
        createFileChooser();
    }

    /**
     * Změna velikosti písma
     * @param scale
     */
    public void fontSizeChanged(float scale) {
        // Fonts change first, then reScale adjusts column width, row height, button widths and the
        // viewport for the same factor.
        RavoRifeUtils.changeFontInContainer(panelTop, scale);
        RavoRifeUtils.changeFontInContainer(panelBottom, scale);
        RavoRifeUtils.changeFontInContainer(panelStatusBar, scale);
        RavoRifeUtils.changeFontInComponent(epromMemoryTable, scale);
        reScale(scale);
    }

    private void beforeShow() {
        // The main window is disabled while a modal dialog is open, so it cannot receive input
        // behind the dialog.
        rifeControler.getMainWindow().setEnabled(false);
    }

    private void afterShow() {
        // The main window is brought to the front and then re-enabled after the dialog closes, and
        // the panel is repainted.
        rifeControler.getMainWindow().toFront();
        rifeControler.getMainWindow().setEnabled(true);
        repaint();
    }

    @Override
    public int showOpenDialog() {
        beforeShow();
        // Returns JFileChooser's result; the file handlers act only on APPROVE_OPTION.
        int returnVal = fileChooser.showOpenDialog(this);
        afterShow();
        return returnVal;
    }

    @Override
    public void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
        beforeShow();
        // Every message dialog of this panel passes through here, including those shown from
        // finish callbacks on the event thread.
        JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
        afterShow();
    }

    @Override
    public int showOptionDialog(Component parentComponent, Object message, String title, int optionType,
            int messageType, Icon icon, Object[] options, Object initialValue) {
        beforeShow();
        // The selected option index from JOptionPane is returned unchanged.
        int result = JOptionPane.showOptionDialog(parentComponent,
                message, title, optionType, messageType, icon, options, initialValue);
        afterShow();
        return result;
    }

    /**
     * The body is empty, so FRAM write results reaching this panel have no effect.
     */
    @Override
    public void framWriteFinished(boolean writingOK, String message) {
    }

    /**
     * The body is empty, so FRAM read results reaching this panel have no effect.
     */
    @Override
    public void framReadFinished(boolean readingOK, String message, List<PacketReqReadZapperMemory> readPackets) {
    }

    /**
     * Vrátí stav controleru
     * @return
     */
    @Override
    public ERifeControlerStates getControlerState() {
        // Delegates to the controller, which must already be set through setRifeInstrument or
        // setControler.
        return rifeControler.getActualState();
    }

    /**
     * Vrátí zařízení controleru
     * @return
     */
    @Override
    public JD2XX getDevice() {
        // Reads the device through the controller's rifeDevice field, so it needs both the
        // controller and its device to be set.
        return rifeControler.rifeDevice.getDevice();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnLoadFromFile;
    private javax.swing.JButton btnLoadFromZapper;
    private javax.swing.JButton btnSaveToFile;
    private javax.swing.JButton btnSaveToZapper;
    private nordara.gui.EPromMemoryTable epromMemoryTable;
    private javax.swing.JLabel lblStatus;
    private javax.swing.JLabel lblStatusBar;
    private javax.swing.JLabel lblTitleEpromContent;
    private javax.swing.JPanel panelBottom;
    private javax.swing.JPanel panelStatusBar;
    private javax.swing.JPanel panelTable;
    private javax.swing.JPanel panelTop;
    private javax.swing.JProgressBar pbStatus;
    private javax.swing.JScrollPane spTable;
    // End of variables declaration//GEN-END:variables
}
