/*
 * Checks two parts of Main that need no devices: the ini file round trip of system properties and
 * window bounds, and the retranslation of the menu bar when the language changes through the
 * settings menu.
 */
package nordemex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordemex.RavoRifeProperties;
import nordemex.languages.Languages;

class MainTest {

    /**
     * Key of the last database folder, DIRECTORY_PREFIX followed by DIRECTORY_LAST_DB.
     */
    private static final String LAST_DB = RavoRifeProperties.DIRECTORY_PREFIX + RavoRifeProperties.DIRECTORY_LAST_DB;

    @Test
    void iniKeepsValuesAndWindowBounds(@TempDir Path dir) throws Exception {
        File ini = dir.resolve("RavoRife.ini").toFile();
        System.setProperty(RavoRifeProperties.SEARCH_DELTA, "0.25");
        // The value holds a backslash and an equals sign, which key=value files can treat as
        // escape and separator; it must come back unchanged.
        System.setProperty(LAST_DB, "C:\\RAVO=DB");
        RavoRifeProperties.windows.put("Window_Main", new Rectangle(10, 20, 800, 600));
        Main.writeIni(ini);

        // Everything that was written is cleared first, so the values the asserts read can only
        // come from readIni.
        System.clearProperty(RavoRifeProperties.SEARCH_DELTA);
        System.clearProperty(LAST_DB);
        RavoRifeProperties.windows.clear();
        Main.readIni(ini);

        assertEquals("0.25", System.getProperty(RavoRifeProperties.SEARCH_DELTA));
        assertEquals("C:\\RAVO=DB", System.getProperty(LAST_DB));
        assertEquals(new Rectangle(10, 20, 800, 600), RavoRifeProperties.windows.get("Window_Main"));
    }

    @Test
    void languageSwitchRetranslatesTheMenus() throws Exception {
        Main.initSettings();
        System.clearProperty("RavoRife_Dir_DB_lastOpen");
        SwingUtilities.invokeAndWait(() -> {
            Main main = new Main();
            main.changeLanguage("CZ");
            // Menu 3 must be the settings menu. Its first item is a submenu, and the item labelled
            // EN in it is clicked.
            JMenu settings = main.getJMenuBar().getMenu(3);
            assertEquals("mnuSettings", settings.getName());
            String czech = settings.getText();
            for (Component item : ((JMenu) settings.getMenuComponent(0)).getMenuComponents()) {
                if ("EN".equals(((JMenuItem) item).getText())) {
                    ((JMenuItem) item).doClick();
                }
            }
            assertEquals("EN", Languages.actualLanguage);
            // The settings menu text must differ from the Czech one and equal the current
            // translation, which shows the click retranslated the existing menu bar.
            assertNotEquals(czech, settings.getText());
            assertEquals(Languages.getTranslation("mnuSettings"), settings.getText());
            main.dispose();
        });
    }
}
