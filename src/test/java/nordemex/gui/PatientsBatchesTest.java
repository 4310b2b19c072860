/*
 * Drives the Patients window and the dialogs it opens (pathogen list, batch editor, frequency
 * edit, search, merge) through one shared main window, and checks each result with SQL. Every test
 * creates its own database in a temporary folder, connects the window to it and imports the same
 * three-row CSV, so all tests start from the same data. Controls are reached by private field name
 * through reflection and clicked on the event thread. Buttons that open a modal window are pressed
 * with invokeLater, and the helpers then poll for that window or option pane and answer it. After
 * each test, every other showing window is disposed.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordemex.RavoRifeUtils;
import nordemex.db.gui.Batch;
import nordemex.db.proc.FrequenciesDataModel;
import nordemex.db.gui.FindFrequenciesInPatogens;
import nordemex.db.gui.MergeFrequencies;
import nordemex.db.gui.PatogensListOnly;
import nordemex.db.gui.Patients;
import nordemex.db.gui.TableHeaderEditableCellRenderer;
import nordemex.db.proc.BatchData;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.PatientData;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;

/**
 * Clients, Client list: patients, their pathogens and batches, as the main window opens them, checked in the database.
 */
class PatientsBatchesTest {

    private static final RifeLogger LOGGER = new RifeLogger();
    /**
     * One window for all tests; database() reconnects it to each test's folder.
     */
    private static Main main;

    /** 432 Hz const 0:3:0, 120-450 Hz sweep 0:30:0, Candida 465 Hz 0:5:0 (the frequency columns are in mHz). */
    private static final String CSV = "HERPES;Herpes simplex;virus;0;432000;0;3;0;0;Hz\n"
            + "HERPES;Herpes simplex;virus;120000;450000;10;30;0;0;Hz\n"
            + "CANDIDA;Candida albicans;;0;465000;0;5;0;0;Hz\n";

    @BeforeAll
    static void window() throws Exception {
        Main.initSettings();
        System.clearProperty("RavoRife_Dir_DB_lastOpen");
        SwingUtilities.invokeAndWait(() -> main = new Main());
    }

