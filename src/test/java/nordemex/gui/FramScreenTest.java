/*
 * Drives the FRAM screen of a simulated device through the window from MainDevicesTest. Setup
 * opens the screen from the online device's toolbar and polls the tabs until a FramGUI holding a
 * PanelFram appears. Helpers click screen buttons on the event thread, edit table rows through the
 * FrequencyEdit dialog by reading its private fields reflectively, and read the offline parameters
 * from a spinner, two check boxes and a radio button. Tests send programs and parameters to the
 * device and back, write them to a .fram file and import it back, and check the error messages for
 * files that cannot be read or written. All tests share one panel and one device.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordemex.framReader.FramTableModel;
import nordemex.languages.Languages;

/**
 * The FRAM screen of an old RavoRife (firmware 25): programs and offline parameters read from the
 * device, edited, written and read back; the same through a {@code .fram} file.
 */
class FramScreenTest {

    /**
     * Found once in window() and shared by every test.
     */
    private static PanelFram panel;

    @BeforeAll
    static void window() throws Exception {
        // Set before the window is built so the simulated device is created from it.
        System.setProperty("devices", "Ravo Rife:25");
        MainDevicesTest.window();
        ARifeGUI online = MainDevicesTest.screen("Ravo Rife - RR000001");
        SwingUtilities.invokeAndWait(() -> button(online, "btnToolbarFram").doClick());
        // Polls for up to about ten seconds, checking the first child of each tab for the FRAM
        // screen.
        for (int i = 0; i < 100 && panel == null; i++) {
            Thread.sleep(100);
            for (int tab = 0; tab < MainDevicesTest.tabs.getTabCount(); tab++) {
                Component c = ((Container) MainDevicesTest.tabs.getComponentAt(tab)).getComponent(0);
                if (c instanceof FramGUI) {
                    panel = MainDatabaseTest.find((FramGUI) c, PanelFram.class);
                }
            }
        }
        assertTrue(panel != null, "no FRAM screen");
    }

