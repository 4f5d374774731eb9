/*
 * Part of the stand-in for the app's backend (see AlbumServer): which festival a date falls on, for
 * the picture search. Lunar dates come from computed new moons and solar terms (China time, UTC+8),
 * using the low-precision series for the moon's phases and the sun's longitude.
 */
package server;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

final class Festivals {

    /** Gregorian festivals: name, month, day. */
    private static final Object[][] SOLAR = {
            {"元旦", 1, 1}, {"情人节", 2, 14}, {"妇女节", 3, 8}, {"植树节", 3, 12}, {"愚人节", 4, 1},
            {"劳动节", 5, 1}, {"青年节", 5, 4}, {"儿童节", 6, 1}, {"建党节", 7, 1}, {"建军节", 8, 1},
            {"教师节", 9, 10}, {"国庆节", 10, 1}, {"平安夜", 12, 24}, {"圣诞节", 12, 25}};
    /** Lunar festivals: name, month, day (day 0 = the last day of the month). */
    private static final Object[][] LUNAR = {
            {"春节", 1, 1}, {"元宵节", 1, 15}, {"龙抬头", 2, 2}, {"端午节", 5, 5}, {"七夕节", 7, 7},
            {"中元节", 7, 15}, {"中秋节", 8, 15}, {"重阳节", 9, 9}, {"腊八节", 12, 8}, {"小年", 12, 23},
            {"除夕", 12, 0}};
    /** Festivals on a solar term: name, the sun's longitude. */
    private static final Object[][] TERMS = {{"清明节", 15.0}, {"冬至", 270.0}};

    private static final double SYNODIC = 29.530588861;
    private static final long JDN_1970 = 2440588;
    private static final Map<Long, int[]> LUNAR_CACHE = new HashMap<>();

    private Festivals() {
    }

    /** Whether the date is the named festival ("中秋" and "中秋节" name the same one). */
    static boolean isFestival(String name, LocalDate date) {
        String wanted = trim(name);
        for (Object[] f : SOLAR) {
            if (trim((String) f[0]).equals(wanted)) {
                return date.getMonthValue() == (Integer) f[1] && date.getDayOfMonth() == (Integer) f[2];
            }
        }
        for (Object[] f : TERMS) {
            if (trim((String) f[0]).equals(wanted)) {
                return termDay((Double) f[1], date.getYear()) == date.toEpochDay() + JDN_1970;
            }
        }
        for (Object[] f : LUNAR) {
            if (trim((String) f[0]).equals(wanted)) {
                int[] lunar = lunar(date);
                int day = (Integer) f[2];
                return lunar[2] == 0 && lunar[0] == (Integer) f[1] && (day == 0 ? lunar[1] == lunar[3] : lunar[1] == day);
            }
        }
        return false;
    }

    private static String trim(String name) {
        return name == null ? "" : name.trim().replaceAll("节$", "");
    }

    /** {month, day, leap (1/0), days in the month} of the lunar date. */
    static synchronized int[] lunar(LocalDate date) {
        long d = date.toEpochDay() + JDN_1970;
        int[] cached = LUNAR_CACHE.get(d);
        if (cached != null) {
            return cached;
        }
        int year = date.getYear();
        long start = month11(year);
        long end;
        if (d >= start) {
            end = month11(year + 1);
        } else {
            end = start;
            start = month11(year - 1);
        }
        long[] moons = new long[15];
        int count = 0;
        long k = Math.round((dayToJd(start) - 2451550.09766) / SYNODIC) - 1;
        while (count < moons.length) {
            long day = chinaDay(newMoon(k++));
            if (day >= start && (count == 0 || day > moons[count - 1])) {
                moons[count++] = day;
                if (day >= end) {
                    break;
                }
            }
        }
        int leap = -1;
        if (count - 1 == 13) {
            for (int i = 1; i < count - 1 && leap < 0; i++) {
                if ((int) (sunLongitude(dayToJd(moons[i])) / 30) == (int) (sunLongitude(dayToJd(moons[i + 1])) / 30)) {
                    leap = i;
                }
            }
        }
        int month = 11;
        for (int i = 0; i < count - 1; i++) {
            boolean isLeap = i == leap;
            if (i > 0 && !isLeap) {
                month = month % 12 + 1;
            }
            if (d >= moons[i] && d < moons[i + 1]) {
                int[] result = {month, (int) (d - moons[i] + 1), isLeap ? 1 : 0, (int) (moons[i + 1] - moons[i])};
                LUNAR_CACHE.put(d, result);
                return result;
            }
        }
        return new int[]{0, 0, 0, 0};
    }

    /** The day (JDN) that the lunar month holding the winter solstice of the year starts. */
    private static long month11(int year) {
        long solstice = termDay(270.0, year);
        long k = Math.round((dayToJd(solstice) - 2451550.09766) / SYNODIC) + 1;
        long day = chinaDay(newMoon(k));
        while (day > solstice) {
            day = chinaDay(newMoon(--k));
        }
        return day;
    }

    /** The day (JDN, China time) the sun reaches the longitude in the given Gregorian year. */
    private static long termDay(double longitude, int year) {
        double jd = 2451545.0 + (year - 2000) * 365.2422 + ((longitude - 280.0 + 360) % 360) / 360 * 365.2422;
        for (int i = 0; i < 10; i++) {
            double diff = ((longitude - sunLongitude(jd) + 540) % 360) - 180;
            jd += diff * 365.2422 / 360;
        }
        return chinaDay(jd);
    }

    /** The start (JD, UT) of the China-time day with the given JDN. */
    private static double dayToJd(long jdn) {
        return jdn - 0.5 - 8.0 / 24;
    }

    private static long chinaDay(double jd) {
        return (long) Math.floor(jd + 0.5 + 8.0 / 24);
    }

    /** The sun's apparent longitude in degrees at the Julian day. */
    private static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return ((lambda % 360) + 360) % 360;
    }

    /** The Julian day of the k-th new moon after that of January 2000. */
    private static double newMoon(long k) {
        double t = k / 1236.85;
        double jde = 2451550.09766 + SYNODIC * k + 0.00015437 * t * t - 0.000000150 * t * t * t
                + 0.00000000073 * t * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t * t - 0.00000011 * t * t * t);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t
                - 0.000000058 * t * t * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t
                + 0.000000011 * t * t * t * t);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t + 0.00000215 * t * t * t);
        jde += -0.40720 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m) - 0.00514 * e * Math.sin(mp + m)
                + 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mp - 2 * f) - 0.00057 * Math.sin(mp + 2 * f)
                + 0.00056 * e * Math.sin(2 * mp + m) - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mp - m) - 0.00017 * Math.sin(om)
                - 0.00007 * Math.sin(mp + 2 * m) + 0.00004 * Math.sin(2 * mp - 2 * f) + 0.00004 * Math.sin(3 * m)
                + 0.00003 * Math.sin(mp + m - 2 * f) + 0.00003 * Math.sin(2 * mp + 2 * f)
                - 0.00003 * Math.sin(mp + m + 2 * f) + 0.00003 * Math.sin(mp - m + 2 * f)
                - 0.00002 * Math.sin(mp - m - 2 * f) - 0.00002 * Math.sin(3 * mp + m) + 0.00002 * Math.sin(4 * mp);
        return jde - 69.0 / 86400;
    }
}
