/*
 * Plain JUnit tests, with no Robolectric, of the DateUtils, FileSizeUtils, NumberUtils and
 * FileUtils rules. Expected times are built by millis in the JVM's default time zone, and a few
 * checks are tied to the current year or the current day. A TemporaryFolder supplies the files for
 * the size and move checks.
 */
package base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.Calendar;

import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.FileUtils;
import app.util.NumberUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The date, size and number rules that lists, search, membership and upload screens rest on. */
public class HelperRulesTest {
    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Takes a 1-based month, hence m - 1 for Calendar; for example, 9 becomes Calendar month 8,
     * which is September. clear() zeroes the milliseconds, so the value is exact to the second.
     */
    private static long millis(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c.getTimeInMillis();
    }

    @Test
    public void datesOfPicturesAndServerTimes() {
        // day keys and search filters read yyyyMMdd; the detail screen strips a formatted time to digits
        assertEquals("20200903", DateUtils.formatDateOnlyDigit(millis(2020, 9, 3, 23, 59, 59)));
        // Stripping non-digits makes the check independent of the separators formatTime inserts.
        assertEquals("20200903010203", DateUtils.formatTime(millis(2020, 9, 3, 1, 2, 3)).replaceAll("\\D", ""));
        assertEquals("2020年9月3日", DateUtils.formatLocalFileDate("20200903"));
        // The month and day lose their leading zeros, and the cloud form ignores the time part.
        assertEquals("2020年9月3日", DateUtils.formatCloudFileDate("20200903101500"));
        assertEquals("", DateUtils.formatCloudFileDate(""));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year is taken from the clock, so this holds in any year.
        assertEquals("3月1日", DateUtils.formatDateAutoRemoveCurYear(thisYear + "0301"));
        assertEquals("2019年3月1日", DateUtils.formatDateAutoRemoveCurYear("20190301"));
        // 2020-09-03 was a Thursday
        assertEquals("星期四", DateUtils.ssDateToWeek("20200903010203"));
        assertEquals("星期四", DateUtils.trimDateToWeek("20200903"));
        assertEquals("星期四", DateUtils.timestampToWeek(new Timestamp(millis(2020, 9, 3, 12, 0, 0))));
        // server times, with or without separators
        assertEquals("2024-05-01 10:30", DateUtils.formatUniversalTimeWithoutSecond("20240501103045"));
        assertEquals("2024-05-01 10:30:45", DateUtils.formatTime("2024-05-01 10:30:45"));
        assertEquals("2024-05-01", DateUtils.formatDate("20240501103045"));
        // Null gives an empty string rather than an exception.
        assertEquals("", DateUtils.formatDate(null));
    }

    @Test
    public void membershipPeriodsAndDayGaps() {
        // a month after 31 January is the last day of February
        assertEquals("2024-02-29 12:00:00", DateUtils.afterMonthTime("2024-01-31 12:00:00", 1));
        // Twelve months from 2024-01-31 is 2025-01-31; input without separators still comes back
        // with them.
        assertEquals("2025-01-31 12:00:00", DateUtils.afterMonthTime("20240131120000", 12));
        // whole calendar days, whatever the hours
        assertEquals(30, DateUtils.getGapDayCount("2024-04-01 23:59:59", "2024-05-01 00:00:00"));
        // The gap is negative when the first date is the later one.
        assertEquals(-1, DateUtils.getGapDayCount("20240502", "20240501"));
        // An empty date gives 0.
        assertEquals(0, DateUtils.getGapDayCount("", "20240501"));
    }

