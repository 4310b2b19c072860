/*
 * Checks EncDec on one packet: data encrypted under the key that getKey derives from a phrase
 * decrypts back to the same bytes, and decrypting with a key from another phrase throws.
 */
package nordemex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;

import nordemex.loggers.IRifeLogger;

/**
 * Packet records, phrase separation and the key that becomes Derby's bootPassword.
 */
class EncDecTest {

    /** EncDec accepts a missing logger, as the device panels have none set. */
    private static final IRifeLogger NO_LOGGER = null;

    /**
     * Builds a new 27-byte array on each call with bytes 0xFF - 7*i, so byte 0 is 0xFF and byte 26
     * is 73; the round trip compares against a separate copy.
     */
    private static byte[] packet() {
        byte[] packet = new byte[27];
        for (int i = 0; i < packet.length; i++) {
            packet[i] = (byte) (0xFF - 7 * i);
        }
        return packet;
    }

    @Test
    void packetRoundTrip() throws Exception {
        SecretKey key = EncDec.getKey(NO_LOGGER, "ENCRYPTION_PASSWORD_PLACEHOLDER");
        byte[] record = EncDec.encryptData(packet(), key, NO_LOGGER, "ENCRYPTION_PASSWORD_PLACEHOLDER");
        // A 27-byte packet gives a 32-byte record.
        assertEquals(32, record.length);
        assertArrayEquals(packet(), EncDec.decryptData(record, key, NO_LOGGER, "ENCRYPTION_PASSWORD_PLACEHOLDER"));
    }

    @Test
    void otherPhraseIsRefused() {
        byte[] record = EncDec.encryptData(packet(),
                EncDec.getKey(NO_LOGGER, "SECRET_PHRASE_PLACEHOLDER"), NO_LOGGER, "SECRET_PHRASE_PLACEHOLDER");
        SecretKey otherKey = EncDec.getKey(NO_LOGGER, "ENCRYPTION_PASSWORD_PLACEHOLDER");
        // Any exception type passes here.
        assertThrows(Exception.class,
                () -> EncDec.decryptData(record, otherKey, NO_LOGGER, "ENCRYPTION_PASSWORD_PLACEHOLDER"));
    }
}
