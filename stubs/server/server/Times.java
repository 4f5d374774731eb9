/*
 * Part of the stand-in for the app's backend (see AlbumServer): the time formats of its replies.
 */
package server;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Picture, moment, note and invite times are digits (yyyyMMddHHmmss); membership, payment, upload
 * and SMS times are yyyy-MM-dd HH:mm:ss; album creation times of private albums are milliseconds.
 */
final class Times {

    private static final DateTimeFormatter DIGITS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Times() {
    }

    static String digits(long millis) {
        return DIGITS.format(local(millis));
    }

    static String dateTime(long millis) {
        return DATE_TIME.format(local(millis));
    }

    /** The milliseconds of a yyyyMMddHHmmss text. */
    static long parseDigits(String digits) {
        return LocalDateTime.parse(digits, DIGITS).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime local(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }
}
