/*
 * Turns a month written as "N月" into a two-digit month string. Chinese numerals are first changed
 * to Arabic digits, then the whole string must match a 1–12 month followed by 月, or the result is
 * null.
 */
package app.dateparse;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonthExtractor {
    // 辅助方法：验证字符串是否为有效的月份格式
    private static boolean isValidMonth(String input) {
        // 确保输入不为空，且转换后的字符串以“月”结尾
        if (input.isEmpty()) return false;
        if (!input.endsWith("月")) return false; //输入不以“月”结尾
        // 定义正则表达式来匹配1到12月
        String regex = "^(0?[1-9]|1[0-2])月$"; //以“1月”、“01月”、“02月”、“12月”结尾
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // matches() needs the whole string to fit, so "1月 " and "12月1日" are rejected.
        return matcher.matches();
    }

    public static String extractMonthValue(String input) {
        String normalizedInput = input;
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // 将中文数字替换为阿拉伯数字
        normalizedInput = normalizedInput.replace("十一", "11")
                .replace("十二", "12")
                .replace("一", "1")
                .replace("二", "2")
                .replace("三", "3")
                .replace("四", "4")
                .replace("五", "5")
                .replace("六", "6")
                .replace("七", "7")
                .replace("八", "8")
                .replace("九", "9")
                .replace("十", "10");
        if (isValidMonth(normalizedInput)) {
            String cleanInput = normalizedInput.replace("月", "").trim();
            int monthValue = Integer.parseInt(cleanInput);
            // 格式化为两位数 eg: "01", "02", ..., "12"
            return String.format("%02d", monthValue);
        }
        return null; // 对于无效输入返回 null
    }

    // 测试用例
    public static void main(String[] args) {
        // 测试不同的输入
        String[] testCases = {
                "1月", "01月", "12月", "2月", "13月", "月", "1月日", "00月", "1月 ", "测试月",
                "12月1日", "1月测试"
        };
        for (String testCase : testCases) {
            System.out.println("输入: " + testCase);
            if (isValidMonth(testCase)) {
                System.out.println("是有效月份，提取到的月份数值: " + extractMonthValue(testCase));
            } else {
                System.out.println("不是有效月份");
            }
            System.out.println();
        }
    }
}
