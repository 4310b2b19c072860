/*
 * Runs the Online screen against four simulated devices, with one window and one database folder
 * shared by the whole class. window() builds both and inserts, by plain SQL, two pathogens, a
 * patient, and one batch of two frequencies linked to that patient. Each test drives a different
 * device tab, so a cure or a list left behind by another test does not reach it. Helpers click
 * through the screen on the event thread, poll a condition or the status bar text, and read the
 * simulated device's running flag and display bytes by reflection.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Date;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordara.gui.MemoryContent;
import nordemex.RavoRifeUtils;
import nordemex.clipboard.BatchBufferData;
import nordemex.clipboard.BufferFrame;
import nordemex.db.gui.Patients;
import nordemex.db.proc.BatchesDataModel;
import nordemex.db.proc.DBCreator;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;

/**
 * The Online screen runs a batch chosen from the database, or taken from the clipboard,
 * frequency by frequency on a RavoRife; a zapper connects with its zapper options.
 */
class OnlineDevicesTest {

    /**
     * Static, so JUnit keeps one folder for the whole class and the database created in window()
     * serves every test.
     */
    @TempDir
    static Path dir;
    private static Main main;

    @BeforeAll
    static void window() throws Exception {
        // Four devices: tabs RR000001 to RR000003 and the zapper tab each serve a single test.
        System.setProperty("devices", "Ravo Rife:40,Ravo Rife:25,Ravo Zapper:40,Ravo Rife:40");
        MainDevicesTest.window();
        main = (Main) SwingUtilities.getWindowAncestor(MainDevicesTest.tabs);
        DBCreator.setupDBCreator("local");
        assertEquals(DBCreator.MESSAGE_OK, DBCreator.getCreator().createDB(dir.toFile(), null, new RifeLogger()));
        assertTrue(main.connectDB(dir.toFile()));
        try (Statement s = main.getConnection().createStatement()) {
            s.execute("INSERT INTO NordeMex_DB.PATOGENS VALUES (1, 'HERPES', 'Herpes simplex', '', 1), (2, 'CANDIDA', 'Candida albicans', '', 1)");
            s.execute("INSERT INTO NordeMex_DB.PATIENTS (ID_PATIENT, FIRST_NAME, LAST_NAME, TITLE, BIRTH_DATE) VALUES (1, 'Jan', 'Novak', 'Ing.', '1970-01-01')");
            // Batch 1, linked to patient 1 so the batch chooser lists it, holds two frequencies
            // that later show as HERPES at 432000 and CANDIDA at 465000.
            s.execute("INSERT INTO NordeMex_DB.BATCHES VALUES (1, 'Short batch', '2026-12-10')");
            s.execute("INSERT INTO NordeMex_DB.BATCHES_FREQUENCIES VALUES "
                    + "(1, 0, 1, 1, 432000, 432000, 0, 0, 0, 0, 2), (1, 1, 2, 1, 465000, 465000, 0, 1, 0, 0, 2)");
            s.execute("INSERT INTO NordeMex_DB.PATIENTS_BATCHES VALUES (1, 1)");
        }
    }

    /** A field of the simulated device with this serial, read from the stand-in. */
    private static Object device(String serial, String field) throws Exception {
        // The attached devices come from the class's static attached() method and are matched on
        // their serial field; an unknown serial fails the test.
        Class<?> type = Class.forName("jd2xx.SimulatedDevice");
        Method attached = type.getDeclaredMethod("attached");
        attached.setAccessible(true);
        for (Object device : (List<?>) attached.invoke(null)) {
            Field id = type.getDeclaredField("serial");
            id.setAccessible(true);
            if (serial.equals(id.get(device))) {
                Field f = type.getDeclaredField(field);
                f.setAccessible(true);
                // The field is read inside synchronized(device), so the read waits for any other
                // code holding that device's lock.
                synchronized (device) {
                    return f.get(device);
                }
            }
        }
        throw new AssertionError(serial);
    }

    private static String display(String serial) throws Exception {
        // ISO-8859-1 maps each byte to one character, so the first 16 characters are the first 16
        // display bytes.
        return new String((byte[]) device(serial, "display"), StandardCharsets.ISO_8859_1).substring(0, 16);
    }

    /**
     * Runs the call on the event thread and hands back its value. A checked exception is wrapped
     * in RuntimeException, which invokeAndWait then reports as an InvocationTargetException.
     */
    private static <T> T edt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** The status bar text last read, for a failure message. */
    private static String lastStatus = "";

