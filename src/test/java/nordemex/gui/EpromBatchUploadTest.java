/*
 * Drives the device-texts screen and the batch-upload screen of a simulated instrument through the
 * real Swing window built by Main. A one-time setup builds the window and takes the instrument
 * behind the simulated device's tab. Each test switches screens with screen(), fills the texts
 * table with a repeating pattern, and sends it to the device or to a file through helpers that
 * click on the event thread and wait for the work to finish. Round trips are checked by comparing
 * the byte contents of the table's write packets before and after. All tests share one window, one
 * device and one table model, so each test overwrites what it needs instead of relying on a fresh
 * state.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordara.gui.BatchUpload;
import nordara.gui.EPromContent;
import nordara.gui.EPromMemoryTable;
import nordara.gui.EPromMemoryTableModel;
import nordara.gui.MemoryContent;
import nordara.gui.ZapperMemoryTable;
import nordara.gui.ZapperMemoryTableModel;
import nordemex.framWriter.RRTabbedPane;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.packets.PacketCmdWriteEprom;

/**
 * Device texts (EPROM) screen and Batch upload against a simulated zapper, through Main and the seeker.
 */
class EpromBatchUploadTest {

    /**
     * Set once in window() and shared by every test; each screen switch goes through it.
     */
    private static RifeInstrument zapper;

    @BeforeAll
    static void window() throws Exception {
        // These properties are set before the settings are initialised and the window is built, so
        // both see them.
        System.setProperty("jd2xx.devices", "Ravo Zapper:40");
        Main.initSettings();
        System.setProperty("BatchUpload", "true");
        System.clearProperty("RavoRife_Dir_DB_lastOpen");
        // The window is built on the event thread, and its tabbed pane is stored where
        // MainDevicesTest.screen searches on the next line.
        SwingUtilities.invokeAndWait(() -> MainDevicesTest.tabs = MainDatabaseTest.find(new Main().getContentPane(), RRTabbedPane.class));
        zapper = MainDevicesTest.screen("Ravo Zapper").parentInstrument;
    }

