package nordemex.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import nordemex.framReader.FramReadPacketStack;
import nordemex.framReader.FramReader;
import nordemex.framReader.FramTableModel;
import nordemex.framWriter.FramWritePacketStack;
import nordemex.framWriter.FramWriter;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdPrint;
import nordemex.packets.PacketCmdWriteFRAM;
import nordemex.packets.PacketReqReadFRAM;

/*
 * Panel pro správu FRAM.
 * 
 * Obsahuje tabulku s daty ve FRAM a komponenty pro nastavení voleb celkové správy
 * offline režimu (naposledy spuštěná předvolba, použitý jazyk) a ozvučení režimů.
 * Umožňuje načtení dat ze zařízení nebo ze souboru, editaci dat v tabulce a
 * zapsání dat do zařízení nebo do souboru.
 * 
 * Implementuje callback metody konce zápisu/čtení pro objekty FramReader resp.
 * FramWriter, vypisuje stavové hlášky a reaguje na změny GUI (změna jazyka,
 * zvětšení, povolování ovládacích prvků).
 */

public class PanelFram extends JPanel
{

	// parametry FRAM
	private final int FIRST_FRAM_ADDRESS = 0;
	/**
	 * Inclusive last address, so the records span addresses 0 to 340. The spinner bound and the
	 * import loop both use this range.
	 */
	private final int LAST_FRAM_ADDRESS = 340;
	
	private final String FRAM_FILE_EXTENSION = "fram";

	private List<PacketReqReadFRAM> readPackets; // pakety přijaté z FRAM
	
	// objekty knihovny
	private FramReader framReader;
	private FramWriter framWriter;
	private RifeControler rifeControler;
	private FramReadPacketStack framReadPacketStack;
	private FramWritePacketStack framWritePacketStack;
	private RifeCommandStack commandStack;
	private RifeLogger logger;
	private TimeMeasure timeMeasure;
	private Languages languages;		// pro fci překladu
	private FramTableModel tableModel;	// pro tabulku FRAM
	
	private boolean importOK;			// vlajka a hláška výsledku importu
	private String importMessage;
	
	// hodnoty paketů rozhraní FRAM
	private Long lastRunCure;
	private byte flagByte;
	private byte languageSelection;
	
	// file dialog pro načítání, ukládání tabulky FRAM
	private JFileChooser fileChooser;
	/**
	 * When true, only reading from and writing to the device is blocked. File actions and editing
	 * stay available.
	 */
	private boolean externalDisable;		// externí povolení/zakázání čtení a zápisu do zařízení

	// zajištění zvětšování
	private Dimension firstSize;
	private float fontScale;
	private RifeInstrument rifeInstrument;
	private float actualSize;
	private boolean firstFontChange;

	/**
	 * These flags guard the edit and file handlers against starting again while their modal dialog
	 * is open.
	 */
	private boolean editingRecord;		// vlajky zajišťující souběžnost akcí
	private boolean readingFromFile;
	private boolean writingToFile;

    /** Konstruktor třídy panelu FRAM
     * 
     * Vytváří souborový dialog a komponenty panelu, připojuje model tabulky FRAM.
     * @param rifeControler parametr obsahuje třídu provádějící veškerou komunikaci se zařízením.
     * @param framReadPacketStack obsahuje připojenou frontu paketů pro čtení a kontrolu vykonání čtení.
     * @param framWritePacketStack obsahuje připojenou frontu paketů pro zápis a kontrolu vykonání zápisu.
     * @param commandStack fronta příkazů pro zařízení.
     * @param languages objekt podporující překlady.
     * @param fontScale vstupní hodnota zvětšení písma.
     * @param rifeInstrument objekt pro volání metod hlídání možnosti startu kúry.
     */
	public PanelFram(RifeControler rifeControler, FramReadPacketStack framReadPacketStack,
			FramWritePacketStack framWritePacketStack, RifeCommandStack commandStack,
			Languages languages, float fontScale, RifeInstrument rifeInstrument)
	{
		this.rifeInstrument = rifeInstrument;
		this.fontScale = fontScale;
		
		createFileChooser();
		
		// Starts empty, so the panel holds a list before any read has finished.
		readPackets = new ArrayList<PacketReqReadFRAM>();

		// uložení objektů pro komunikaci se zařízením
		this.rifeControler = rifeControler;
		this.framReadPacketStack = framReadPacketStack;
		this.framWritePacketStack = framWritePacketStack;
		this.commandStack = commandStack;
		this.logger = (RifeLogger) rifeInstrument.getLogger();

		this.languages = languages;

		timeMeasure = new TimeMeasure();

		// GUI komponenty
		initComponents();

		// Runs after initComponents, because it sets text on the components created there.
		translateComponents();

		// zřízení tabulky FRAM, nastavení zarovnání obsahu sloupců
		tableModel = new FramTableModel(this.languages);
		// Replaces the placeholder model from initComponents. The renderers for columns 0 to 7
		// need the FramTableModel columns to be in place.
		tabFram.setModel(tableModel);
		RavoRifeUtils.setLeftCellRenderer(tabFram, 0);
		RavoRifeUtils.setRightCellRenderer(tabFram, 1);
		RavoRifeUtils.setRightCellRenderer(tabFram, 2);
		RavoRifeUtils.setRightCellRenderer(tabFram, 3);
		RavoRifeUtils.setRightCellRenderer(tabFram, 4);
		RavoRifeUtils.setLeftCellRenderer(tabFram, 5);
		RavoRifeUtils.setRightCellRenderer(tabFram, 6);
		RavoRifeUtils.setRightCellRenderer(tabFram, 7);

		// čtení a zápis do zařízení nejsou externě zakázány
		externalDisable = false;
		// Must follow setModel, because updateControls casts the table's model to FramTableModel.
		updateControls();
		
		// The base size that reScale restores before each scaling step.
		firstSize = getSize();
		actualSize = 1.0f;
		
		firstFontChange = true;
		editingRecord = false;
		readingFromFile = false;
		writingToFile = false;
	}

