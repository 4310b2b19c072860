/*
 * Sets two simulated devices with different sync bytes, then reuses the window setup of
 * MainDevicesTest. The test checks that RR000002 reaches its memory screen and that a refusal pane
 * appears, then answers that pane.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nordemex.languages.Languages;

/**
 * A device answering at sync byte FE is refused; one at FD is repaired to FF and connects.
 */
class MainDeviceSyncTest {

    @BeforeAll
    static void window() throws Exception {
        // MainDevicesTest.window copies this into jd2xx.devices, so it must be set before that
        // call.
        System.setProperty("devices", "Ravo Rife:40:sync=FE,Ravo Rife:40:sync=FD");
        MainDevicesTest.window();
    }

    @Test
    void deviceAtSyncFeIsRefusedAndOneAtFdIsRepaired() throws Exception {
        assertTrue(MainDevicesTest.screen("Ravo Rife - RR000002") instanceof MemoryContentGUI);
        JOptionPane refusal = MainDatabaseTest.showing(JOptionPane.class);
        assertEquals(Languages.getTranslation("CANNOT_CONNECT_THIS_VERSION"), refusal.getMessage());
        SwingUtilities.invokeAndWait(() -> refusal.setValue(JOptionPane.OK_OPTION));
    }
}
