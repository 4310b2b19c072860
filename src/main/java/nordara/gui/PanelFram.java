/*
 * Swing panel for viewing, editing and moving the device's memory records between the instrument,
 * the table on screen and encrypted files. Reading from the device clears the table and runs
 * framReader on its own thread; the result comes back through framReadFinished. Writing to the
 * device takes the table's packets, appends a parameter record built from the controls and runs
 * framWriter on its own thread; the result comes back through framWriteFinished. Import and export
 * handle 341 records (addresses 0 to 340) followed by one parameter block, each block encrypted
 * through EncDec. The fields lastRunCure, flagByte and languageSelection mirror the parameter
 * controls, and externalDisable holds the device buttons off while the rest of the panel stays
 * usable.
 */
package nordara.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.crypto.SecretKey;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.DefaultTableModel;

import nordemex.EInputEventTypes;
import nordemex.EncDec;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.RifeInputEvent;
import nordemex.TimeMeasure;
import nordemex.commandstack.RifeCommandStack;
import nordemex.controler.RifeControler;
import nordemex.framReader.FramReader;
import nordemex.gui.ARifeGUI;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdPrint;
import nordemex.packets.PacketCmdWriteFRAM;
import nordemex.packets.PacketReqReadFRAM;
import nordemex.packets.PacketReqReadZapperMemory;

import nordara.framReader.FramReadPacketStack;
import nordara.framReader.FramTableModel;
import nordara.framWriter.FramWritePacketStack;
import nordara.framWriter.FramWriter;

/**
 * Callers must place this panel inside an ARifeGUI, because status bar updates and the cure start
 * switch are cast to and sent through getParent().
 */
public class PanelFram extends javax.swing.JPanel
{
    /**
     * The address range is inclusive, so importFRAM expects 341 record blocks. The spinner's
     * 0..340 range in initComponents matches it.
     */
    private final int FIRST_FRAM_ADDRESS = 0;
    private final int LAST_FRAM_ADDRESS  = 340;

    /**
     * Stored without the dot. It is used as the file filter extension, and ".fram" is appended on
     * export when the chosen name lacks it.
     */
    private final String FRAM_FILE_EXTENSION = "fram";

    /**
     * Holds the records from the last device read, after framReadFinished has removed the trailing
     * parameter packet.
     */
    private List<PacketReqReadZapperMemory> readPackets;
    private FramReader framReader;
    private FramWriter framWriter;
    private RifeControler rifeControler;
    private FramReadPacketStack framReadPacketStack;
    private FramWritePacketStack framWritePacketStack;
    private RifeCommandStack commandStack;
    private RifeLogger logger;
    private TimeMeasure timeMeasure;
    private Languages languages;
    private FramTableModel tableModel;
    /**
     * importFRAM sets this and importMessage as side results. btnReadFileActionPerformed reads
     * both right after the call to choose the dialog type and text.
     */
    private boolean importOK;
    private String importMessage;

    /**
     * lastRunCure, flagByte and languageSelection hold the parameter record. They are filled from
     * a packet by getParametersFromPacket, or from the controls by setupParametersVariables.
     */
    private Long lastRunCure;
    private byte flagByte;
    private byte languageSelection;

    private JFileChooser fileChooser;

    /**
     * Set by enableReadWriteFram. While it is true, updateControls keeps both device buttons off
     * regardless of the table contents.
     */
    private boolean externalDisable;

    /**
     * The size captured in the constructor. reScale always starts from this size, so the panel
     * size does not compound across calls.
     */
    private Dimension firstSize;
    private float fontScale;
    private RifeInstrument rifeInstrument;
    /**
     * The scale last applied by reScale. It is handed to FrequencyEdit so the edit dialog matches
     * the panel.
     */
    private float actualSize;

    /**
     * Lets fontSizeChanged skip the spinner editor on its first call only.
     */
    private boolean firstFontChange;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup bgLanguage;
    private JButton btnEditRecord;
    private JButton btnReadFile;
    private JButton btnReadFram;
    private JButton btnWriteFile;
    private JButton btnWriteFram;
    private JCheckBox chkShowFreq;
    private JCheckBox chkSound;
    private JLabel lblLanguageNumber;
    private JLabel lblLastRun;
    private JLabel lblSpravaOffilne;
    private JPanel panelParameters;
    private JRadioButton rbPrimary;
    private JRadioButton rbSecondary;
    private JScrollPane spFram;
    private JSpinner spinLastRun;
    private JTable tabFram;
    // End of variables declaration//GEN-END:variables