    /** Nastavení ovladače zařízení
     * 
     * @param rifeControler obsahuje třídu provádějící veškerou komunikaci se zařízením.
     */
	public void setControler(RifeControler rifeControler)
	{
		this.rifeControler = rifeControler;
	}

    /** Metoda je nastavena jako callback metoda pro událost konce čtení FRAM třídou FramReader.
     * 
     * Přenáší data načtená z FRAM pro převzetí v panelu FRAM a překresluje tabulku FRAM.
     * @param readingOK true pokud došlo ke korektnímu přečtení dat.
     * @param message hláška výsledku čtení.
     * @param readPackets seznam paketů zjištěných ze zařízení s daty ve FRAM.
     */
	public void framReadFinished(boolean readingOK, String message,
			List<PacketReqReadFRAM> readPackets)
	{
		// odblokovaní startu kúry
        rifeInstrument.enableTemporaryDisabledOnlineStart();
		
		// On a failed read the table and parameters keep their cleared state. The end message,
		// control update and start re-enabling below still run.
		if (readingOK)
		{
			// extrakce a správa paketu nastavení parametrů kúry z čtených paketů
			PacketReqReadFRAM parameters = new PacketReqReadFRAM(
				readPackets.get(readPackets.size() - 1).getContent());
			// The device sends the parameter packet last. It is copied out first and then removed,
			// so the table gets only the 341 address records. This needs a non-empty list whenever
			// readingOK is true, and it shortens the caller's list in place.
			readPackets.remove(readPackets.size() - 1);

			// komponenty nastavení parametrů kúry
			getParametersFromPacket(parameters);
			// From here on the panel keeps the caller's list itself, not a copy.
			this.readPackets = readPackets;
			
			// kontrola
			checkReadPackets();

			// nastavení nových paketů do tabulky FRAM a překreslení
			tableModel.setPackets(this.readPackets);
			tabFram.revalidate();
			tabFram.repaint();
			
			updateStatusBar(Languages.getTranslation("MSG_RIFE_REC_READ"), false, 0);
		}
		// odeslání příkazu pro výpis hlášky o konci čtení
		commandStack.putCommand(new RifeInputEvent(
			EInputEventTypes.TYPE_COMMAND,
			new PacketCmdPrint((byte)0, true, Languages.getTranslation("R_READ_END")).getContent()));

		// odblokování prvků skupiny čtení
		updateControls();

		// odblokování startu kúry
		((ARifeGUI)getParent()).setCureStartEnabled(true);
		
		// The cursor set to WAIT in btnReadFramActionPerformed is reset only here, so every read
		// path must end with this callback.
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

    /** Metoda je nastavena jako callback metoda pro událost konce zápisu FRAM třídou FramWriter.
     * 
     * Odblokuje ovládací prvky, vypisuje hlášky o ukončení zápisu.
     * @param writingOK byla-li hláška úspěchu (true) nebo došlo k chybě (false)
     * @param message textový řetězec hlášky.
     */
	public void framWriteFinished(boolean writingOK, String message)
	{
		// odblokovaní startu kúry
        rifeInstrument.enableTemporaryDisabledOnlineStart();

		// výpis na stavový řádek
		if (writingOK)
		{
			// A failed write shows no status text here, but the end message is still sent and the
			// controls restored.
			updateStatusBar(Languages.getTranslation("R_RECS_WRITTEN"), false, 0);
		}
		// odeslání příkazu pro výpis hlášky o konci zápisu
		commandStack.putCommand(new RifeInputEvent(
			EInputEventTypes.TYPE_COMMAND,
			new PacketCmdPrint((byte)0, true, Languages.getTranslation("R_WRITE_END")).getContent()));

		// odblokování prvků skupiny zápis
		updateControls();

		// odblokování startu kúry
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		((ARifeGUI)getParent()).setCureStartEnabled(true);
	}
	
    /** Volá stejnou metodu třídy ARifeGUI.
     * 
     * Nastaví text na stavovém řádku a případně ukazatel průběhu.
     * @param text nový textový řetězec.
     * @param showProgress hodnota true, pokud se má zobrazit ukazatel průběhu.
     * @param progress hodnota průběhu v procentech (0 až 100).
     */
	public void updateStatusBar(String text, boolean showProgress, int progress)
	{
		((ARifeGUI)getParent()).updateStatusBar(text, showProgress, progress);
	}

    /** Změna jazyka tabulky FRAM
     * 
     * Aktualizuje popisky hlaviček tabulky podle modelu tabulky.
     */
	public void changeLanguage()
	{
		// aktualizace popisků hlaviček odvozená od jazyka
		for (int i = 0; i < tabFram.getColumnModel().getColumnCount(); i++)
		{
			// The column model keeps the header values from when the columns were created. Each
			// one is set again from the model so the new language shows.
			tabFram.getColumnModel().getColumn(i).setHeaderValue(
				this.tableModel.getColumnName(i));
		}
		// Recomputes the header size, since translated titles can have a different width.
		tabFram.getTableHeader().resizeAndRepaint();
	}
	
	/**
	 * Změna jazyka komponent
	 * 
	 * Nastaví texty komponent odvozené od jazyka.
	 */
	public void translateComponents()
	{
		// nadpis a panel nastavení parametrů kúry
		lblSpravaOffilne.setText(Languages.getTranslation("lblSpravaOffilne"));
		lblLastRun.setText(Languages.getTranslation("lblLastRun"));
		chkSound.setText(Languages.getTranslation("chkSound"));
		chkShowFreq.setText(Languages.getTranslation("chkShowFreq"));
		lblLanguageNumber.setText(Languages.getTranslation("lblLanguageNumber"));
		rbPrimary.setText(Languages.getTranslation("rbPrimary"));
		rbSecondary.setText(Languages.getTranslation("rbSecondary"));

		// tlačítka
		btnEditRecord.setText(Languages.getTranslation("btnEditRecord"));
		btnReadFram.setText(Languages.getTranslation("btnReadFram"));
		btnWriteFram.setText(Languages.getTranslation("btnWriteFram"));
		btnReadFile.setText(Languages.getTranslation("btnReadFile"));
		btnWriteFile.setText(Languages.getTranslation("btnWriteFile"));
	}

    /** NetBeans editorem generované komponenty panelu FRAM
     */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	// Variables declaration - do not modify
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

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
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

        btnReadFram.setMnemonic('R');
        btnReadFram.setText("Načíst z RIFE");
        btnReadFram.setMargin(new Insets(2, 10, 2, 10));
        btnReadFram.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnReadFramActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 6, 0, 10);
        add(btnReadFram, gridBagConstraints);

