/*
 * True only for exactly four ASCII digits followed by 年; null gives false.
 */
package app.media.util;

/**
 * 年份关键词：四位数字加“年”，如“2021年”
 */
public class YearValidator {

    public static boolean isValidYear(String str) {
        return str != null && str.matches("[0-9]{4}年");
    }
}
