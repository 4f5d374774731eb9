/*
 * Triple-DES (DESede) in CBC mode with PKCS5 padding, offered as byte-array encrypt and decrypt
 * plus String wrappers. The String wrappers hash the passphrase with Md5Utils.getMD5 and use the
 * UTF-8 bytes of that hash as the key. Encryption returns Base64 text, and decryption expects
 * Base64 text. Both directions use the same eight IV bytes from keyiv, so decryption only recovers
 * data that was encrypted with the same passphrase.
 */
package app.crypto;

import app.util.Md5Utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {
    /**
     * IV given to every cipher init in both directions. Encrypt and decrypt must see these same
     * eight bytes, or the output of decryption will not match the plaintext.
     */
    private static final byte[] keyiv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * des3 CBC PKCS5Padding 解密
     */
    public static byte[] des3DecodeCBC(byte[] key, byte[] data) throws Exception {
        // DESedeKeySpec takes the first 24 bytes of key and throws InvalidKeyException if fewer
        // are supplied.
        DESedeKeySpec spec = new DESedeKeySpec(key);
        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(keyiv);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        return cipher.doFinal(data);
    }

    /**
     * des3 CBC PKCS5Padding 加密
     */
    public static byte[] des3EncodeCBC(byte[] key, byte[] data) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(key);
        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(keyiv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        return cipher.doFinal(data);
    }

    /**
     * des3 CBC PKCS5Padding 解密, 密钥取 MD5, 数据为 Base64
     */
    public static String des3DecodeCBC(String key, String data) throws Exception {
        // This must mirror des3EncodeCBC(String, String): the same hash and charset, then Base64
        // decoding before the cipher. Otherwise doFinal rejects the padding or returns wrong
        // bytes.
        key = Md5Utils.getMD5(key);
        byte[] cdata = Base64Utils.decode(data);
        byte[] ddata = des3DecodeCBC(key.getBytes("UTF-8"), cdata);
        return new String(ddata, "UTF-8");
    }

    /**
     * des3 CBC PKCS5Padding 加密, 密钥取 MD5, 结果为 Base64
     */
    public static String des3EncodeCBC(String key, String data) throws Exception {
        key = Md5Utils.getMD5(key);
        byte[] dedata = data.getBytes("UTF-8");
        byte[] endata = des3EncodeCBC(key.getBytes("UTF-8"), dedata);
        return Base64Utils.encode(endata);
    }
}
