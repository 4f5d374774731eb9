/*
 * Parses and formats dates and durations, creating a new SimpleDateFormat in the US locale for
 * each call, so no formatter is shared between threads; the default time zone applies. String
 * input passes through digits and then parse or parseDay, which give null when there are too few
 * digits. Each public method turns that null into null, an empty string, the unchanged input or
 * zero. Week names come from WEEK_DAYS, indexed by Calendar.DAY_OF_WEEK.
 */
package app.util;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 * Dates of pictures are digit strings: yyyyMMdd, or yyyyMMddHHmmss for a point in time; membership
 * and payment times from the server are yyyy-MM-dd HH:mm:ss. Separators are dropped before parsing,
 * so both forms are read alike.
 */
public class DateUtils {
    /**
     * Index 0 is Sunday because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, and weekOf
     * subtracts one.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    private static String digits(String dateTime) {
        // For example, "2024-05-01 10:30:00" becomes "20240501103000". Null becomes "", which
        // parse rejects.
        return dateTime == null ? "" : dateTime.replaceAll("\\D", "");
    }

    /**
     * Parses the first 14 (or, when shorter, 8) digits; null when there are fewer than 8.
     */
    private static Date parse(String dateTime) {
        String s = digits(dateTime);
        try {
            // SimpleDateFormat is lenient by default, so an impossible date such as 20241301 rolls
            // over to 2025-01-01 instead of failing.
            if (s.length() >= 14) {
                return format("yyyyMMddHHmmss").parse(s.substring(0, 14));
            } else if (s.length() >= 8) {
                return format("yyyyMMdd").parse(s.substring(0, 8));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the first 8 digits only (the day); null when there are fewer.
     */
    private static Date parseDay(String dateTime) {
        String s = digits(dateTime);
        // Passing only 8 digits takes the yyyyMMdd branch, so every time of the same day yields
        // that day's midnight.
        return s.length() >= 8 ? parse(s.substring(0, 8)) : null;
    }

    private static String weekOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 在给定时间上加几个月，结果为 yyyy-MM-dd HH:mm:ss（会员时间的格式）；时间无法解析时返回 null
     */
    public static String afterMonthTime(String dateTime, int months) {
        Date date = parse(dateTime);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps the day to the new month's length, so 2024-01-31 plus one month
        // gives 2024-02-29.
        calendar.add(Calendar.MONTH, months);
        return format("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
    }

    /**
     * 毫秒转秒，如 2400 -> "2.4s"
     */
    public static String convertMillisToSeconds(long millis) {
        // The pattern drops trailing zeros and rounds to two places: 2000 gives "2s" and 1234
        // gives "1.23s". The decimal separator follows the default locale.
        return new DecimalFormat("0.##").format(millis / 1000.0) + "s";
    }

    /**
     * x天前的零点
     */
    public static long currentDayXDaysAgoTimestamp(int days) {
        Calendar calendar = Calendar.getInstance();
        // The time is cleared before days are subtracted, so 0 gives today's midnight, 1 gives
        // yesterday's and a negative count moves forward.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * 云端图片日期，取前8位：20200903... -> 2020年9月3日
     */
    public static String formatCloudFileDate(String date) {
        // The date is shown without its time part even when 14 digits are present.
        return formatLocalFileDate(date);
    }

    /**
     * 20240501103000 -> 2024-05-01
     */
    public static String formatDate(String dateTime) {
        Date date = parse(dateTime);
        return date == null ? "" : format("yyyy-MM-dd").format(date);
    }

    /**
     * 今年的日期不显示年份：20200903 -> 9月3日（2020年时）或 2020年9月3日
     */
    public static String formatDateAutoRemoveCurYear(String date) {
        Date d = parse(date);
        if (d == null) {
            // Unparseable text is returned unchanged so the caller still shows something, and null
            // becomes "".
            return date == null ? "" : date;
        }
        Calendar calendar = Calendar.getInstance();
        // The current year is read before setTime replaces the calendar's time.
        int curYear = calendar.get(Calendar.YEAR);
        calendar.setTime(d);
        if (calendar.get(Calendar.YEAR) == curYear) {
            // Month and day are not padded, so 20200903 gives 9月3日.
            return format("M月d日").format(d);
        }
        return format("yyyy年M月d日").format(d);
    }

    /**
     * 时间戳 -> yyyyMMdd
     */
    public static String formatDateOnlyDigit(long timestamp) {
        return format("yyyyMMdd").format(new Date(timestamp));
    }

    /**
     * 20200903 -> 2020年9月3日
     */
    public static String formatLocalFileDate(String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        return format("yyyy年M月d日").format(d);
    }

    /**
     * 时间戳 -> yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long timestamp) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    /**
     * 20240501103000 -> 2024-05-01 10:30:00
     */
    public static String formatTime(String dateTime) {
        Date date = parse(dateTime);
        return date == null ? "" : format("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 20240501103000 -> 2024-05-01 10:30
     */
    public static String formatUniversalTimeWithoutSecond(String dateTime) {
        Date date = parse(dateTime);
        return date == null ? "" : format("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 当前月日，MMdd
     */
    public static String getCurrentMonthDay() {
        return format("MMdd").format(new Date());
    }

    /**
     * 当前时间，用在文件名里：yyyy-MM-dd-HH-mm-ss
     */
    public static String getCurrentTime() {
        // Dashes stand in for colons and spaces, so the result fits in a file name.
        return format("yyyy-MM-dd-HH-mm-ss").format(new Date());
    }

    /**
     * 当前时间，yyyyMMddHHmmss
     */
    public static String getCurrentTimeOnlyDigit() {
        return format("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 两个时间之间相隔的天数（按日历日计），end 早于 start 时为负数；无法解析时为 0
     */
    public static int getGapDayCount(String start, String end) {
        Date startDate = parseDay(start);
        Date endDate = parseDay(end);
        if (startDate == null || endDate == null) {
            return 0;
        }
        Calendar from = Calendar.getInstance();
        from.setTime(startDate);
        Calendar to = Calendar.getInstance();
        to.setTime(endDate);
        // Whole days between the two midnights, rounded so that a daylight-saving hour does not
        // cut a day off.
        long ms = to.getTimeInMillis() - from.getTimeInMillis();
        // For example, 20240310 to 20240311 across a daylight-saving start spans 23 hours, or
        // 0.958 days, which rounds to 1.
        return (int) Math.round(ms / (24 * 60 * 60 * 1000.0));
    }

    /**
     * 某一年的起止时间戳，{1月1日 00:00:00.000, 12月31日 23:59:59.999}
     */
    public static long[] getTimestampRangeForYear(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear is needed because set leaves the current milliseconds in place, and without it the
        // start would not fall on .000.
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, 1);
        // The end is the next year's start minus 1 ms, so leap years need no special case.
        long end = calendar.getTimeInMillis() - 1;
        return new long[]{start, end};
    }

    /**
     * 时间戳所在年份，如 "2021年"
     */
    public static String getYear(long timestamp) {
        return format("yyyy").format(new Date(timestamp)) + "年";
    }

    /**
     * 时间戳的月日（MMdd）是否与给定月日相同
     */
    public static boolean isTimestampMatchMonthDay(String monthDay, long timestamp) {
        // monthDay must be zero-padded, as in "0501"; "501" never matches.
        return format("MMdd").format(new Date(timestamp)).equals(monthDay);
    }

    /**
     * 视频时长：不足一小时为 mm:ss，否则 HH:mm:ss
     */
    public static String longTimeParse(long millis) {
        // Partial seconds are cut off: 59999 gives 00:59 and 3661000 gives 01:01:01. Hours are not
        // capped and can take more than two digits.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 以数字开头的日期时间（yyyyMMdd...）所在的星期
     */
    public static String ssDateToWeek(String dateTime) {
        // Only the day part is used, so any time digits after it do not matter.
        Date date = parseDay(dateTime);
        return date == null ? "" : weekOf(date);
    }

    public static String timestampToWeek(Timestamp timestamp) {
        // Timestamp extends Date, so weekOf takes it directly.
        return weekOf(timestamp);
    }

    /**
     * yyyyMMdd 所在的星期
     */
    public static String trimDateToWeek(String date) {
        return ssDateToWeek(date);
    }
}
