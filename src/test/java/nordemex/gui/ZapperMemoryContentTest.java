/*
 * JUnit 5 tests that drive a zapper's memory screen through Swing inside one shared main window.
 * Private buttons, fields and flags of the screen and its dialogs are reached by reflection. Each
 * action runs on the event dispatch thread, and the tests then poll for the windows it opens.
 * Every test reads the table through lines(), which turns each record into one short string, and
 * compares that with an expected list. content and table are set once before all tests and shared,
 * so each test sets its own records with setRecords before relying on them.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordara.gui.MemoryContent;
import nordara.gui.ZapperMemoryEdit;
import nordara.gui.ZapperMemoryTable;
import nordara.gui.ZapperMemoryTableModel;
import nordara.memory.ZapperMemoryRecord;
import nordemex.clipboard.BufferFrame;
import nordemex.db.gui.PatogensListOnly;
import nordemex.db.proc.DBCreator;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;

/**
 * Memory content of a zapper (firmware 40): the memory edited on the screen is written to the
 * device and read back the same; it goes to a .fzam file and back; groups come from the database,
 * the clipboard and a .cch file; the record editor refuses a frequency out of range.
 */
class ZapperMemoryContentTest {

    /**
     * Shared by every test, so records, selection and dialogs left by one test are still there for
     * the next.
     */
    static MemoryContent content;
    static ZapperMemoryTable table;

    @BeforeAll
    static void window() throws Exception {
        // Must be set before MainDevicesTest.window() builds the window, so that the device screen
        // found below exists.
        System.setProperty("devices", "Ravo Zapper:40");
        MainDevicesTest.window();
        content = MainDatabaseTest.find(MainDevicesTest.screen("Ravo Zapper"), MemoryContent.class);
        table = MainDatabaseTest.find(content, ZapperMemoryTable.class);
    }

