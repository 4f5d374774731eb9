package app.crypto;

import java.util.Base64;

/**
 * Standard Base64 for DesEncryptor: text without line breaks.
 */
public class Base64Utils {

    public static byte[] decode(String data) {
        return Base64.getDecoder().decode(data);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
