/*
 * Drives the real Main window, a Patients screen and a zapper screen against a fresh Derby
 * database to check the batch clipboard end to end. A one-time setup imports two pathogens from
 * CSV, creates patients Eva and Jan and stores one three-frequency batch for Eva. Tests press
 * buttons through reflection and answer the file choosers and message dialogs that open, then read
 * results from main.batchBuffer, the database or a printed listing. The clipboard is emptied
 * before each test, while batches given to Jan stay, so tests count his batches first.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordara.gui.MemoryContent;
import nordemex.clipboard.BatchBufferData;
import nordemex.clipboard.BufferFrame;
import nordemex.db.gui.Patients;
import nordemex.db.proc.BatchData;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.IDBCreator;
import nordemex.db.proc.PatientData;
import nordemex.listings.ClipboardBatchesPrint;
import nordemex.loggers.RifeLogger;

/**
 * The batch clipboard of the main window: batches go from Patients into it, into another patient,
 * into a .cch file and back, into a zapper's memory and its .fzam file and back into a patient as
 * batches, and into a printed listing.
 */
class ClipboardBatchesTest {

    private static final RifeLogger LOGGER = new RifeLogger();
    /**
     * Three semicolon-separated rows read by Main.readPatogensCSV; the two HERPES rows share a
     * short name, and their numbers reappear in Eva's batch built in the setup.
     */
    private static final String CSV = "CANDIDA;Candida albicans;;0;465000;0;2;0;0;kHz\n"
            + "HERPES;Herpes simplex;virus;0;728000;0;1;0;30;Hz\n"
            + "HERPES;Herpes simplex;virus;120000;450000;10;1;0;0;kHz\n";

    /**
     * Static so the one folder holds the database and every file the tests write.
     */
    @TempDir
    static Path dir;
    private static Main main;
    private static Connection connection;
    private static IDBCreator creator;
    private static PatientData eva;
    private static PatientData jan;
    private static Patients patients;

