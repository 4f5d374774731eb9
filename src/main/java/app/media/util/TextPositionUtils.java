/*
 * Returns the character length of a count label such as "图片（17 项）". For albumCount 17 that is 3 +
 * 2 + 3 = 8, and the two-count version with 7 and 8 gives 3 + 1 + 7 + 1 + 3 = 15.
 */
package app.media.util;

public class TextPositionUtils {
    // 图片（17 项）
    public static int calculateEndPosition(int albumCount) {
        return "图片（".length() + ("" + albumCount).length() + " 项）".length();
    }

    // 图片（7 项）和视频（8 项）
    public static int calculateEndPosition(int imgCount, int videoCount) {
        return "图片（".length() + ("" + imgCount).length() + " 项）和视频（".length()
                + ("" + videoCount).length() + " 项）".length();
    }
}