    /**
     * getDeclaredField looks only in the runtime class of owner, so a field declared in a
     * superclass throws NoSuchFieldException. The cast is unchecked: a wrong target type fails
     * with ClassCastException where the caller assigns the result.
     */
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) f.get(owner);
        return value;
    }

    private static ZapperMemoryTableModel model() {
        return (ZapperMemoryTableModel) table.getModel();
    }

    /**
     * invokeAndWait returns once the button's action handler has run on the event thread; work
     * that handler starts elsewhere may still be running.
     */
    private static void click(String button) throws Exception {
        AbstractButton b = field(content, button);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /** A button of the screen that acts on a mouse click (left or right), clicked later on the event thread. */
    private static void mouse(String button, int which) throws Exception {
        // Synthesises a single click (count 1) at point 5,5 with the given mouse button, for
        // buttons that react to mouse events rather than to doClick.
        AbstractButton b = field(content, button);
        // The event is posted with invokeLater and not run inline, so the caller is not blocked if
        // the click opens a modal window. The empty invokeAndWait then waits until the queue has
        // reached that event.
        SwingUtilities.invokeLater(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, which)));
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void select(int first, int last) throws Exception {
        // Both indexes are inclusive, so select(3, 4) selects two rows.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(first, last));
    }

    private static void setRecords(List<ZapperMemoryRecord> records) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The old selection is cleared before the model is replaced, so no old row indexes
            // stay selected over the new records.
            table.clearSelection();
            model().setRecords(records);
        });
    }

    /** Waits until a device read or write (with its status record steps) has ended. */
    private static void waitForDevice() throws Exception {
        // Returns once readWriteOn has stayed false for 1500 ms in a row, or after 600 polls of
        // 100 ms (about 60 s). If the flag goes false at 2 s, the call ends at about 3.5 s; if it
        // never turns on, it ends after about 1.5 s.
        long quietSince = System.currentTimeMillis();
        for (int i = 0; i < 600 && System.currentTimeMillis() - quietSince < 1500; i++) {
            Thread.sleep(100);
            if ((boolean) field(content, "readWriteOn")) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** The editor opened by Edit record for the selected rows. */
    private static ZapperMemoryEdit edit() throws Exception {
        AbstractButton b = field(content, "btnEditZM");
        // Clicked with invokeLater because opening the editor may block the event thread call. The
        // loop then polls the open windows every 100 ms, for up to about 10 s.
        SwingUtilities.invokeLater(b::doClick);
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof ZapperMemoryEdit && w.isShowing()) {
                    return (ZapperMemoryEdit) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no record editor");
    }

    private static void type(ZapperMemoryEdit edit, String... fieldsAndTexts) throws Exception {
        // Arguments come in pairs of a field name and its text; an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            JTextField text = field(edit, fieldsAndTexts[i]);
            String value = fieldsAndTexts[i + 1];
            SwingUtilities.invokeAndWait(() -> text.setText(value));
        }
    }

    private static void ok(ZapperMemoryEdit edit) throws Exception {
        AbstractButton ok = field(edit, "btnOK");
        // Waits up to 5 s for the editor to close, then flushes the event queue so the table
        // already shows the change.
        SwingUtilities.invokeLater(ok::doClick);
        for (int i = 0; i < 50 && edit.isShowing(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Answers the message or question showing; returns its text. */
    private static Object answer(int option) throws Exception {
        JOptionPane pane = MainDatabaseTest.showing(JOptionPane.class);
        // With custom options, option is an index into them; otherwise the integer itself is the
        // value, e.g. OK_OPTION. Setting the value closes the pane's dialog.
        SwingUtilities.invokeAndWait(() -> pane.setValue(pane.getOptions() == null ? option : pane.getOptions()[option]));
        SwingUtilities.invokeAndWait(() -> { });
        return pane.getMessage();
    }

    private static void choose(String button, File file) throws Exception {
        AbstractButton b = field(content, button);
        // The chooser is opened without waiting because it blocks; showing() finds it, and the
        // file is approved on the event thread.
        SwingUtilities.invokeLater(b::doClick);
        JFileChooser chooser = MainDatabaseTest.showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Each record as one line: header name, or from-to/shift/unit/min:s/voltage. */
    private static List<String> lines() throws Exception {
        List<String> lines = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (ZapperMemoryRecord r : model().getRecords()) {
                // Header names are trimmed and prefixed with "# ". The record (true, 100000,
                // 200000, 200, 10, 0, 50) becomes "100000-200000/200/Hz/10:0/50", and false gives
                // kHz.
                lines.add(r.isHeader() ? "# " + r.getCureName().trim()
                        : String.format("%d-%d/%d/%s/%d:%d/%d", r.getFrequencyFrom(), r.getFrequencyTo(), r.getShiftSpeed(),
                                r.isFrequencyHz() ? "Hz" : "kHz", r.getLengthMinutes(), r.getLengthSeconds(), r.getVoltage()));
            }
        });
        return lines;
    }

    /**
     * A String argument makes a header row. The list holds five rows: ALPHA with one swept
     * frequency, then BETA with two constant frequencies, the second in kHz.
     */
    private static List<ZapperMemoryRecord> twoGroups() {
        List<ZapperMemoryRecord> records = new ArrayList<>();
        records.add(new ZapperMemoryRecord("ALPHA"));
        records.add(new ZapperMemoryRecord(true, 100000L, 200000L, 200L, 10L, 0L, 50));
        records.add(new ZapperMemoryRecord("BETA"));
        records.add(new ZapperMemoryRecord(true, 750000L, 750000L, 0L, 2L, 5L, 80));
        records.add(new ZapperMemoryRecord(false, 55500L, 55500L, 0L, 1L, 0L, 30));
        return records;
    }

    @Test
    void memoryEditedOnTheScreenIsWrittenAndReadBackTheSame() throws Exception {
        click("btnLoadFromZapperZM");
        waitForDevice();
        // The device memory read at the start is expected to be empty.
        assertEquals(List.of(), lines());

        // group ALPHA with a swept frequency
        mouse("btnAddHeaderZM", MouseEvent.BUTTON1);
        // The added header is row 0; the frequency is added after it, becoming row 1.
        select(0, 0);
        mouse("btnAddFrequencyZM", MouseEvent.BUTTON1);
        select(0, 0);
        ZapperMemoryEdit edit = edit();
        // Typed as Alpha but expected back as ALPHA below.
        type(edit, "txtName", "Alpha");
        ok(edit);
        select(1, 1);
        edit = edit();
        // Typed values 100, 200 and 0.2 are expected in the model as 100000, 200000 and 200, a
        // factor of 1000.
        type(edit, "txtFrequencyFrom", "100", "txtFrequencyTo", "200", "txtShiftSpeed", "0.2",
                "txtMinutes", "10", "txtSeconds", "0", "txtVoltage", "50");
        ok(edit);

        // group BETA with three constant frequencies, one deleted again
        select(1, 1);
        // The new header lands after row 1, as row 2; the loop then adds one frequency after each
        // of rows 2, 3 and 4, giving rows 3, 4 and 5.
        mouse("btnAddHeaderZM", MouseEvent.BUTTON1);
        for (int row = 2; row < 5; row++) {
            select(row, row);
            mouse("btnAddFrequencyZM", MouseEvent.BUTTON1);
        }
        select(2, 2);
        edit = edit();
        type(edit, "txtName", "Beta");
        ok(edit);
        select(3, 3);
        edit = edit();
        type(edit, "txtFrequencyFrom", "750", "txtFrequencyTo", "750");
        ok(edit);
        select(4, 4);
        edit = edit();
        type(edit, "txtFrequencyFrom", "333", "txtFrequencyTo", "333");
        ok(edit);
        select(5, 5);
        AbstractButton delete = field(content, "btnDeleteZM");
        // Delete asks for confirmation, so it is clicked without waiting and answer(0) picks the
        // first option.
        SwingUtilities.invokeLater(delete::doClick);
        answer(0);
        // time and voltage of both rows at once
        select(3, 4);
        edit = edit();
        // Only the fields typed here change on both selected rows; each row keeps its own
        // frequencies.
        type(edit, "txtMinutes", "2", "txtSeconds", "5", "txtVoltage", "80");
        ok(edit);

        // 750 and 333 typed become 750000 and 333000; rows 3 and 4 share 2:5 and voltage 80 from
        // the editing of both rows together.
        List<String> edited = List.of("# ALPHA", "100000-200000/200/Hz/10:0/50",
                "# BETA", "750000-750000/0/Hz/2:5/80", "333000-333000/0/Hz/2:5/80");
        assertEquals(edited, lines());

        click("btnSaveToZapperZM");
        waitForDevice();
        // The table is emptied before reading, so a match proves the records came back from the
        // device.
        setRecords(new ArrayList<>());
        click("btnLoadFromZapperZM");
        waitForDevice();
        assertEquals(edited, lines());
    }

    @Test
    void fzamFileIsSavedAndLoadedBack(@TempDir Path dir) throws Exception {
        setRecords(twoGroups());
        List<String> saved = lines();
        // Given without an extension; the saved file is expected with .fzam appended.
        File file = dir.resolve("memory of the zapper for every patient").toFile();
        choose("btnSaveToFileZM", file);
        assertEquals(Languages.getTranslation("EXPORT_SUCC"), answer(JOptionPane.OK_OPTION));
        File fzam = dir.resolve("memory of the zapper for every patient.fzam").toFile();
        assertTrue(fzam.isFile());

        setRecords(new ArrayList<>());
        choose("btnLoadFromFileZM", fzam);
        // Loading also shows a message, which is closed before the records are compared.
        answer(JOptionPane.OK_OPTION);
        assertEquals(saved, lines());
    }

    @Test
    void groupsComeFromTheClipboardAndFromACchFile(@TempDir Path dir) throws Exception {
        // subList is a view of the list, so it is copied before it is handed to the model.
        List<ZapperMemoryRecord> alpha = twoGroups().subList(0, 2);
        setRecords(new ArrayList<>(alpha));
        select(0, 1);
        click("btnCopyToClipboard");
        Main main = (Main) SwingUtilities.getWindowAncestor(content);
        // Copying two selected rows is expected to add exactly one batch to the main window's
        // buffer.
        assertEquals(1, main.batchBuffer.getBatches().size());

        // the clipboard window opened from the screen saves it
        AbstractButton clipboard = field(content, "btnCache");
        SwingUtilities.invokeLater(clipboard::doClick);
        BufferFrame bufferFrame = null;
        // If the clipboard window never shows within about 10 s, bufferFrame stays null and the
        // next line fails.
        for (int i = 0; i < 100 && bufferFrame == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof BufferFrame && w.isShowing()) {
                    bufferFrame = (BufferFrame) w;
                }
            }
            Thread.sleep(100);
        }
        File cch = dir.resolve("alpha.cch").toFile();
        assertEquals(Languages.getTranslation("MESSAGE_SAVE_CACHE_OK"), bufferFrame.exportCache(cch));
        BufferFrame shown = bufferFrame;
        SwingUtilities.invokeAndWait(() -> shown.setVisible(false));

        select(1, 1);
        mouse("btnPasteClipboard", MouseEvent.BUTTON1);
        // The pasted group comes back with voltage 30 in place of the copied 50.
        String pasted = "100000-200000/200/Hz/10:0/30";
        // Pasting with row 1 selected puts the group after it, as rows 2 and 3.
        assertEquals(List.of("# ALPHA", "100000-200000/200/Hz/10:0/50", "# ALPHA", pasted), lines());

        // into an empty screen, without an error box
        setRecords(new ArrayList<>());
        choose("btnImportRifeClipboard", cch);
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : Window.getWindows()) {
            // find returning non-null means a showing window holds a message box, which would
            // break the "no error box" rule.
            assertFalse(w.isShowing() && MainDatabaseTest.find(w, JOptionPane.class) != null, "a message box is open");
        }
        assertEquals(List.of("# ALPHA", pasted), lines());
    }

    @Test
    void pathogenFromTheDatabaseBecomesAGroup(@TempDir Path dir) throws Exception {
        Main main = (Main) SwingUtilities.getWindowAncestor(content);
        RifeLogger logger = new RifeLogger();
        DBCreator.setupDBCreator("local");
        // A fresh local database in the temporary folder, so the test does not depend on an
        // existing one.
        assertEquals(DBCreator.MESSAGE_OK, DBCreator.getCreator().createDB(dir.toFile(), null, logger));
        assertTrue(main.connectDB(dir.toFile()));
        Path csv = dir.resolve("patogens.csv");
        // Semicolon-separated rows: the two HERPES rows become one group of two records, and
        // CANDIDA is filtered out later by the search text.
        Files.write(csv, ("HERPES;Herpes simplex;virus;0;432000;0;3;0;0;Hz\n"
                + "HERPES;Herpes simplex;virus;120000;450000;200;30;0;0;Hz\n"
                + "CANDIDA;Candida albicans;;0;465000;0;5;0;0;kHz\n").getBytes(StandardCharsets.UTF_8));
        DBCreator.getCreator().importListOfPatogens(main.getConnection(), Main.readPatogensCSV(csv.toFile(), logger), 2L, main, logger);

        setRecords(new ArrayList<>(twoGroups().subList(0, 2)));
        select(1, 1);
        mouse("btnAddPatogen", MouseEvent.BUTTON1);
        PatogensListOnly list = null;
        for (int i = 0; i < 100 && list == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof PatogensListOnly && w.isShowing()) {
                    list = (PatogensListOnly) w;
                }
            }
            Thread.sleep(100);
        }
        JTextField find = field(list, "txtFind");
        AbstractButton add = field(list, "btnAdd");
        // The search text is set first so that Add takes only the Herpes entries.
        SwingUtilities.invokeAndWait(() -> find.setText("Herpes"));
        SwingUtilities.invokeAndWait(add::doClick);
        // The fixed sleep gives the add time to finish before the final flush and comparison.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("# ALPHA", "100000-200000/200/Hz/10:0/50",
                "# HERPES SIMPLEX", "432000-432000/0/Hz/3:0/30", "120000-450000/200/Hz/30:0/30"), lines());
    }

    @Test
    void idleDeviceKeepsItsReadAndWriteButtons() throws Exception {
        AbstractButton read = field(content, "btnLoadFromZapperZM");
        AbstractButton write = field(content, "btnSaveToZapperZM");
        // First waits up to 5 s for the read button to become usable, since the device may still
        // be busy.
        for (int i = 0; i < 50 && !(read.isVisible() && read.isEnabled()); i++) {
            Thread.sleep(100);
        }
        // Then checks every 10 ms for about 5 s that both buttons stay visible and read stays
        // enabled; the message gives the time elapsed.
        for (int i = 0; i < 500; i++) {
            assertTrue(read.isVisible() && write.isVisible() && read.isEnabled(), "hidden or disabled after " + i * 10 + " ms");
            Thread.sleep(10);
        }
    }

    @Test
    void editorRefusesAFrequencyOutOfRange() throws Exception {
        setRecords(new ArrayList<>(twoGroups().subList(0, 2)));
        select(1, 1);
        ZapperMemoryEdit edit = edit();
        AbstractButton rules = field(edit, "chkCheckRules");
        // The rules check is switched off so the range check alone decides, and it is turned on
        // again at the end.
        if (rules.isSelected()) {
            SwingUtilities.invokeAndWait(rules::doClick);
        }
        // With the factor of 1000, 5000 means 5000000; the refusal message is expected to mention
        // 999.999.
        type(edit, "txtFrequencyFrom", "5000", "txtFrequencyTo", "5000");
        AbstractButton ok = field(edit, "btnOK");
        SwingUtilities.invokeLater(ok::doClick);
        JOptionPane refusal = MainDatabaseTest.showing(JOptionPane.class);
        assertTrue(String.valueOf(refusal.getMessage()).contains("999.999"), String.valueOf(refusal.getMessage()));
        SwingUtilities.invokeAndWait(() -> refusal.setValue(JOptionPane.OK_OPTION));
        Thread.sleep(300);
        // After the refusal the editor stays open and does not report OK.
        assertTrue(edit.isShowing());
        assertFalse(edit.wasPressedOK());
        AbstractButton cancel = field(edit, "btnCancel");
        SwingUtilities.invokeAndWait(cancel::doClick);
        Thread.sleep(300);
        // Cancel leaves row 1 as it was.
        assertEquals("100000-200000/200/Hz/10:0/50", lines().get(1));
        // setSelected changes the state without firing the action that doClick fires.
        SwingUtilities.invokeAndWait(() -> rules.setSelected(true));
    }
}
