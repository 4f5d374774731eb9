/*
 * Finds the first valid date in free text and returns it as a compact digit string. extractDate
 * collects regex candidates and passes each one to isValidDate. isValidDate accepts a candidate
 * only if some strict pattern parses it and formats it back to the same text. formatDate turns the
 * first accepted candidate into yyyyMMdd or yyyyMM.
 */
package app.dateparse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateExtractor {
    // 验证字符串日期是否有效
    private static boolean isValidDate(String dateStr) {
        // 日期格式数组，包括完整和部分日期
        String[] formats = {
                "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "yyyy年M月d日",
                "yyyy年MM月dd日", "yyyy年M月dd日", "yyyy年MM月d日",
                "yyyy-M-d", "yyyy-M-dd", "yyyy-MM-d", "yyyy/M/d", "yyyy/M/dd", "yyyy/MM/d",
                "yyyy-MM", "yyyy/MM", "yyyyMM", "yyyy年MM月", "yyyy年M月", "yyyy-M", "yyyy/M"
        };

        // A candidate passes as soon as any one pattern round-trips it. The single-digit variants
        // are needed because the check compares text: "2024-1-05" parses under yyyy-MM-dd but
        // formats back as "2024-01-05", so only yyyy-M-dd reproduces it.
        for (String format : formats) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                sdf.setLenient(false); // 确保严格解析
                // 将解析后的日期格式化回字符串，并检查它是否与输入字符串完全匹配
                String formattedDate = sdf.format(sdf.parse(dateStr));
                // 这层检查确保了日期格式不仅理论上合理，而且当前系统依然能准确解析和格式化回原始输入，
                // 从而证实了输入是否是一个格式完全正确的日期
                if (formattedDate.equals(dateStr)) {
                    return true;
                }
            } catch (ParseException e) {
                // 解析失败，继续下一个格式
            }
        }
        return false;
    }

    // 提取日期的正则表达式
    public static String extractDate(String input) {
        // Full-date alternatives come before partial ones, so "2024-1-05" is taken whole rather
        // than as "2024-1". The bare \d{8} and \d{6} have no digit boundaries, so they can match
        // inside a longer number.
        String regex = "(\\d{4}[-/]\\d{1,2}[-/]\\d{1,2})|(\\d{8})|(\\d{4}年\\d{1,2}月\\d{1,2}日)" + "|"
                + "(\\d{4}[-/]\\d{1,2})|(\\d{6})|(\\d{4}年\\d{1,2}月)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // A candidate that fails validation is skipped, and the search resumes after it. If no
        // candidate passes, the method returns null.
        while (matcher.find()) {
            String matchedDate = matcher.group();
            if (isValidDate(matchedDate)) {
                return formatDate(matchedDate);
            }
        }
        return null;
    }

    // 格式化日期
    public static String formatDate(String dateStr) {
        // This list is shorter than the validator's because MM and d also read single digits here.
        // The result is rebuilt from the parsed Date rather than compared with the input.
        String[] formats = {
                "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "yyyy年M月d日",
                "yyyy年MM月dd日", "yyyy年M月dd日", "yyyy年MM月d日", "yyyy-MM", "yyyy/MM", "yyyyMM", "yyyy年MM月", "yyyy年M月"
        };
        for (String fmt : formats) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(fmt);
                Date date = sdf.parse(dateStr);
                // Whether the pattern that parsed has a day field decides the output width.
                // "202312" matches only yyyyMM and gives "202312", while "2024年12月5日" matches
                // yyyy年M月d日 and gives "20241205".
                if (fmt.contains("d")) {
                    return new SimpleDateFormat("yyyyMMdd").format(date);
                } else {
                    return new SimpleDateFormat("yyyyMM").format(date); // 截断日信息
                }
            } catch (ParseException ignored) {}
        }
        return null;
    }

    // 测试用例
    public static void main(String[] args) {
        String[] testCases = {
                "会议安排在2023-12-25", "报告截止日期是202312",
                "今天天气不错", "活动定于2024-1-05举行",
                "项目启动于202307", "生日是2024年12月5日",
                "活动时间是2024/1/5", "合同签署日期为2023-03-01",
                "毕业典礼定于2024年6月20日", "假期从2024-07-15开始",
                "比赛将于2024年1月1日举行", "订单创建于2024/02/14",
                "产品发布于2024年3月3日", "培训课程安排在2024-04-10",
                "年度总结会将在2024年5月5日召开", "旅行计划定于2024年9月9日",
                "考试时间为2024年11月11日", "项目结束日期为2024-12-31",
                "财务报表截止到2024年7月7日", "促销活动开始于2024年8月8日",
                "报告提交日期是2024年10月10日"
        };
        for (String testCase : testCases) {
            System.out.println("输入: " + testCase);
            String result = extractDate(testCase);
            if (result != null) {
                System.out.println("提取并格式化后的日期: " + result);
            } else {
                System.out.println("未找到有效的日期格式");
            }
            System.out.println();
        }
    }
}
