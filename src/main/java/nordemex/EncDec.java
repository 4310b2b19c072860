package nordemex;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import nordemex.loggers.IRifeLogger;

/**
 * Šifrování a dešifrování souborů programu (.ptg, .cch, .fram, .fzam, .ezam)
 * a klíč, ze kterého vzniká heslo databáze (bootPassword Derby).
 * <p>
 * Klíč: prvních 32 hexadecimálních číslic SHA-256("KEY:" + fráze) jako ASCII
 * bajty (AES-256), jeho getEncoded() je tedy stálý tisknutelný text.
 * Šifra AES/CBC/PKCS5Padding, IV = prvních 16 bajtů SHA-256("IV:" + klíč).
 * Nic náhodného se neukládá, výstup je jen šifrový text, takže soubory jdou
 * přečíst i později a paket 27 bajtů se zašifruje přesně do záznamu 32 bajtů.
 * Data zašifrovaná pod jinou frází neprojdou kontrolou zarovnání (výjimka).
 */
public class EncDec {

    /** Šifra se zarovnáním; kontrola zarovnání odhalí poškozený soubor nebo jiný klíč. */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /** Počet hexadecimálních číslic klíče (32 ASCII bajtů = AES-256). */
    private static final int KEY_HEX_DIGITS = 32;
    /** Délka inicializačního vektoru AES. */
    private static final int IV_LENGTH = 16;

    private EncDec() {
    }

    /**
     * Vytvoří klíč z pass phrase. Pro stejnou frázi vrací vždy stejný klíč.
     * @param logger logger pro chybové hlášky (může být null)
     * @param phrase pass phrase druhu souboru
     * @return klíč, při chybě null (chyba se zaloguje)
     */
    public static SecretKey getKey(IRifeLogger logger, String phrase) {
        try {
            byte[] digest = sha256("KEY:".getBytes(StandardCharsets.UTF_8),
                    String.valueOf(phrase).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; hex.length() < KEY_HEX_DIGITS; i++) {
                hex.append(String.format("%02x", digest[i] & 0xFF));
            }
            return new SecretKeySpec(hex.toString().getBytes(StandardCharsets.US_ASCII), "AES");
        } catch (GeneralSecurityException ex) {
            log(logger, "EncDec.getKey: " + ex);
            return null;
        }
    }

    /**
     * Zašifruje data.
     * @param data otevřená data (paket 27 bajtů dá 32 bajtů)
     * @param key klíč z {@link #getKey(IRifeLogger, String)}
     * @param logger logger pro chybové hlášky (může být null)
     * @param phrase fráze, ze které volající vzal klíč; šifra závisí jen na klíči
     * @return zašifrovaná data, při chybě null (chyba se zaloguje)
     */
    public static byte[] encryptData(byte[] data, SecretKey key, IRifeLogger logger, String phrase) {
        try {
            return createCipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
        } catch (GeneralSecurityException | RuntimeException ex) {
            log(logger, "EncDec.encryptData: " + ex);
            return null;
        }
    }

    /**
     * Dešifruje data.
     * @param data zašifrovaná data (záznam 32 bajtů dá paket 27 bajtů)
     * @param key klíč z {@link #getKey(IRifeLogger, String)}
     * @param logger logger pro chybové hlášky (může být null)
     * @param phrase fráze, ze které volající vzal klíč; šifra závisí jen na klíči
     * @return dešifrovaná data
     * @throws GeneralSecurityException poškozená data nebo jiný klíč (BadPaddingException)
     */
    public static byte[] decryptData(byte[] data, SecretKey key, IRifeLogger logger, String phrase)
            throws GeneralSecurityException {
        try {
            return createCipher(Cipher.DECRYPT_MODE, key).doFinal(data);
        } catch (GeneralSecurityException ex) {
            log(logger, "EncDec.decryptData: " + ex);
            throw ex;
        }
    }

    private static Cipher createCipher(int mode, SecretKey key) throws GeneralSecurityException {
        if (key == null) {
            throw new InvalidKeyException("no key");
        }
        byte[] iv = Arrays.copyOf(sha256("IV:".getBytes(StandardCharsets.UTF_8), key.getEncoded()), IV_LENGTH);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] sha256(byte[] prefix, byte[] content) throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(prefix);
        md.update(content);
        return md.digest();
    }

    private static void log(IRifeLogger logger, String text) {
        if (logger != null) {
            logger.logEncDec(text);
        }
    }
}
