/*
 * Every digest goes through md5 and then toHex, and text is encoded as UTF-8 first. All results
 * are 32 lowercase hex characters, except the 16-character cut.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex: of a text, its middle 16 characters, and of the app's signing
 * certificate (the package name when the package manager gives no signature).
 */
public class Md5Utils {

    public static String getMD5(String text) {
        return toHex(md5(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getMD5By16Bit(String text) {
        // Keeps characters 8 to 23 of the 32-character hex string, which are digest bytes 4 to 11.
        return getMD5(text).substring(8, 24);
    }

    @SuppressWarnings("deprecation")
    public static String getMD5(Context context) {
        String pkgName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first signature is hashed, using its encoded certificate bytes.
                return toHex(md5(signatures[0].toByteArray()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached both when the package is not found and when it reports no signatures.
        return getMD5(pkgName);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so that callers need not handle a checked exception for a
            // standard algorithm.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift sign-extends negative bytes, but the mask keeps only the high nibble: byte
            // 0xAB gives 'a', then 'b'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
