/*
 * Main window: static settings come from the ini file and the language file, then the frame builds
 * its menus, a status line and a tab pane that gets one tab per instrument reported by a
 * RifeSeeker running on its own thread. When the edition uses a database, a Derby database
 * (embedded or server, chosen by the server address) is opened from a folder, upgraded step by
 * step to the newest version, and every change of the connection is passed on to the seeker. The
 * menus create, connect, copy and export that database and import or export patogens, either from
 * .ptg files on a background thread or from CSV, directly or through a resolver dialog. Settings
 * are kept as system properties, read at start and written back to the ini file by exitProgram,
 * which also stops the seeker and shuts the database down.
 */
package nordemex.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import nordemex.EncDec;
import nordemex.PatogenImportResolver;
import nordemex.RavoRifeHelper;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.clipboard.BatchBuffer;
import nordemex.db.gui.NewPatogen;
import nordemex.db.gui.Patients;
import nordemex.db.gui.PatogensExport;
import nordemex.db.gui.PatogensGroups;
import nordemex.db.gui.PatogensListOnly;
import nordemex.db.gui.Resizing;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.DBCreator_server;
import nordemex.db.proc.IDBCreator;
import nordemex.db.proc.PatogenData;
import nordemex.db.proc.PatogensImporter;
import nordemex.db.proc.PatogensImporterCSV;
import nordemex.db.update.ADBUpdate;
import nordemex.db.update.Update_1_00_to_1_01;
import nordemex.db.update.Update_1_01_to_1_02;
import nordemex.db.update.Update_1_02_to_1_03;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdRunCure;
import nordemex.seeker.RifeSeeker;

/**
 * Hlavní okno programu.
 */
public class Main extends javax.swing.JFrame implements IPatogenImporter, IMessageShower, IRifeDeviceViewer {

    /** Soubor s texty všech jazyků, v pracovním adresáři. */
    public static final String LANGUAGE_FILE = "languages.csv";
    /** Adresář databáze ve zvoleném adresáři. */
    public static final String DB_NAME = "NordeMex_DB";
    /** Šifrovaný seznam patogenů, jinak CSV. */
    public static final String PTG_SUFFIX = ".ptg";
    /** Velikosti písma v menu Písmo. */
    private static final float[] FONT_SCALES = {1.0f, 1.25f, 1.5f};

    /** Nastavení distribuce; -Dedition=SP spouští edici Biotrohn. */
    public static IConfig config;

    static {
        // Chosen once when the class loads, so the edition is fixed for the whole run; any edition
        // value other than "SP", or none, gives ConfigRavoRife.
        config = "SP".equals(System.getProperty("edition")) ? new ConfigSP() : new ConfigRavoRife();
    }

    /**
     * Static because initSettings fills it before any window exists and setupComponent reads it
     * without an instance.
     */
    private static Languages languages;

    /**
     * Public so that other windows can reach the shared batch buffer; it is built with the same
     * logger as the window.
     */
    public BatchBuffer batchBuffer;
    private final RifeLogger logger;
    private final RavoRifeHelper helper;
    /**
     * Every item passed through setupMenuItem, so translateElements can retitle all of them after
     * a language change.
     */
    private final List<JMenuItem> translatedItems = new ArrayList<>();
    /**
     * Used only for choosing folders (database connect, create, import, export); initDatabase
     * switches it to directories-only.
     */
    private final JFileChooser dirChooser = new JFileChooser();
    /**
     * Shared by patogen import and export; PatogensUpdateFromFile and importWithResolver read its
     * selected file after showOpenDialog returns.
     */
    private final JFileChooser fileChooser = new JFileChooser();
    /**
     * Null whenever no database is open; closeDB and a failed connectDB both leave it null, and
     * every menu action checks it first.
     */
    private Connection connection;
    /**
     * Folder of the database last opened; closeDB uses it to shut that Derby database down and
     * importDB copies a backup into it.
     */
    private File dbFolder;
    /** Přístroje v záložkách, ve stejném pořadí jako záložky. */
    private final List<RifeInstrument> instruments = new ArrayList<>();
    /**
     * Runs on its own thread from the constructor onward; connectionChanged, changeLanguage,
     * changeFontScale and exitProgram all talk to it.
     */
    private RifeSeeker seeker;

