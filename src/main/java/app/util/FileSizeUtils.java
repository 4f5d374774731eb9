/*
 * Turns byte counts into short size strings, and measures single files or whole folder trees on
 * disk. getAutoFileOrFilesSize chooses between single-file and recursive measurement, catches any
 * failure, and formats the total with formetFileSize. formetFileSize takes its thresholds from the
 * shared KB, MB and GB constants and rounds through DecimalFormat. getFormatSize and
 * convertToRoundedMB format sizes the caller passes in and round half up through BigDecimal.
 */
package app.util;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 文件大小工具
 */
public class FileSizeUtils {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    /**
     * These are binary multiples: GB is 1073741824, which still fits in a long and keeps the
     * comparisons below exact.
     */
    private static final long GB = MB * 1024;

    /**
     * 字节数转成 B、KB、MB、GB，保留两位小数，如 495216 -> "483.61KB"
     */
    public static String formetFileSize(long size) {
        // DecimalFormat rounds half-even by default, so 1152 bytes, which is exactly 1.125KB,
        // prints as "1.12KB". Negative sizes fall into the "0B" case below.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return df.format((double) size / KB) + "KB";
        } else if (size < GB) {
            return df.format((double) size / MB) + "MB";
        }
        return df.format((double) size / GB) + "GB";
    }

    /**
     * 文件或文件夹的大小，已格式化；路径不存在时为 "0B"
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = 0;
        try {
            File file = new File(filePath);
            // An exception from any entry, including a file that vanishes deep inside a folder,
            // reaches the catch below and leaves size at 0.
            size = file.isDirectory() ? getFileSizes(file) : getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formetFileSize(size);
    }

    /**
     * 文件的字节数
     */
    public static long getFileSize(File file) throws Exception {
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(file.getAbsolutePath());
        }
        return file.length();
    }

    private static long getFileSizes(File dir) throws Exception {
        long size = 0;
        // listFiles returns null when the folder cannot be read or is not a directory, and that
        // case counts as zero here.
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getFileSizes(file) : getFileSize(file);
        }
        return size;
    }

    /**
     * 缓存大小：不足 1KB 显示为 "0KB"，否则 KB、MB、GB、TB，两位小数四舍五入，如 1536 -> "1.50KB"
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString rounds the decimal text the double prints as, so 1.125
            // becomes 1.13 under HALF_UP.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 字节数转成 MB，保留一位小数，如 504000 -> "0.5MB"
     */
    public static String convertToRoundedMB(long size) {
        // 52428 bytes is just under 0.05MB and gives "0.0MB"; 52429 bytes is just over it and
        // gives "0.1MB".
        return new BigDecimal(Double.toString((double) size / MB)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }
}