    public PanelFram(RifeControler rifeControler, FramReadPacketStack framReadPacketStack, FramWritePacketStack framWritePacketStack, RifeCommandStack commandStack, Languages languages, float fontScale, RifeInstrument rifeInstrument)
    {
        // The constructor stores its collaborators, builds the widgets, translates them, and then
        // installs the real table model.
        this.rifeInstrument = rifeInstrument;
        this.fontScale = fontScale;
        this.createFileChooser();
        this.readPackets = new ArrayList<PacketReqReadZapperMemory>();
        this.rifeControler = rifeControler;
        this.framReadPacketStack = framReadPacketStack;
        this.framWritePacketStack = framWritePacketStack;
        this.commandStack = commandStack;
        // The logger is cast to RifeLogger because the read and write paths call logFramReader and
        // logFramWriter on it.
        this.logger = (RifeLogger) rifeInstrument.getLogger();
        this.languages = languages;
        this.timeMeasure = new TimeMeasure();

        // initComponents must run before translateComponents, because the translation sets text on
        // widgets that initComponents creates.
        initComponents();
        translateComponents();

        // Replaces the four-column placeholder model set in initComponents. Column headers and
        // data come from FramTableModel from here on.
        tableModel = new FramTableModel(this.languages);
        tabFram.setModel(tableModel);

        // Columns 0 and 5 are left-aligned and columns 1–4, 6 and 7 are right-aligned. This
        // assumes FramTableModel has at least eight columns.
        RavoRifeUtils.setLeftCellRenderer(tabFram, 0);
        RavoRifeUtils.setRightCellRenderer(tabFram, 1);
        RavoRifeUtils.setRightCellRenderer(tabFram, 2);
        RavoRifeUtils.setRightCellRenderer(tabFram, 3);
        RavoRifeUtils.setRightCellRenderer(tabFram, 4);
        RavoRifeUtils.setLeftCellRenderer(tabFram, 5);
        RavoRifeUtils.setRightCellRenderer(tabFram, 6);
        RavoRifeUtils.setRightCellRenderer(tabFram, 7);

        // The table is still empty here, so updateControls leaves only the two read buttons
        // enabled.
        this.externalDisable = false;
        updateControls();

        // The size at construction time, saved as the base that reScale scales from.
        this.firstSize = getSize();
        this.actualSize = 1f;
        this.firstFontChange = true;
    }

