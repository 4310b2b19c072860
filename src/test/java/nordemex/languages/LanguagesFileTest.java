/*
 * Scans every .java file under src/main/java for getTranslation and getTranslationFormat calls
 * whose first argument is a string literal. It then checks that each language column of the loaded
 * file holds a non-blank text for each such id. Ids built at run time are not seen by the scan.
 */
package nordemex.languages;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The shipped language file holds every text id the code asks for, in every language. */
class LanguagesFileTest {

    /** The tests run in app/, the program's working folder. */
    private static final Path ROOT = Path.of("..");

    /**
     * Group 1 captures the literal first argument; an escaped quote inside it ends the capture
     * early.
     */
    private static final Pattern LITERAL_ID =
            Pattern.compile("getTranslation(?:Format)?\\s*\\(\\s*\"([^\"]*)\"");

    @Test
    void everyLiteralIdIsTranslatedInEveryLanguage() throws IOException {
        // From the app/ working folder this resolves to ../app/languages.csv.
        Languages languages = new Languages(new File(ROOT.resolve("app/languages.csv").toString()), "CZ");
        assertTrue(languages.getFileReadOK(), languages.getFileReadError());

        Set<String> ids = new TreeSet<>();
        try (Stream<Path> files = Files.walk(ROOT.resolve("src/main/java"))) {
            for (Path source : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                // ISO-8859-1 maps every byte to one char, so no source file can fail to decode.
                Matcher m = LITERAL_ID.matcher(new String(Files.readAllBytes(source), StandardCharsets.ISO_8859_1));
                while (m.find()) {
                    ids.add(m.group(1));
                }
            }
        }
        assertFalse(ids.isEmpty(), "no getTranslation call found");

        assertFalse(Languages.translations.isEmpty(), "no language column");
        List<String> missing = new ArrayList<>();
        // Every gap is collected before asserting, so a single failure lists them all as
        // column:id.
        for (Map.Entry<String, Map<String, String>> column : Languages.translations.entrySet()) {
            for (String id : ids) {
                String text = column.getValue().get(id);
                if (text == null || text.isBlank()) {
                    missing.add(column.getKey() + ":" + id);
                }
            }
        }
        assertTrue(missing.isEmpty(), "missing or empty texts: " + missing);
    }
}
