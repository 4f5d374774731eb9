/*
 * obtainCalendar turns a Gregorian date into an immutable LunarCalendar that holds three display
 * strings. The lunar month and day come from the platform ChineseCalendar at midday on that date
 * and are mapped to names through MONTH_NAMES and dayName. The solar term comes from
 * findSolarTerm, which converts the date with julianDay and compares sunLongitude at the start and
 * end of that Beijing day.
 */
package calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历日期：公历某天对应的农历月、农历日，以及这一天交入的节气（北京时间）。
 * 农历月日由平台的中国历法（android.icu ChineseCalendar）算出；节气按太阳视黄经每过 15° 一个算出。
 */
public class LunarCalendar {

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /**
     * 太阳视黄经 0°、15°、……、345° 时交入的节气
     */
    private static final String[] SOLAR_TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
            "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};

    private final String lunarMonth;
    private final String lunarDay;
    private final String solarTerm;

    private LunarCalendar(String lunarMonth, String lunarDay, String solarTerm) {
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.solarTerm = solarTerm;
    }

    /**
     * @param year  公历年
     * @param month 公历月，1 到 12
     * @param day   公历日
     */
    public static LunarCalendar obtainCalendar(int year, int month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        // Midday keeps the instant well away from the edges of the day, so the conversion below
        // lands on the intended date.
        solar.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(solar.getTimeInMillis());

        // ChineseCalendar months count from 0, matching the array: 0 gives "正" and 11 gives "腊".
        String monthName = MONTH_NAMES[chinese.get(ChineseCalendar.MONTH)];
        if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
            monthName = "闰" + monthName;
        }
        return new LunarCalendar(monthName, dayName(chinese.get(ChineseCalendar.DAY_OF_MONTH)),
                findSolarTerm(year, month, day));
    }

    /**
     * 农历月名，如“正”“八”“冬”“腊”“闰四”
     */
    public String getLunarMonth() {
        return lunarMonth;
    }

    /**
     * 农历日名，如“初一”“十五”“廿三”“三十”
     */
    public String getLunarDay() {
        return lunarDay;
    }

    /**
     * 这一天交入的节气，如“立春”；这一天没有节气时为空串
     */
    public String getSolarTerm() {
        return solarTerm;
    }

    private static String dayName(int day) {
        // day runs from 1 to 30: 1 gives 初一, 15 gives 十五 and 23 gives 廿三.
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        } else if (day < 20) {
            return "十" + DIGITS[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }

    /**
     * 北京时间这一天的 0 点到 24 点之间，太阳视黄经跨过 15° 的整数倍时，跨过的那一个就是当天的节气
     */
    private static String findSolarTerm(int year, int month, int day) {
        // julianDay returns 0h universal time; going back eight hours gives midnight at UTC+8.
        double dayStart = julianDay(year, month, day) - 8.0 / 24;
        int before = (int) Math.floor(sunLongitude(dayStart) / 15);
        int after = (int) Math.floor(sunLongitude(dayStart + 1) / 15);
        if (before == after) {
            return "";
        }
        // A longitude moving from 314.9° to 315.9° gives sectors 20 and 21, so the term is
        // SOLAR_TERMS[21], 立春. Across 360°, 359.6° to 0.6° gives sectors 23 and 0, so the term is
        // 春分.
        return SOLAR_TERMS[after % 24];
    }

    /**
     * 公历日期 0 点（世界时）的儒略日
     */
    private static double julianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year, and b is the
        // Gregorian century correction. For 2000-01-01 this gives 2451544.5.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * 太阳视黄经（度，0 到 360），低精度算法，误差约 0.01°
     */
    private static double sunLongitude(double julianDay) {
        // t is measured in Julian centuries from 2451545.0, which is noon on 2000-01-01.
        double t = (julianDay - 2451545.0) / 36525;
        double meanLongitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double meanAnomaly = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(meanAnomaly)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * meanAnomaly)
                + 0.000289 * Math.sin(3 * meanAnomaly);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        // The last two terms adjust the true longitude to the apparent one.
        double longitude = meanLongitude + center - 0.00569 - 0.00478 * Math.sin(omega);
        // Java's % keeps the sign of its left operand, so negative results need 360 added.
        longitude %= 360;
        return longitude < 0 ? longitude + 360 : longitude;
    }
}
