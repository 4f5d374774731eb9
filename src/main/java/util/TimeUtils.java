/*
 * Formats a millisecond timestamp with a pattern, or formats a seconds count as a clock-style
 * duration.
 */
package util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private static String padTwoDigits(int value) {
        return value >= 0 && value < 10 ? "0" + Integer.toString(value) : "" + value;
    }

    /**
     * The value is taken as milliseconds since the epoch and formatted in the default locale; an
     * empty or null pattern gives an empty string.
     */
    public static String convertSecondsToFormat(long timeInMillis, String format) {
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        Date date = new Date(timeInMillis);
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    public static String convertSecondsToTime(long sec) {
        if (sec <= 0L) {
            return "00:00";
        } else {
            int intSec = (int) sec;
            int minute = intSec / 60;
            int second;
            // A duration under an hour gives mm:ss; for example, 125 seconds becomes 02:05.
            if (minute < 60) {
                second = intSec % 60;
                return padTwoDigits(minute) + ":" + padTwoDigits(second);
            } else {
                // Otherwise the result is hh:mm:ss, and hours above 99 are capped at 99:59:59. For
                // example, 3725 seconds gives hour 1, minute 2 and second 5, so 01:02:05.
                int hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                } else {
                    minute %= 60;
                    second = (int) (sec - (long) (hour * 3600) - (long) (minute * 60));
                    return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
                }
            }
        }
    }
}
