package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes (16 characters: AES-128); the cipher text is
 * standard Base64 without line breaks. The server encrypts its login, token, user-info and
 * pay-order replies the same way. A text that does not decrypt throws IllegalArgumentException.
 */
public class AesCrypto {

    public static String encode(String plain, String key) {
        byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, key, plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decode(String cipherText, String key) {
        byte[] plain = crypt(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(cipherText.trim()));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
