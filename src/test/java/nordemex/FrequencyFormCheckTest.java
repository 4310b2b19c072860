/*
 * Checks the value limits of nordemex.FrequencyFormCheck and nordemex.zapper.FrequencyFormCheck on
 * one pathogen name, and how countFrequencyTime splits a length in seconds; the English texts are
 * loaded from Main.LANGUAGE_FILE once before any check runs.
 */
package nordemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nordemex.languages.Languages;

/**
 * The frequency limits of the RavoRife rules and of the zapper rules.
 */
class FrequencyFormCheckTest {

    @BeforeAll
    static void texts() {
        new Languages(new File(nordemex.gui.Main.LANGUAGE_FILE), "EN");
    }

    @Test
    void ravoRifeLimits() {
        // 999.999 passes with true; with false, 900.0 passes and 900.5 fails the frequency check.
        assertTrue(FrequencyFormCheck.checkConstant("HERPES", 999.999, true, 0, 3, 0).isAllOK());
        assertTrue(FrequencyFormCheck.checkConstant("HERPES", 900.0, false, 0, 3, 0).isAllOK());
        assertFalse(FrequencyFormCheck.checkConstant("HERPES", 900.5, false, 0, 3, 0).isFrequencyOK());
        // Only the third value differs between these two intervals: 0.1 passes, 0.3 does not.
        assertTrue(FrequencyFormCheck.checkInterval("HERPES", 100.0, 200.0, 0.1, false, 1, 0, 0, false).isAllOK());
        assertFalse(FrequencyFormCheck.checkInterval("HERPES", 100.0, 200.0, 0.3, false, 1, 0, 0, false).isAllOK());
    }

    @Test
    void zapperLimits() {
        // For the zapper rules, 900.0 passes with false, while 0.5 fails the frequency check with
        // true.
        assertTrue(nordemex.zapper.FrequencyFormCheck.checkConstant("HERPES", 900.0, false, 0, 3, 0).isAllOK());
        assertFalse(nordemex.zapper.FrequencyFormCheck.checkConstant("HERPES", 0.5, true, 0, 3, 0).isFrequencyOK());
        // The last argument is checked against 100: 100 passes the voltage check, 101 fails it.
        assertTrue(nordemex.zapper.FrequencyFormCheck.checkIntervalAndVoltage("HERPES", 100.0, 200.0, 0.1, false, 0, 30, 0, false, 100).voltageOK);
        assertFalse(nordemex.zapper.FrequencyFormCheck.checkIntervalAndVoltage("HERPES", 100.0, 200.0, 0.1, false, 0, 30, 0, false, 101).voltageOK);
    }

    @Test
    void lengthSplitKeepsSecondsUnderAMinute() {
        // 3645 s is 3600 s for one hour plus 45 s, leaving zero minutes.
        FrequencyFormCheck.FrequencyTime time = FrequencyFormCheck.countFrequencyTime(3645);
        assertEquals("1:0:45", time.hours + ":" + time.minutes + ":" + time.seconds);
    }
}