    /**
     * Called when the device read ends. The last packet in readPackets is the parameter record,
     * and the rest are the table records. On failure only the controls, cursor and cure start are
     * restored.
     */
    public void framReadFinished(boolean readingOK, String errorMessage, List<PacketReqReadZapperMemory> readPackets)
    {
        // Undoes the temporaryDisableOnlineStart call made in btnReadFramActionPerformed, whether
        // or not the read succeeded.
        rifeInstrument.enableTemporaryDisabledOnlineStart();
        if (readingOK)
        {
            // The trailing packet's content is rewrapped as PacketReqReadFRAM so its parameter
            // getters can be used. It is then removed, so 342 received packets leave 341 records.
            PacketReqReadFRAM parameters = new PacketReqReadFRAM(readPackets.get(readPackets.size() - 1).getContent());
            readPackets.remove(readPackets.size() - 1);

            getParametersFromPacket(parameters);

            // The field must be assigned before checkReadPackets, which iterates the field rather
            // than the parameter.
            this.readPackets = readPackets;
            checkReadPackets();

            tabFram.revalidate();
            tabFram.repaint();
            updateStatusBar(Languages.getTranslation("MSG_RIFE_REC_READ"), false, 0);
        }

        // Queues a print command for the instrument on both success and failure, so the device is
        // always told that the read ended.
        commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new PacketCmdPrint((byte) 0, true, Languages.getTranslation("R_READ_END")).getContent()));
        updateControls();
        ((ARifeGUI)getParent()).setCureStartEnabled(true);
        // Restores the cursor that btnReadFramActionPerformed set to WAIT_CURSOR.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Counterpart of framReadFinished for the write thread. It re-enables online start, queues the
     * end-of-write print command, restores the controls and cursor, and re-enables cure start.
     */
    public void framWriteFinished(boolean writingOK, String errorMessage)
    {
        rifeInstrument.enableTemporaryDisabledOnlineStart();
        if (writingOK)
        {
            updateStatusBar(Languages.getTranslation("R_RECS_WRITTEN"), false, 0);
        }
        commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new PacketCmdPrint((byte) 0, true, Languages.getTranslation("R_WRITE_END")).getContent()));
        updateControls();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ((ARifeGUI)getParent()).setCureStartEnabled(true);
    }

    /**
     * Forwards to the parent ARifeGUI. A parent of any other type throws ClassCastException.
     */
    public void updateStatusBar(String message, boolean showProgress, int progress)
    {
        ((ARifeGUI)this.getParent()).updateStatusBar(message, showProgress, progress);
    }

    /**
     * Refreshes only the column headers, taking each name from tableModel. The header must be
     * resized and repainted, because changing header values alone does not redraw it.
     */
    public void changeLanguage()
    {
        for (int i = 0; i < tabFram.getColumnModel().getColumnCount(); i++)
        {
            tabFram.getColumnModel().getColumn(i).setHeaderValue(tableModel.getColumnName(i));
        }
        tabFram.getTableHeader().resizeAndRepaint();
    }

    /**
     * Pulls every label, checkbox, radio button and button text from Languages, keyed by the
     * widget's own field name. This replaces the built-in texts set in initComponents.
     */
    public void translateComponents()
    {
        lblSpravaOffilne.setText(Languages.getTranslation("lblSpravaOffilne"));
        lblLastRun.setText(Languages.getTranslation("lblLastRun"));

        chkSound.setText(Languages.getTranslation("chkSound"));
        chkShowFreq.setText(Languages.getTranslation("chkShowFreq"));
        lblLanguageNumber.setText(Languages.getTranslation("lblLanguageNumber"));
        rbPrimary.setText(Languages.getTranslation("rbPrimary"));
        rbSecondary.setText(Languages.getTranslation("rbSecondary"));

        btnEditRecord.setText(Languages.getTranslation("btnEditRecord"));
        btnReadFram.setText(Languages.getTranslation("btnReadFram"));
        btnWriteFram.setText(Languages.getTranslation("btnWriteFram"));
        btnReadFile.setText(Languages.getTranslation("btnReadFile"));
        btnWriteFile.setText(Languages.getTranslation("btnWriteFile"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {//GEN-BEGIN:initComponents
        // Grid rows: 0 is the title label, 1 is the parameter panel, 2 is the table scroll pane
        // (the only part that grows), and 3 holds the five buttons in columns 0 to 4.
        bgLanguage = new ButtonGroup();
        btnReadFram = new JButton();
        lblSpravaOffilne = new JLabel();
        btnWriteFram = new JButton();
        btnReadFile = new JButton();
        btnWriteFile = new JButton();
        spFram = new JScrollPane();
        tabFram = new JTable();
        btnEditRecord = new JButton();
        panelParameters = new JPanel();
        lblLastRun = new JLabel();
        chkSound = new JCheckBox();
        spinLastRun = new JSpinner();
        lblLanguageNumber = new JLabel();
        rbPrimary = new JRadioButton();
        rbSecondary = new JRadioButton();
        chkShowFreq = new JCheckBox();

        setName("panelfram"); // NOI18N
        setPreferredSize(new Dimension(740, 300));
        setLayout(new GridBagLayout());

        // Built-in texts like this one are overwritten by translateComponents right after
        // construction.
        btnReadFram.setText("Načíst z RIFE");
        btnReadFram.addActionListener(e ->
        {
			btnReadFramActionPerformed(e);
		});
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 6, 0, 10);
        add(btnReadFram, gridBagConstraints);

        lblSpravaOffilne.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblSpravaOffilne.setHorizontalAlignment(SwingConstants.LEFT);
        lblSpravaOffilne.setText("Správa předvoleb off-line režimu");
        lblSpravaOffilne.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        add(lblSpravaOffilne, gridBagConstraints);

        btnWriteFram.setText("Zapsat do RIFE");
        btnWriteFram.addActionListener(e ->
        {
			btnWriteFramActionPerformed(e);
		});
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 6, 0, 10);
        add(btnWriteFram, gridBagConstraints);

        btnReadFile.setText("Načíst ze souboru");
        btnReadFile.addActionListener(e ->
        {
			btnReadFileActionPerformed(e);
		});
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 6, 0, 10);
        add(btnReadFile, gridBagConstraints);

        btnWriteFile.setText("Uložit do souboru");
        btnWriteFile.addActionListener(e ->
        {
			btnWriteFileActionPerformed(e);
		});
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 0);
        add(btnWriteFile, gridBagConstraints);

        spFram.setMinimumSize(new Dimension(669, 23));
        spFram.setName("panelfram"); // NOI18N
        spFram.setPreferredSize(new Dimension(669, 402));

        // Placeholder model only; the constructor replaces it with FramTableModel.
        tabFram.setModel(new DefaultTableModel(
            new Object [][]
            {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String []
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tabFram.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tabFram.setName("panelfram"); // NOI18N
        // Single selection, because editing and double-click both act on getSelectedRow.
        tabFram.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A left double-click on a row opens the same editor as the edit button (see
        // tabFramMouseClicked).
        tabFram.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tabFramMouseClicked(evt);
            }
        });
        // Refreshes the tooltip on every mouse move, so it always describes the row under the
        // pointer.
        tabFram.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent evt)
            {
                tabFramMouseMoved(evt);
            }
        });
        spFram.setViewportView(tabFram);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(6, 10, 0, 10);
        add(spFram, gridBagConstraints);

        btnEditRecord.setText("Editovat záznam");
        btnEditRecord.addActionListener(e ->
        {
			btnEditRecordActionPerformed(e);
		});
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.ipady = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 0);
        add(btnEditRecord, gridBagConstraints);

        panelParameters.setBorder(BorderFactory.createEtchedBorder());
        panelParameters.setName("panelfram"); // NOI18N

        lblLastRun.setText("Naposledy spuštěná předvolba");

        chkSound.setText("Ozvučení");
        chkSound.setHorizontalAlignment(SwingConstants.LEFT);
        chkSound.setHorizontalTextPosition(SwingConstants.LEADING);

        // Initial value 0, range 0 to 340 in steps of 1, the same span as the record addresses.
        spinLastRun.setModel(new SpinnerNumberModel(0, 0, 340, 1));

        lblLanguageNumber.setText("Použitý jazyk");

        // Both radio buttons join bgLanguage, so at most one language choice can be selected.
        bgLanguage.add(rbPrimary);
        rbPrimary.setText("Primární");

        bgLanguage.add(rbSecondary);
        rbSecondary.setText("Sekundární");

        chkShowFreq.setText("Zobrazení frekvence");
        chkShowFreq.setHorizontalAlignment(SwingConstants.LEFT);
        chkShowFreq.setHorizontalTextPosition(SwingConstants.LEADING);

        GroupLayout panelParametersLayout = new GroupLayout(panelParameters);
        panelParameters.setLayout(panelParametersLayout);
        panelParametersLayout.setHorizontalGroup(
            panelParametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelParametersLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblLastRun)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(spinLastRun, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkSound)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkShowFreq)
                .addGap(26, 26, 26)
                .addComponent(lblLanguageNumber)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rbPrimary)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rbSecondary)
                .addContainerGap())
        );
        panelParametersLayout.setVerticalGroup(
            panelParametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelParametersLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(panelParametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelParametersLayout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(spinLastRun))
                    .addGroup(panelParametersLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblLastRun)
                        .addComponent(chkSound)
                        .addComponent(rbSecondary)
                        .addComponent(rbPrimary)
                        .addComponent(lblLanguageNumber)
                        .addComponent(chkShowFreq)))
                .addContainerGap())
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.ipadx = 26;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(6, 10, 0, 10);
        add(panelParameters, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * Starts a device read when the controller allows it; otherwise it shows the controller's
     * reason and restores the controls.
     */
    private void btnReadFramActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_btnReadFramActionPerformed
        String notReadyReason = Languages.getTranslation("R_NO_READ");
        // The controller returns the literal "READ_FRAM_CAN_START" when a read may begin. Any
        // other string is treated as a reason and appended to the error text.
        String readFramReason = rifeControler.canStartReadWriteFRAM();

        // All controls are disabled before the check, so nothing can be clicked while the dialog
        // or the read is in progress.
        enableControls(false);

        if (!readFramReason.equals("READ_FRAM_CAN_START"))
        {
            notReadyReason = notReadyReason.concat(readFramReason);
            JOptionPane.showMessageDialog(this, notReadyReason, Languages.getTranslation("R_READ_MEM"), JOptionPane.ERROR_MESSAGE);
            // After the error dialog, the calling thread pauses up to 500 ms while holding this
            // panel's monitor before restoring the controls. An interruption is only logged.
            synchronized (this)
            {
                try
                {
                    this.wait(500);
                } catch (InterruptedException ex)
                {
                    logger.logFramReader(ex.toString());
                }
            }
            updateControls();
            return;
        }

        // Empties the table before the read starts, so no stale records remain visible while the
        // new ones arrive.
        tableModel.clearPackets();
        tabFram.repaint();
        ((ARifeGUI)this.getParent()).updateStatusBar(Languages.getTranslation("R_READ_RIFE_RECS"), true, 0);
        ((ARifeGUI)this.getParent()).setCureStartEnabled(false);
        commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new PacketCmdPrint((byte) 0, true, Languages.getTranslation("R_READING_FRAM")).getContent()));
        // framReader runs on its own thread. The results come back through framReadFinished.
        Thread framReadThread = new Thread(framReader);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Online start stays off until framReadFinished calls enableTemporaryDisabledOnlineStart.
        rifeInstrument.temporaryDisableOnlineStart();
        framReadThread.start();
    }//GEN-LAST:event_btnReadFramActionPerformed

    /**
     * Calls checkPacket on each read record and reports progress as i*100/total. For example, 341
     * records at i=170 give 49%, and the last one gives 99%. An empty list skips the loop, so
     * there is no division by zero.
     */
    private void checkReadPackets()
    {
        int totalPacketsCount = readPackets.size();
        updateStatusBar(Languages.getTranslation("R_CHECK"), true, 0);
        for (int i = 0; i < readPackets.size(); i++)
        {
            readPackets.get(i).checkPacket();
            int progress = i * 100 / totalPacketsCount;
            updateStatusBar(String.format(Languages.getTranslation("R_CHECK_P"), progress), true, progress);
        }
    }

    /**
     * Same gate and error path as the read handler, using the write texts. On success it sends the
     * table plus a parameter record to the device on framWriter's thread.
     */
    private void btnWriteFramActionPerformed(ActionEvent evt)
    {
        String notReadyReason = Languages.getTranslation("R_NO_WRITE");
        String writeFramReason = rifeControler.canStartReadWriteFRAM();

        enableControls(false);

        if (!writeFramReason.equals("READ_FRAM_CAN_START"))
        {
            notReadyReason = notReadyReason.concat(writeFramReason);
            JOptionPane.showMessageDialog(this, notReadyReason, Languages.getTranslation("R_WRITE_MEM"), JOptionPane.ERROR_MESSAGE);
            synchronized (this)
            {
                try
                {
                    this.wait(500);
                } catch (InterruptedException ex)
                {
                    logger.logFramReader(ex.toString());
                }
            }
            updateControls();
            return;
        }

        // The packets to write come from the table model, and the parameter record is appended to
        // this list before the thread starts.
        List<PacketCmdWriteFRAM> packetsToWrite = tableModel.getPackets();

        addPacketWithParameters(packetsToWrite);

        ((ARifeGUI)this.getParent()).updateStatusBar(Languages.getTranslation("R_WRITE_RIFE_RECS"), true, 0);
        ((ARifeGUI)this.getParent()).setCureStartEnabled(false);
        commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, new PacketCmdPrint((byte) 0, true, Languages.getTranslation("R_WRITING_FRAM")).getContent()));
        // framWriter is registered with the packet stack before its thread starts.
        // framWriteFinished reports the outcome.
        framWritePacketStack.setWriterToNotify(framWriter);
        Thread framWriteThread = new Thread(framWriter);
        enableControls(false);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        rifeInstrument.temporaryDisableOnlineStart();
        framWriteThread.start();
    }

    /**
     * Loads records and parameters from a chosen file, replacing the table only when the import
     * succeeds. Cancelling the chooser shows a warning and changes nothing.
     */
    private void btnReadFileActionPerformed(ActionEvent evt)
    {
        String result = "";

        fileChooser.setDialogTitle(Languages.getTranslation("MSG_FRAM_FROM_FILE"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setApproveButtonText(Languages.getTranslation("MSG_LOAD"));
        // The last-used folder is remembered under "Fram_import". The selected file's own path is
        // stored as that directory.
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Fram_import"));
        FileNameExtensionFilter filter = new FileNameExtensionFilter(Languages.getTranslation("MSG_FRAM_FILES"), FRAM_FILE_EXTENSION);
        fileChooser.setFileFilter(filter);

        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File fileFRAM = fileChooser.getSelectedFile();
            RavoRifeProperties.setDirectory("Fram_import", new File(fileFRAM.getAbsolutePath()));
            // importFRAM reports through the importOK and importMessage fields. It also updates
            // the parameter controls as soon as the parameter block decodes, before the table
            // decision below.
            List<PacketReqReadFRAM> records = importFRAM(fileFRAM);

            if (importOK)
            {
                tableModel.setPackets(records);
                tabFram.revalidate();
                tabFram.repaint();
                JOptionPane.showMessageDialog(this, importMessage, Languages.getTranslation("MSG_FRAM_IMP_FILE"), JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(this, importMessage, Languages.getTranslation("MSG_FRAM_IMP_FILE"), JOptionPane.ERROR_MESSAGE);
            }
            // Re-derives the button states from the table's row count after the import, whether it
            // succeeded or failed.
            updateControls();
            updateStatusBar(Languages.getTranslation("MSG_RECS_FILE_READ"), false, 0);
        }
        else
        {
            JOptionPane.showMessageDialog(this, Languages.getTranslation("MSG_NO_FILE_NO_IMPORT"), Languages.getTranslation("MSG_IMPORT_FROM_FILE"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Exports the table plus a parameter record built from the controls to a chosen file, adding
     * the ".fram" extension if needed.
     */
    private void btnWriteFileActionPerformed(ActionEvent evt)
    {
        String result = "";

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle(Languages.getTranslation("MSG_FRAM_TO_FILE"));
        // Fixed approve text; unlike the import dialog, it is not translated.
        fileChooser.setApproveButtonText("SAVE");
        // The export folder is remembered separately under "Fram_export". It is stored before the
        // extension is appended below.
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Fram_export"));
        fileChooser.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                Languages.getTranslation("FILES_DOT").concat(FRAM_FILE_EXTENSION),
                FRAM_FILE_EXTENSION);

        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File fileFRAM = fileChooser.getSelectedFile();
            RavoRifeProperties.setDirectory("Fram_export", new File(fileFRAM.getAbsolutePath()));
            // Adds the extension when it is missing. For example, "backup" becomes "backup.fram",
            // while "a.fram" is kept unchanged.
            if (!fileFRAM.getAbsolutePath().endsWith(".".concat(FRAM_FILE_EXTENSION)))
            {
                fileFRAM = new File(fileFRAM.getAbsolutePath().concat(".").concat(FRAM_FILE_EXTENSION));
            }
            // Takes the packets from the table's current model, then appends the parameter record
            // built from the controls, as the device write does.
            List<PacketCmdWriteFRAM> packetsToWrite = ((FramTableModel) tabFram.getModel()).getPackets();

            addPacketWithParameters(packetsToWrite);

            // exportFRAM returns either its success text or a formatted error. Either is shown in
            // an information dialog.
            result = exportFRAM(fileFRAM, packetsToWrite);
            JOptionPane.showMessageDialog(this, result, Languages.getTranslation("MSG_EXP_FRAM_FILE"), JOptionPane.INFORMATION_MESSAGE);
            updateStatusBar(Languages.getTranslation("RECS_WRITTEN_TO_FILE"), false, 0);
        }
        else
        {
            JOptionPane.showMessageDialog(this, Languages.getTranslation("MSG_NO_FILE_NO_EXPORT"), Languages.getTranslation("EXPORT_TO_FILE"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Opens FrequencyEdit on the selected row and keeps or rolls back the edit. With no row
     * selected, it does nothing.
     */
    private void btnEditRecordActionPerformed(ActionEvent evt)
    {
        if (tabFram.getSelectedRow() >= 0)
        {
            // Takes a copy of the row's bytes before editing. The dialog receives the row's own
            // packet object, so on cancel this copy is put back to discard any changes made in the
            // dialog.
            PacketReqReadFRAM original = new PacketReqReadFRAM(tableModel.getPacketAtRow(tabFram.getSelectedRow()).getContent());
            FrequencyEdit frequencyEdit = new FrequencyEdit(null, spFram, true, tableModel.getPacketAtRow(tabFram.getSelectedRow()), false);
            frequencyEdit.setShowSeconds(false);
            frequencyEdit.setShowSubFrequencyOffer(false);
            frequencyEdit.reScale(actualSize);
            // The outcome is read immediately after setVisible returns, so the dialog must finish
            // before this line continues.
            frequencyEdit.setVisible(true);
            if (frequencyEdit.wasPressedOK())
            {
                tableModel.putPacketAtRow(tabFram.getSelectedRow(), (PacketReqReadFRAM) frequencyEdit.getPacket());
            }
            else
            {
                tableModel.putPacketAtRow(tabFram.getSelectedRow(), original);
            }
        }
    }

    /**
     * Only a left-button double-click opens the editor; single clicks just select.
     */
    private void tabFramMouseClicked(MouseEvent evt)
    {
        if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2))
        {
            // A null event is passed, which is acceptable because the edit handler never reads its
            // argument.
            btnEditRecordActionPerformed(null);
        }
    }

    /**
     * rowAtPoint returns -1 when the pointer is below the last row, and that value is passed to
     * the model unchanged.
     */
    private void tabFramMouseMoved(MouseEvent evt)
    {
        tabFram.setToolTipText(((FramTableModel) tabFram.getModel()).getToolTipTextForRow(tabFram.rowAtPoint(evt.getPoint())));
    }

    /**
     * Encrypts each record's content separately and writes the results back to back, then flushes.
     * The result starts as the success text and is replaced by a translated error on an I/O
     * failure.
     */
    private String exportFRAM(File fileFram, List<PacketCmdWriteFRAM> records)
    {
        String result = "Export záznamů proběhl úspěšně";
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        // The key is derived the same way as in importFRAM, so exported files can be read back by
        // the import path.
        SecretKey key = EncDec.getKey(logger, "ENCRYPTION_PASSWORD_PLACEHOLDER");

        try
        {
            fos = new FileOutputStream(fileFram);
            bos = new BufferedOutputStream(fos);

            for (PacketCmdWriteFRAM record : records)
            {
                bos.write(codeByteContent(record.getContent(), key));
            }
            bos.flush();
        }
        catch (FileNotFoundException ex)
        {
            logger.logFramWriter(ex.toString());
            result = String.format(Languages.getTranslation("FILE_WRITE_ERROR_S"), ex.toString());
        }
        catch (IOException ex)
        {
            logger.logFramWriter(ex.toString());
            result = String.format(Languages.getTranslation("FILE_WRITE_ERROR_S"), ex.toString());
        }

        return result;
    }

    /**
     * Reads 341 record blocks and then one parameter block. On a short block it sets "incomplete";
     * on a decryption failure it sets "damaged". Both end with importOK false, and the records
     * read so far are still returned.
     */
    private List<PacketReqReadFRAM> importFRAM(File fileFram)
    {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        int readBytes;
        // A single 32-byte buffer is reused for every block, so each encrypted record must occupy
        // exactly 32 bytes in the file.
        byte[] content = new byte[32];
        List<PacketReqReadFRAM> records = new Vector<PacketReqReadFRAM>();
        SecretKey key = EncDec.getKey(logger, "ENCRYPTION_PASSWORD_PLACEHOLDER");

        importMessage = Languages.getTranslation("IMPORT_SUCC");
        importOK = true;

        try
        {
            fis = new FileInputStream(fileFram);
            bis = new BufferedInputStream(fis);

            // Runs for addresses 0 to 340 and stops at the first bad block, because the condition
            // also tests importOK.
            for (int i = FIRST_FRAM_ADDRESS; i <= LAST_FRAM_ADDRESS && importOK; i++)
            {
                readBytes = bis.read(content);
                // A read returning any count other than 32 (a short tail, or -1 at end of file) is
                // reported as an incomplete record.
                if (readBytes == 32)
                {
                    try
                    {
                        // decodeByteContent throws when decryption fails, and that is reported as
                        // a damaged file.
                        records.add(new PacketReqReadFRAM(decodeByteContent(content, key)));
                    } catch (Exception e)
                    {
                        importMessage = Languages.getTranslation("FILE_DAM");
                        importOK = false;
                    }
                }
                else
                {
                    importMessage = Languages.getTranslation("INC_REC_IN_FILE");
                    importOK = false;
                }
            }

            //Nacist parametry

            readBytes = bis.read(content);
            // The block after the records holds the parameters. Once decoded,
            // getParametersFromPacket writes them straight into the panel's controls.
            if (readBytes == 32)
            {
                try
                {
                    PacketReqReadFRAM parameters = new PacketReqReadFRAM(decodeByteContent(content, key));
                    getParametersFromPacket(parameters);
                } catch (Exception e)
                {
                    importMessage = Languages.getTranslation("FILE_DAM");
                    importOK = false;
                }
            }
            else
            {
                importMessage = Languages.getTranslation("INC_REC_IN_FILE");
                importOK = false;
            }


        }
        catch (FileNotFoundException ex)
        {
            // A missing or unopenable file is reported with the exception text and marks the
            // import as failed.
            logger.logFramWriter(ex.toString());
            importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
            importOK = false;
        }
        catch (IOException ex)
        {
            logger.logFramWriter(ex.toString());
            importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
        }

        return records;
    }

    private byte[] codeByteContent(byte[] content, SecretKey key)
    {
        // A thin wrapper so import and export share one call and one fixed second argument to
        // EncDec.encryptData.
        byte[] result = EncDec.encryptData(content, key, logger, "FRAM_KEY_PLACEHOLDER");
        return result;
    }

    private byte[] decodeByteContent(byte[] content, SecretKey key) throws Exception
    {
        // Declares throws Exception so decryption failures reach the per-block handlers in
        // importFRAM.
        byte[] result = EncDec.decryptData(content, key, logger, "FRAM_KEY_PLACEHOLDER");
        return result;
    }

    /**
     * First enables everything, then narrows the buttons by row count. With rows, all buttons are
     * on except the two device buttons while externalDisable is set. With no rows, only file
     * import and, unless externally disabled, device read remain enabled.
     */
    private void updateControls()
    {
        enableControls(true);
        if (((FramTableModel) tabFram.getModel()).getRowCount() > 0)
        {
            btnEditRecord.setEnabled(true);
            btnReadFile.setEnabled(true);
            btnReadFram.setEnabled(!externalDisable);
            btnWriteFile.setEnabled(true);
            btnWriteFram.setEnabled(!externalDisable);
        }
        else
        {
            btnEditRecord.setEnabled(false);
            btnReadFile.setEnabled(true);
            btnReadFram.setEnabled(!externalDisable);
            btnWriteFile.setEnabled(false);
            btnWriteFram.setEnabled(false);
        }
    }

    /**
     * Switches every parameter control and all five buttons together. It is used to lock the panel
     * during an operation and as the first step of updateControls.
     */
    private void enableControls(boolean enable)
    {
        spinLastRun.setEnabled(enable);
        chkSound.setEnabled(enable);
        chkShowFreq.setEnabled(enable);
        rbPrimary.setEnabled(enable);
        rbSecondary.setEnabled(enable);
        btnEditRecord.setEnabled(enable);
        btnReadFile.setEnabled(enable);
        btnReadFram.setEnabled(enable);
        btnWriteFile.setEnabled(enable);
        btnWriteFram.setEnabled(enable);
    }
    
    /**
     * Pushes the parameter fields into the controls. lastRunCure must already be set, which
     * getParametersFromPacket guarantees before calling this.
     */
    private void setupParametersControls()
    {
        spinLastRun.setValue(lastRunCure.intValue());
        // bit 0 = sound, bit 1 = show frequency
        if ((flagByte & 1) == 1)
        {
            chkSound.setSelected(true);
        }
        else
        {
            chkSound.setSelected(false);
        }
        // For example, flagByte 3 selects both checkboxes, 2 selects only the frequency display,
        // and 0 clears both.
        if ((flagByte & 2) == 2)
        {
            chkShowFreq.setSelected(true);
        }
        else
        {
            chkShowFreq.setSelected(false);
        }
        // Only 0 selects primary; any other value selects secondary.
        if (languageSelection == 0)
        {
            rbPrimary.setSelected(true);
        }
        else
        {
            rbSecondary.setSelected(true);
        }
    }
    
    /**
     * The inverse of setupParametersControls. Sound adds 1 and the frequency display adds 2, so
     * both checked gives 3, and primary maps to 0 while secondary maps to 1.
     */
    private void setupParametersVariables()
    {
        // The spinner value is an Integer; it goes through toString before being parsed into the
        // Long field.
        lastRunCure = Long.parseLong(spinLastRun.getValue().toString());
        flagByte = 0;
        if (chkSound.isSelected())
        {
            flagByte++;
        }
        if (chkShowFreq.isSelected())
        {
            flagByte = (byte) (flagByte + 2);
        }
        if (rbPrimary.isSelected())
        {
            languageSelection = 0;
        }
        else
        {
            languageSelection = 1;
        }
    }
    
    /**
     * Appends the parameter record one address past the last record. For example, a last address
     * of 340 gives 341. The list must be non-empty; the buttons that call this are enabled only
     * when the table has rows.
     */
    private void addPacketWithParameters(List<PacketCmdWriteFRAM> packetsToWrite)
    {
            long address = packetsToWrite.get(packetsToWrite.size() - 1).getAddress() + 1;
            setupParametersVariables();
            packetsToWrite.add(new PacketCmdWriteFRAM(address, lastRunCure.intValue(), flagByte, languageSelection));
    }

    /**
     * Copies the three parameter values from a read or imported packet into the fields and then
     * into the controls.
     */
    private void getParametersFromPacket(PacketReqReadFRAM parameters)
    {
        lastRunCure = parameters.getLastRunCure();
        flagByte = parameters.getFlagByte();
        languageSelection = parameters.getLanguageSelection();
        setupParametersControls();
    }

    /**
     * Lets the surrounding GUI block device reads and writes. Disabling switches off only the two
     * device buttons; enabling recomputes every button through updateControls.
     */
    public void enableReadWriteFram(boolean enable)
    {
        externalDisable = !enable;

        if (!enable)
        {
            btnReadFram.setEnabled(false);
            btnWriteFram.setEnabled(false);
        }
        else
        {
            updateControls();
        }
    }

    /**
     * Applies the new font size to the panel, the parameter panel, the scroll pane, the table and
     * its header. The spinner editor is skipped on the first call only, and the layout is then
     * rescaled.
     */
    public void fontSizeChanged(float size)
    {
        RavoRifeUtils.changeFontInContainer(this, size);
        RavoRifeUtils.changeFontInContainer(panelParameters, size);
        RavoRifeUtils.changeFontInContainer(spFram, size);
        RavoRifeUtils.changeFontInComponent(tabFram, size);
        RavoRifeUtils.changeFontInComponent(tabFram.getTableHeader(), size);

        if (!firstFontChange)
        {
            RavoRifeUtils.changeFontInContainer(spinLastRun.getEditor(), size);
        }
        else
        {
            firstFontChange = false;
        }
        reScale(size);
    }

    /**
     * Multiplies every Font entry in the UIManager defaults by size. Putting null first clears any
     * override at the UIManager level, so the size is read back from the defaults below that level
     * before scaling.
     */
    private void changeFontSize(float size)
    {
        fontScale = size;
        UIDefaults defaults = UIManager.getDefaults();
        for (Enumeration<Object> e = defaults.keys(); e.hasMoreElements();)
        {
            Object key = (Object) e.nextElement();
            Object value = defaults.get(key);
            if (value != null && value instanceof Font)
            {
                UIManager.put(key, null);
                Font font = UIManager.getFont(key);
                if (font != null)
                {
                    float s = font.getSize2D();
                    UIManager.put(key, new FontUIResource(font.deriveFont(s * size)));
                }
            }
        }
    }

    /**
     * Starts again from firstSize each time, then scales width by scale×0.95 and height by
     * scale×0.45. For example, 800×400 at 1.25 becomes 950×225.
     */
    public void reScale(float scale)
    {
        setSize(firstSize);
        Dimension d = this.getSize();

        d.setSize(d.getWidth() * scale * 0.95, d.getHeight() * scale * 0.45);

        setSize(d);
        // The row height is scaled from its current value rather than a saved base, so repeated
        // calls compound: 16 at 1.25 gives 20, then 25. It is changed only when the result stays
        // above 1.
        if (((int) (tabFram.getRowHeight() * scale)) > 1)
        {
            tabFram.setRowHeight((int) (tabFram.getRowHeight() * scale));
        }

        // Builds a new file chooser so it takes the UIManager settings current at this point. The
        // scale is then recorded for the edit dialog.
        createFileChooser();
        actualSize = scale;
    }

    /**
     * Sets the translated cancel text in UIManager before constructing the chooser, because the
     * chooser picks up that text when it is created.
     */
    private void createFileChooser()
    {
        UIManager.put("FileChooser.cancelButtonText", Languages.getTranslation("btnCancel"));

        fileChooser = new JFileChooser();
    }
}
