/*
 * Runs pathogen files through fresh encrypted Derby databases in temporary folders: one test
 * builds sample.ptg from a text sample with cafl.Main and imports it, the other imports two
 * frequency rows, exports the pathogens and imports the file into a second database. Both compare
 * text listings built by listedPatogens, and a Main window built once is passed to the import
 * calls.
 */
package nordemex.db.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nordemex.EncDec;
import nordemex.gui.Main;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;

/**
 * Pathogen files: a .ptg made by cafl, and export then import between two databases.
 */
class PatogensFilesTest {

    private static final RifeLogger logger = new RifeLogger();
    private static Main main;

    /**
     * The creator is set up before settings are read and before Main is built; Main is constructed
     * on the event thread, and invokeAndWait holds the test until it exists.
     */
    @BeforeAll
    static void startMain() throws Exception {
        DBCreator.setupDBCreator("local");
        Main.initSettings();
        SwingUtilities.invokeAndWait(() -> main = new Main());
    }

    /** Fresh encrypted database in the folder, connected as the program connects it. */
    private static Connection newDB(Path folder) throws Exception {
        // createDB is given a null second argument and must report MESSAGE_OK.
        assertEquals(DBCreator.MESSAGE_OK, DBCreator.getCreator().createDB(folder.toFile(), null, logger));
        // The key's encoded bytes, read as a String in the platform charset, become the
        // bootPassword in the Derby URL for the NordeMex_DB folder.
        String key = new String(EncDec.getKey(logger, "PASS_PHRASE_PLACEHOLDER").getEncoded());
        return DriverManager.getConnection("jdbc:derby:" + folder.resolve("NordeMex_DB") + ";bootPassword=" + key);
    }

    /** Pathogens of every listed group with their frequencies as text, by long name. */
    private static Map<String, List<String>> listedPatogens(Connection conn) {
        IDBCreator creator = DBCreator.getCreator();
        // A TreeMap keeps entries sorted by name; a pathogen whose name and description repeat
        // another's overwrites it, and pathogens outside the listed groups are not seen.
        Map<String, List<String>> patogens = new TreeMap<>();
        for (DBPatogenGroup group : creator.loadAllPatogensGroups(conn, logger)) {
            for (DBPatogenRecord patogen : creator.loadAllPatogens(conn, group.idGroup, logger)) {
                List<String> frequencies = new ArrayList<>();
                for (DBFrequencyRecord f : creator.loadFrequenciesForPatogen(patogen.IDPatogen, conn, logger)) {
                    // For example a constant 432000 with hzKhz set and length 0:3:0 reads const
                    // 432000 mHz 0:3:0; a range prints freqFrom-freqTo instead.
                    frequencies.add((f.constFreq ? "const " : f.freqFrom + "-") + f.freqTo + (f.hzKhz ? " mHz " : " Hz ")
                            + f.lenHours + ":" + f.lenMinutes + ":" + f.lenSeconds);
                }
                patogens.put(patogen.longName + " (" + patogen.description + ")", frequencies);
            }
        }
        return patogens;
    }

    @Test
    void caflPtgImportsIntoAListedGroup(@TempDir Path dir) throws Exception {
        Path sample = dir.resolve("sample.txt");
        // cafl.Main is run on a copy in the temporary folder, and the test reads sample.ptg from
        // that folder afterwards.
        Files.copy(new File(getClass().getResource("/cafl/sample.txt").toURI()).toPath(), sample);
        cafl.Main.main(new String[] {sample.toString()});
        Connection conn = newDB(dir.resolve("db"));

        String result = DBCreator.getCreator().importPatogens(conn, dir.resolve("sample.ptg").toFile(), logger, main);

        assertEquals(Languages.getTranslation("MESSAGE_IMPORT_PATOGENS_OK"), result);
        Map<String, List<String>> patogens = listedPatogens(conn);
        assertEquals(List.of("const 321500 mHz 0:3:0", "const 10000 Hz 0:3:0"), patogens.get("Žloutenka (zánět jater)"));
        // An empty list means the pathogen is listed but has no frequencies.
        assertEquals(List.of(), patogens.get("Škrkavka (viz Ascaris)"));
        assertEquals(List.of("const 254000 mHz 0:3:0", "const 432000 mHz 0:3:0", "const 2855 Hz 0:3:0"),
                patogens.get("Borrelia (Lyme disease)"));
        assertEquals(4, patogens.size());
        conn.close();
    }

    @Test
    void exportThenImportKeepsConstantFrequencies(@TempDir Path dir) throws Exception {
        Connection source = newDB(dir.resolve("source"));
        // Both rows carry the same names, so they form one pathogen with two frequencies: a
        // constant 432000 in mHz and a 1000 to 2000 Hz range.
        List<PatogenData> frequencies = List.of(
                new PatogenData("P1", "Patogen 1", "kašel, horečka", true, 0L, 432000L, 0L, true, 0, 3, 0),
                new PatogenData("P1", "Patogen 1", "kašel, horečka", false, 1000L, 2000L, 1L, false, 1, 2, 3));
        DBCreator.getCreator().importListOfPatogens(source, frequencies, -1, main, logger);
        File file = dir.resolve("export.ptg").toFile();
        Map<String, List<String>> exported = listedPatogens(source);

        DBCreator.getCreator().exportPatogens(source, file, DBCreator.getCreator().loadAllPatogens(source, -1, logger), logger);
        Connection target = newDB(dir.resolve("target"));
        DBCreator.getCreator().importPatogens(target, file, logger, main);

        assertEquals(List.of("const 432000 mHz 0:3:0", "1000-2000 Hz 1:2:3"), exported.get("Patogen 1 (kašel, horečka)"));
        // Equal maps mean every name, description and frequency text survived the export and the
        // import.
        assertEquals(exported, listedPatogens(target));
        source.close();
        target.close();
    }
}
