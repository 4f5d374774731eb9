/*
 * Lists festival names and tells whether a millisecond timestamp falls on a named festival. Names
 * are compared after trim(), which strips surrounding spaces and one trailing 节. isContain
 * searches three tables in turn and returns the answer of the first table that has the name. Solar
 * dates are compared directly; solar terms and lunar dates go through LunarCalendar for the
 * timestamp's local day. An unknown name gives false.
 */
package app.media.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import calendar.LunarCalendar;

/**
 * 节日：阳历节日、农历节日（含落在节气上的清明、冬至），以及某个时间点是不是某个节日。
 * 节日名可带或不带“节”字，如“中秋”“中秋节”指同一个节日。
 */
public class FestivalUtil {

    /**
     * 阳历节日：名称、月、日
     */
    private static final Object[][] SOLAR_FESTIVALS = {
            {"元旦", 1, 1}, {"情人节", 2, 14}, {"妇女节", 3, 8}, {"植树节", 3, 12}, {"愚人节", 4, 1},
            {"劳动节", 5, 1}, {"青年节", 5, 4}, {"儿童节", 6, 1}, {"建党节", 7, 1}, {"建军节", 8, 1},
            {"教师节", 9, 10}, {"国庆节", 10, 1}, {"平安夜", 12, 24}, {"圣诞节", 12, 25}};

    /**
     * 农历节日：名称、农历月名、农历日名（日名为空表示该月最后一天）
     */
    private static final String[][] LUNAR_FESTIVALS = {
            {"春节", "正", "初一"}, {"元宵节", "正", "十五"}, {"龙抬头", "二", "初二"}, {"端午节", "五", "初五"},
            {"七夕节", "七", "初七"}, {"中元节", "七", "十五"}, {"中秋节", "八", "十五"}, {"重阳节", "九", "初九"},
            {"腊八节", "腊", "初八"}, {"小年", "腊", "廿三"}, {"除夕", "腊", ""}};

    /**
     * 落在节气上的节日：名称、节气
     */
    private static final String[][] TERM_FESTIVALS = {{"清明节", "清明"}, {"冬至", "冬至"}};

    /**
     * 搜索页上展示的节日标签，按一年中的先后排列
     */
    private static final String[] NEED_SHOW_FESTIVALS = {"元旦", "春节", "元宵节", "情人节", "清明节", "劳动节",
            "端午节", "七夕节", "中秋节", "国庆节", "重阳节", "圣诞节"};

    /**
     * Names come in table order and as written, so some end in 节 and others do not.
     */
    public static List<String> getSolarFestivalList() {
        List<String> list = new ArrayList<>();
        for (Object[] festival : SOLAR_FESTIVALS) {
            list.add((String) festival[0]);
        }
        return list;
    }

    /**
     * 农历节日，含清明、冬至
     */
    public static List<String> getLunarFestivalList() {
        // The lunar table comes first and the two term festivals follow, so 清明节 and 冬至 end the
        // list.
        List<String> list = new ArrayList<>();
        for (String[] festival : LUNAR_FESTIVALS) {
            list.add(festival[0]);
        }
        for (String[] festival : TERM_FESTIVALS) {
            list.add(festival[0]);
        }
        return list;
    }

    public static List<String> getNeedShowSolarFestivalAndLunarFestivalList() {
        // A new list is built on each call, so the caller may change it without touching the
        // array.
        return new ArrayList<>(Arrays.asList(NEED_SHOW_FESTIVALS));
    }

    /**
     * 节日列表里是否有这个节日名
     */
    public static boolean isContainFestivalName(List<String> festivalNameList, String festivalName) {
        // A name of only spaces is rejected. Otherwise "中秋" matches a list entry "中秋节", because
        // both sides lose their trailing 节.
        if (festivalNameList == null || festivalName == null || festivalName.trim().isEmpty()) {
            return false;
        }
        for (String name : festivalNameList) {
            if (trim(name).equals(trim(festivalName))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 时间戳（毫秒）所在的那一天是不是这个节日
     */
    public static boolean isContain(long timestamp, String festivalName) {
        if (festivalName == null) {
            return false;
        }
        String wanted = trim(festivalName);
        // The default time zone decides which calendar day the timestamp belongs to.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timestamp);
        int year = day.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the 1 to 12 months in the tables.
        int month = day.get(Calendar.MONTH) + 1;
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);

        for (Object[] festival : SOLAR_FESTIVALS) {
            if (trim((String) festival[0]).equals(wanted)) {
                // For example, "国庆" matches only October 1 of any year.
                return month == (Integer) festival[1] && dayOfMonth == (Integer) festival[2];
            }
        }
        for (String[] festival : TERM_FESTIVALS) {
            if (trim(festival[0]).equals(wanted)) {
                // A solar term's date shifts from year to year, so it is read from LunarCalendar
                // for this exact day and compared with the term name.
                return festival[1].equals(LunarCalendar.obtainCalendar(year, month, dayOfMonth).getSolarTerm());
            }
        }
        for (String[] festival : LUNAR_FESTIVALS) {
            if (trim(festival[0]).equals(wanted)) {
                // A lunar month has 29 or 30 days, so the last day is found by stepping one day
                // forward. That step may cross into a new solar month or year, which is why year,
                // month and day are read again from the moved calendar. For 除夕 the next month
                // after 腊 wraps to 正.
                if (festival[2].isEmpty()) {
                    // 这个月的最后一天：第二天是下个月的初一
                    day.add(Calendar.DAY_OF_MONTH, 1);
                    LunarCalendar next = LunarCalendar.obtainCalendar(day.get(Calendar.YEAR),
                            day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                    return "初一".equals(next.getLunarDay()) && nextMonthName(festival[1]).equals(next.getLunarMonth());
                }
                LunarCalendar lunar = LunarCalendar.obtainCalendar(year, month, dayOfMonth);
                // Both names must equal LunarCalendar's strings exactly, for example "八" and "十五"
                // for 中秋节.
                return festival[1].equals(lunar.getLunarMonth()) && festival[2].equals(lunar.getLunarDay());
            }
        }
        return false;
    }

    private static String nextMonthName(String monthName) {
        // The index wraps past the end, so 腊 is followed by 正. An unknown name gives "", which no
        // lunar month equals.
        String[] names = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(monthName)) {
                return names[(i + 1) % names.length];
            }
        }
        return "";
    }

    private static String trim(String name) {
        String s = name == null ? "" : name.trim();
        // Only one trailing 节 is removed, and null becomes "".
        return s.endsWith("节") ? s.substring(0, s.length() - 1) : s;
    }
}
