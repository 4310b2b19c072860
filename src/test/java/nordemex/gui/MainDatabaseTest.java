/*
 * Tests the main window's database handling against real encrypted Derby databases built in
 * temporary folders: creation, reopening with the boot password, version updates, CSV import,
 * moving pathogens between groups, and the import dialogs. One Main window is built once on the
 * event thread and shared by every test. Each test connects it to its own fresh folder, so
 * main.getConnection() refers to whatever the latest connectDB call opened. Tests that raise a
 * blocking dialog start the action on another thread or through invokeLater, then poll for the
 * showing dialog and answer it.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordemex.EncDec;
import nordemex.PatogenImportAction.EImportActions;
import nordemex.PatogenImportResolver;
import nordemex.RavoRifeUtils;
import nordemex.db.gui.NewPatogen;
import nordemex.db.gui.PatogensGroups;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBPatogenGroup;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.IDBCreator;
import nordemex.db.proc.PatogenData;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdRunCure;

/**
 * The main window creates, reconnects and updates the encrypted database.
 */
class MainDatabaseTest {

    /**
     * One logger is shared and passed to every database and dialog call in these tests.
     */
    private static final RifeLogger LOGGER = new RifeLogger();
    /**
     * Assigned on the event thread in window() and only read afterwards, because invokeAndWait
     * returns after the assignment.
     */
    private static Main main;

    /**
     * Runs once before all tests, so every test reuses the same window and its settings.
     */
    @BeforeAll
    static void window() throws Exception {
        Main.initSettings();
        // Clears any remembered last-opened folder so the window starts without one; connectDB
        // sets this property again, as newDatabaseOpensAgainWithItsBootPassword checks.
        System.clearProperty("RavoRife_Dir_DB_lastOpen");
        // The window is built on the event thread, and the call blocks until main is set.
        SwingUtilities.invokeAndWait(() -> main = new Main());
    }