    private static void until(String what, Callable<Boolean> condition) throws Exception {
        // 300 rounds of 100 ms, about thirty seconds. A failure names the condition and the status
        // bar text last read by status().
        for (int i = 0; i < 300; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(what + ", status bar: " + lastStatus);
    }

    private static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            // Matches by text prefix, so a label carrying a suffix, such as the clipboard button's
            // count "(1)", is still found.
            AbstractButton found = c instanceof AbstractButton b && b.getText() != null && b.getText().startsWith(text) ? b
                    : c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Window> T window(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // Polls about ten seconds for any showing window of the type. Unlike
                // MainDatabaseTest.showing, it is not limited to dialogs and returns the window
                // itself.
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The Online screen of a device, switched to through its toolbar. */
    private static PanelOnline online(String title) throws Exception {
        ARifeGUI gui = MainDevicesTest.screen(title);
        // The toolbar click runs only when another screen is shown. The panel is then polled for,
        // with the tab's screen read again each round, because the Online screen replaces the old
        // one.
        if (!(gui instanceof OnlineGUI)) {
            AbstractButton toolbarOnline = button(gui, Languages.getTranslation("btnToolbarOnline"));
            SwingUtilities.invokeAndWait(toolbarOnline::doClick);
        }
        PanelOnline[] panel = new PanelOnline[1];
        until("online screen of " + title, () -> (panel[0] = MainDatabaseTest.find(MainDevicesTest.screen(title), PanelOnline.class)) != null);
        return panel[0];
    }

    private static PanelOnline chooseBatch(String title) throws Exception {
        PanelOnline panel = online(title);
        // Queued with invokeLater, so this thread does not wait on the click while the Patients
        // window opens; that window is then awaited.
        SwingUtilities.invokeLater(button(panel, Languages.getTranslation("btnChooseBatch"))::doClick);
        Patients patients = window(Patients.class);
        JTable[] batches = new JTable[1];
        // Polls on the event thread for a table backed by BatchesDataModel that has rows; if
        // several exist, the last one found is kept.
        until("batches listed", () -> edt(() -> {
            for (Component c : tables(patients)) {
                if (((JTable) c).getModel() instanceof BatchesDataModel && ((JTable) c).getRowCount() > 0) {
                    batches[0] = (JTable) c;
                }
            }
            return batches[0] != null;
        }));
        edt(() -> {
            // The first batch row is selected and chosen within one event-thread task, so no other
            // event can change the selection in between.
            batches[0].setRowSelectionInterval(0, 0);
            button(patients.getContentPane(), Languages.getTranslation("BTN_TXT_CHOOSE_BATCH")).doClick();
            return null;
        });
        return panel;
    }

    /**
     * Collects every JTable depth-first; a table's own children are not searched.
     */
    private static List<Component> tables(Container container) {
        List<Component> found = new java.util.ArrayList<>();
        for (Component c : container.getComponents()) {
            if (c instanceof JTable) {
                found.add(c);
            } else if (c instanceof Container) {
                found.addAll(tables((Container) c));
            }
        }
        return found;
    }

    private static JTable table(PanelOnline panel) {
        // The panel's first table is the batch list the tests read.
        return tables(panel).stream().map(JTable.class::cast).findFirst().orElseThrow();
    }

    private static String status(PanelOnline panel) {
        // The status bar is looked up inside the ARifeGUI that contains the panel. Its first label
        // is read and kept in lastStatus for failure messages.
        GuiStatusBar bar = MainDatabaseTest.find((Container) SwingUtilities.getAncestorOfClass(ARifeGUI.class, panel), GuiStatusBar.class);
        lastStatus = MainDatabaseTest.find(bar, JLabel.class).getText().trim();
        return lastStatus;
    }

    @Test
    void batchFromTheDatabaseRunsToItsEndFrequencyByFrequency() throws Exception {
        PanelOnline panel = chooseBatch("Ravo Rife - RR000001");
        JTable table = table(panel);
        assertEquals(3, edt(table::getRowCount)); // header + two frequencies
        // The header row text joins the patient's title and name with the batch description after
        // a colon.
        assertTrue(((String) edt(() -> table.getValueAt(0, 0))).contains("Ing. Jan Novak : Short batch"));
        AbstractButton start = button(panel, Languages.getTranslation("btnBatchStart"));
        until("start enabled", () -> edt(start::isEnabled));
        SwingUtilities.invokeAndWait(start::doClick);

        // The status shows the running pathogen and frequency, and the table selection follows the
        // running row: 1, then 2.
        until("first frequency running", () -> status(panel).equals("HERPES: 432.000 kHz"));
        assertEquals(1, (int) edt(table::getSelectedRow));
        assertTrue((Boolean) device("RR000001", "cureRunning"));
        // The prefix only admits a remaining time below ten seconds.
        assertTrue(display("RR000001").startsWith("00:00:0"), display("RR000001")); // time to the end
        until("second frequency running", () -> status(panel).equals("CANDIDA: 465.000 Hz"));
        assertEquals(2, (int) edt(table::getSelectedRow));

        // The batch counts as finished when Start is enabled again. The device must then have
        // stopped and show the finished text padded to 16 characters.
        until("batch finished", () -> edt(start::isEnabled));
        assertFalse((Boolean) device("RR000001", "cureRunning"));
        until("finished on the display", () -> display("RR000001").equals(RavoRifeUtils.extendTo16(Languages.getTranslation("CURE_FINISHED_R"))));
    }

    @Test
    void stopEndsTheCureOnOldFirmwareShowingThePathogenName() throws Exception {
        PanelOnline panel = chooseBatch("Ravo Rife - RR000002");
        // In pathogen-name mode the device display shows the short name, HERPES padded to 16
        // characters, instead of the time seen in the first test.
        SwingUtilities.invokeAndWait(button(panel, Languages.getTranslation("rbPatogenName"))::doClick);
        AbstractButton start = button(panel, Languages.getTranslation("btnBatchStart"));
        until("start enabled", () -> edt(start::isEnabled));
        SwingUtilities.invokeAndWait(start::doClick);
        until("first frequency running", () -> status(panel).equals("HERPES: 432.000 kHz"));
        assertEquals(RavoRifeUtils.extendTo16("HERPES"), display("RR000002"));

        // Stop re-enables Start. The device must then end its cure and show the paused text.
        SwingUtilities.invokeAndWait(button(panel, Languages.getTranslation("btnBatchStop"))::doClick);
        until("batch stopped", () -> edt(start::isEnabled));
        until("cure stopped on the device", () -> !(Boolean) device("RR000002", "cureRunning"));
        until("paused on the display", () -> display("RR000002").equals(RavoRifeUtils.extendTo16(Languages.getTranslation("CURE_PAUSED_R"))));
    }

    @Test
    void clipboardBatchesGoIntoTheOnlineList() throws Exception {
        PanelOnline panel = online("Ravo Rife - RR000003");
        JTable table = table(panel);
        // The rows already in the list are counted first, so the inserted rows can be located
        // after them.
        int rows = edt(table::getRowCount);
        // A clipboard batch built from batch 1's two frequencies, so inserting it adds a header
        // and two rows: rows + 3 in all.
        main.batchBuffer.addBatch(new BatchBufferData(BatchBufferData.ORIGIN_P, "Novak", "From clipboard", Date.valueOf("2026-12-10"),
                DBCreator.getCreator().loadFrequenciesForBatch(1, main.getConnection(), new RifeLogger())));
        AbstractButton cache = button(panel, Languages.getTranslation("btnCache"));
        // The clipboard button text ends with the number of stored batches, "(1)" after this one.
        until("clipboard count", () -> edt(cache::getText).endsWith("(1)"));
        // Queued because the click opens the clipboard window, which is then awaited.
        SwingUtilities.invokeLater(cache::doClick);
        BufferFrame frame = window(BufferFrame.class);
        edt(() -> {
            button(frame.getContentPane(), Languages.getTranslation("btnSelectAll")).doClick();
            button(frame.getContentPane(), Languages.getTranslation("btnInsert")).doClick();
            frame.dispose();
            return null;
        });
        // The new header sits at index rows, and CANDIDA, the second frequency, at rows + 2 in
        // column 1.
        assertEquals(rows + 3, (int) edt(table::getRowCount));
        assertTrue(((String) edt(() -> table.getValueAt(rows, 0))).contains("Novak : From clipboard"));
        assertEquals("CANDIDA", ((String) edt(() -> table.getValueAt(rows + 2, 1))).trim());
    }

    @Test
    void zapperConnectsWithItsVoltageAndButtons() throws Exception {
        ARifeGUI gui = MainDevicesTest.screen("Ravo Zapper");
        MemoryContent memory = MainDatabaseTest.find(gui, MemoryContent.class);
        JTable table = tables(memory).stream().map(JTable.class::cast).findFirst().orElseThrow();
        // The zapper's memory table ends with a voltage column, and its load button must become
        // visible and enabled.
        assertEquals(Languages.getTranslation("COL_VOLTAGE"), edt(() -> table.getColumnName(table.getColumnCount() - 1)));
        AbstractButton load = button(memory, Languages.getTranslation("btnLoadFromZapperZM"));
        until("load from zapper shown and enabled", () -> edt(() -> load.isVisible() && load.isEnabled()));
    }
}