    private static AbstractButton button(Container in, String id) {
        for (Component c : in.getComponents()) {
            // Matches any AbstractButton, so check boxes and radio buttons are found as well. It
            // returns null when nothing matches, which makes callers fail with a
            // NullPointerException on an unknown id.
            if (c instanceof AbstractButton b && b.getText().equals(Languages.getTranslation(id))) {
                return b;
            }
            AbstractButton found = c instanceof Container inner ? button(inner, id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks a button of the FRAM screen later on the event thread (it may open a modal dialog). */
    private static void click(String id) {
        // invokeLater, because a modal dialog opened by the click would block invokeAndWait.
        SwingUtilities.invokeLater(() -> button(panel, id).doClick());
    }

    private static FramTableModel model() {
        return (FramTableModel) MainDatabaseTest.find(panel, JTable.class).getModel();
    }

    /** Reads the FRAM from the device through the screen and waits until the table is full again. */
    private static void readFromDevice() throws Exception {
        // Keeps the identity of the first row's packet (null if the table is empty). The loop then
        // waits for the button to be enabled again, 341 rows and a new packet object, so a table
        // that was already full is not mistaken for a fresh read.
        Object before = model().getRowCount() > 0 ? model().getPacketAtRow(0) : null;
        click("btnReadFram");
        for (int i = 0; i < 600 && !(button(panel, "btnReadFram").isEnabled() && model().getRowCount() == 341
                && model().getPacketAtRow(0) != before); i++) {
            Thread.sleep(100);
        }
        assertEquals(341, model().getRowCount());
        assertTrue(model().getPacketAtRow(0) != before, "not read again");
    }

    private static void waitEnabled(String id) throws InterruptedException {
        for (int i = 0; i < 600 && !button(panel, id).isEnabled(); i++) {
            Thread.sleep(100);
        }
        assertTrue(button(panel, id).isEnabled(), id);
    }

    /** Offline parameters as shown: last program, sound, show frequency, secondary language. */
    private static List<Object> parameters() throws Exception {
        // The array carries values out of the lambda; its order matches the arguments of
        // setParameters, and the spinner value is kept as a string.
        Object[] shown = new Object[4];
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = MainDatabaseTest.find(panel, JSpinner.class).getValue().toString();
            shown[1] = ((JCheckBox) button(panel, "chkSound")).isSelected();
            shown[2] = ((JCheckBox) button(panel, "chkShowFreq")).isSelected();
            shown[3] = ((JRadioButton) button(panel, "rbSecondary")).isSelected();
        });
        return Arrays.asList(shown);
    }

    private static void setParameters(int lastRun, boolean sound, boolean showFrequency, boolean secondary) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MainDatabaseTest.find(panel, JSpinner.class).setValue(lastRun);
            ((JCheckBox) button(panel, "chkSound")).setSelected(sound);
            ((JCheckBox) button(panel, "chkShowFreq")).setSelected(showFrequency);
            ((JRadioButton) button(panel, secondary ? "rbSecondary" : "rbPrimary")).setSelected(true);
        });
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass is
        // not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Edits a table row in the frequency dialog as a constant frequency in Hz. */
    private static void editRow(int row, String name, String hertz, String minutes) throws Exception {
        editRow(row, "rbConstant", "txtCureName=" + name, "txtFrequency=" + hertz, "rbHz", "txtHours=0", "txtMinutes=" + minutes);
    }

    /** Edits a table row in the frequency dialog step by step: "field=text" types, a bare name clicks; then OK. */
    private static void editRow(int row, String... steps) throws Exception {
        // The row is selected first so that the edit button opens the dialog for that row.
        SwingUtilities.invokeAndWait(() -> MainDatabaseTest.find(panel, JTable.class).setRowSelectionInterval(row, row));
        click("btnEditRecord");
        FrequencyEdit dialog = null;
        // Waits up to about ten seconds for the dialog; if it never shows, edit stays null and the
        // lambda below fails.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof FrequencyEdit edit && edit.isShowing()) {
                    dialog = edit;
                }
            }
        }
        FrequencyEdit edit = dialog;
        SwingUtilities.invokeAndWait(() -> {
            try {
                for (String step : steps) {
                    // A step with an empty value such as "txtMinutes=" splits into one part,
                    // because split drops trailing empty strings, so it would be clicked as a
                    // radio named "txtMinutes=".
                    String[] typed = step.split("=");
                    if (typed.length == 2) {
                        ((JTextField) field(edit, typed[0])).setText(typed[1]);
                    } else {
                        ((JRadioButton) field(edit, step)).doClick();
                    }
                }
                ((JButton) field(edit, "btnOK")).doClick();
            } catch (Exception e) {
                // The Runnable cannot throw checked reflection exceptions, so they are wrapped;
                // invokeAndWait then reports the failure.
                throw new IllegalStateException(e);
            }
        });
        // Passes only if the dialog closed and recorded an OK press.
        assertTrue(!edit.isShowing() && edit.wasPressedOK(), "the edit is not accepted");
    }

    private static List<Object> row(int row) {
        Object[] values = new Object[8];
        for (int column = 0; column < values.length; column++) {
            // Takes the first eight columns as trimmed strings; a null cell would throw here.
            values[column] = model().getValueAt(row, column).toString().trim();
        }
        return Arrays.asList(values);
    }

    private static void closeMessage() throws Exception {
        JOptionPane message = MainDatabaseTest.showing(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
    }

    private static void chooseFile(File file) throws Exception {
        JFileChooser chooser = MainDatabaseTest.showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test
    void editedProgramAndParametersAreWrittenToTheDeviceAndReadBack() throws Exception {
        readFromDevice();
        editRow(2, "HRDLO2", "728", "3");
        editRow(3, "rbInterval", "txtCureNameInterval=ROZSAH", "txtFrequencyFromInterval=100", "txtFrequencyToInterval=250",
                "txtShiftSpeedInterval=0.1", "rbHzInterval", "txtHoursInterval=0", "txtMinutesInterval=30");
        setParameters(5, true, true, true);
        // Cloned, because the packet may change when the table is read again.
        byte[] edited = model().getPacketAtRow(2).getContent().clone();

        click("btnWriteFram");
        // The pause lets the write disable the button before polling, as in the read helper.
        Thread.sleep(500);
        waitEnabled("btnWriteFram");
        // The parameters are changed before reading, so only the device can bring back 5, true,
        // true, true.
        setParameters(0, false, false, false);
        readFromDevice();

        assertEquals(Arrays.asList("HRDLO2", "728.000", "", "", "", "Hz", "0", "3"), row(2));
        // Compares bytes 3 through 26 of the packet; copyOfRange excludes its end index.
        assertArrayEquals(Arrays.copyOfRange(edited, 3, 27), Arrays.copyOfRange(model().getPacketAtRow(2).getContent(), 3, 27));
        assertEquals(Arrays.asList("ROZSAH", "", "100", "250"), row(3).subList(0, 4));
        assertEquals(Arrays.asList("5", true, true, true), parameters());
        // A next value of 6 shows the restored spinner holds the number 5 with a step of one, not
        // only the text "5".
        assertEquals(6, MainDatabaseTest.find(panel, JSpinner.class).getNextValue());
    }

    @Test
    void framFileExportedAndImportedBackGivesTheSameProgramsAndParameters(@TempDir Path dir) throws Exception {
        readFromDevice();
        editRow(7, "ANGINA", "950", "2");
        setParameters(12, true, false, true);
        List<Object> exportedRow = row(7);

        click("btnWriteFile");
        // The name is given without an extension; the screen saves programs.fram, checked below.
        chooseFile(dir.resolve("programs").toFile());
        closeMessage();
        File file = dir.resolve("programs.fram").toFile();
        assertEquals(342 * 32, file.length());

        // Row 7 and the parameters are changed before the import, so only the file can restore
        // them.
        editRow(7, "JINY", "900", "1");
        setParameters(0, false, true, false);
        click("btnReadFile");
        chooseFile(file);
        JOptionPane message = MainDatabaseTest.showing(JOptionPane.class);
        assertEquals(Languages.getTranslation("IMPORT_SUCC"), message.getMessage());
        SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
        // The import finishes only once its button is enabled again, so the table is read after
        // that.
        waitEnabled("btnReadFile");

        assertEquals(exportedRow, row(7));
        assertEquals(Arrays.asList("12", true, false, true), parameters());
    }

    @Test
    void framFileThatCannotBeReadOrWrittenIsReportedAndTheScreenKeepsItsPrograms(@TempDir Path dir) throws Exception {
        readFromDevice();
        List<Object> first = row(0);

        click("btnReadFile");
        chooseFile(dir.resolve("missing.fram").toFile());
        JOptionPane notRead = MainDatabaseTest.showing(JOptionPane.class);
        // The error type, the unchanged row count and the unchanged first row show a failed import
        // leaves the table as it was.
        assertEquals(JOptionPane.ERROR_MESSAGE, notRead.getMessageType());
        SwingUtilities.invokeAndWait(() -> notRead.setValue(JOptionPane.OK_OPTION));
        waitEnabled("btnReadFile");
        assertEquals(341, model().getRowCount());
        assertEquals(first, row(0));

        click("btnWriteFile");
        // The parent folder does not exist, so the write must fail.
        chooseFile(dir.resolve("no folder").resolve("programs").toFile());
        JOptionPane notWritten = MainDatabaseTest.showing(JOptionPane.class);
        assertTrue(notWritten.getMessage().toString().startsWith(
                String.format(Languages.getTranslation("FILE_WRITE_ERROR_S"), "")));
        SwingUtilities.invokeAndWait(() -> notWritten.setValue(JOptionPane.OK_OPTION));
        // Both the file and device write buttons must be usable again after the failure.
        waitEnabled("btnWriteFile");
        waitEnabled("btnWriteFram");
    }
}
