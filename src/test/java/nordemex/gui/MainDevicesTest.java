/*
 * Builds one main window over the simulated devices listed in the jd2xx.devices property, and
 * shares its tabbed pane with the other device tests. screen polls that pane until a tab with the
 * given title holds a real screen, and toolbar reads which toolbar buttons are visible on it. The
 * test compares those button texts with the translations of the expected ids, both before and
 * after a language switch, so it works whichever language is active.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nordemex.framWriter.RRTabbedPane;
import nordemex.languages.Languages;

/**
 * The seeker finds the simulated devices and the main window shows each in its own tab,
 * whose toolbar follows a language switch.
 */
class MainDevicesTest {

    /**
     * Set once in window(); OnlineDevicesTest and MainDeviceSyncTest read it after calling
     * window() themselves.
     */
    static RRTabbedPane tabs;

    @BeforeAll
    static void window() throws Exception {
        // A test class that set "devices" beforehand gets its own list; otherwise three devices
        // are simulated.
        System.setProperty("jd2xx.devices", System.getProperty("devices", "Ravo Rife:40,Ravo Rife:25,Ravo Zapper:40"));
        Main.initSettings();
        System.clearProperty("RavoRife_Dir_DB_lastOpen");
        // The Main instance is reached only through the tab pane, and other classes get it back
        // with getWindowAncestor.
        SwingUtilities.invokeAndWait(() -> tabs = MainDatabaseTest.find(new Main().getContentPane(), RRTabbedPane.class));
    }

    /** The screen of a tab once its title reads so, waited for up to two minutes. */
    static ARifeGUI screen(String title) throws InterruptedException {
        // 1200 rounds of 100 ms make the two minutes. A tab whose first child is still an EmptyGUI
        // is passed over until that child is replaced.
        for (int i = 0; i < 1200; i++) {
            for (int tab = 0; tab < tabs.getTabCount(); tab++) {
                if (tabs.getTitleAt(tab).equals(title) && tabs.getComponentAt(tab) instanceof java.awt.Container c
                        && c.getComponentCount() > 0 && !(c.getComponent(0) instanceof EmptyGUI)) {
                    return (ARifeGUI) c.getComponent(0);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no tab " + title);
    }

    private static List<String> toolbar(ARifeGUI gui) {
        List<String> shown = new ArrayList<>();
        // The buttons sit in the toolbar's first child. Hidden ones are left out, so the list
        // holds only the buttons the screen shows.
        for (Component c : ((java.awt.Container) MainDatabaseTest.find(gui, GuiToolbar.class).getComponent(0)).getComponents()) {
            if (c.isVisible()) {
                shown.add(((AbstractButton) c).getText());
            }
        }
        return shown;
    }

    private static List<String> texts(String... ids) {
        List<String> texts = new ArrayList<>();
        for (String id : ids) {
            texts.add(Languages.getTranslation(id));
        }
        return texts;
    }

    @Test
    void eachDeviceConnectsInItsOwnTabWithTheScreensOfItsFirmware() throws Exception {
        ARifeGUI rife = screen("Ravo Rife - RR000001");
        assertTrue(rife instanceof MemoryContentGUI);
        assertEquals(texts("btnToolbarOnline", "btnToolbarMemoryContent", "btnToolbarEpromContent"), toolbar(rife));
        assertEquals(texts("btnToolbarOnline", "btnToolbarFram"), toolbar(screen("Ravo Rife - RR000002")));
        assertEquals(texts("btnToolbarMemoryContent", "btnToolbarEpromContent"), toolbar(screen("Ravo Zapper")));

        // a language switch retranslates the shown screen's toolbar at once
        String other = "EN".equals(Languages.actualLanguage) ? "CZ" : "EN";
        SwingUtilities.invokeAndWait(() -> ((Main) SwingUtilities.getWindowAncestor(tabs)).changeLanguage(other));
        // An empty task flushes the event queue, so any updates queued by the switch have run
        // before the toolbars are read.
        SwingUtilities.invokeAndWait(() -> { });
        // texts() is called after the switch, so it returns the new language's labels.
        assertEquals(texts("btnToolbarOnline", "btnToolbarMemoryContent", "btnToolbarEpromContent"), toolbar(rife));
        assertEquals(texts("btnToolbarOnline", "btnToolbarFram"), toolbar(screen("Ravo Rife - RR000002")));
    }
}