        lblSpravaOffilne.setFont(lblSpravaOffilne.getFont().deriveFont((lblSpravaOffilne.getFont().getStyle() | Font.BOLD), lblSpravaOffilne.getFont().getSize()+2));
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

        btnWriteFram.setMnemonic('T');
        btnWriteFram.setText("Zapsat do RIFE");
        btnWriteFram.setMargin(new Insets(2, 10, 2, 10));
        btnWriteFram.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnWriteFramActionPerformed(evt);
            }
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

        btnReadFile.setMnemonic('O');
        btnReadFile.setText("Načíst ze souboru");
        btnReadFile.setMargin(new Insets(2, 10, 2, 10));
        btnReadFile.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnReadFileActionPerformed(evt);
            }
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

        btnWriteFile.setMnemonic('I');
        btnWriteFile.setText("Uložit do souboru");
        btnWriteFile.setMargin(new Insets(2, 10, 2, 10));
        btnWriteFile.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnWriteFileActionPerformed(evt);
            }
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
        spFram.setPreferredSize(new Dimension(669, 402));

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
        tabFram.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabFram.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tabFramMouseClicked(evt);
            }
        });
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

        btnEditRecord.setMnemonic('E');
        btnEditRecord.setText("Editovat záznam");
        btnEditRecord.setMargin(new Insets(2, 10, 2, 10));
        btnEditRecord.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnEditRecordActionPerformed(evt);
            }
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

        lblLastRun.setText("Naposledy spuštěná předvolba");

        chkSound.setText("Ozvučení");
        chkSound.setHorizontalAlignment(SwingConstants.LEFT);
        chkSound.setHorizontalTextPosition(SwingConstants.LEADING);

        // The upper bound 340 matches LAST_FRAM_ADDRESS, so the last-run preset can name any
        // record address.
        spinLastRun.setModel(new SpinnerNumberModel(0, 0, 340, 1));

        lblLanguageNumber.setText("Použitý jazyk");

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
                .addComponent(spinLastRun, GroupLayout.DEFAULT_SIZE, 55, Short.MAX_VALUE)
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

	/* Grafická akce tlačítka FRAM načíst z RIFE
	 * 
	 * Zablokuje komponenty skupiny komunikace, vynuluje tabulku FRAM, startuje
	 * thread třídy FramReader.
	 */
	private void btnReadFramActionPerformed(ActionEvent evt)
	{
		// Controls are disabled before the readiness check. Both the refusal path and the success
		// path must re-enable them, either here through updateControls or later in
		// framReadFinished.
		String notReadyReason = Languages.getTranslation("R_NO_READ");
                
		// kontrola připravenosti pro zahájení čtení
		String readFramReason = this.rifeControler.canStartReadWriteFRAM();
		
		// blokace přístupu k ovládacím prvkům
		enableControls(false);

		// kontrola zda nelze zahájit čtení, oznámení nemožnosti a opuštění
		if (!readFramReason.equals("READ_FRAM_CAN_START"))
		{
			notReadyReason = notReadyReason.concat(readFramReason);
			JOptionPane.showMessageDialog(this, notReadyReason, Languages.getTranslation("R_READ_MEM"),
				javax.swing.JOptionPane.ERROR_MESSAGE);

			// krátké čekání před odblokováním ovládacích prvků
	        synchronized(this) 
	        {
	        	try
				{
					// wait needs the panel's monitor, hence the synchronized block. It pauses the
					// event thread for 500 ms after the error dialog before the buttons come back.
					wait(500);
				}
				catch (InterruptedException ex)
				{
					logger.logFramReader(ex.toString());
				}
	        }
			
			// odblokování prvků skupiny čtení
			updateControls();

			return;
		}

		// The reader covers addresses 0 to 340 inclusive. The device is expected to return one
		// extra parameter packet after them, which framReadFinished strips off.
		framReader = new FramReader(FIRST_FRAM_ADDRESS, LAST_FRAM_ADDRESS, framReadPacketStack,
								commandStack, this, logger);

		// vymazaní dat z tabulky
		tableModel.clearPackets();
		// The table is emptied before the thread starts, so rows from an earlier read cannot mix
		// with the new data.
		tabFram.repaint();
		
		((ARifeGUI)getParent()).updateStatusBar(Languages.getTranslation("R_READ_RIFE_RECS"), true, 0);

		// zákaz startu kúry
		((ARifeGUI)getParent()).setCureStartEnabled(false);
		
		// odeslání příkazu pro výpis hlášky o čtení
		this.commandStack.putCommand(new RifeInputEvent(
			EInputEventTypes.TYPE_COMMAND,
			new PacketCmdPrint((byte)0, true, Languages.getTranslation("R_READING_FRAM")).getContent()));

		// nastavení readeru, který je upozorňován na přijaté pakety
		framReadPacketStack.setReaderToNotify(framReader);
		
		// start vlákna čtení
		Thread framReadThread  = new Thread(framReader);
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		
		// zablokování okamžitého startu kúry
		rifeInstrument.temporaryDisableOnlineStart();
		
		// The reader is registered with the packet stack and online start is blocked before the
		// thread starts. That way no incoming packet or finish callback can run ahead of this
		// setup.
		framReadThread.start();
	}

	/* Kontrola přečtených paketů.
	 * 
	 * Zkontroluje každý přečtený paket a zobrazuje průběh kontroly.
	 */
	private void checkReadPackets()
	{
		// The total is taken once, and the loop never changes the list size. With an empty list
		// the loop body never runs, so there is no division by zero.
		int totalPacketsCount = readPackets.size();
		
		updateStatusBar(Languages.getTranslation("R_CHECK"), true, 0);
		
		for (int i = 0; i < readPackets.size(); i++)
		{
			readPackets.get(i).checkPacket();

		    // progress bar
			int progress = i * 100 / totalPacketsCount;
			// Progress is i * 100 / total using whole numbers. For 341 packets the last step shows
			// 340 * 100 / 341 = 99, never 100.
			updateStatusBar(
				String.format(Languages.getTranslation("R_CHECK_P"), progress),
				true, progress);
		}
	}
	
	/* Grafická akce tlačítka FRAM zapsat do RIFE
	 * 
	 * Zablokuje komponenty skupiny komunikace, čte aktuální obsah tabulky, startuje
	 * thread třídy FramWriter.
	 */
	private void btnWriteFramActionPerformed(ActionEvent evt)
	{
		String notReadyReason = Languages.getTranslation("R_NO_WRITE");
		// kontrola připravenosti pro zahájení zápisu
		String writeFramReason = rifeControler.canStartReadWriteFRAM();

		// blokace přístupu k ovládacím prvkům
		enableControls(false);

		// kontrola zda nelze zahájit zápis, oznámení nemožnosti a návrat
		if (!writeFramReason.equals("READ_FRAM_CAN_START"))
		{
			// Writing uses the same readiness answer as reading, "READ_FRAM_CAN_START".
			notReadyReason = notReadyReason.concat(writeFramReason);
			JOptionPane.showMessageDialog(this, notReadyReason, Languages.getTranslation("R_WRITE_MEM"),
				javax.swing.JOptionPane.ERROR_MESSAGE);

			// krátké čekání před odblokováním ovládacích prvků
	        synchronized(this) 
	        {
	        	try
				{
					wait(500);
				}
				catch (InterruptedException ex)
				{
					logger.logFramReader(ex.toString());
				}
	        }
			
			// odblokování ovládacích prvků
			updateControls();

			return;
		}
				
		// seznam pro zapsání paketů
		List<PacketCmdWriteFRAM> packetsToWrite = tableModel.getPackets();

		// přidání paketu s nastavením parametrů kúry
		addPacketWithParameters(packetsToWrite);

		// vytvoření writeru FRAM
		framWriter = new FramWriter(packetsToWrite, framWritePacketStack,
			commandStack, this, logger);

		((ARifeGUI)getParent()).updateStatusBar(Languages.getTranslation("R_WRITE_RIFE_RECS"), true, 0);
		
		// zákaz startu kúry
		((ARifeGUI)getParent()).setCureStartEnabled(false);

		// odeslání příkazu pro výpis hlášky o zápisu
		this.commandStack.putCommand(new RifeInputEvent(
			EInputEventTypes.TYPE_COMMAND,
			new PacketCmdPrint((byte)0, true, Languages.getTranslation("R_WRITING_FRAM")).getContent()));
		
		// nastavení writeru, který je upozorňován na přijaté pakety
		framWritePacketStack.setWriterToNotify(framWriter);

		// start vlákna zápisu
		Thread framWriteThread = new Thread(framWriter);
		// zákaz ovládacích prvků
		enableControls(false);
		// Online start is blocked and the controls disabled before the writer thread starts.
		// framWriteFinished undoes both.
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		
		// zablokování okamžitého startu kúry
		rifeInstrument.temporaryDisableOnlineStart();
		
		framWriteThread.start();
	}

	/* Grafická akce tlačítka FRAM načíst ze souboru
	 * 
	 * Zobrazí dialog výběru souboru, načte ze souboru data paketů, nastaví je do
	 * tabulky FRAM.
	 */
	private void btnReadFileActionPerformed(ActionEvent evt)
	{
		String result = "";

		// ochrana proti opakovanému spuštění akce
		if (readingFromFile) return;
		// Set before the modal dialog opens. This stops a second activation from starting another
		// import while this one runs.
		readingFromFile = true;
		
		// zakázání ovládacích prvků
		enableControls(false);

		// nastavení souborového dialogu
		fileChooser.setDialogTitle(Languages.getTranslation("MSG_FRAM_FROM_FILE"));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setApproveButtonText(Languages.getTranslation("MSG_LOAD"));
		fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Fram_import"));
				
		// filtr pro fram file
		FileNameExtensionFilter filter = new FileNameExtensionFilter(Languages.getTranslation("MSG_FRAM_FILES"),
			FRAM_FILE_EXTENSION);
		fileChooser.setFileFilter(filter);

		// zobrazení dialogu a zpracování volby
		int returnVal = fileChooser.showOpenDialog(this);
		// The table and its rows are replaced only when importOK is still true. A partial list
		// from a failed import is dropped.
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// získání názvu souboru
			File fileFRAM = fileChooser.getSelectedFile();
			// The chosen directory is stored before the import runs, so it is remembered even when
			// the file turns out to be damaged.
			RavoRifeProperties.setDirectory("Fram_import", new File(fileFRAM.getAbsolutePath()));
			
			// načtení souboru do paketů
			List<PacketReqReadFRAM> records = importFRAM(fileFRAM);
			
			// nastavení paketů do modelu tabulky a vykreslení
			// zobrazení dialogu
			if (importOK)
			{
				tableModel.setPackets(records);
				tabFram.revalidate();
				tabFram.repaint();
				
				JOptionPane.showMessageDialog(this, importMessage,
					Languages.getTranslation("MSG_FRAM_IMP_FILE"),
					JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(this, importMessage,
					Languages.getTranslation("MSG_FRAM_IMP_FILE"),
					JOptionPane.ERROR_MESSAGE);
			}
			
			updateControls();
			updateStatusBar(Languages.getTranslation("MSG_RECS_FILE_READ"), false, 0);
		}
		else
		{
			JOptionPane.showMessageDialog(this, Languages.getTranslation("MSG_NO_FILE_NO_IMPORT"),
				Languages.getTranslation("MSG_IMPORT_FROM_FILE"),
				JOptionPane.WARNING_MESSAGE);
		}

		// The flag is cleared on both the approve and the cancel path before controls are
		// re-enabled.
		readingFromFile = false;

		// odblokování ovládacích prvků
		updateControls();
	}

	/* Grafická akce tlačítka FRAM zapsat do souboru
	 * 
	 * Zobrazí dialog výběru souboru, načte aktuální obsah tabulky a uloží ho
	 * do souboru.
	 */
	private void btnWriteFileActionPerformed(ActionEvent evt)
	{
		String result = ""; // výsledná hláška exportu

		// ochrana proti opakovanému spuštění akce
		if (writingToFile) return;
		// Guards against re-entry while the save dialog is open, like readingFromFile for import.
		writingToFile = true;

		// zakázání ovládacích prvků
		enableControls(false);

		// nastavení souborového dialogu
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(Languages.getTranslation("MSG_FRAM_TO_FILE"));
		// The save dialog is shown through showOpenDialog, so the approve button text is set here
		// to relabel it.
		fileChooser.setApproveButtonText("SAVE");
		fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory("Fram_export"));
		fileChooser.setAcceptAllFileFilterUsed(false); //do not include all files or default
		FileNameExtensionFilter filter = new FileNameExtensionFilter(Languages.getTranslation("FILES_DOT") + FRAM_FILE_EXTENSION,
			FRAM_FILE_EXTENSION);

		// zobrazení dialogu a zpracování volby
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// získání názvu souboru a zajištění, že bude končit koncovkou FRAM
			File fileFRAM = fileChooser.getSelectedFile();
			RavoRifeProperties.setDirectory("Fram_export", new File(fileFRAM.getAbsolutePath()));
			
			// The check is case-sensitive. For example, "data.FRAM" becomes "data.FRAM.fram".
			if (!fileFRAM.getAbsolutePath().endsWith("." + FRAM_FILE_EXTENSION))
			{
				// The extension is added after the directory was stored, so the stored path has no
				// added extension.
				fileFRAM = new File(fileFRAM.getAbsolutePath() + "." + FRAM_FILE_EXTENSION);
			}
			
			// seznam pro zapsání paketů
			List<PacketCmdWriteFRAM> packetsToWrite = ((FramTableModel)tabFram.getModel()).getPackets();
			// přidání paketu s nastavením parametrů kúry
			addPacketWithParameters(packetsToWrite);

			// zápis paketů do souboru
			result = exportFRAM(fileFRAM, packetsToWrite);
			
			// zobrazení dialogu
			JOptionPane.showMessageDialog(this, result, Languages.getTranslation("MSG_EXP_FRAM_FILE"),
				JOptionPane.INFORMATION_MESSAGE);
			updateStatusBar(Languages.getTranslation("RECS_WRITTEN_TO_FILE"), false, 0);
		}
		else
		{
			JOptionPane.showMessageDialog(this, Languages.getTranslation("MSG_NO_FILE_NO_EXPORT"),
				Languages.getTranslation("EXPORT_TO_FILE"),
				JOptionPane.WARNING_MESSAGE);
		}
		// The flag is cleared whatever the dialog result, so the button can be used again.
		writingToFile = false;

		// odblokování ovládacích prvků
		updateControls();
	}
	
	/* Grafická akce tlačítka editace záznamu
	 * 
	 * Zobrazí frekvenční okno v režimu editování, po uzavření akceptuje změny, 
	 * je-li frekvenční dialog ukončen bez potvrzení, vrátí do editovaného záznamu
	 * jeho hodnotu před editací.
	 */
	private void btnEditRecordActionPerformed(ActionEvent evt)
	{
		// ochrana proti opakovanému spuštění akce
		if (editingRecord) return;
		editingRecord = true;

		// zakázání ovládacích prvků
		enableControls(false);
		
		// zálohování obsahu
		if (tabFram.getSelectedRow() >= 0)
		{
			// The backup is built from the row packet's content before the dialog gets the live
			// packet from the table. On cancel this backup is put back into the row.
			PacketReqReadFRAM original = new PacketReqReadFRAM(
				((FramTableModel)tabFram.getModel()).getPacketAtRow(tabFram.getSelectedRow()).getContent());
			
			// zobrazení dialogu a jeho reakce na návratové akce
			FrequencyEdit frequencyEdit = 
				new FrequencyEdit(null, spFram, true,
					((FramTableModel)tabFram.getModel()).getPacketAtRow(tabFram.getSelectedRow()), false);
			frequencyEdit.setShowSeconds(false);
			frequencyEdit.setShowSubFrequencyOffer(false);
			frequencyEdit.reScale(actualSize);
			frequencyEdit.setVisible(true);

			// The selected row is read again after the modal dialog closes, and the result goes to
			// that row.
			if (frequencyEdit.wasPressedOK())
			{
				((FramTableModel)tabFram.getModel()).putPacketAtRow(tabFram.getSelectedRow(),
					(PacketReqReadFRAM)frequencyEdit.getPacket());
			}
			else
			{
				// vrácení záložní kopie původního paketu do tabulky
				((FramTableModel)tabFram.getModel()).putPacketAtRow(tabFram.getSelectedRow(), original);
			}
		}

		// The guard flag is cleared even when no row was selected, so the next click or
		// double-click can edit again.
		editingRecord = false;

		// odblokování ovládacích prvků
		updateControls();
	}

	/* Editace záznamu dvojklikem na tabulce FRAM
	 * 
	 * Volá editaci záznamu pomocí btnEditRecordActionPerformed pro zobrazení dialogu editace frekvence.
	 */
	private void tabFramMouseClicked(MouseEvent evt)
	{
		// Only a left double-click opens the editor. It passes a null event, which the edit
		// handler never reads.
		if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2)
		{
			btnEditRecordActionPerformed(null);
		}
	}

	// tooltip podle řádku pod kurzorem
	private void tabFramMouseMoved(MouseEvent evt)
	{
		// rowAtPoint returns -1 when the pointer is below the last row, and that value is passed
		// to the model as is.
		tabFram.setToolTipText(
			((FramTableModel)tabFram.getModel()).getToolTipTextForRow(
				tabFram.rowAtPoint(evt.getPoint())));
	}
	//| Grafické akce
	//```````````````````````````````````````````````````````````````````````````````````````
	//| Metody řešící akce tlačítek
	//.......................................................................................

    /** Zapsání souboru s obsahem Fram.
     * 
     * Zašifruje pakety a zapíše je do souboru. Metoda je volaná akcí
     * tlačítka "Uložit do souboru".
	 * 
     * @param fileFram výstupní soubor.
	 * @param records seznam paketů pro export.
	 * @return textový řetězec s hláškou o úspěchu zápisu nebo o chybě.
     */
	private String exportFRAM(File fileFram, List<PacketCmdWriteFRAM> records)
	{
		String result = "Export záznamů proběhl úspěšně"; // výsledná hláška exportu
		
		// deklarace stream
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		// inicializace šifrovacího klíče
		SecretKey key = EncDec.getKey(logger, "ENCRYPTION_PASSWORD_PLACEHOLDER");

		// The result starts as the success text and is replaced only by an error caught below.
		try
		{
			// otevření souboru a vytvoření streamů
			fos = new FileOutputStream(fileFram);
			bos = new BufferedOutputStream(fos);

			// zašifrování paketů a jejich zápis do souboru
			for (PacketCmdWriteFRAM record: records)
			{
				// Packets are written in list order with the parameter packet last. importFRAM
				// relies on this order.
				bos.write(codeByteContent(record.getContent(), key));
			}
			// flush pushes the buffered bytes out to the file stream before the success message is
			// returned.
			bos.flush();
		}
		// ošetření chyb zápisu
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

    /** Načtení souboru s obsahem Fram.
	 * <p>
     * Načtení obsahu FRAM ze zadaného souboru. Metoda je volaná akcí tlačítka "Načíst ze souboru".
	 * @param	fileFram vstupní soubor.
	 * @return	seznam paketů ze vstupu. Hláška výsledku je uložena v importMessage, příznak úspěchu v importOK.
     */
	private List<PacketReqReadFRAM> importFRAM(File fileFram)
	{
		// deklarace stream
		FileInputStream fis = null;
		BufferedInputStream bis = null;

		// buffer pro čtení jednoho záznamu
		byte[] content = new byte[32];
		int readBytes;
		// An empty list is returned, not null, when the file cannot be opened.
		List<PacketReqReadFRAM> records = new Vector<PacketReqReadFRAM>();
		
		// inicializace šifrovacího klíče
		SecretKey key = EncDec.getKey(logger, "ENCRYPTION_PASSWORD_PLACEHOLDER");

		// výchozí výsledek importu
		importMessage = Languages.getTranslation("IMPORT_SUCC");
		// importOK and importMessage are fields, not return values. The caller must read them
		// right after this call.
		importOK = true;

		try
		{
			// otevření souboru a vytvoření streamů
			fis = new FileInputStream(fileFram);
			bis = new BufferedInputStream(fis);

			// čtení a dešifrování záznamů ze souboru
			for (int i = 0; i <= LAST_FRAM_ADDRESS && importOK; i++)
			{
				readBytes = bis.read(content);
				// Any read shorter than 32 bytes, including -1 at end of file, counts as an
				// incomplete record. Export must therefore write exactly 32 bytes per packet for a
				// file to load back.
				if (readBytes == 32)
				{
					try
					{
						// získání nového záznamu z pole bytů
						records.add(new PacketReqReadFRAM(decodeByteContent(content, key)));
					}
					catch (Exception e)
					{
						// Any exception from decryption or from building the packet marks the file
						// as damaged. It also ends the loop through the importOK condition.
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
			// čtení paketu s nastavením parametrů kúry
			readBytes = bis.read(content);
			// The parameter packet is read even when the record loop has already failed. A good
			// parameter chunk updates the panel's controls here, before the caller looks at
			// importOK.
			if (readBytes == 32)
			{
				try
				{
					// získání paketu parametrů z pole bytů
					PacketReqReadFRAM parameters
						= new PacketReqReadFRAM(decodeByteContent(content, key));
	
					// komponenty nastavení parametrů kúry
					getParametersFromPacket(parameters);
				}
				catch(Exception e)
				{
					// A decode failure in the parameter chunk marks the whole import as failed,
					// even if every record was fine.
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
		// ošetření chyb čtení
		catch (FileNotFoundException ex)
		{
			logger.logFramWriter(ex.toString());
			importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
			importOK = false;
		}
		catch (IOException ex)
		{
			logger.logFramWriter(ex.toString());
			importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
		}
		
		// On failure the list may hold fewer than 341 records. The caller checks importOK before
		// using it.
		return records;
	}

    /** Zašifrování obsahu paketu.
     * 
     * Metoda volá šifrování pomocí objektu EncDec.
	 * @return zašifrované pole bytů.
     */
	private byte[] codeByteContent(byte[] content, SecretKey key)
	{
		return EncDec.encryptData(content, key, logger, "ENCRYPTION_PASSWORD_PLACEHOLDER");
	}
	
    /** Dešifrování obsahu paketu.
     * 
     * Metoda volá dešifrování pomocí objektu EncDec.
	 * @return dešifrované pole bytů.
     */
	private byte[] decodeByteContent(byte[] content, SecretKey key) throws Exception
	{
		return EncDec.decryptData(content, key, logger, "ENCRYPTION_PASSWORD_PLACEHOLDER");
	}

    /** Nastavení enablingu ovládací prvků podle stavu tabulky FRAM
	 * <p>
     * Metoda nastavuje komponenty enabling dle stavu tabulky FRAM a vlajky externího řízení.
     */
	private void updateControls()
	{
		// nastavení ovládacích prvků podle obsahu tabulky a vlajky externího zákazu
		enableControls(true);
		// Editing, saving to a file and writing to the device all need at least one row. The
		// parameter packet's address is taken as the last row's address + 1, so an empty list
		// would fail there. Device buttons also follow externalDisable.
		if (((FramTableModel)tabFram.getModel()).getRowCount() > 0)
		{
			btnEditRecord.setEnabled(true);
			btnReadFile.setEnabled(true);
			// Device buttons stay off while externalDisable is set, whatever the table holds.
			btnReadFram.setEnabled(!externalDisable);
			btnWriteFile.setEnabled(true);
			btnWriteFram.setEnabled(!externalDisable);
		}
		else
		{
			// Reading from a file is always possible, because it is the way to fill an empty table
			// without a device.
			btnEditRecord.setEnabled(false);
			btnReadFile.setEnabled(true);
			btnReadFram.setEnabled(!externalDisable);
			btnWriteFile.setEnabled(false);
			btnWriteFram.setEnabled(false);
		}
	}
	
    /** Povolení/zakázání ovládacích prvků panelu FRAM
	 * <p>
     * Metoda nastavuje stav enabling všech ovládacích komponent.
	 * @param enable true pokud jsou komponenty enablovány (odblokovány).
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

    /** Nastavení ovládacích prvků parametrů
     * 
	 * Nastavení komponent panelu podle dat jejich reprezentujících proměnných.
     */
	private void setupParametersControls()
	{
		// lastRunCure must be set before this runs, or intValue will fail on null.
		spinLastRun.setValue(lastRunCure.intValue());
		
		// Only bits 0 and 1 are read, and any other bits in the stored byte are ignored.
		if ((flagByte & 0x01) == 0x01) chkSound.setSelected(true);
		else chkSound.setSelected(false);
		
		if ((flagByte & 0x02) == 0x02) chkShowFreq.setSelected(true);
		else chkShowFreq.setSelected(false);
		
		// Only 0 selects the primary language, and any other stored value shows as secondary.
		// Writing back then always stores 0 or 1.
		if (languageSelection == 0) rbPrimary.setSelected(true);
		else rbSecondary.setSelected(true);
	}
	
    /** Nastavení datových proměnných parametrů podle komponent
     * 
	 * Nastavení dat proměnných panelu popisujících nastavení podle komponent.
     */
	private void setupParametersVariables()
	{
		// The spinner holds an Integer. It is parsed from its text into the Long field that the
		// parameter packet carries.
		lastRunCure = Long.parseLong(spinLastRun.getValue().toString());

		// Bit 0 is sound and bit 1 is frequency display. For example, both boxes checked gives 1 +
		// 2 = 3. The order of setupParametersControls must match this layout.
		flagByte = 0x00;
		if (chkSound.isSelected()) flagByte++;
		if (chkShowFreq.isSelected()) flagByte += 2;
		
		if (rbPrimary.isSelected()) languageSelection = 0;
		else languageSelection =1;
	}

    /** Přidání paketu s nastavením parametrů do listu paketů pro zapsání.
     * 
	 * Metoda určí adresu za posledním paketem a přidá paket parametrů pro uložení
	 * do FRAM.
	 * @param packetsToWrite obsahuje seznam paketů pro zapsání a z jeho
	 * posledního paketu se určuje hodnota další adresy.
     */
	private void addPacketWithParameters(List<PacketCmdWriteFRAM> packetsToWrite)
	{
		// adresa paketu parametrů následuje za posledním záznamem
		long address = packetsToWrite.get(packetsToWrite.size() - 1).getAddress() + 1;

		// získání možných změn datových proměnných
		setupParametersVariables();

		// přidání paketu s parametry
		packetsToWrite.add(
			new PacketCmdWriteFRAM(address, lastRunCure.intValue(), flagByte, languageSelection));
	}

    /** Rozložení paketu s nastavením parametrů do proměnných.
     * 
	 * Metoda uloží hodnoty z paketu do datových proměnných a následně nastaví
	 * komponenty.
	 * @param parameters paket s nastavením parametrů.
     */
	private void getParametersFromPacket(PacketReqReadFRAM parameters)
	{
		// The panel's fields are filled first, because setupParametersControls reads those fields,
		// not the packet.
		lastRunCure = parameters.getLastRunCure();
		flagByte = parameters.getFlagByte();
		languageSelection = parameters.getLanguageSelection();
		setupParametersControls();
	}

    /** Nastavení enablingu externím řízení z rife gui.
     * 
	 * Volá se externě z gui.
     */
	public void enableReadWriteFram(boolean enable)
	{
		// Disabling affects only the two device buttons. Enabling recomputes every button from the
		// table state.
		this.externalDisable = !enable;
		if (!enable)
		{
			btnReadFram.setEnabled(false);
			btnWriteFram.setEnabled(false);
		}
		else
		{
			// updateControls turns on all controls, then narrows them by row count and
			// externalDisable.
			updateControls();
		}
	}
	
	public void fontSizeChanged(float scale)
	{
		// The panel, parameter panel and scroll pane are each passed as containers. The table and
		// its header are set as single components.
		RavoRifeUtils.changeFontInContainer(this, scale);
		
		RavoRifeUtils.changeFontInContainer(panelParameters, scale);
		
		RavoRifeUtils.changeFontInContainer(spFram, scale);
		RavoRifeUtils.changeFontInComponent(tabFram, scale);
		RavoRifeUtils.changeFontInComponent(tabFram.getTableHeader(), scale);
		
		// On the first call the spinner editor's font is left unchanged. It is scaled only from
		// the second call on.
		if (!firstFontChange)
		{
			RavoRifeUtils.changeFontInContainer(spinLastRun.getEditor(), scale);
		}
		else
		{
			firstFontChange = false;
		}
			
		reScale(scale);
	}

	// zvětšení všech fontů v UIManager
	private void changeFontSize(float scale)
	{
		// Only UIManager defaults change here, and components already built keep their fonts.
		fontScale = scale;
		
    	UIDefaults defaults = UIManager.getDefaults();

    	Enumeration keys = defaults.keys();
    	
    	while (keys.hasMoreElements())
    	{
    	    Object key = keys.nextElement();
    	    Object value = defaults.get(key);
    	    if (value != null && value instanceof Font)
    	    {
    	        // Clearing the key makes getFont return the look-and-feel default. Each call then
    	        // scales from that default, not from an already scaled font.
    	        UIManager.put (key, null);
    	        Font font = UIManager.getFont(key);
    	        if (font != null)
    	        {
    		        float size = font.getSize2D();
        	        UIManager.put (key, new FontUIResource(font.deriveFont(size * scale)));
    	        }
    	    }
    	}		
	}

	public void reScale(float scale)
	{
		// Going back to firstSize first makes the panel size scale from the base, not from the
		// last scaled size. For example, a base width of 700 at scale 1.2 gives 700 * 1.2 * 0.95 =
		// 798.
		setSize(firstSize);
		Dimension d = getSize();
		d.setSize(d.getWidth() * scale * 0.95, d.getHeight() * scale * 0.45);
		setSize(d);
		// The row height is scaled from its current value, so repeated calls compound. A height of
		// 16 at scale 1.5 gives 24, and the next call gives 36. A result of 1 or less is not
		// applied, so the height stays positive.
		if ((int)(tabFram.getRowHeight() * scale) > 1)
		{
			tabFram.setRowHeight((int)(tabFram.getRowHeight() * scale));
		}
		// The chooser is rebuilt so it picks up the current UI defaults and translated cancel
		// text. actualSize is then passed to the edit dialog.
		createFileChooser();
		actualSize = scale;
	}

    /** Vytvoří souborový dialog pro výstupy do FRAM.
     * 
     * Před vytvořením nastaví přeložený text tlačítka pro zrušení.
     */
	private void createFileChooser()
	{
		// Set before the chooser is built, because JFileChooser reads its button text from
		// UIManager when it is created.
		UIManager.put("FileChooser.cancelButtonText", 
				Languages.getTranslation("btnCancel"));
		fileChooser = new JFileChooser();
	}
}