    /**
     * Returns the first column of the first row, trimmed so padded values such as a version
     * compare equal to plain literals like "1.02"; callers only pass queries that yield a row.
     */
    private static String query(Connection connection, String sql) throws SQLException {
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            rs.next();
            return rs.getString(1).trim();
        }
    }

    /**
     * Runs the commands in order on one statement; the first failing command throws and the rest
     * are skipped.
     */
    private static void execute(Connection connection, String... commands) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            for (String command : commands) {
                statement.execute(command);
            }
        }
    }

    /**
     * Selects the "local" creator before creating, since later calls reach it through
     * DBCreator.getCreator(); the test fails unless creation reports MESSAGE_OK.
     */
    private static void create(File folder) {
        DBCreator.setupDBCreator("local");
        assertEquals(DBCreator.MESSAGE_OK, DBCreator.getCreator().createDB(folder, null, LOGGER));
    }

    /** A connected database holding the pathogens of a CSV text, imported as the Update-from-file item does. */
    private static Connection withCsv(Path dir, String csv) throws Exception {
        create(dir.toFile());
        assertTrue(main.connectDB(dir.toFile()));
        Path file = dir.resolve("patogens.csv");
        Files.write(file, csv.getBytes(StandardCharsets.UTF_8));
        List<PatogenData> patogens = Main.readPatogensCSV(file.toFile(), LOGGER);
        // The parsed list goes through the connected window's connection, which is also the
        // connection returned.
        DBCreator.getCreator().importListOfPatogens(main.getConnection(), patogens, 2L, main, LOGGER);
        return main.getConnection();
    }

    /**
     * Two rows share the short name HERPES, so the import yields 2 pathogens holding 3
     * frequencies, as csvImportPutsPathogensIntoAListedGroup asserts.
     */
    private static final String CSV = "HERPES;Herpes simplex;virus;0;432000;0;3;0;0;Hz\n"
            + "HERPES;Herpes simplex;virus;120000;450000;10;30;0;0;kHz\n"
            + "CANDIDA;Candida albicans;;0;465000;0;5;0;0;kHz\n";

    @Test
    void csvImportPutsPathogensIntoAListedGroup(@TempDir Path dir) throws Exception {
        Connection connection = withCsv(dir, CSV);
        IDBCreator creator = DBCreator.getCreator();
        assertEquals(2, creator.getNumberOfPatogens(connection, LOGGER));
        assertEquals(3, creator.getNumberOfFrequencies(connection, LOGGER));
        // The group is read straight from the table, then must appear among the listed groups and
        // hold both imported pathogens.
        long group = Long.parseLong(query(connection, "SELECT ID_GROUP FROM NordeMex_DB.PATOGENS WHERE SHORT_NAME = 'HERPES'"));
        assertTrue(creator.loadAllPatogensGroups(connection, LOGGER).stream().anyMatch(g -> g.idGroup == group));
        assertEquals(2, creator.loadPatogensForGroup(group, connection, LOGGER).size());
    }

    @Test
    void pathogenMovesToAnotherGroup(@TempDir Path dir) throws Exception {
        Connection connection = withCsv(dir, CSV);
        IDBCreator creator = DBCreator.getCreator();
        DBPatogenGroup viry = new DBPatogenGroup(-1L, "VIRY", "");
        // A new group is passed with id -1; the id that saveGroup returns is written back so the
        // later lookup uses the stored group.
        viry.idGroup = creator.saveGroup(viry, connection, LOGGER);
        List<DBPatogenRecord> herpes = new ArrayList<>(creator.loadAllPatogensFlt(connection, -1L, "Herpes", LOGGER));
        creator.changeGroup(herpes, viry, connection, LOGGER);
        List<DBPatogenRecord> moved = creator.loadPatogensForGroup(viry.idGroup, connection, LOGGER);
        // Only the Herpes pathogen matched the filter, so exactly one record lands in the new
        // group.
        assertEquals(1, moved.size());
        assertEquals("Herpes simplex", moved.get(0).longName.trim());
    }

    @Test
    void emptyDefaultGroupCannotBeRemoved(@TempDir Path dir) throws Exception {
        create(dir.toFile());
        assertTrue(main.connectDB(dir.toFile()));
        // A second group gives the list a non-default row to compare with DEFAULT.
        DBCreator.getCreator().saveGroup(new DBPatogenGroup(-1L, "VIRY", ""), main.getConnection(), LOGGER);
        SwingUtilities.invokeAndWait(() -> {
            PatogensGroups groups = new PatogensGroups(main, false, main.getConnection(), LOGGER, false);
            JTable list = find(groups.getContentPane(), JTable.class);
            JButton remove = button(groups.getContentPane(), Languages.getTranslation("btnBatchFreqDelete"));
            for (int row = 0; row < list.getRowCount(); row++) {
                list.changeSelection(row, 0, false, false);
                // Remove is enabled exactly when the selected row is not DEFAULT.
                assertEquals(!"DEFAULT".equals(list.getValueAt(row, 0).toString()), remove.isEnabled());
            }
            groups.dispose();
        });
    }

    @Test
    void failedUpdateTo103LeavesTheDatabaseAt102(@TempDir Path dir) throws Exception {
        create(dir.toFile());
        // The passphrase-derived key's encoded bytes serve as the Derby boot password, so the
        // database can be opened directly, without Main.
        String key = new String(EncDec.getKey(LOGGER, "PASS_PHRASE_PLACEHOLDER").getEncoded());
        try (Connection old = DriverManager.getConnection("jdbc:derby:" + dir.resolve("NordeMex_DB") + ";bootPassword=" + key)) {
            // Removing the groups table and setting version 1.02 makes the database look older, so
            // connecting starts the 1.03 update.
            execute(old, "DROP TABLE NordeMex_DB.PATOGENS_GROUPS", "UPDATE NordeMex_DB.DB_INFO SET VERSION = '1.02'");
        }
        // PATOGENS keeps its ID_GROUP column, so the update's ALTER TABLE fails after its CREATE TABLE
        Thread connect = new Thread(() -> main.connectDB(dir.toFile()));
        // connectDB runs on its own thread because it blocks on an error message that this test
        // must answer.
        connect.start();
        JOptionPane message = showing(JOptionPane.class);
        // Setting a value on the option pane closes its dialog and lets connectDB return.
        SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
        connect.join();
        // The version stays 1.02 and no PATOGENS_GROUPS table remains, so the table the update had
        // created was not kept after its later step failed.
        assertEquals("1.02", query(main.getConnection(), "SELECT VERSION FROM NordeMex_DB.DB_INFO"));
        assertEquals("0", query(main.getConnection(), "SELECT COUNT(*) FROM SYS.SYSTABLES WHERE CAST(TABLENAME AS VARCHAR(128)) = 'PATOGENS_GROUPS'"));
    }

    /** The first component of a type inside a showing dialog, waited for up to ten seconds. */
    static <T extends Component> T showing(Class<T> type) throws InterruptedException {
        // 100 tries with a 100 ms sleep give the ten seconds; only showing dialogs are searched,
        // so dialogs that are hidden or already closed are skipped.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                T found = window instanceof Dialog && window.isShowing() ? find(window, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        // Fails the test with the wanted type's name once the wait runs out.
        throw new AssertionError("no dialog with " + type.getSimpleName());
    }

    /**
     * Depth-first in component order, returning the first instance or null; a matching container
     * is returned without searching inside it.
     */
    static <T extends Component> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void importFromAFolderWithoutBackupKeepsTheDatabase(@TempDir Path dir, @TempDir Path empty) throws Exception {
        create(dir.toFile());
        assertTrue(main.connectDB(dir.toFile()));
        // A marker row, checked at the end, shows whether the failed import left the database
        // untouched.
        execute(main.getConnection(), "INSERT INTO NordeMex_DB.PATOGENS_GROUPS VALUES (8, 'STAYS', '')");
        for (Component item : main.getJMenuBar().getMenu(0).getMenuComponents()) {
            if ("mnuDatabaseImport".equals(item.getName())) {
                // invokeLater rather than invokeAndWait, since the click opens a modal file
                // chooser that would block the call until closed.
                SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
            }
        }
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // The empty temporary folder holds no backup, so the import must fail.
            chooser.setSelectedFile(empty.toFile());
            chooser.approveSelection();
        });
        JOptionPane message = showing(JOptionPane.class);
        // The failure must be reported with the translated DB_COPY_ERR text.
        assertEquals(Languages.getTranslation("DB_COPY_ERR"), message.getMessage());
        SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
        assertEquals("STAYS", query(main.getConnection(), "SELECT NAME FROM NordeMex_DB.PATOGENS_GROUPS WHERE ID_GROUP = 8"));
        // Both the marker row and the database folder survive the failed import.
        assertTrue(dir.resolve("NordeMex_DB").toFile().isDirectory());
    }

    /**
     * Same depth-first search as find, but matches a button by its exact text.
     */
    private static JButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            JButton found = c instanceof JButton && text.equals(((JButton) c).getText()) ? (JButton) c
                    : c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void resolverMergesFoundAndAppendsNewPathogens(@TempDir Path dir) throws Exception {
        Connection connection = withCsv(dir, CSV);
        List<NewPatogen> patogens = new ArrayList<>();
        for (String name : new String[] {"Herpes simplex", "Borrelia"}) {
            List<PacketCmdRunCure> frequencies = new ArrayList<>();
            // Each pathogen gets one frequency of 728000; the short name comes from the first four
            // letters, for example "HERP" and "BORR".
            frequencies.add(new PacketCmdRunCure(name, 728000L, 728000L, (byte) 0, 0, 0, 3, 0));
            patogens.add(new NewPatogen(new DBPatogenRecord(-1L, 0L, name.substring(0, 4).toUpperCase(), name, ""), frequencies));
        }
        SwingUtilities.invokeAndWait(() -> {
            PatogenImportResolver resolver = new PatogenImportResolver(main, false, 0L, connection, LOGGER);
            resolver.setPatogens(RavoRifeUtils.removeDuplicities(patogens));
            // "Herpes simplex" already exists and is marked for merge; "Borrelia" is new and is
            // appended.
            assertEquals(EImportActions.IMPORT_ACTION_MERGE, resolver.getResult().get(0).getAction());
            assertEquals(EImportActions.IMPORT_ACTION_APPEND, resolver.getResult().get(1).getAction());
            button(resolver.getContentPane(), Languages.getTranslation("btnProcessImport")).doClick();
        });
        IDBCreator creator = DBCreator.getCreator();
        // The import finishes in the background, so this polls for up to ten seconds until 3
        // existing plus 2 new frequencies exist.
        for (int i = 0; i < 100 && creator.getNumberOfFrequencies(connection, LOGGER) < 5; i++) {
            Thread.sleep(100);
        }
        // 2 imported pathogens plus Borrelia make 3.
        assertEquals(3, creator.getNumberOfPatogens(connection, LOGGER));
        assertEquals(5, creator.getNumberOfFrequencies(connection, LOGGER));
        // HERPES now holds its 2 imported frequencies plus the merged one, so the merge attached
        // it to the existing pathogen, not to a new HERP record.
        assertEquals("3", query(connection, "SELECT COUNT(*) FROM NordeMex_DB.FREQUENCIES F JOIN NordeMex_DB.PATOGENS P"
                + " ON F.ID_PATOGEN = P.ID_PATOGEN WHERE P.SHORT_NAME = 'HERPES'"));
    }

    @Test
    void newDatabaseOpensAgainWithItsBootPassword(@TempDir Path dir) throws Exception {
        create(dir.toFile());
        assertTrue(main.connectDB(dir.toFile()));
        // The row with id 7 must still be there after reconnecting, which shows the same encrypted
        // database was reopened.
        execute(main.getConnection(), "INSERT INTO NordeMex_DB.PATOGENS_GROUPS VALUES (7, 'KEPT', '')");
        assertTrue(main.connectDB(dir.toFile()));
        assertEquals("KEPT", query(main.getConnection(), "SELECT NAME FROM NordeMex_DB.PATOGENS_GROUPS WHERE ID_GROUP = 7"));
        // Connecting records the folder's absolute path as the last-opened database.
        assertEquals(dir.toFile().getAbsolutePath(), System.getProperty("RavoRife_Dir_DB_lastOpen"));
    }

    @Test
    void version100DatabaseIsUpdatedTo103(@TempDir Path dir) throws Exception {
        create(dir.toFile());
        String key = new String(EncDec.getKey(LOGGER, "PASS_PHRASE_PLACEHOLDER").getEncoded());
        try (Connection old = DriverManager.getConnection("jdbc:derby:" + dir.resolve("NordeMex_DB") + ";bootPassword=" + key)) {
            // Returns the schema to its 1.00 form: no groups table, no ID_GROUP, LONG_NAME at 100
            // characters, no BATCH_DATE, plus one existing pathogen.
            execute(old,
                "DROP TABLE NordeMex_DB.PATOGENS_GROUPS",
                "ALTER TABLE NordeMex_DB.PATOGENS DROP COLUMN ID_GROUP",
                "ALTER TABLE NordeMex_DB.PATOGENS DROP COLUMN LONG_NAME",
                "ALTER TABLE NordeMex_DB.PATOGENS ADD COLUMN LONG_NAME VARCHAR(100)",
                "ALTER TABLE NordeMex_DB.BATCHES DROP COLUMN BATCH_DATE",
                "INSERT INTO NordeMex_DB.PATOGENS (ID_PATOGEN, SHORT_NAME, LONG_NAME) VALUES (1, 'OLD', 'OLD')",
                "UPDATE NordeMex_DB.DB_INFO SET VERSION = '1.00'");
        }

        assertTrue(main.connectDB(dir.toFile()));
        Connection connection = main.getConnection();
        assertEquals("1.03", query(connection, "SELECT VERSION FROM NordeMex_DB.DB_INFO"));
        // The existing pathogen is assigned group 0, which the update creates as DEFAULT.
        assertEquals("0", query(connection, "SELECT ID_GROUP FROM NordeMex_DB.PATOGENS WHERE ID_PATOGEN = 1"));
        assertEquals("DEFAULT", query(connection, "SELECT NAME FROM NordeMex_DB.PATOGENS_GROUPS WHERE ID_GROUP = 0"));
        // Both updates succeed only if LONG_NAME now takes more than 100 characters and BATCH_DATE
        // exists again; otherwise execute throws and the test fails.
        execute(connection, "UPDATE NordeMex_DB.PATOGENS SET LONG_NAME = '" + "L".repeat(300) + "'",
                "UPDATE NordeMex_DB.BATCHES SET BATCH_DATE = CURRENT_DATE");
    }
}
