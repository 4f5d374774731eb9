/*
 * Pulls the first month-day out of text, written either as N月N日 or as four standalone digits, and
 * returns it as four digits MMdd. Each regex match is checked in turn, and the first usable one is
 * returned.
 */
package app.dateparse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonthDayExtractor {
    // 正则提取月日格式：如：1月1日、2月2日、0117或0317，过滤不符合4位格式的字符串
    public static String extractMonthDay(String input) {
        // The lookarounds reject four digits that sit inside a longer number. A year is still a
        // standalone four-digit run: in "2024年12月5日" the run "2024" matches first, fails the range
        // check (month 20), and the later "12月5日" gives "1205".
        String regex = "(\\d{1,2}月\\d{1,2}日)|((?<!\\d)\\d{2}\\d{2}(?!\\d))"; // 匹配月日格式 或 4位数字
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        while (matcher.find()) {
            String matchedDate = matcher.group();
            // 如果匹配的是4位数字，月和日在有效范围内才返回
            if (matchedDate.length() == 4 && Character.isDigit(matchedDate.charAt(0)) && Character.isDigit(matchedDate.charAt(1))) {
                int m = Integer.parseInt(matchedDate.substring(0, 2));
                int d = Integer.parseInt(matchedDate.substring(2));
                // Days 1–31 are accepted for every month.
                if (m >= 1 && m <= 12 && d >= 1 && d <= 31) {
                    return matchedDate;
                }
            }
            // 如果匹配的是月日格式，进行格式化
            if (matchedDate.contains("月") && matchedDate.contains("日")) {
                // For example, "2月13日" becomes "2月13", which splits into ["2", "13"] and is padded
                // to "0213". Values in this branch are not range-checked.
                String cleanedDate = matchedDate.replace("日", "");
                String[] parts = cleanedDate.split("月");
                String month = String.format("%02d", Integer.parseInt(parts[0]));
                String day = String.format("%02d", Integer.parseInt(parts[1]));
                return month + day;
            }
        }
        return null;
    }

    // 测试用例
    public static void main(String[] args) {
        String[] testCases = {
                "会议安排在2月2日", "报告截止日期是0202",
                "今天天气不错", "活动定于2月13日举行",
                "项目启动于11月1日", "生日是12月14日",
                "活动时间是0213", "假期从1101开始",
                "比赛将于2月2日举行", "订单创建于0214",
                "产品发布于11月15日", "培训课程安排在12月16日",
                "年度总结会将在0101召开", "旅行计划定于12月25日",
                "考试时间为0303", "项目结束日期为12月31日",
                "财务报表截止到0707", "促销活动开始于0808",
                "报告提交日期是1010"
        };
        for (String testCase : testCases) {
            System.out.println("输入: " + testCase);
            String result = extractMonthDay(testCase);
            if (result != null) {
                System.out.println("提取到的月日: " + result);
            } else {
                System.out.println("未找到有效的月日格式");
            }
            System.out.println();
        }
    }
}
