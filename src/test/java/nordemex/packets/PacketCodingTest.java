/*
 * Builds each packet type from field values and takes its 27-byte wire form. It then decodes a new
 * packet from those bytes and checks that the fields come back. Texts are loaded once before all
 * tests, and the run-cure cases also check that validation accepts good bounds and refuses
 * reversed ones.
 */
package nordemex.packets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import nordemex.gui.Main;
import nordemex.languages.Languages;

/**
 * Packets are coded into their 27 bytes and decoded back from them.
 */
class PacketCodingTest {

    /**
     * Runs once before any test; the Languages instance is dropped, so only the static state its
     * constructor leaves behind counts.
     */
    @BeforeAll
    static void texts() {
        new Languages(new File(Main.LANGUAGE_FILE), "EN");
    }

    @Test
    void runCureKeepsBoundsRegimeAndLength() {
        PacketCmdRunCure sent = new PacketCmdRunCure(432000, 728500, APacket.FREQUENCY_REGIME_HZ, 100, 1, 25, 30);
        byte[] wire = sent.getContent();
        assertEquals(27, wire.length);
        // The type code sits at byte BYTE_TYPE of the wire form.
        assertEquals(sent.getPacketType().getValue(), wire[APacket.BYTE_TYPE]);

        // Decoding from the bytes alone must give back each field passed to the sending
        // constructor.
        PacketCmdRunCure read = new PacketCmdRunCure(wire);
        assertEquals(432000L, read.getLowerBound());
        assertEquals(728500L, read.getUpperBound());
        assertTrue(read.isFrequencyRegimeHz());
        assertEquals(100L, read.getShiftSpeed());
        assertEquals(1L, read.getCureLengthHours());
        assertEquals(25L, read.getCureLengthMinutes());
        assertEquals(30L, read.getCureLengthSeconds());
        assertTrue(read.checkPacket());
    }

    @Test
    void runCureCheckRefusesBoundsInWrongOrder() {
        // Lower bound 9000 is above upper bound 8000: the packet still codes and decodes, but
        // checkPacket refuses it.
        PacketCmdRunCure read = new PacketCmdRunCure(new PacketCmdRunCure(9000, 8000, APacket.FREQUENCY_REGIME_KHZ, 5, 1, 0, 0).getContent());
        assertFalse(read.isFrequencyRegimeHz());
        assertFalse(read.checkPacket());
    }

    @Test
    void framRecordKeepsNameAndInterval() {
        PacketCmdWriteFRAM sent = new PacketCmdWriteFRAM(341, "HERPES", 120, 450, 10, APacket.FREQUENCY_REGIME_KHZ, 2, 15);
        PacketCmdWriteFRAM read = new PacketCmdWriteFRAM(sent.getContent());
        assertEquals("HERPES", read.getCureName().trim());
        assertFalse(read.isConstantFrequency());
        // In kHz regime the bounds 120 and 450 read back multiplied by 1000, as 120000 and 450000.
        assertEquals(120000L, read.getLowerBound());
        assertEquals(450000L, read.getUpperBound());
        assertEquals(10L, read.getShiftSpeed());
        assertEquals(APacket.FREQUENCY_REGIME_KHZ, read.getFrequencyRegime());
        assertEquals(2L, read.getCureLengthHours());
        assertEquals(15L, read.getCureLengthMinutes());
    }

    @Test
    void cyrillicNameTakesOneByteALetter() {
        PacketCmdWriteFRAM sent = new PacketCmdWriteFRAM(341, "ГРИПП", 120, 450, 10, APacket.FREQUENCY_REGIME_KHZ, 2, 15);
        // Five Cyrillic letters must decode back to five chars once the name is trimmed.
        assertEquals(5, new PacketCmdWriteFRAM(sent.getContent()).getCureName().trim().length());
    }

    @Test
    void zapperMemoryRecordKeepsFrequencyAndVoltage() {
        PacketCmdWriteZapperMemory sent = new PacketCmdWriteZapperMemory(8173, 727000, 787000, 200, true, 7, 45, 80);
        PacketCmdWriteZapperMemory read = new PacketCmdWriteZapperMemory(sent.getContent());
        // A record built with bounds is not a header record; the header built below is.
        assertFalse(read.isHeaderRecord());
        assertEquals(727000L, read.getLowerBound());
        assertEquals(787000L, read.getUpperBound());
        assertEquals(200L, read.getShiftSpeed());
        assertTrue(read.getFrequencyRegimeBoolean());
        assertEquals(7L, read.getCureLengthMinutes());
        assertEquals(45L, read.getCureLengthSeconds());
        assertEquals(80, read.getVoltage());

        // Address 0 with a name builds the header form, which keeps only the name checked here.
        PacketCmdWriteZapperMemory header = new PacketCmdWriteZapperMemory(new PacketCmdWriteZapperMemory(0, "CANDIDA", true, false, 11).getContent());
        assertTrue(header.isHeaderRecord());
        assertEquals("CANDIDA", header.getCureName().trim());
    }
}