    /**
     * The order is needed: initSettings must already have run because getFontScale parses the
     * FONT_SCALE property, menu items are collected by initComponents before translateElements
     * retitles them, and the database is opened before the seeker is made so the seeker starts
     * with that connection.
     */
    public Main() {
        logger = new RifeLogger();
        RavoRifeUtils.setMainFrame(this);
        RavoRifeUtils.ChangeFontSize(getFontScale());
        batchBuffer = new BatchBuffer(logger);
        helper = new RavoRifeHelper();
        helper.setComponentName("main");
        initComponents();
        initLanguageMenu();
        initFontMenu();
        translateElements();
        setWindowBounds();
        // While this runs the seeker is still null, so connectionChanged skips it; the seeker
        // instead gets the connection through its constructor on the next line.
        if (config.useDatabase()) {
            initDatabase();
        }
        seeker = new RifeSeeker(this, logger, languages, connection, getFontScale());
        new Thread(seeker).start();
        // Mouse-motion events from every window go to the help helper; the listener does not
        // consume them.
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> helper.dispatchEvent(e), AWTEvent.MOUSE_MOTION_EVENT_MASK);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            helper.dispatchKey(e);
            // Returning false lets each key event go on to its normal target after the helper has
            // seen it.
            return false;
        });
    }

    /**
     * Načte ini soubor, doplní výchozí hodnoty a načte jazykový soubor.
     */
    public static void initSettings() {
        // Values from the ini file come first, so the defaults below fill in only keys the file
        // did not set.
        readIni(new File(config.getIniFileName()));
        setDefault(RavoRifeProperties.FONT_SCALE, "1.0");
        setDefault(RavoRifeProperties.GROUP, "0");
        setDefault(RavoRifeProperties.LANG, "CZ");
        setDefault(RavoRifeProperties.SERVER_ADDRESS, "local");
        // The language file is read with the language code from the properties, which by now
        // always has a value ("CZ" when unset).
        languages = new Languages(new File(LANGUAGE_FILE), System.getProperty(RavoRifeProperties.LANG));
        // Without a readable language file no texts can be shown, so the program reports the error
        // and exits with status 1.
        if (!languages.getFileReadOK()) {
            JOptionPane.showMessageDialog(null, LANGUAGE_FILE + ": " + languages.getFileReadError());
            System.exit(1);
        }
    }

    /**
     * Sets a property only when it is missing, so command-line and ini values win over defaults.
     */
    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    /**
     * Čte řádky klíč=hodnota; Window_* jsou polohy oken, ostatní system properties.
     */
    public static void readIni(File iniFile) {
        // A missing ini file is not an error; all settings then come from the defaults in
        // initSettings.
        if (!iniFile.exists()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(iniFile.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                // The key ends at the first '=', so "a=b=c" gives key "a" and value "b=c"; lines
                // without '=' or starting with '=' are skipped.
                if (eq > 0) {
                    String key = line.substring(0, eq);
                    String value = line.substring(eq + 1);
                    // Window keys are stored as rectangles for setWindowBounds instead of as
                    // system properties; a value that parsePositionString cannot read (null) is
                    // dropped.
                    if (key.startsWith(RavoRifeProperties.WINDOW_PREFIX)) {
                        Rectangle bounds = RavoRifeProperties.parsePositionString(value);
                        if (bounds != null) {
                            RavoRifeProperties.windows.put(key, bounds);
                        }
                    } else {
                        System.setProperty(key, value);
                    }
                }
            }
        } catch (IOException ex) {
            // A read error is only printed; the program goes on with whatever properties were set
            // before the error plus the defaults.
            System.err.println(iniFile + ": " + ex);
        }
    }

    /**
     * Replaces the whole file with the current property text, so lines not included in
     * getSetProperties are not kept.
     */
    public static void writeIni(File iniFile) throws IOException {
        Files.write(iniFile.toPath(), RavoRifeProperties.getSetProperties().getBytes(StandardCharsets.UTF_8));
    }

    public static List<? extends Image> getIcons() {
        return null;
    }

    /**
     * Read from the system property every time; changeFontScale depends on this still giving the
     * old scale before it sets the new one.
     */
    public float getFontScale() {
        return Float.parseFloat(System.getProperty(RavoRifeProperties.FONT_SCALE));
    }

    public RavoRifeHelper getHelper() {
        return helper;
    }

    /**
     * Tlačítko, které bez databáze nejde použít, to řekne v tooltipu.
     */
    public static void setupComponent(JButton button) {
        // Needs initSettings to have run, since languages is set only there.
        button.setToolTipText(languages.getDbNotConnected());
    }

    /**
     * Nový přístroj od hledače: vlastní záložka s jeho obrazovkami.
     */
    @Override
    public void addDevice(RifeInstrument instrument) {
        // These two calls run on the caller's thread (the seeker); only the tab work below is
        // moved to the event queue.
        instrument.setParentWindow(this);
        instrument.getControler().setMainWindow(this);
        // The tab and the instrument are added together on the event thread, which keeps the tab
        // index and the instruments list index in step for repaint.
        SwingUtilities.invokeLater(() -> {
            JPanel tab = new JPanel(new BorderLayout());
            tpDevices.addTab(instrument.getGUIDeviceName(), tab);
            instruments.add(instrument);
            instrument.setGUIInParent(tab);
        });
    }

    /**
     * Obnoví názvy záložek podle stavu přístrojů; řadič to volá při každém průchodu,
     * proto se překreslí jen změněný název.
     */
    @Override
    public void repaint() {
        // Titles are compared with the shown ones first, so a call where no instrument changed its
        // name changes no tab.
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < instruments.size(); i++) {
                String title = instruments.get(i).getGUIDeviceName();
                if (!title.equals(tpDevices.getTitleAt(i))) {
                    tpDevices.setTitleAt(i, title);
                }
            }
        });
    }

    /**
     * Volá řadič přístroje při každém průchodu stavem připraveno; okno nic nemění.
     */
    public void zapperReady(boolean ready) {
    }

    private void setWindowBounds() {
        // The minimum and preferred sizes come from About.autoAdjust; the saved rectangle is
        // looked up under the window prefix plus the frame name "Main".
        setMinimumSize(new Dimension(About.autoAdjust.get("Main_width_min"), About.autoAdjust.get("Main_height_min")));
        Rectangle bounds = RavoRifeProperties.windows.get(RavoRifeProperties.WINDOW_PREFIX.concat(getName()));
        if (bounds != null) {
            setBounds(bounds);
        } else {
            // With no saved rectangle the frame gets the preferred size and is centred on the
            // screen.
            setSize(About.autoAdjust.get("Main_width_pref"), About.autoAdjust.get("Main_height_pref"));
            setLocationRelativeTo(null);
        }
        // Runs after the bounds are set, in either case, so it works on the final size.
        Resizing.ResizeByScreen(this);
    }

    private void initLanguageMenu() {
        ButtonGroup group = new ButtonGroup();
        // The TreeSet sorts the language codes, so the menu lists them in alphabetical order
        // whatever order the translations map keeps.
        for (String code : new TreeSet<>(Languages.translations.keySet())) {
            // The item for the current language starts selected; the shared ButtonGroup keeps one
            // selected after each click.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(code, code.equals(languages.getActualLanguage()));
            item.addActionListener(evt -> changeLanguage(code));
            group.add(item);
            mnuLanguages.add(item);
        }
    }

    private void initFontMenu() {
        ButtonGroup group = new ButtonGroup();
        for (float scale : FONT_SCALES) {
            // The label is the scale as a whole percent: 1.0f gives "100 %", 1.25f gives "125 %",
            // 1.5f gives "150 %"; an item starts selected only when its scale equals the current
            // FONT_SCALE value.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(Math.round(scale * 100) + " %", scale == getFontScale());
            item.addActionListener(evt -> changeFontScale(scale));
            group.add(item);
            mnuFont.add(item);
        }
    }

    /**
     * Přepne jazyk programu a přeloží okno.
     */
    public void changeLanguage(String code) {
        // Both the Languages object and the LANG property are updated, so the new language is also
        // the one written to the ini file on exit.
        languages.setActualLanguage(code);
        System.setProperty(RavoRifeProperties.LANG, code);
        RavoRifeUtils.updateLocalizedOptions();
        translateElements();
        seeker.languageChanged();
        repaint();
        // The status line is rebuilt in the new language: patogen and frequency counts when
        // connected, otherwise the not-connected text if the edition uses a database.
        if (connection != null) {
            showDBInfo();
        } else if (config.useDatabase()) {
            lblStatus.setText(languages.getDbNotConnected());
        }
    }

    /**
     * Změní velikost písma v celém programu.
     */
    public void changeFontScale(float scale) {
        // The seeker gets the ratio of new to old scale, so this must come before the property
        // changes: going from 1.0 to 1.5 passes 1.5, going from 1.5 back to 1.0 passes about
        // 0.667.
        seeker.fontSizeChanged(scale / getFontScale());
        System.setProperty(RavoRifeProperties.FONT_SCALE, Float.toString(scale));
        RavoRifeUtils.ChangeFontSize(scale);
        // Swing components keep their resolved fonts until their UI is updated, so the whole frame
        // is refreshed after the font size change.
        SwingUtilities.updateComponentTreeUI(this);
    }

    private void translateElements() {
        // The version text from the edition is a format string into which the version number is
        // put.
        setTitle(String.format(config.getVersionText(), config.getVersionNumber()));
        for (JMenuItem item : translatedItems) {
            item.setText(Languages.getTranslation(item.getName()));
        }
    }

    /**
     * Pojmenovaná položka menu: přeloží se a distribuce ji zobrazí nebo skryje.
     */
    private void setupMenuItem(JMenuItem item, String name) {
        // The component name doubles as the translation key and as the name the edition config
        // matches, so translation and visibility use the same string.
        item.setName(name);
        config.activateComponent(item, name);
        translatedItems.add(item);
    }

    private void initDatabase() {
        // The creator is set up for the configured server address before the first connect,
        // because later calls to DBCreator.getCreator depend on it.
        DBCreator.setupDBCreator(RavoRifeProperties.getServerAddress());
        dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        String lastDb = RavoRifeProperties.getLastDbDirectory();
        // The last used database folder is reopened automatically; with none stored, the status
        // line shows that no database is connected.
        if (lastDb != null) {
            connectDB(new File(lastDb));
        } else {
            lblStatus.setText(languages.getDbNotConnected());
        }
    }

    private boolean isLocalDB() {
        // Embedded Derby is used only when the server address equals the creator's local string;
        // every other value means a database server.
        return RavoRifeProperties.getServerAddress().equals(DBCreator.CREATOR_STRING_LOCAL);
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Připojí databázi v adresáři a aktualizuje ji na poslední verzi.
     */
    public boolean connectDB(File folder) {
        // Any open database is closed first, so at most one connection is open, and connection is
        // null if the connect below fails.
        closeDB();
        String key = new String(EncDec.getKey(logger, "PASS_PHRASE_PLACEHOLDER").getEncoded());
        // The folder path with DB_NAME is used as the database name after either the embedded
        // Derby prefix or the server prefix.
        String prefix = isLocalDB() ? "jdbc:derby:" : DBCreator_server.getUrlPrefix();
        try {
            // The boot password comes from the key returned by EncDec.getKey, turned into a String
            // from its encoded bytes.
            connection = DriverManager.getConnection(prefix + new File(folder, DB_NAME).getAbsolutePath() + ";bootPassword=" + key);
        } catch (SQLException ex) {
            // On failure the reason goes to the status line; dbFolder keeps its previous value.
            lblStatus.setText(languages.getDbNotConnected() + ": " + ex.getMessage());
            return false;
        }
        // dbFolder is set before anything else uses the new connection, and updateDB runs before
        // the counts are shown, so the status line reflects the upgraded database.
        dbFolder = folder;
        connectionChanged();
        updateDB();
        RavoRifeProperties.setLastDbDirectory(folder.getAbsolutePath());
        showDBInfo();
        return true;
    }

    /**
     * Provede úpravy databáze od její verze v DB_INFO až po poslední.
     */
    private void updateDB() {
        // Stays null if DB_INFO has no row, and then no update below matches.
        String version = null;
        try (Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("SELECT VERSION FROM NordeMex_DB.DB_INFO")) {
            if (rs.next()) {
                version = rs.getString(1).trim();
            }
        } catch (SQLException ex) {
            logger.logDB("Main", ex.toString());
            return;
        }
        // The array must stay in version order, because each update can only run after the one
        // that produces its from-version.
        ADBUpdate[] updates = {new Update_1_00_to_1_01(connection, logger), new Update_1_01_to_1_02(connection, logger),
            new Update_1_02_to_1_03(connection, logger)};
        for (ADBUpdate update : updates) {
            // Updates chain in one pass: if the stored version equals the second update's
            // from-version, the first is skipped, the second runs, and its to-version then matches
            // the third, which also runs.
            if (update.getForVersion().equals(version)) {
                update.makeUpdate();
                version = update.getToVersion();
            }
        }
    }

    private void showDBInfo() {
        IDBCreator creator = DBCreator.getCreator();
        // The translated TXT_DB_CONN text is a format string filled with the number of patogens
        // and the number of frequencies in the connected database.
        lblStatus.setText(String.format(Languages.getTranslation("TXT_DB_CONN"),
                creator.getNumberOfPatogens(connection, logger), creator.getNumberOfFrequencies(connection, logger)));
    }

    /**
     * Odpojí databázi; lokální databázi Derby zavře, aby šla kopírovat.
     */
    private void closeDB() {
        // Safe to call when nothing is open; connectDB and newDB call it unconditionally.
        if (connection == null) {
            return;
        }
        try {
            connection.close();
            if (isLocalDB()) {
                // Shutting down this one embedded database releases its files so they can be
                // copied or deleted; Derby reports a successful shutdown by throwing SQLException,
                // which the empty catch absorbs.
                DriverManager.getConnection("jdbc:derby:" + new File(dbFolder, DB_NAME).getAbsolutePath() + ";shutdown=true");
            }
        } catch (SQLException ex) {
            // Derby hlásí úspěšné zavření výjimkou
        }
        // Cleared even when close or shutdown throws, and the seeker is told right away that there
        // is no connection.
        connection = null;
        connectionChanged();
    }

    private void connectionChanged() {
        // Null only during the constructor, before the seeker exists; afterwards the seeker gets
        // the new connection and batch choosing is enabled only while one is open.
        if (seeker != null) {
            seeker.setNewDbConnection(connection);
            seeker.setBatchChooseEnabled(connection != null);
        }
    }

    private File chooseFolder(String directoryName) {
        // Each purpose keeps its own last directory, stored under the key given here, so connect,
        // create, import and export start where they last ended.
        dirChooser.setCurrentDirectory(RavoRifeProperties.getDirectory(directoryName));
        // Returns null on cancel; callers treat null as doing nothing.
        if (dirChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        RavoRifeProperties.setDirectory(directoryName, dirChooser.getSelectedFile());
        return dirChooser.getSelectedFile();
    }

    private void newDB() {
        // Returns without any change when the folder choice is cancelled.
        File folder = chooseFolder(RavoRifeProperties.DIRECTORY_CREATE_DB);
        if (folder == null) {
            return;
        }
        IDBCreator creator = DBCreator.getCreator();
        File db = new File(folder, DB_NAME);
        // An existing database folder is not overwritten silently: the user chooses between the
        // two localized options, the second being the default.
        if (db.exists()) {
            int answer = JOptionPane.showOptionDialog(this, db.getAbsolutePath(), mnuDatabaseNew.getText(), JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, RavoRifeUtils.localizedDeleteDB, RavoRifeUtils.localizedDeleteDB[1]);
            // Any answer other than yes, including closing the dialog, connects the existing
            // database instead of making a new one.
            if (answer != JOptionPane.YES_OPTION) {
                connectDB(folder);
                return;
            }
            // The current database must be closed before its folder is deleted, or Derby would
            // still hold its files.
            if (folder.equals(dbFolder)) {
                closeDB();
            }
            creator.deleteDirectory(db);
        }
        // Closes any other open database before creating, so the new one is created with no
        // connection held.
        closeDB();
        String result = creator.createDB(folder, null, logger);
        // A creation error is shown, but connectDB is still tried and reports its own failure on
        // the status line.
        if (!result.equals(DBCreator.MESSAGE_OK)) {
            JOptionPane.showMessageDialog(this, result, mnuDatabaseNew.getText(), JOptionPane.ERROR_MESSAGE);
        }
        connectDB(folder);
    }

    private void exportDB() {
        // Shows the not-connected error and stops when no database is open.
        if (!isConnected(mnuDatabaseExport.getText())) {
            return;
        }
        File folder = chooseFolder(RavoRifeProperties.DIRECTORY_EXPORT_DB);
        if (folder != null) {
            // The creator writes the export into the chosen folder and returns a result text that
            // is shown to the user.
            String result = DBCreator.getCreator().exportDB(folder.getAbsolutePath(), connection, logger);
            JOptionPane.showMessageDialog(this, result, mnuDatabaseExport.getText(), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Nahradí připojenou databázi zálohou z vybraného adresáře.
     */
    private void importDB() {
        // Import replaces the connected database, so without a connection there is no target
        // folder.
        if (connection == null) {
            JOptionPane.showMessageDialog(this, languages.getDbNotConnected(), mnuDatabaseImport.getText(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        File folder = chooseFolder(RavoRifeProperties.DIRECTORY_IMPORT_DB);
        if (folder == null) {
            return;
        }
        // The target is the folder of the current database; the backup folder must itself contain
        // a DB_NAME directory.
        File current = dbFolder;
        String result = Languages.getTranslation("DB_COPY_ERR");
        // When the chosen folder has no DB_NAME directory, nothing is closed or copied and the
        // DB_COPY_ERR text is shown.
        if (new File(folder, DB_NAME).isDirectory()) {
            closeDB();
            // The database is closed first so its files can be overwritten, then the backup is
            // copied over it.
            result = DBCreator.getCreator().copyDB(new File(folder, DB_NAME).getAbsolutePath(),
                    new File(current, DB_NAME).getAbsolutePath(), logger);
            // Reconnecting also runs updateDB, so an older backup is upgraded to the newest
            // version right after the copy.
            connectDB(current);
        }
        JOptionPane.showMessageDialog(this, result, mnuDatabaseImport.getText(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the not-connected error under the given title when there is no connection and returns
     * whether one exists.
     */
    private boolean isConnected(String title) {
        if (connection == null) {
            JOptionPane.showMessageDialog(this, languages.getDbNotConnected(), title, JOptionPane.ERROR_MESSAGE);
        }
        return connection != null;
    }

    /**
     * Vybere soubor patogenů: .ptg importuje ve vlastním vlákně, CSV předá importéru.
     */
    public static void PatogensUpdateFromFile(JFileChooser fileChooser, IMessageShower shower, IPatogenImporter importer,
            Connection dbConnection, IRifeLogger logger) {
        // The shower runs the dialog, so the given fileChooser must be the chooser that shower
        // uses, because its selected file is read next.
        if (shower.showOpenDialog() != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = fileChooser.getSelectedFile();
        // The suffix test ignores case; a .ptg file takes the background importer only when the
        // importer is a Main window, otherwise it goes through the CSV path like any other file.
        if (file.getName().toLowerCase().endsWith(PTG_SUFFIX) && importer instanceof Main) {
            new Thread(new PatogensImporter(dbConnection, file, logger, (Main) importer)).start();
            return;
        }
        // A file that cannot be read or holds an invalid record shows an error and starts no
        // import.
        List<PatogenData> patogens = readPatogensCSV(file, logger);
        if (patogens == null) {
            shower.showMessageDialog(null, String.format(Languages.getTranslation("ERR_READ_FILE"), file.getAbsolutePath()),
                    Languages.getTranslation("PTGS_IMP_FROM_FILE"), JOptionPane.ERROR_MESSAGE);
        } else {
            importer.startImportCSV(patogens);
        }
    }

    /**
     * Čte CSV patogenů (řádky jako v .ptg); záznam končí jednotkou frekvence.
     * @return patogeny, při chybě null
     */
    public static List<PatogenData> readPatogensCSV(File file, IRifeLogger logger) {
        // An empty file gives an empty list, not null.
        List<PatogenData> patogens = new ArrayList<>();
        try (BufferedReader input = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = input.readLine()) != null) {
                // A record can span several lines: lines are joined with "\n" until the text ends
                // with ";Hz" or ";kHz", so a record written over three lines becomes one string
                // with two line breaks.
                while (!line.endsWith(";Hz") && !line.endsWith(";kHz")) {
                    line = line.concat("\n").concat(input.readLine());
                }
                PatogenData patogen = new PatogenData(line);
                // One invalid record rejects the whole file; no partial list is returned.
                if (!patogen.isValid()) {
                    return null;
                }
                patogens.add(patogen);
            }
        } catch (Exception ex) {
            // Read errors are logged and give null; this includes a last record with no frequency
            // unit, where the next readLine gives null and concat throws.
            logger.logFile("Main", ex.toString());
            return null;
        }
        return patogens;
    }

    private void importWithResolver() {
        // Stops without a message when the file dialog is cancelled, and with the not-connected
        // error when no database is open.
        if (!isConnected(mnuPatogensImportResolver.getText()) || showOpenDialog() != JFileChooser.APPROVE_OPTION) {
            return;
        }
        List<PatogenData> patogens = readPatogensCSV(fileChooser.getSelectedFile(), logger);
        if (patogens == null) {
            showMessageDialog(this, String.format(Languages.getTranslation("ERR_READ_FILE"), fileChooser.getSelectedFile()),
                    mnuPatogensImportResolver.getText(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // New patogens go into the group stored in the GROUP property, which initSettings defaults
        // to "0".
        long idGroup = Long.parseLong(System.getProperty(RavoRifeProperties.GROUP));
        List<NewPatogen> newPatogens = new ArrayList<>();
        for (PatogenData pd : patogens) {
            List<PacketCmdRunCure> frequencies = new ArrayList<>();
            // Each CSV record becomes one new patogen with exactly one frequency packet; the -1L
            // ids mark records not yet in the database.
            frequencies.add(new PacketCmdRunCure(pd.getDBFrequencyRecord(-1L)));
            newPatogens.add(new NewPatogen(new DBPatogenRecord(-1L, idGroup, pd.shortName, pd.longName, pd.description), frequencies));
        }
        PatogenImportResolver resolver = new PatogenImportResolver(this, true, idGroup, connection, logger);
        // Duplicate patogens are removed before the resolver sees the list.
        resolver.setPatogens(RavoRifeUtils.removeDuplicities(newPatogens));
        // The resolver is modal, so showDBInfo runs only after it closes and shows the counts
        // after any import it made.
        resolver.setVisible(true);
        showDBInfo();
    }

    private void exportPatogens() {
        if (!isConnected(mnuPatogensExportToFile.getText())) {
            return;
        }
        // The export dialog is modal; it chooses the patogens, and isToAppend tells whether the
        // user confirmed.
        PatogensExport export = new PatogensExport(this, true, -1L, connection, logger);
        export.setVisible(true);
        if (!export.isToAppend()) {
            return;
        }
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory(RavoRifeProperties.DIRECTORY_EXPORT_PATOGENS));
        // The save dialog starts in the last export directory and remembers the new one only when
        // a file is chosen.
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            RavoRifeProperties.setDirectory(RavoRifeProperties.DIRECTORY_EXPORT_PATOGENS, fileChooser.getSelectedFile());
            String result = DBCreator.getCreator().exportPatogens(connection, fileChooser.getSelectedFile(), export.getSelectedPatogens(), logger);
            JOptionPane.showMessageDialog(this, result, mnuPatogensExportToFile.getText(), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Výběr souboru patogenů v naposledy použitém adresáři.
     */
    @Override
    public int showOpenDialog() {
        // The last import directory is remembered only when a file is approved, so a cancelled
        // dialog keeps the old one.
        fileChooser.setCurrentDirectory(RavoRifeProperties.getDirectory(RavoRifeProperties.DIRECTORY_IMPORT_PATOGENS));
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            RavoRifeProperties.setDirectory(RavoRifeProperties.DIRECTORY_IMPORT_PATOGENS, fileChooser.getSelectedFile());
        }
        return result;
    }

    @Override
    public void showMessageDialog(Component parentComponent, Object message, String title, int messageType) {
        JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
    }

    @Override
    public int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType,
            Icon icon, Object[] options, Object initialValue) {
        return JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
    }

    @Override
    public void startImportCSV(List<PatogenData> patogens) {
        // The CSV import runs on its own thread and reports back through this window's
        // IPatogenImporter methods.
        new Thread(new PatogensImporterCSV(connection, patogens, logger, this)).start();
    }

    @Override
    public void importFinished(String result) {
        // The importer calls this from its own thread, so hiding the progress bar, refreshing the
        // counts and the result dialog are moved to the event thread.
        SwingUtilities.invokeLater(() -> {
            showProgress(false);
            showDBInfo();
            JOptionPane.showMessageDialog(this, result, Languages.getTranslation("PTGS_IMP_FROM_FILE"), JOptionPane.INFORMATION_MESSAGE);
        });
    }

    @Override
    public void showStatusText(boolean show) {
        lblStatus.setVisible(show);
    }

    @Override
    public void setStatusText(String statusText) {
        lblStatus.setText(statusText);
    }

    @Override
    public void showProgress(boolean show) {
        pbStatus.setVisible(show);
    }

    @Override
    public void setProgress(int progress) {
        // The bar's maximum is 1000 (set in initComponents), matching the 0 - 1000 range of
        // IPatogenImporter.
        pbStatus.setValue(progress);
    }

    @Override
    public void setContentEnabled(boolean enabled) {
        // Disables the whole frame, so no menu can be used while an import runs.
        setEnabled(enabled);
    }

    private void exitProgram() {
        // The seeker is stopped before the database closes, so it stops before the connection it
        // was given goes away.
        seeker.stop();
        closeDB();
        // After the single database is closed, the embedded Derby engine is shut down as a whole;
        // this happens only if a local database was opened at some point.
        if (dbFolder != null && isLocalDB()) {
            try {
                DriverManager.getConnection("jdbc:derby:;shutdown=true");
            } catch (SQLException ex) {
                // Derby hlásí úspěšné zavření výjimkou
            }
        }
        // The window bounds are stored first and the ini file is written afterwards.
        RavoRifeProperties.saveWindowPositionAndSize(RavoRifeProperties.WINDOW_PREFIX.concat(getName()), getBounds());
        try {
            // A failed ini write is only logged; the program still exits.
            writeIni(new File(config.getIniFileName()));
        } catch (IOException ex) {
            logger.logException(ex);
        }
        dispose();
        // Ends the whole program, including the seeker thread, with status 0.
        System.exit(0);
    }

    private void initComponents() {

        pDevices = new javax.swing.JPanel();
        tpDevices = new nordemex.framWriter.RRTabbedPane();
        pStatus = new javax.swing.JPanel();
        lblStatus = new javax.swing.JLabel();
        pbStatus = new javax.swing.JProgressBar();
        menuBar = new javax.swing.JMenuBar();
        mnuDatabase = new javax.swing.JMenu();
        mnuDatabaseConnect = new javax.swing.JMenuItem();
        mnuDatabaseNew = new javax.swing.JMenuItem();
        mnuDatabaseExport = new javax.swing.JMenuItem();
        mnuDatabaseImport = new javax.swing.JMenuItem();
        mnuPatogens = new javax.swing.JMenu();
        mnuPatogensList = new javax.swing.JMenuItem();
        mnuPatogensGroups = new javax.swing.JMenuItem();
        mnuPatogensUpdateFromFile = new javax.swing.JMenuItem();
        mnuPatogensImportResolver = new javax.swing.JMenuItem();
        mnuPatogensExportToFile = new javax.swing.JMenuItem();
        mnuPatients = new javax.swing.JMenu();
        mnuPatientsList = new javax.swing.JMenuItem();
        mnuSettings = new javax.swing.JMenu();
        mnuLanguages = new javax.swing.JMenu();
        mnuFont = new javax.swing.JMenu();
        mnuSearchSetup = new javax.swing.JMenuItem();
        mnuImportSetup = new javax.swing.JMenuItem();
        mnuStartup = new javax.swing.JMenuItem();
        mnuExit = new javax.swing.JMenuItem();
        mnuHelp = new javax.swing.JMenu();
        mnuHelpContents = new javax.swing.JMenuItem();
        mnuHelpAbout = new javax.swing.JMenuItem();

        // Closing the window does nothing by itself; the listener below routes it through
        // exitProgram so the cleanup always runs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // This name is part of the key under which the window bounds are saved and looked up.
        setName("Main"); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitProgram();
            }
        });

        pDevices.setLayout(new java.awt.BorderLayout());
        pDevices.add(tpDevices, java.awt.BorderLayout.CENTER);
        getContentPane().add(pDevices, java.awt.BorderLayout.CENTER);

        pStatus.setLayout(new java.awt.BorderLayout());
        pStatus.add(lblStatus, java.awt.BorderLayout.CENTER);
        // The range 0 - 1000 gives import progress in tenths of a percent; the bar stays hidden
        // until an import shows it.
        pbStatus.setMaximum(1000);
        pbStatus.setVisible(false);
        pStatus.add(pbStatus, java.awt.BorderLayout.EAST);
        getContentPane().add(pStatus, java.awt.BorderLayout.SOUTH);

        setupMenuItem(mnuDatabase, "mnuDatabase");
        // Editions without a database hide the Database, Patogens and Patients menus here, after
        // setupMenuItem has handed the items to the edition config.
        mnuDatabase.setVisible(config.useDatabase());
        setupMenuItem(mnuDatabaseConnect, "mnuDatabaseConnect");
        mnuDatabaseConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Connects only when a folder was chosen; connectDB reports its own failure on the
                // status line.
                File folder = chooseFolder(RavoRifeProperties.DIRECTORY_CONNECT_DB);
                if (folder != null) {
                    connectDB(folder);
                }
            }
        });
        mnuDatabase.add(mnuDatabaseConnect);
        setupMenuItem(mnuDatabaseNew, "mnuDatabaseNew");
        mnuDatabaseNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newDB();
            }
        });
        mnuDatabase.add(mnuDatabaseNew);
        setupMenuItem(mnuDatabaseExport, "mnuDatabaseExport");
        mnuDatabaseExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportDB();
            }
        });
        mnuDatabase.add(mnuDatabaseExport);
        setupMenuItem(mnuDatabaseImport, "mnuDatabaseImport");
        mnuDatabaseImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importDB();
            }
        });
        mnuDatabase.add(mnuDatabaseImport);
        menuBar.add(mnuDatabase);

        setupMenuItem(mnuPatogens, "mnuPatogens");
        mnuPatogens.setVisible(config.useDatabase());
        setupMenuItem(mnuPatogensList, "mnuPatogensList");
        mnuPatogensList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (isConnected(mnuPatogensList.getText())) {
                    new PatogensListOnly(Main.this, true, -1L, connection, logger).setVisible(true);
                }
            }
        });
        mnuPatogens.add(mnuPatogensList);
        setupMenuItem(mnuPatogensGroups, "mnuPatogensGroups");
        mnuPatogensGroups.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (isConnected(mnuPatogensGroups.getText())) {
                    // The groups dialog is modal, so the counts on the status line are refreshed
                    // after it closes.
                    new PatogensGroups(Main.this, true, connection, logger, false).setVisible(true);
                    showDBInfo();
                }
            }
        });
        mnuPatogens.add(mnuPatogensGroups);
        setupMenuItem(mnuPatogensUpdateFromFile, "mnuPatogensUpdateFromFile");
        mnuPatogensUpdateFromFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (isConnected(mnuPatogensUpdateFromFile.getText())) {
                    // This window is both the shower and the importer, so a .ptg file takes the
                    // background PatogensImporter path.
                    PatogensUpdateFromFile(fileChooser, Main.this, Main.this, connection, logger);
                }
            }
        });
        mnuPatogens.add(mnuPatogensUpdateFromFile);
        setupMenuItem(mnuPatogensImportResolver, "mnuPatogensImportResolver");
        mnuPatogensImportResolver.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importWithResolver();
            }
        });
        mnuPatogens.add(mnuPatogensImportResolver);
        setupMenuItem(mnuPatogensExportToFile, "mnuPatogensExportToFile");
        mnuPatogensExportToFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportPatogens();
            }
        });
        mnuPatogens.add(mnuPatogensExportToFile);
        menuBar.add(mnuPatogens);

        setupMenuItem(mnuPatients, "mnuPatients");
        mnuPatients.setVisible(config.useDatabase());
        setupMenuItem(mnuPatientsList, "mnuPatientsList");
        mnuPatientsList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (isConnected(mnuPatientsList.getText())) {
                    new Patients(Main.this, true, connection, logger, false, false, null, PanelOnline.BATCH_MODES.MODE_NOTHING).setVisible(true);
                }
            }
        });
        mnuPatients.add(mnuPatientsList);
        menuBar.add(mnuPatients);

        setupMenuItem(mnuSettings, "mnuSettings");
        setupMenuItem(mnuLanguages, "mnuLanguages");
        mnuSettings.add(mnuLanguages);
        setupMenuItem(mnuFont, "mnuFont");
        mnuSettings.add(mnuFont);
        setupMenuItem(mnuSearchSetup, "mnuSearchSetup");
        mnuSearchSetup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                new SearchSetup(Main.this, true).setVisible(true);
            }
        });
        mnuSettings.add(mnuSearchSetup);
        setupMenuItem(mnuImportSetup, "mnuImportSetup");
        mnuImportSetup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                new ImportSetup(Main.this, true).setVisible(true);
            }
        });
        mnuSettings.add(mnuImportSetup);
        setupMenuItem(mnuStartup, "mnuStartup");
        mnuStartup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                new Startup(Main.this, true).setVisible(true);
            }
        });
        mnuSettings.add(mnuStartup);
        mnuSettings.addSeparator();
        setupMenuItem(mnuExit, "mnuExit");
        mnuExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitProgram();
            }
        });
        mnuSettings.add(mnuExit);
        menuBar.add(mnuSettings);

        setupMenuItem(mnuHelp, "mnuHelp");
        setupMenuItem(mnuHelpContents, "mnuHelpContents");
        mnuHelpContents.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helper.showTopic("main");
            }
        });
        mnuHelp.add(mnuHelpContents);
        setupMenuItem(mnuHelpAbout, "mnuHelpAbout");
        mnuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                About about = new About(Main.this, true);
                about.setLocationRelativeTo(Main.this);
                about.setVisible(true);
            }
        });
        mnuHelp.add(mnuHelpAbout);
        menuBar.add(mnuHelp);

        setJMenuBar(menuBar);
    }

    public static void main(String args[]) {
        // Settings and languages are loaded on the starting thread, before the frame is created on
        // the event thread, because the constructor reads them.
        initSettings();
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Main().setVisible(true);
            }
        });
    }

    private javax.swing.JLabel lblStatus;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenu mnuDatabase;
    private javax.swing.JMenuItem mnuDatabaseConnect;
    private javax.swing.JMenuItem mnuDatabaseExport;
    private javax.swing.JMenuItem mnuDatabaseImport;
    private javax.swing.JMenuItem mnuDatabaseNew;
    private javax.swing.JMenuItem mnuExit;
    private javax.swing.JMenu mnuFont;
    private javax.swing.JMenu mnuHelp;
    private javax.swing.JMenuItem mnuHelpAbout;
    private javax.swing.JMenuItem mnuHelpContents;
    private javax.swing.JMenuItem mnuImportSetup;
    private javax.swing.JMenu mnuPatogens;
    private javax.swing.JMenu mnuPatients;
    private javax.swing.JMenuItem mnuPatientsList;
    private javax.swing.JMenuItem mnuPatogensExportToFile;
    private javax.swing.JMenuItem mnuPatogensGroups;
    private javax.swing.JMenuItem mnuPatogensImportResolver;
    private javax.swing.JMenuItem mnuPatogensList;
    private javax.swing.JMenuItem mnuPatogensUpdateFromFile;
    private javax.swing.JMenu mnuLanguages;
    private javax.swing.JMenuItem mnuSearchSetup;
    private javax.swing.JMenu mnuSettings;
    private javax.swing.JMenuItem mnuStartup;
    private javax.swing.JPanel pDevices;
    private javax.swing.JPanel pStatus;
    private javax.swing.JProgressBar pbStatus;
    /**
     * The tab pane holding one tab per instrument; its tab order matches the instruments list.
     */
    private nordemex.framWriter.RRTabbedPane tpDevices;
}