    @AfterEach
    void closeDialogs() throws Exception {
        // Disposes every showing window except the main one, so a dialog left open by a failed
        // step cannot be picked up by showingWindow or answer in the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w != main && w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * A fresh database per test: created with MESSAGE_OK, connected to the window and filled from
     * CSV. It holds HERPES with two frequencies and CANDIDA with one.
     */
    private static Connection database(Path dir) throws Exception {
        DBCreator.setupDBCreator("local");
        assertEquals(DBCreator.MESSAGE_OK, DBCreator.getCreator().createDB(dir.toFile(), null, LOGGER));
        assertTrue(main.connectDB(dir.toFile()));
        Path file = dir.resolve("patogens.csv");
        Files.write(file, CSV.getBytes(StandardCharsets.UTF_8));
        DBCreator.getCreator().importListOfPatogens(main.getConnection(), Main.readPatogensCSV(file.toFile(), LOGGER), 2L, main, LOGGER);
        return main.getConnection();
    }

    /**
     * Joins all rows with newlines and a row's columns with "|", each value trimmed; SQL NULL
     * becomes "null" through String.valueOf. For example, the rows (1, A) and (2, B) give
     * "1|A\n2|B".
     */
    private static String query(String sql) throws SQLException {
        try (Statement statement = main.getConnection().createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            StringBuilder rows = new StringBuilder();
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    rows.append(i > 1 ? "|" : rows.length() > 0 ? "\n" : "").append(String.valueOf(rs.getString(i)).trim());
                }
            }
            return rows.toString();
        }
    }

    /**
     * The id comes from getNewPatientID before the record is saved under it; the birth date is
     * fixed and the other fields are left empty.
     */
    private static long patient(String last, String first) {
        long id = DBCreator.getCreator().getNewPatientID(main.getConnection(), LOGGER);
        DBCreator.getCreator().saveNewPatientRecord(main.getConnection(), LOGGER, new PatientData(id, first, last, "", java.sql.Date.valueOf("1980-02-01"),
                "", "", "", "", null, "", "", "", ""));
        return id;
    }

    /** A batch of the given pathogen's frequencies, saved as Patients' Save does. */
    private static long batch(long patient, String description, String shortName) throws SQLException {
        // Counting before and after proves updateBatch added exactly one batch; the highest
        // ID_BATCH is then taken as the new batch's id.
        long before = Long.parseLong(query("SELECT COUNT(*) FROM NordeMex_DB.BATCHES"));
        // The frequencies come from the pathogen with this short name; HERPES, for example, gives
        // its rows of 0:3:0 and 0:30:0.
        List<DBFrequencyRecord> frequencies = new ArrayList<>(DBCreator.getCreator().loadFrequenciesForPatogen(
                Long.parseLong(query("SELECT ID_PATOGEN FROM NordeMex_DB.PATOGENS WHERE SHORT_NAME = '" + shortName + "'")),
                main.getConnection(), LOGGER));
        DBCreator.getCreator().updateBatch(patient, new BatchData(-1L, description, java.sql.Date.valueOf("2026-12-01")), frequencies,
                main.getConnection(), LOGGER);
        assertEquals(before + 1, Long.parseLong(query("SELECT COUNT(*) FROM NordeMex_DB.BATCHES")));
        return Long.parseLong(query("SELECT MAX(ID_BATCH) FROM NordeMex_DB.BATCHES"));
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * Runs the call on the event thread and rethrows its exception unwrapped on the calling
     * thread, so the test sees the original exception.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void edt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** Presses a button that opens a modal window, without waiting for it. */
    static void press(Object owner, String button) {
        // The field is read on the calling thread and its click is queued, so this thread can go
        // on to wait for the modal window.
        SwingUtilities.invokeLater(((AbstractButton) get(owner, button))::doClick);
    }

    /** A showing window of a type, waited for up to ten seconds. */
    static <T extends Window> T showingWindow(Class<T> type) throws InterruptedException {
        // 100 rounds of 100 ms; any window class counts, not only dialogs.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    /** Answers the showing option pane and returns its message. */
    static Object answer(Object value) throws Exception {
        // The pane is found through MainDatabaseTest.showing, which searches dialogs only. Its
        // message is read before setting the value closes it.
        JOptionPane pane = MainDatabaseTest.showing(JOptionPane.class);
        Object message = pane.getMessage();
        edt(() -> pane.setValue(value));
        // Waits up to five seconds for the pane to close. The empty task then lets the event that
        // opened it, which resumes once it closes, finish before the caller checks anything.
        for (int i = 0; i < 50 && pane.isShowing(); i++) {
            Thread.sleep(100);
        }
        edt(() -> { });
        return message;
    }

    static void waitClosed(Window window) throws Exception {
        // Waits up to ten seconds, then the window must be closed; the empty task lets the event
        // that closed it finish first.
        for (int i = 0; i < 100 && window.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertFalse(window.isShowing());
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static Patients openPatients() throws Exception {
        // The menu item is a private field of Main. Its click is queued because the Patients
        // window is then awaited rather than returned by the click.
        JMenuItem list = get(main, "mnuPatientsList");
        SwingUtilities.invokeLater(list::doClick);
        return showingWindow(Patients.class);
    }

    private static void text(Object owner, String field, String value) throws Exception {
        edt(() -> ((JTextComponent) get(owner, field)).setText(value));
    }

    /**
     * The selected view row is used directly as the model row; the result is null when no patient
     * is selected.
     */
    private static String selectedLastName(Patients patients) throws Exception {
        return onEdt(() -> {
            JTable table = get(patients, "tablePatients");
            return table.getSelectedRow() < 0 ? null
                    : ((nordemex.db.proc.PatientsDataModel) get(patients, "patientsDataModel")).getPatientRecord(table.getSelectedRow()).lastName.trim();
        });
    }

    @Test
    void patientsAreAddedEditedFoundAndDeleted(@TempDir Path dir) throws Exception {
        database(dir);
        Patients patients = openPatients();

        // an empty surname is refused
        press(patients, "btnAddPatient");
        Thread.sleep(300);
        // A surname of one space counts as empty. The refusal message is formatted with that
        // surname, and no patient is saved.
        text(patients, "txtLastName", " ");
        text(patients, "txtFirstName", "Jan");
        press(patients, "btnOK");
        assertEquals(String.format(Languages.getTranslation("NO_SURR_NO_SAVE"), " "), answer(JOptionPane.OK_OPTION));
        assertEquals("0", query("SELECT COUNT(*) FROM NordeMex_DB.PATIENTS"));

        // The form stays in add mode after the refusal. A surname plus a birth date in
        // day.month.year form then saves the patient, stored as 1980-02-01.
        text(patients, "txtLastName", "Novak");
        text(patients, "txtBirthDate", "01.02.1980");
        edt(((AbstractButton) get(patients, "btnOK"))::doClick);
        assertEquals("Novak|Jan|1980-02-01", query("SELECT LAST_NAME, FIRST_NAME, BIRTH_DATE FROM NordeMex_DB.PATIENTS"));
        // a state kept in the database (the form has no field for it)
        main.getConnection().createStatement().execute("UPDATE NordeMex_DB.PATIENTS SET STATE = 'CZ'");

        // Clicked directly through edt, since valid input opens no message pane.
        edt(((AbstractButton) get(patients, "btnAddPatient"))::doClick);
        text(patients, "txtLastName", "Dvorak");
        text(patients, "txtFirstName", "Eva");
        edt(((AbstractButton) get(patients, "btnOK"))::doClick);
        assertEquals("2", query("SELECT COUNT(*) FROM NordeMex_DB.PATIENTS"));
        // the new patient is selected in the patients table, the pathogens table stays unselected
        assertEquals("Dvorak", selectedLastName(patients));
        assertEquals("Dvorak", onEdt(() -> ((JTextField) get(patients, "txtLastName")).getText()));
        assertTrue(onEdt(() -> ((JTable) get(patients, "tablePatogens")).getSelectionModel().isSelectionEmpty()));

        // find and edit Novak
        text(patients, "txtFind", "Nov");
        // The find field text alone moves the selection to the matching patient.
        assertEquals("Novak", selectedLastName(patients));
        edt(((AbstractButton) get(patients, "btnEditPatient"))::doClick);
        text(patients, "txtCity", "Brno");
        edt(((AbstractButton) get(patients, "btnOK"))::doClick);
        // STATE was set only by SQL, so getting 'CZ' back after the edit shows that saving the
        // form keeps columns the form does not show.
        assertEquals("Brno|CZ|Jan", query("SELECT CITY, STATE, FIRST_NAME FROM NordeMex_DB.PATIENTS WHERE LAST_NAME = 'Novak'"));

        // delete the last row: the one left is selected and shown
        assertEquals(1, (int) onEdt(() -> ((JTable) get(patients, "tablePatients")).getSelectedRow()));
        press(patients, "btnDeletePatient");
        // The first localized option confirms the delete, as the single remaining patient in the
        // next query shows.
        answer(RavoRifeUtils.localizedOptions[0]);
        assertEquals("Dvorak", query("SELECT LAST_NAME FROM NordeMex_DB.PATIENTS"));
        assertEquals("Dvorak", selectedLastName(patients));
        assertEquals("Dvorak", onEdt(() -> ((JTextField) get(patients, "txtLastName")).getText().trim()));
    }

    @Test
    void pathogensAreAssignedAndRemovedForGood(@TempDir Path dir) throws Exception {
        database(dir);
        // Saved before the window opens, so the Patients list loads this patient together with any
        // others.
        long id = patient("Novak", "Jan");
        Patients patients = openPatients();

        press(patients, "btnAddPatogen");
        PatogensListOnly list = showingWindow(PatogensListOnly.class);
        edt(() -> {
            javax.swing.JTabbedPane groups = get(list, "tpGroups");
            // The last group tab is chosen and every pathogen on it selected; the two links
            // counted below show it holds both imported pathogens.
            groups.setSelectedIndex(groups.getTabCount() - 1);
            ((JTable) get(list, "tablePatogens")).selectAll();
        });
        edt(((AbstractButton) get(list, "btnAdd"))::doClick);
        // The list window closes itself after Add; the links are then counted in PATIENTS_PATOGENS
        // and in the patient's pathogen table.
        waitClosed(list);
        assertEquals("2", query("SELECT COUNT(*) FROM NordeMex_DB.PATIENTS_PATOGENS WHERE ID_PATIENT = " + id));
        assertEquals(2, (int) onEdt(() -> ((JTable) get(patients, "tablePatogens")).getRowCount()));

        click(get(patients, "tablePatogens"), 0);
        // The displayed text of the clicked row is kept, to check after reconnecting that this
        // pathogen is no longer linked.
        String removed = onEdt(() -> String.valueOf(((JTable) get(patients, "tablePatogens")).getValueAt(0, 0)).trim());
        press(patients, "btnDeletePatogen");
        answer(RavoRifeUtils.localizedOptions[0]);
        assertEquals("1", query("SELECT COUNT(*) FROM NordeMex_DB.PATIENTS_PATOGENS WHERE ID_PATIENT = " + id));

        // the removal outlives a reconnection
        edt(patients::dispose);
        // The Patients window is disposed and the database reopened, so the count of 1 is read
        // again after the reconnect.
        assertTrue(main.connectDB(dir.toFile()));
        assertEquals("1", query("SELECT COUNT(*) FROM NordeMex_DB.PATIENTS_PATOGENS WHERE ID_PATIENT = " + id));
        // The joined short and long names of the remaining link must not contain the removed row's
        // text.
        assertFalse(query("SELECT P.SHORT_NAME || ' ' || P.LONG_NAME FROM NordeMex_DB.PATIENTS_PATOGENS PP JOIN NordeMex_DB.PATOGENS P"
                + " ON PP.ID_PATOGEN = P.ID_PATOGEN").contains(removed));
    }

    /** A mouse click on a table row, as a person selects it. */
    private static void click(JTable table, int row) throws Exception {
        // Press, release and click share one time stamp and hit column 0 five pixels in from its
        // left edge, halfway down the row.
        edt(() -> {
            Rectangle r = table.getCellRect(row, 0, true);
            long t = System.currentTimeMillis();
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                table.dispatchEvent(new MouseEvent(table, id, t, 0, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * Sends only a MOUSE_CLICKED event, at the centre of the column's header cell.
     */
    private static void clickHeader(JTable table, int column) throws Exception {
        edt(() -> {
            JTableHeader header = table.getTableHeader();
            Rectangle r = header.getHeaderRect(column);
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Presses on the source row, sends one drag event per pixel towards the target row's centre,
     * and releases on the target. When from equals to, no drag events are sent.
     */
    private static void drag(JTable table, int from, int to) throws Exception {
        edt(() -> {
            Rectangle a = table.getCellRect(from, 0, true);
            Rectangle b = table.getCellRect(to, 0, true);
            long t = System.currentTimeMillis();
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK, a.x + 5, a.y + a.height / 2, 1, false, MouseEvent.BUTTON1));
            // Integer.signum gives the direction, -1 when dragging up, as from row 3 to row 0.
            // Moving one pixel at a time, the loop stops exactly at the target centre.
            for (int y = a.y + a.height / 2; y != b.y + b.height / 2; y += Integer.signum(b.y - a.y)) {
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_DRAGGED, t, MouseEvent.BUTTON1_DOWN_MASK, a.x + 5, y, 0, false, MouseEvent.NOBUTTON));
            }
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, t, 0, b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Counts the header mouse listeners that are TableHeaderEditableCellRenderer instances. The
     * batch test expects 3 both before and after deleting a row, so the count must not grow when
     * rows change.
     */
    private static long listeners(JTable table) {
        return java.util.Arrays.stream(table.getTableHeader().getMouseListeners()).filter(l -> l instanceof TableHeaderEditableCellRenderer).count();
    }

    /**
     * Ordered by ID_BAT_FREQ, so the result lists the frequencies in their saved order, one row
     * each, in the format of query.
     */
    private static String frequencies(long batch) throws SQLException {
        return query("SELECT FREQ_FROM, FREQ_TO, LEN_HOURS, LEN_MINUTES, LEN_SECONDS FROM NordeMex_DB.BATCHES_FREQUENCIES WHERE ID_BATCH = "
                + batch + " ORDER BY ID_BAT_FREQ");
    }

    @Test
    void batchIsComposedOfFrequenciesEditedReorderedAndSaved(@TempDir Path dir) throws Exception {
        database(dir);
        long id = patient("Novak", "Jan");
        Patients patients = openPatients();
        press(patients, "btnAddBatch");
        Batch batch = showingWindow(Batch.class);
        JTable freq = get(batch, "tableFreq");

        // by name: Candida's frequency; by frequency 432 Hz: the Herpes constant only
        text(batch, "txtFilter", "Cand");
        assertEquals(1, (int) onEdt(() -> ((JTable) get(batch, "tablePatogens")).getRowCount()));
        edt(((AbstractButton) get(batch, "btnAddToBatch"))::doClick);
        text(batch, "txtFilter", "");
        // With Hz chosen, the frequency filter 432 leaves one pathogen. Only its constant
        // frequencies are selected before adding.
        edt(() -> ((JRadioButton) get(batch, "rbHz")).doClick());
        text(batch, "txtFilterFrequency", "432");
        assertEquals(1, (int) onEdt(() -> ((JTable) get(batch, "tablePatogens")).getRowCount()));
        edt(() -> {
            JTable patogenFreq = get(batch, "tablePatogenFreq");
            patogenFreq.clearSelection();
            for (int row = 0; row < patogenFreq.getRowCount(); row++) {
                if (((FrequenciesDataModel) patogenFreq.getModel()).getRecordAtRow(row).constFreq) {
                    patogenFreq.addRowSelectionInterval(row, row);
                }
            }
        });
        edt(((AbstractButton) get(batch, "btnAddToBatch"))::doClick);
        text(batch, "txtFilterFrequency", "");
        // With both filters cleared, row 1 of the pathogen list is selected and all its
        // frequencies are added. The 4 rows counted below are 1 + 1 + 2, so that pathogen brings
        // two.
        edt(() -> ((JTable) get(batch, "tablePatogens")).changeSelection(1, 0, false, false));
        edt(((AbstractButton) get(batch, "btnAddToBatch"))::doClick);
        assertEquals(4, (int) onEdt(freq::getRowCount));
        assertEquals(3, listeners(freq));

        // a word in the hours header field changes no row
        List<Long> hoursBefore = onEdt(() -> batch.getBatchFrequencies().stream().map(f -> f.lenHours).toList());
        // Column 5 is the hours column. The header click makes inputField available, and it is
        // read afresh on the event thread.
        clickHeader(freq, 5);
        JTextField hours = onEdt(() -> get(batch, "inputField"));
        edt(() -> {
            hours.setText("dvě");
            hours.postActionEvent();
        });
        assertEquals(hoursBefore, onEdt(() -> batch.getBatchFrequencies().stream().map(f -> f.lenHours).toList()));

        // minutes of every row through the header field: 4 x 2 min
        clickHeader(freq, 6);
        // The field is fetched again after this header click. The total then reads 4 rows × 2
        // minutes = 00:08:00.
        JTextField minutes = onEdt(() -> get(batch, "inputField"));
        edt(() -> {
            minutes.setText("2");
            minutes.postActionEvent();
        });
        assertEquals("00:08:00", onEdt(() -> ((JLabel) get(batch, "lblTotalTimeValue")).getText().trim()));

        // one frequency to 45 s through FrequencyEdit
        edt(() -> freq.changeSelection(0, 0, false, false));
        // Editing needs a selected row, and the edit window is modal, hence press and
        // showingWindow.
        press(batch, "btnBatchFreqEdit");
        Window edit = showingWindow(FrequencyEdit.class);
        // Row 0 becomes 0 min 45 s, so the total would read 00:06:45 until the delete below.
        text(edit, "txtMinutes", "0");
        text(edit, "txtSeconds", "45");
        edt(((AbstractButton) get(edit, "btnOK"))::doClick);
        waitClosed(edit);

        // the last row dragged to the top, then the second row deleted
        List<DBFrequencyRecord> before = onEdt(() -> new ArrayList<>(batch.getBatchFrequencies()));
        // before is a copy taken ahead of the drag, so it keeps the old order. Afterwards the
        // former last row must come first and the former first row second.
        drag(freq, 3, 0);
        List<DBFrequencyRecord> after = onEdt(batch::getBatchFrequencies);
        assertEquals(before.get(3), after.get(0));
        assertEquals(before.get(0), after.get(1));
        // Row 1 now holds the 45-second record, so deleting it leaves three 2-minute rows and a
        // total of 00:06:00.
        edt(() -> freq.changeSelection(1, 0, false, false));
        press(batch, "btnBatchFreqDelete");
        answer(RavoRifeUtils.localizedOptions[0]);
        assertEquals(3, (int) onEdt(freq::getRowCount));
        assertEquals(3, listeners(freq));
        assertEquals("00:06:00", onEdt(() -> ((JLabel) get(batch, "lblTotalTimeValue")).getText().trim()));

        // a double click that leaves no row selected (ctrl) asks for a row to edit
        edt(freq::clearSelection);
        // Only a MOUSE_CLICKED with click count 2 is dispatched, with no press that could change
        // the cleared selection. It is queued because the message it triggers is modal.
        SwingUtilities.invokeLater(() -> {
            Rectangle r = freq.getCellRect(0, 0, true);
            freq.dispatchEvent(new MouseEvent(freq, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), MouseEvent.CTRL_DOWN_MASK,
                    r.x + 5, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1));
        });
        assertEquals(Languages.getTranslation("SELECT_FR_EDIT"), answer(JOptionPane.OK_OPTION));
        assertEquals(3, (int) onEdt(freq::getRowCount));

        // no description, no save
        press(batch, "btnBatchSave");
        // Saving without a description shows NAME_MBE and writes no batch.
        assertEquals(Languages.getTranslation("NAME_MBE"), answer(JOptionPane.OK_OPTION));
        assertEquals("0", query("SELECT COUNT(*) FROM NordeMex_DB.BATCHES"));
        text(batch, "taDescription", "Kura 1");
        edt(((AbstractButton) get(batch, "btnBatchSave"))::doClick);
        // A successful save closes the batch window; the new batch is found through the patient's
        // link row.
        waitClosed(batch);
        long saved = Long.parseLong(query("SELECT ID_BATCH FROM NordeMex_DB.PATIENTS_BATCHES WHERE ID_PATIENT = " + id));
        assertEquals("Kura 1", query("SELECT DESCRIPTION FROM NordeMex_DB.BATCHES WHERE ID_BATCH = " + saved));
        // Builds the expected text in query's format from the post-drag list: "null" for a missing
        // FREQ_FROM, fields joined with "|" and records with newlines.
        String expected = "";
        for (DBFrequencyRecord f : after) {
            expected += (expected.isEmpty() ? "" : "\n") + (f.freqFrom == null ? "null" : f.freqFrom) + "|" + f.freqTo + "|" + f.lenHours + "|" + f.lenMinutes + "|" + f.lenSeconds;
        }
        assertEquals(expected, frequencies(saved));
        // The save must leave the connection in auto-commit mode.
        assertTrue(main.getConnection().getAutoCommit());
        // Selecting the saved batch in the Patients window must show the same 00:06:00 total.
        assertEquals("00:06:00", onEdt(() -> {
            ((JTable) get(patients, "tableBatches")).changeSelection(0, 0, false, false);
            return ((JLabel) get(patients, "lblTotalTimeValue")).getText().trim();
        }));
    }

    private static String label(Object owner, String name) throws Exception {
        return onEdt(() -> ((JLabel) get(owner, name)).getText().trim());
    }

    @Test
    void editedBatchIsMergedSearchedAndImportedInto(@TempDir Path dir) throws Exception {
        database(dir);
        long id = patient("Novak", "Jan");
        // A HERPES batch of 3 + 30 minutes, hence the 00:33:00 total when it is opened for
        // editing.
        long saved = batch(id, "Kura", "HERPES");
        Patients patients = openPatients();
        edt(() -> ((JTable) get(patients, "tableBatches")).changeSelection(0, 0, false, false));
        press(patients, "btnEditBatch");
        Batch batch = showingWindow(Batch.class);
        JTable freq = get(batch, "tableFreq");
        assertEquals("00:33:00", label(batch, "lblTotalTimeValue"));

        // Find in the pathogen database: each frequency heads its matches
        press(batch, "btnFindInPatogens");
        // At least four result rows: each of the two frequencies appears as a heading followed by
        // at least one match.
        FindFrequenciesInPatogens find = showingWindow(FindFrequenciesInPatogens.class);
        assertTrue(onEdt(() -> ((JTable) get(find, "tableResult")).getRowCount()) >= 4);
        edt(find::dispose);
        waitClosed(find);

        // CSV import adds the file's frequency and puts its pathogen into the database
        Path csv = dir.resolve("batch.csv");
        // One row for a new pathogen at 728000 lasting 0:1:0. Importing it adds one frequency and
        // takes the total from 33 to 34 minutes.
        Files.write(csv, "BORREL;Borrelia;;0;728000;0;1;0;0;Hz\n".getBytes(StandardCharsets.UTF_8));
        press(batch, "btnImportCSV");
        JFileChooser chooser = MainDatabaseTest.showing(JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(csv.toFile());
            chooser.approveSelection();
        });
        // The message shown after the import is acknowledged.
        answer(JOptionPane.OK_OPTION);
        assertEquals(3, (int) onEdt(freq::getRowCount));
        assertEquals("00:34:00", label(batch, "lblTotalTimeValue"));
        // The import also stored the file's pathogen in the database.
        assertEquals("1", query("SELECT COUNT(*) FROM NordeMex_DB.PATOGENS WHERE LONG_NAME = 'Borrelia'"));

        // Merge the 432 Hz constant with its neighbour: one sweep instead of two rows, the total follows
        edt(() -> {
            // Selects the constant frequency whose freqTo is 432000, the row to be merged.
            for (int row = 0; row < freq.getRowCount(); row++) {
                DBFrequencyRecord f = ((FrequenciesDataModel) freq.getModel()).getRecordAtRow(row);
                if (f.constFreq && f.freqTo == 432000L) {
                    freq.changeSelection(row, 0, false, false);
                }
            }
        });
        // mnuMerge opens a modal window, so its click is queued.
        SwingUtilities.invokeLater(((AbstractButton) get(batch, "mnuMerge"))::doClick);
        MergeFrequencies merge = showingWindow(MergeFrequencies.class);
        JTable mergeTable = get(merge, "tableMerge");
        // The merge partner is the row after the selected one, or the row before it when the
        // selection is the last row.
        int neighbour = onEdt(() -> mergeTable.getSelectedRow() + 1 < mergeTable.getRowCount() ? mergeTable.getSelectedRow() + 1
                : mergeTable.getSelectedRow() - 1);
        click(mergeTable, neighbour);
        edt(((AbstractButton) get(merge, "btnDoMerge"))::doClick);
        waitClosed(merge);
        assertEquals(2, (int) onEdt(freq::getRowCount));
        // The merged sweep's length is not fixed in the test, so the label is compared with the
        // batch's own total string.
        String total = onEdt(batch::getTotalTimeString);
        assertEquals(total, label(batch, "lblTotalTimeValue"));

        edt(((AbstractButton) get(batch, "btnBatchSave"))::doClick);
        waitClosed(batch);
        // Saving the edited batch keeps its id: two frequencies under the same ID_BATCH, and still
        // one link for the patient.
        assertEquals("2", query("SELECT COUNT(*) FROM NordeMex_DB.BATCHES_FREQUENCIES WHERE ID_BATCH = " + saved));
        assertEquals("1", query("SELECT COUNT(*) FROM NordeMex_DB.PATIENTS_BATCHES WHERE ID_PATIENT = " + id));
        // The Patients window must be enabled again once the batch window has closed.
        assertTrue(onEdt(patients::isEnabled));
    }

    @Test
    void batchesAreTimedMergedDeletedAndConverted(@TempDir Path dir) throws Exception {
        database(dir);
        long id = patient("Novak", "Jan");
        // Two batches of 33 and 5 minutes, so selecting both shows 00:38:00.
        long herpes = batch(id, "Herpes kura", "HERPES");
        long candida = batch(id, "Candida kura", "CANDIDA");
        Patients patients = openPatients();
        JTable batches = get(patients, "tableBatches");

        // both selected: the total time of both, Merge puts all into the lead one
        edt(() -> {
            batches.changeSelection(0, 0, false, false);
            // With toggle set, the second changeSelection adds row 1 to the selection, leaving
            // both rows selected.
            batches.changeSelection(1, 0, true, false);
        });
        assertEquals("00:38:00", label(patients, "lblTotalTimeValue"));
        // The lead selection is a view index, so it is converted to the model row before the batch
        // id is read; Merge keeps that batch.
        long lead = onEdt(() -> ((nordemex.db.proc.BatchesDataModel) batches.getModel())
                .getBatchRecord(batches.convertRowIndexToModel(batches.getSelectionModel().getLeadSelectionIndex())).idBatch);
        press(patients, "btnMerge");
        // The first answer confirms the merge and the second acknowledges its result. The lead
        // batch then holds 2 + 1 = 3 frequencies.
        answer(RavoRifeUtils.localizedOptions[0]);
        answer(JOptionPane.OK_OPTION);
        assertEquals("3", query("SELECT COUNT(*) FROM NordeMex_DB.BATCHES_FREQUENCIES WHERE ID_BATCH = " + lead));

        // the other one deleted
        long other = lead == herpes ? candida : herpes;
        // Rows are selected one at a time until getBatchInfo reports the other batch, which is
        // left selected for the delete.
        edt(() -> {
            for (int row = 0; row < batches.getRowCount(); row++) {
                batches.changeSelection(row, 0, false, false);
                if (patients.getBatchInfo().idBatch == other) {
                    break;
                }
            }
        });
        press(patients, "btnDeleteBatch");
        answer(RavoRifeUtils.localizedOptions[0]);
        // Only the lead batch is left, and none of the deleted batch's frequencies remain.
        assertEquals(String.valueOf(lead), query("SELECT ID_BATCH FROM NordeMex_DB.BATCHES"));
        assertEquals("0", query("SELECT COUNT(*) FROM NordeMex_DB.BATCHES_FREQUENCIES WHERE ID_BATCH = " + other));
        assertEquals(1, (int) onEdt(batches::getRowCount));

        // the merged batch becomes a pathogen of its description with its three frequencies
        edt(() -> batches.changeSelection(0, 0, false, false));
        // The description is read back to find the pathogen the conversion creates under that
        // name.
        String description = query("SELECT DESCRIPTION FROM NordeMex_DB.BATCHES WHERE ID_BATCH = " + lead);
        // Queued because the conversion reports through a modal message. Afterwards, the three
        // frequencies of the merged batch must belong to a pathogen whose long name is the
        // description.
        SwingUtilities.invokeLater(((AbstractButton) get(patients, "mnuConvert"))::doClick);
        assertEquals(Languages.getTranslation("MESSAGE_CONVERT_BATCHES_TO_PATHOGENS_OK"), answer(JOptionPane.OK_OPTION));
        assertEquals("3", query("SELECT COUNT(*) FROM NordeMex_DB.FREQUENCIES F JOIN NordeMex_DB.PATOGENS P ON F.ID_PATOGEN = P.ID_PATOGEN"
                + " WHERE CAST(P.LONG_NAME AS VARCHAR(300)) = '" + description + "'"));
        // The conversion must also leave auto-commit on.
        assertTrue(main.getConnection().getAutoCommit());
    }
}