    @Test
    public void yearRangesMonthDaysAndDurations() {
        long[] range = DateUtils.getTimestampRangeForYear(2021);
        // The range is inclusive: from 2021-01-01 00:00:00.000 to one millisecond before 2022
        // begins.
        assertArrayEquals(new long[]{millis(2021, 1, 1, 0, 0, 0), millis(2022, 1, 1, 0, 0, 0) - 1}, range);
        assertEquals("2021年", DateUtils.getYear(range[1]));
        // One millisecond past the end is already 2022.
        assertEquals("2022年", DateUtils.getYear(range[1] + 1));
        // Only month and day are compared, so the year 2011 and the hour do not matter.
        assertTrue(DateUtils.isTimestampMatchMonthDay("0903", millis(2011, 9, 3, 8, 0, 0)));
        assertFalse(DateUtils.isTimestampMatchMonthDay("0903", millis(2011, 9, 4, 0, 0, 0)));
        // the recent-pictures cut-off is a midnight
        Calendar cut = Calendar.getInstance();
        cut.setTimeInMillis(DateUtils.currentDayXDaysAgoTimestamp(30));
        // All three fields are non-negative, so a sum of 0 means each is 0.
        assertEquals(0, cut.get(Calendar.HOUR_OF_DAY) + cut.get(Calendar.MINUTE) + cut.get(Calendar.SECOND));
        // 65,999 ms is 65 whole seconds, which shows as 01:05 with no hour field.
        assertEquals("01:05", DateUtils.longTimeParse(65_999));
        // 3,661,000 ms is 1 h 1 min 1 s, so the hour field appears.
        assertEquals("01:01:01", DateUtils.longTimeParse(3_661_000));
        assertEquals("2.4s", DateUtils.convertMillisToSeconds(2400));
        // Always 14 digits.
        assertEquals(14, DateUtils.getCurrentTimeOnlyDigit().length());
    }

    @Test
    public void fileSizesAreShownInTheLargestWholeUnit() throws Exception {
        assertEquals("0B", FileSizeUtils.formetFileSize(0));
        // Below 1024 the size is shown as whole bytes.
        assertEquals("1023B", FileSizeUtils.formetFileSize(1023));
        assertEquals("1.00KB", FileSizeUtils.formetFileSize(1024));
        // 495,216 / 1024 = 483.609..., which rounds to 483.61KB.
        assertEquals("483.61KB", FileSizeUtils.formetFileSize(495_216));
        assertEquals("1.50MB", FileSizeUtils.formetFileSize(1024 * 1536));
        // 32,212,254,720 is 30 × 1024³.
        assertEquals("30.00GB", FileSizeUtils.formetFileSize(32_212_254_720L));
        // getFormatSize reports 1000 bytes as 0KB rather than in bytes.
        assertEquals("0KB", FileSizeUtils.getFormatSize(1000));
        assertEquals("1.50KB", FileSizeUtils.getFormatSize(1536));
        // 504,000 bytes shows as 0.5MB, with one decimal place.
        assertEquals("0.5MB", FileSizeUtils.convertToRoundedMB(504_000));
        // a folder counts every file below it
        File dir = tmp.newFolder("gif");
        new File(dir, "sub").mkdir();
        write(new File(dir, "a.gif"), 1000);
        write(new File(dir, "sub/b.gif"), 24);
        // 1000 + 24 = 1024 bytes across the folder and its subfolder, which is 1.00KB.
        assertEquals("1.00KB", FileSizeUtils.getAutoFileOrFilesSize(dir.getPath()));
        assertEquals("1000B", FileSizeUtils.getAutoFileOrFilesSize(new File(dir, "a.gif").getPath()));
        // A missing path gives 0B.
        assertEquals("0B", FileSizeUtils.getAutoFileOrFilesSize(new File(dir, "none").getPath()));
    }

    @Test
    public void numericCodesAndSeparatorCounts() {
        // an invite code is 27 digits or more, longer than a long
        assertTrue(NumberUtils.isNumeric("123456782024123123595900012"));
        assertFalse(NumberUtils.isNumeric("2024年"));
        // A minus sign is not accepted.
        assertFalse(NumberUtils.isNumeric("-1"));
        assertFalse(NumberUtils.isNumeric(""));
        assertFalse(NumberUtils.isNumeric(null));
        // Counts separators, so three names give 2 commas.
        assertEquals(2, NumberUtils.countMatches("广东省,深圳市,南山区", ","));
        assertEquals(0, NumberUtils.countMatches("广东省", ","));
        // Null text counts as 0.
        assertEquals(0, NumberUtils.countMatches(null, ","));
    }

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the given number of zero bytes, so the file length equals bytes.
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void movingAFolderLeavesItOnlyAtTheTarget() throws Exception {
        File source = tmp.newFolder("cache");
        try (FileOutputStream out = new FileOutputStream(new File(source, "a.jpg"))) {
            out.write(new byte[] {1, 2, 3});
        }
        File target = tmp.newFolder("kept");
        // The folder moves as a whole, so it ends as kept/cache with a.jpg still 3 bytes long.
        assertTrue(FileUtils.moveGeneralFile(source.getPath(), target.getPath()));
        assertFalse(source.exists());
        assertEquals(3, new File(target, "cache/a.jpg").length());
    }
}
