/*
 * Checks that Main.parsePatogenRecord splits one line into name, parenthesised description and the
 * numbers after the dash.
 */
package cafl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Parsing of one CAFL line: name, description in parentheses, dash, frequencies.
 */
class CaflTest {

    @Test
    void lineWithDescriptionAndDash() {
        PatogenInfo patogen = Main.parsePatogenRecord("Lyme borreliosis (Borrelia burgdorferi) - 254, 432.5, 2855");

        assertEquals("Lyme borreliosis", patogen.getLongName());
        assertEquals("Borrelia burgdorferi", patogen.getDescription());
        // Whole numbers come back as doubles, so 254 compares as 254.0.
        assertEquals(List.of(254.0, 432.5, 2855.0), patogen.getFrequencies());
    }
}