    /** The panel of a screen, switched to as its toolbar button does. */
    private static <T extends Component> T screen(int gui, Class<T> type) throws Exception {
        // A list carries the panel out of the lambda, because invokeAndWait returns nothing; it is
        // read only after the wait returns.
        List<T> panel = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // Switching and searching in one event-thread task means the search sees the newly
            // active screen.
            zapper.setActiveGUI(gui);
            panel.add(MainDatabaseTest.find(zapper.getGUI(), type));
        });
        return panel.get(0);
    }

    private static JButton button(Container container, String id) {
        // The id is a language key and buttons are matched by their translated caption; the first
        // match wins, and an unknown key fails with IndexOutOfBoundsException from get(0).
        return buttons(container, Languages.getTranslation(id)).get(0);
    }

    /**
     * Depth-first search. A matching button is not searched further, while any other container is
     * recursed into, including a JButton whose text differs.
     */
    private static List<JButton> buttons(Container container, String text) {
        List<JButton> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                found.add((JButton) c);
            } else if (c instanceof Container) {
                found.addAll(buttons((Container) c, text));
            }
        }
        return found;
    }

    /** A left click for buttons that listen to the mouse. */
    private static void click(JButton button) {
        // doClick only fires action listeners, so a single BUTTON1 click at (5,5) is dispatched as
        // a mouse event instead; callers run this on the event thread.
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 600 times at 100 ms, about a minute, then asserts once more, so a timeout
        // fails the test instead of hanging it.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks a device button and waits until the screen is free again. */
    private static void deviceWork(JButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
        // The pause gives the click time to disable the button; without it waitFor could see the
        // still-enabled button and return before the device work has started.
        Thread.sleep(300);
        waitFor(button::isEnabled);
    }

    /** Clicks a file button, picks the file in its chooser and confirms the message; returns the message. */
    private static Object fileWork(JButton button, File file) throws Exception {
        // invokeLater, because the click opens a modal chooser and invokeAndWait would block the
        // test thread until it closed; showing() waits for the chooser from the test thread.
        SwingUtilities.invokeLater(button::doClick);
        JFileChooser chooser = MainDatabaseTest.showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        JOptionPane message = MainDatabaseTest.showing(JOptionPane.class);
        // The message text is read before OK closes the dialog.
        Object text = message.getMessage();
        SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
        return text;
    }

    /**
     * Writes one character into each enabled cell and cycles through text. With "Q" every cell
     * gets "Q"; with "Zapper texts 0123 " (18 characters) the 19th enabled cell wraps back to "Z".
     * Disabled cells do not advance n, and an empty text fails with an ArithmeticException from
     * the modulo.
     */
    private static EPromMemoryTableModel fill(EPromContent eprom, String text) throws Exception {
        EPromMemoryTableModel model = (EPromMemoryTableModel) MainDatabaseTest.find(eprom, EPromMemoryTable.class).getModel();
        SwingUtilities.invokeAndWait(() -> {
            int n = 0;
            for (int row = 0; row < model.getRowCount(); row++) {
                for (int col = 0; col < model.getColumnCount(); col++) {
                    if (model.isCellEnabled(row, col)) {
                        model.setValueAt(text.substring(n % text.length(), n % text.length() + 1), row, col);
                        n++;
                    }
                }
            }
        });
        return model;
    }

    /**
     * A snapshot of the packets the model would write, so comparing these arrays checks the whole
     * table at once.
     */
    private static List<byte[]> contents(EPromMemoryTableModel model) {
        List<byte[]> contents = new ArrayList<>();
        for (PacketCmdWriteEprom packet : model.getEpromPackets()) {
            contents.add(packet.getContent());
        }
        return contents;
    }

    private static void assertSameContent(List<byte[]> expected, List<byte[]> actual) {
        // Sizes are compared first so the index loop cannot run past the shorter list; each
        // failure names its packet index.
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertArrayEquals(expected.get(i), actual.get(i), "packet " + i);
        }
    }

    @Test
    void textsWrittenToTheDeviceReadBackTheSame() throws Exception {
        EPromContent eprom = screen(RifeInstrument.ACTIVE_GUI_EPROM_CONTENT, EPromContent.class);
        EPromMemoryTableModel model = fill(eprom, "Zapper texts 0123 ");
        List<byte[]> written = contents(model);
        assertEquals(86, written.size());
        deviceWork(button(eprom, "btnSaveToZapperZM"));
        // The table is overwritten with "Q" so that only the read from the device can bring the
        // pattern back; cell (0,0) being "Z" shows that the table itself changed, not only the
        // packets.
        fill(eprom, "Q");
        deviceWork(button(eprom, "btnLoadFromZapperZM"));
        assertEquals("Z", model.getValueAt(0, 0));
        assertSameContent(written, contents(model));
    }

    @Test
    void textsExportedToEzamImportBackTheSame(@TempDir Path dir) throws Exception {
        EPromContent eprom = screen(RifeInstrument.ACTIVE_GUI_EPROM_CONTENT, EPromContent.class);
        EPromMemoryTableModel model = fill(eprom, "Export 456 ");
        List<byte[]> exported = contents(model);
        // The chosen file has no extension; the file checked next is texts.ezam, whose length is
        // tied to the 86 packets counted in the first test.
        assertEquals(Languages.getTranslation("EXPORT_SUCC"), fileWork(button(eprom, "btnSaveToFileZM"), dir.resolve("texts").toFile()));
        assertEquals(86 * 32, dir.resolve("texts.ezam").toFile().length());
        fill(eprom, "Q");
        assertEquals(Languages.getTranslation("IMPORT_SUCC"), fileWork(button(eprom, "btnLoadFromFileZM"), dir.resolve("texts.ezam").toFile()));
        assertSameContent(exported, contents(model));
    }

    @Test
    void batchUploadProgramsTheDeviceAsTheFilesSay(@TempDir Path dir) throws Exception {
        // the texts file from the Device texts screen
        EPromContent eprom = screen(RifeInstrument.ACTIVE_GUI_EPROM_CONTENT, EPromContent.class);
        EPromMemoryTableModel epromModel = fill(eprom, "Batch texts 789 ");
        List<byte[]> texts = contents(epromModel);
        File ezam = dir.resolve("batch.ezam").toFile();
        fileWork(button(eprom, "btnSaveToFileZM"), ezam);
        // the memory file from the Memory content screen: a group with one frequency
        MemoryContent memory = screen(RifeInstrument.ACTIVE_GUI_MEMORY_CONTENT, MemoryContent.class);
        ZapperMemoryTableModel memoryModel = (ZapperMemoryTableModel) MainDatabaseTest.find(memory, ZapperMemoryTable.class).getModel();
        SwingUtilities.invokeAndWait(() -> {
            // The header is added before the frequency, so record 0 is the header and record 1 the
            // frequency. The frequency of 1000 and the 3 minutes checked at the end are never set
            // by the test, so they are what the screen gives a new frequency row.
            click(button(memory, "btnAddHeaderZM"));
            click(button(memory, "btnAddFrequencyZM"));
            memoryModel.getRecords().get(0).setCureName("BATCH H14C");
        });
        assertEquals(2, memoryModel.getRecords().size());
        File fzam = dir.resolve("batch.fzam").toFile();
        fileWork(button(memory, "btnSaveToFileZM"), fzam);
        assertTrue(fzam.length() > 0);
        // the device holds something else before the upload
        fill(eprom, "Q");
        deviceWork(button(eprom, "btnSaveToZapperZM"));

        BatchUpload batch = screen(RifeInstrument.ACTIVE_GUI_BATCH_UPLOAD, BatchUpload.class);
        // The two ".." buttons are taken in depth-first order: the first receives the memory file
        // and the second the texts file.
        List<JButton> choose = buttons(batch, "..");
        for (int i = 0; i < 2; i++) {
            JButton chooseButton = choose.get(i);
            File file = i == 0 ? fzam : ezam;
            SwingUtilities.invokeLater(chooseButton::doClick);
            JFileChooser chooser = MainDatabaseTest.showing(JFileChooser.class);
            SwingUtilities.invokeAndWait(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
        }
        JButton start = button(batch, "btnBatchUploadStart");
        // Start is awaited before clicking, and stop is clicked only once it is enabled, which
        // shows the batch has begun.
        waitFor(start::isEnabled);
        JButton stop = button(batch, "btnBatchUploadStop");
        SwingUtilities.invokeAndWait(start::doClick);
        waitFor(stop::isEnabled);
        SwingUtilities.invokeAndWait(stop::doClick);

        // read back from the device
        screen(RifeInstrument.ACTIVE_GUI_EPROM_CONTENT, EPromContent.class);
        deviceWork(button(eprom, "btnLoadFromZapperZM"));
        assertSameContent(texts, contents(epromModel));
        screen(RifeInstrument.ACTIVE_GUI_MEMORY_CONTENT, MemoryContent.class);
        // The records are emptied so that the wait for two records can only pass after the load
        // from the device.
        SwingUtilities.invokeAndWait(() -> memoryModel.setRecords(new ArrayList<>()));
        SwingUtilities.invokeLater(button(memory, "btnLoadFromZapperZM")::doClick);
        waitFor(() -> memoryModel.getRecords().size() == 2);
        // Trimmed, so spaces around the name read back do not affect the comparison.
        assertEquals("BATCH H14C", memoryModel.getRecords().get(0).getCureName().trim());
        assertEquals(1000, memoryModel.getRecords().get(1).getFrequencyFrom());
        assertEquals(3, memoryModel.getRecords().get(1).getLengthMinutes());
    }

    @Test
    void batchUploadOfAVanishedMemoryFileStopsWithAMessage(@TempDir Path dir) throws Exception {
        EPromContent eprom = screen(RifeInstrument.ACTIVE_GUI_EPROM_CONTENT, EPromContent.class);
        fill(eprom, "Gone ");
        File ezam = dir.resolve("gone.ezam").toFile();
        fileWork(button(eprom, "btnSaveToFileZM"), ezam);
        MemoryContent memory = screen(RifeInstrument.ACTIVE_GUI_MEMORY_CONTENT, MemoryContent.class);
        ZapperMemoryTableModel memoryModel = (ZapperMemoryTableModel) MainDatabaseTest.find(memory, ZapperMemoryTable.class).getModel();
        SwingUtilities.invokeAndWait(() -> {
            // The model is shared with the other tests, so it is emptied first to leave exactly
            // one header and one frequency.
            memoryModel.setRecords(new ArrayList<>());
            click(button(memory, "btnAddHeaderZM"));
            click(button(memory, "btnAddFrequencyZM"));
            memoryModel.getRecords().get(0).setCureName("GONE");
        });
        File fzam = dir.resolve("gone.fzam").toFile();
        fileWork(button(memory, "btnSaveToFileZM"), fzam);

        BatchUpload batch = screen(RifeInstrument.ACTIVE_GUI_BATCH_UPLOAD, BatchUpload.class);
        List<JButton> choose = buttons(batch, "..");
        for (int i = 0; i < 2; i++) {
            JButton chooseButton = choose.get(i);
            File file = i == 0 ? fzam : ezam;
            SwingUtilities.invokeLater(chooseButton::doClick);
            JFileChooser chooser = MainDatabaseTest.showing(JFileChooser.class);
            SwingUtilities.invokeAndWait(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
        }
        JButton start = button(batch, "btnBatchUploadStart");
        waitFor(start::isEnabled);
        assertTrue(fzam.delete());
        SwingUtilities.invokeAndWait(start::doClick);
        waitFor(start::isEnabled);
        String log = MainDatabaseTest.find(batch, JTextPane.class).getText();
        // The file name in the message is unknown here, so only the fixed text before %s is
        // searched for in the log pane.
        String prefix = Languages.getTranslation("FILE_READ_ERROR_S").split("%s")[0];
        assertTrue(log.contains(prefix), log);
    }
}
