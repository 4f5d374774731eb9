/*
 * Two string checks, each with explicit handling of null and empty input.
 */
package app.util;

public class NumberUtils {

    /**
     * 是否全为数字（0-9，至少一位）；null 或空串为 false
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII digits pass, so "-1", "1.5" and full-width digits give false.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * sub 在 str 中不重叠出现的次数；任一为空时为 0
     */
    public static int countMatches(String str, String sub) {
        if (str == null || sub == null || str.isEmpty() || sub.isEmpty()) {
            return 0;
        }
        int count = 0;
        int index = 0;
        while ((index = str.indexOf(sub, index)) != -1) {
            count++;
            // Skipping past the whole match keeps the count non-overlapping: "aaaa" with "aa"
            // gives 2, not 3.
            index += sub.length();
        }
        return count;
    }
}
