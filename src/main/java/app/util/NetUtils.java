/*
 * Treats a string as a network address when it starts with lowercase "http:" or "https:".
 */
package app.util;

public class NetUtils {

    public static boolean isNetAddr(String filePath) {
        if (filePath == null) {
            return false;
        }

        if (filePath.startsWith("http:")||filePath.startsWith("https:")) {
            return true;
        }
        return false;
    }
}