    /**
     * Runs once for the class; every later step needs the Main window, the connection and the
     * Patients screen set here.
     */
    @BeforeAll
    static void window() throws Exception {
        // Set before MainDevicesTest.window runs; the .fzam test later looks up the Ravo Zapper
        // screen.
        System.setProperty("devices", "Ravo Zapper:40");
        MainDevicesTest.window();
        // Takes the Main frame among all frames; if several exist, the last one found wins.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Main m) {
                main = m;
            }
        }
        DBCreator.setupDBCreator("local");
        File db = dir.resolve("db").toFile();
        db.mkdirs();
        assertEquals(DBCreator.MESSAGE_OK, DBCreator.getCreator().createDB(db, null, LOGGER));
        // connectDB must succeed so that main.getConnection returns this database.
        assertTrue(main.connectDB(db));
        connection = main.getConnection();
        creator = DBCreator.getCreator();
        Path csv = dir.resolve("patogens.csv");
        Files.write(csv, CSV.getBytes(StandardCharsets.UTF_8));
        creator.importListOfPatogens(connection, Main.readPatogensCSV(csv.toFile(), LOGGER), 2L, main, LOGGER);
        eva = patient("Eva", "Dvorak");
        jan = patient("Jan", "Novak");
        List<DBFrequencyRecord> frequencies = new ArrayList<>();
        // Builds Eva's batch per pathogen: CANDIDA gets one constant 465000, every other pathogen
        // the two HERPES frequencies, each with -1 as its own id and the pathogen's real id.
        for (DBPatogenRecord patogen : creator.loadAllPatogens(connection, -1, LOGGER)) {
            long id = patogen.IDPatogen;
            if (patogen.shortName.equals("CANDIDA")) {
                frequencies.add(new DBFrequencyRecord("CANDIDA", -1L, id, true, 465000L, 465000L, 0L, false, 0L, 2L, 0L));
            } else {
                frequencies.add(new DBFrequencyRecord("HERPES", -1L, id, true, 728000L, 728000L, 0L, true, 0L, 1L, 30L));
                frequencies.add(new DBFrequencyRecord("HERPES", -1L, id, false, 120000L, 450000L, 10L, false, 0L, 1L, 0L));
            }
        }
        // Stores the batch Davka A for Eva with these frequencies; tests read it back as her first
        // batch.
        creator.updateBatch(eva.iDPatient, new BatchData(-1L, "Davka A", java.sql.Date.valueOf("2026-12-10")), frequencies, connection, LOGGER);
        // The screen is built on the event thread and waited for, then shown with invokeLater and
        // polled every 100 ms, at most 100 times, until it shows; the loop gives up silently after
        // about ten seconds.
        SwingUtilities.invokeAndWait(() -> patients = new Patients(main, false, connection, LOGGER, false, false, null,
                PanelOnline.BATCH_MODES.MODE_NOTHING));
        SwingUtilities.invokeLater(() -> patients.setVisible(true));
        for (int i = 0; i < 100 && !patients.isShowing(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Creates and saves a patient with a fresh id from the creator; every other text field is
     * empty.
     */
    private static PatientData patient(String first, String last) {
        PatientData p = new PatientData(creator.getNewPatientID(connection, LOGGER), first, last, "", java.sql.Date.valueOf("1970-01-01"),
                "", "", "", "", "", "", "", "", "");
        creator.saveNewPatientRecord(connection, LOGGER, p);
        return p;
    }

    /**
     * Runs on the event thread; firing the change lets the table see the emptied list, so each
     * test starts with zero rows.
     */
    @BeforeEach
    void emptyClipboard() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            main.batchBuffer.getBatches().clear();
            main.batchBuffer.fireTableDataChanged();
        });
    }

    /**
     * Reads a field by name through reflection, private ones too, walking from the object's class
     * up through its superclasses; when no class in the chain declares it, the last
     * NoSuchFieldException is thrown.
     */
    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    /** Clicks a button of a screen later on the event thread, as a modal dialog may open from it. */
    private static void click(Object owner, String button) throws Exception {
        AbstractButton b = (AbstractButton) field(owner, button);
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Blocks until the click handler returns, so it suits only buttons that open no modal dialog;
     * with one, this thread would wait until the dialog closed.
     */
    private static void clickAndWait(Object owner, String button) throws Exception {
        AbstractButton b = (AbstractButton) field(owner, button);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /** Selects the patient in Patients, then the first of his batches (or none). */
    private static void select(PatientData patient, boolean batch) throws Exception {
        JTable table = (JTable) field(patients, "tablePatients");
        JTable batches = (JTable) field(patients, "tableBatches");
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 1 of the patient table holds the last name; every matching row is
                // selected in turn, so the last match stays selected, and no match leaves the
                // selection as it was.
                if (patient.lastName.equals(table.getValueAt(row, 1))) {
                    table.changeSelection(row, 0, false, false);
                }
            }
            if (batch) {
                // Selecting batch row 0 picks the first batch listed for the patient.
                batches.changeSelection(0, 0, false, false);
            }
        });
    }

    /**
     * Waits for the shown file chooser, then picks the file and approves it on the event thread,
     * as if the user had pressed OK.
     */
    private static void choose(File file) throws Exception {
        JFileChooser chooser = MainDatabaseTest.showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * Waits for the shown message pane, answers it with OK and returns its message as text for the
     * caller to check.
     */
    private static String ok() throws Exception {
        JOptionPane pane = MainDatabaseTest.showing(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        return String.valueOf(pane.getMessage());
    }

    private static BufferFrame clipboard(Object screen) throws Exception {
        // Pressing btnCache on the given screen opens the clipboard window; windows are polled
        // every 100 ms, up to 100 times, and the first showing BufferFrame is returned.
        click(screen, "btnCache");
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof BufferFrame bf && w.isShowing()) {
                    return bf;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no clipboard window");
    }

    private static void close(Window window) throws Exception {
        // Disposes on the event thread, then pauses 300 ms before the test reads the results.
        SwingUtilities.invokeAndWait(window::dispose);
        Thread.sleep(300);
    }

    /** The frequencies of a batch, as text without ids, in their order. */
    private static List<String> frequencies(List<DBFrequencyRecord> records) {
        List<String> texts = new ArrayList<>();
        for (DBFrequencyRecord f : records) {
            // Each line holds the pathogen id and the frequency values but no record or batch id,
            // so a copy in another batch compares equal; Eva's CANDIDA record reads as its
            // pathogen id followed by true 465000-465000 0 false 0:2:0.
            texts.add(String.format("%d %b %d-%d %d %b %d:%d:%d", f.iDPatogen, f.constFreq, f.freqFrom, f.freqTo,
                    f.shiftSpeed, f.hzKhz, f.lenHours, f.lenMinutes, f.lenSeconds));
        }
        return texts;
    }

    private static List<String> frequenciesOf(PatientData patient, int batch) {
        List<BatchData> batches = creator.loadBatchesForPatient(patient.iDPatient, connection, LOGGER, false);
        // The batch index counts from the start of the list loadBatchesForPatient returns.
        return frequencies(creator.loadFrequenciesForBatch(batches.get(batch).idBatch, connection, LOGGER));
    }

    @Test
    void batchAddedToTheClipboardIsInsertedIntoAnotherPatient() throws Exception {
        select(eva, true);
        // clickAndWait is enough here, as adding to the clipboard opens no dialog; one row must
        // appear.
        clickAndWait(patients, "btnAddToCache");
        assertEquals(1, main.batchBuffer.getRowCount());
        select(jan, false);
        // Jan's batch count is read first, as earlier tests may have added batches to him.
        int before = creator.loadBatchesForPatient(jan.iDPatient, connection, LOGGER, false).size();
        BufferFrame bf = clipboard(patients);
        clickAndWait(bf, "btnSelectAll");
        // Inserting the selected clipboard rows adds them to the patient selected in Patients, Jan
        // here.
        clickAndWait(bf, "btnInsert");
        close(bf);
        List<BatchData> batches = creator.loadBatchesForPatient(jan.iDPatient, connection, LOGGER, false);
        assertEquals(before + 1, batches.size());
        // The new batch is expected at index before, the end of the list, with the description
        // trimmed before comparing.
        assertEquals("Davka A", batches.get(before).description.trim());
        assertEquals(frequenciesOf(eva, 0), frequenciesOf(jan, before));
    }

    @Test
    void clipboardSavedToACchFileLoadsBackWithTheSamePathogens() throws Exception {
        select(eva, true);
        clickAndWait(patients, "btnAddToCache");
        // The frequency text of the clipboard row is kept to compare with what loads back from the
        // file.
        List<String> saved = frequencies(main.batchBuffer.getBatches().get(0).getFrequencies());
        // The pathogen count is kept to show that loading the file adds no pathogens.
        long patogens = creator.getNumberOfPatogens(connection, LOGGER);
        File file = dir.resolve("clipboard.cch").toFile();
        BufferFrame bf = clipboard(patients);
        // Saving opens a chooser and then a message, so click is used and both are answered.
        click(bf, "btnSaveCache");
        choose(file);
        assertEquals(nordemex.languages.Languages.getTranslation("MESSAGE_SAVE_CACHE_OK"), ok());
        clickAndWait(bf, "btnSelectAll");
        // Removing every row empties the clipboard, so what appears next can only come from the
        // file.
        clickAndWait(bf, "btnRemove");
        assertEquals(0, main.batchBuffer.getRowCount());
        click(bf, "btnLoadCache");
        choose(file);
        // Loading shows no message here, so the test waits a fixed second before reading the
        // clipboard.
        Thread.sleep(1000);
        close(bf);
        assertEquals(1, main.batchBuffer.getRowCount());
        BatchBufferData loaded = main.batchBuffer.getBatches().get(0);
        // A row loaded from file has origin ORIGIN_S, and its name is the last name then the first
        // name.
        assertEquals(BatchBufferData.ORIGIN_S, loaded.getOrigin());
        assertEquals("Dvorak Eva", loaded.getName());
        assertEquals("Davka A", loaded.getDescription());
        // The batch date is compared in milliseconds.
        assertEquals(java.sql.Date.valueOf("2026-12-10").getTime(), loaded.getBatchDate().getTime());
        assertEquals(saved, frequencies(loaded.getFrequencies()));
        assertEquals(patogens, creator.getNumberOfPatogens(connection, LOGGER));
    }

    @Test
    void zapperMemorySavedToAFzamFileIsImportedAsABatch() throws Exception {
        // The zapper memory panel is found inside the Ravo Zapper device screen.
        MemoryContent memory = MainDatabaseTest.find(MainDevicesTest.screen("Ravo Zapper"), MemoryContent.class);
        List<DBFrequencyRecord> constant = new ArrayList<>();
        // Only the constant frequencies of Eva's first batch go to the zapper memory, 465000 and
        // 728000.
        for (DBFrequencyRecord f : creator.loadFrequenciesForBatch(
                creator.loadBatchesForPatient(eva.iDPatient, connection, LOGGER, false).get(0).idBatch, connection, LOGGER)) {
            if (f.constFreq) {
                constant.add(f);
            }
        }
        // One clipboard row of origin ORIGIN_D with description Davka Z holds those constants.
        List<BatchBufferData> batch = List.of(new BatchBufferData(BatchBufferData.ORIGIN_D, "Dvorak Eva", "Davka Z",
                java.sql.Date.valueOf("2026-12-10"), constant));
        SwingUtilities.invokeAndWait(() -> memory.addBatchesFromBuffer(batch));
        File file = dir.resolve("memory.fzam").toFile();
        // Saving asks for a file and confirms with a message; the file must not be empty.
        click(memory, "btnSaveToFileZM");
        choose(file);
        ok();
        assertTrue(file.length() > 0);
        select(jan, false);
        int before = creator.loadBatchesForPatient(jan.iDPatient, connection, LOGGER, false).size();
        // The .fzam import goes into the selected patient, Jan, and also confirms with a message.
        click(patients, "btnImportFzam");
        choose(file);
        ok();
        List<BatchData> batches = creator.loadBatchesForPatient(jan.iDPatient, connection, LOGGER, false);
        assertEquals(before + 1, batches.size());
        // The imported batch is taken as the last one listed for Jan.
        BatchData imported = batches.get(batches.size() - 1);
        // The imported description starts with the saved description in capitals, DAVKA Z, and
        // contains a (1) with spaces around it; the failure message shows the whole description.
        assertTrue(imported.description.startsWith("DAVKA Z"), imported.description);
        assertTrue(imported.description.contains(" (1) "), imported.description);
        List<String> expected = new ArrayList<>();
        // Only the constant flag, upper frequency, unit flag, minutes and seconds are compared, in
        // order; hours, lower frequency, step and pathogen ids are left out.
        for (DBFrequencyRecord f : constant) {
            expected.add(String.format("%b %d %b %d:%d", f.constFreq, f.freqTo, f.hzKhz, f.lenMinutes, f.lenSeconds));
        }
        List<String> found = new ArrayList<>();
        for (DBFrequencyRecord f : creator.loadFrequenciesForBatch(imported.idBatch, connection, LOGGER)) {
            found.add(String.format("%b %d %b %d:%d", f.constFreq, f.freqTo, f.hzKhz, f.lenMinutes, f.lenSeconds));
        }
        assertEquals(expected, found);
        JTable table = (JTable) field(patients, "tableBatches");
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 of the batch table starts with the description; the imported row is
                // selected so it can go to the clipboard.
                if (String.valueOf(table.getValueAt(row, 0)).startsWith("DAVKA Z")) {
                    table.changeSelection(row, 0, false, false);
                }
            }
        });
        clickAndWait(patients, "btnAddToCache");
        List<String> printed = print(new ClipboardBatchesPrint(main.batchBuffer, true, true));
        // contains on a list matches whole drawn strings, so the description and 728.000 must each
        // be drawn as one string.
        assertTrue(printed.contains(imported.description) && printed.contains("728.000"), printed.toString());
    }

    @Test
    void printedListingOfTheClipboardShowsTheBatchesWithOrWithoutFrequencies() throws Exception {
        select(eva, true);
        clickAndWait(patients, "btnAddToCache");
        // With both flags false the listing shows Davka A but no pathogen name; with both true it
        // adds the patient name, the pathogen names, and the stored 465000 and 728000 drawn as
        // 465.000 and 728.000.
        List<String> plain = print(new ClipboardBatchesPrint(main.batchBuffer, false, false));
        assertTrue(plain.contains("Davka A"), plain.toString());
        assertTrue(!plain.contains("Herpes simplex"), plain.toString());
        List<String> full = print(new ClipboardBatchesPrint(main.batchBuffer, true, true));
        assertTrue(full.contains("Davka A") && full.contains("Dvorak Eva"), full.toString());
        assertTrue(full.contains("Herpes simplex") && full.contains("465.000") && full.contains("728.000"), full.toString());
    }

    /** The texts drawn on every page of a listing, rendered as on paper into an image. */
    private static List<String> print(Printable listing) throws Exception {
        List<String> texts = new ArrayList<>();
        // A default PageFormat; the right edge of its printable area becomes the limit that
        // Recorder checks text against.
        PageFormat format = new PageFormat();
        rightEdge = format.getImageableX() + format.getImageableWidth();
        // One image the size of the page is drawn on for every page; only the recorded texts
        // matter.
        BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        int index = 0;
        while (true) {
            Graphics2D g = page.createGraphics();
            // Pages are asked for from index 0 upward until the listing answers NO_SUCH_PAGE; each
            // page gets a fresh Graphics2D wrapped in a Recorder that adds to the one list.
            int result = listing.print(new Recorder(g, texts), format, index++);
            g.dispose();
            if (result == Printable.NO_SUCH_PAGE) {
                break;
            }
        }
        // index counts calls including the final NO_SUCH_PAGE one, so a one-page listing leaves
        // index at 2, and a listing with no page leaves 1 and fails.
        assertTrue(index > 1);
        // No drawn text may end past the right edge of the printable area.
        assertTrue(texts.stream().noneMatch(t -> t.startsWith("PAST THE EDGE")), texts.toString());
        return texts;
    }

    /** Draws on an image and keeps the texts drawn. */
    private static double rightEdge;

    /**
     * Passes every call to the wrapped Graphics2D; only the two drawString overloads taking a
     * String also record the text, so text drawn as attributed text or glyphs is not captured.
     */
    private static final class Recorder extends Graphics2D {
        private final Graphics2D g;
        private final List<String> texts;

        Recorder(Graphics2D g, List<String> texts) {
            this.g = g;
            this.texts = texts;
        }

        /** The text, marked when it ends past the right edge of the printable area. */
        private String placed(String text, float x) {
            // The right end is the current translation in x plus the given x plus the string width
            // in the current font; scale and rotation are ignored. For example, with an edge of
            // 540, a translation of 72, x of 300 and width of 200 end at 572 and are marked.
            double right = g.getTransform().getTranslateX() + x + g.getFontMetrics().stringWidth(text);
            return right > rightEdge ? "PAST THE EDGE: " + text : text;
        }

        @Override public void scale(double a0, double a1) { g.scale(a0, a1); }
        @Override public void fill(java.awt.Shape a0) { g.fill(a0); }
        @Override public void transform(java.awt.geom.AffineTransform a0) { g.transform(a0); }
        @Override public void rotate(double a0, double a1, double a2) { g.rotate(a0, a1, a2); }
        @Override public void rotate(double a0) { g.rotate(a0); }
        @Override public boolean hit(java.awt.Rectangle a0, java.awt.Shape a1, boolean a2) { return g.hit(a0, a1, a2); }
        @Override public void drawString(java.text.AttributedCharacterIterator a0, int a1, int a2) { g.drawString(a0, a1, a2); }
        /**
         * Records before drawing, checked against the transform in force at this call.
         */
        @Override public void drawString(java.lang.String a0, float a1, float a2) { texts.add(placed(a0, a1)); g.drawString(a0, a1, a2); }
        @Override public void drawString(java.lang.String a0, int a1, int a2) { texts.add(placed(a0, a1)); g.drawString(a0, a1, a2); }
        @Override public void drawString(java.text.AttributedCharacterIterator a0, float a1, float a2) { g.drawString(a0, a1, a2); }
        @Override public java.awt.Paint getPaint() { return g.getPaint(); }
        @Override public void setPaint(java.awt.Paint a0) { g.setPaint(a0); }
        @Override public void draw(java.awt.Shape a0) { g.draw(a0); }
        @Override public boolean drawImage(java.awt.Image a0, java.awt.geom.AffineTransform a1, java.awt.image.ImageObserver a2) { return g.drawImage(a0, a1, a2); }
        @Override public void drawImage(java.awt.image.BufferedImage a0, java.awt.image.BufferedImageOp a1, int a2, int a3) { g.drawImage(a0, a1, a2, a3); }
        @Override public void drawRenderedImage(java.awt.image.RenderedImage a0, java.awt.geom.AffineTransform a1) { g.drawRenderedImage(a0, a1); }
        @Override public void drawRenderableImage(java.awt.image.renderable.RenderableImage a0, java.awt.geom.AffineTransform a1) { g.drawRenderableImage(a0, a1); }
        @Override public void drawGlyphVector(java.awt.font.GlyphVector a0, float a1, float a2) { g.drawGlyphVector(a0, a1, a2); }
        @Override public java.awt.GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
        @Override public void setComposite(java.awt.Composite a0) { g.setComposite(a0); }
        @Override public void setStroke(java.awt.Stroke a0) { g.setStroke(a0); }
        @Override public void setRenderingHint(java.awt.RenderingHints.Key a0, java.lang.Object a1) { g.setRenderingHint(a0, a1); }
        @Override public java.lang.Object getRenderingHint(java.awt.RenderingHints.Key a0) { return g.getRenderingHint(a0); }
        @Override public void setRenderingHints(java.util.Map a0) { g.setRenderingHints(a0); }
        @Override public void addRenderingHints(java.util.Map a0) { g.addRenderingHints(a0); }
        @Override public java.awt.RenderingHints getRenderingHints() { return g.getRenderingHints(); }
        @Override public void translate(double a0, double a1) { g.translate(a0, a1); }
        @Override public void translate(int a0, int a1) { g.translate(a0, a1); }
        @Override public void shear(double a0, double a1) { g.shear(a0, a1); }
        @Override public void setTransform(java.awt.geom.AffineTransform a0) { g.setTransform(a0); }
        @Override public java.awt.geom.AffineTransform getTransform() { return g.getTransform(); }
        @Override public java.awt.Composite getComposite() { return g.getComposite(); }
        @Override public void setBackground(java.awt.Color a0) { g.setBackground(a0); }
        @Override public java.awt.Color getBackground() { return g.getBackground(); }
        @Override public java.awt.Stroke getStroke() { return g.getStroke(); }
        @Override public void clip(java.awt.Shape a0) { g.clip(a0); }
        @Override public java.awt.font.FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
        /**
         * Child graphics are wrapped too and share the same list, so text drawn through a copy is
         * recorded as well.
         */
        @Override public java.awt.Graphics create() { return new Recorder((java.awt.Graphics2D) g.create(), texts); }
        @Override public void setColor(java.awt.Color a0) { g.setColor(a0); }
        /**
         * Disposes only the wrapped graphics; the list stays with the caller.
         */
        @Override public void dispose() { g.dispose(); }
        @Override public java.awt.Color getColor() { return g.getColor(); }
        @Override public void fillRect(int a0, int a1, int a2, int a3) { g.fillRect(a0, a1, a2, a3); }
        @Override public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.image.ImageObserver a9) { return g.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9); }
        @Override public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, java.awt.Color a5, java.awt.image.ImageObserver a6) { return g.drawImage(a0, a1, a2, a3, a4, a5, a6); }
        @Override public boolean drawImage(java.awt.Image a0, int a1, int a2, java.awt.image.ImageObserver a3) { return g.drawImage(a0, a1, a2, a3); }
        @Override public boolean drawImage(java.awt.Image a0, int a1, int a2, java.awt.Color a3, java.awt.image.ImageObserver a4) { return g.drawImage(a0, a1, a2, a3, a4); }
        @Override public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, java.awt.image.ImageObserver a5) { return g.drawImage(a0, a1, a2, a3, a4, a5); }
        @Override public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.Color a9, java.awt.image.ImageObserver a10) { return g.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
        @Override public void clipRect(int a0, int a1, int a2, int a3) { g.clipRect(a0, a1, a2, a3); }
        @Override public java.awt.Font getFont() { return g.getFont(); }
        @Override public java.awt.FontMetrics getFontMetrics(java.awt.Font a0) { return g.getFontMetrics(a0); }
        @Override public void drawLine(int a0, int a1, int a2, int a3) { g.drawLine(a0, a1, a2, a3); }
        @Override public void drawPolygon(int[] a0, int[] a1, int a2) { g.drawPolygon(a0, a1, a2); }
        @Override public void fillPolygon(int[] a0, int[] a1, int a2) { g.fillPolygon(a0, a1, a2); }
        @Override public java.awt.Rectangle getClipBounds() { return g.getClipBounds(); }
        @Override public void setPaintMode() { g.setPaintMode(); }
        @Override public void setXORMode(java.awt.Color a0) { g.setXORMode(a0); }
        @Override public void setFont(java.awt.Font a0) { g.setFont(a0); }
        @Override public void setClip(java.awt.Shape a0) { g.setClip(a0); }
        @Override public void setClip(int a0, int a1, int a2, int a3) { g.setClip(a0, a1, a2, a3); }
        @Override public java.awt.Shape getClip() { return g.getClip(); }
        @Override public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5) { g.copyArea(a0, a1, a2, a3, a4, a5); }
        @Override public void clearRect(int a0, int a1, int a2, int a3) { g.clearRect(a0, a1, a2, a3); }
        @Override public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) { g.drawRoundRect(a0, a1, a2, a3, a4, a5); }
        @Override public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) { g.fillRoundRect(a0, a1, a2, a3, a4, a5); }
        @Override public void drawOval(int a0, int a1, int a2, int a3) { g.drawOval(a0, a1, a2, a3); }
        @Override public void fillOval(int a0, int a1, int a2, int a3) { g.fillOval(a0, a1, a2, a3); }
        @Override public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5) { g.drawArc(a0, a1, a2, a3, a4, a5); }
        @Override public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5) { g.fillArc(a0, a1, a2, a3, a4, a5); }
        @Override public void drawPolyline(int[] a0, int[] a1, int a2) { g.drawPolyline(a0, a1, a2); }
    }
}
