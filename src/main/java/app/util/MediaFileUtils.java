/*
 * Classifies media files by the extension at the end of their name or path, and tells whether a
 * path lies in the device's camera or screenshot folders. Extension checks upper-case the input
 * and test endsWith against the upper-case suffix tables, so letter case does not matter. Album
 * checks first look for the public DCIM or Pictures directory path, cached in static fields on
 * first use, or a lowercase "/dcim/camera/" fragment, then upper-case the path and search it for a
 * fragment from albumDirs or screenShotDirs. isGifByHeader reads the file's first bytes instead of
 * its name.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class MediaFileUtils {
    // 视频文件
    public static final String[] VIDEO_FMTS = {
            ".MP4", ".3GP",
            ".WMV", ".RMVB", ".MOV",
            ".M4V", ".AVI", ".3GPP", ".3GPP2", ".MKV",
            ".FLV", ".F4V", ".RM", ".RAM", ".MPG", ".WM"
    };

    // 图片文件
    private static final String[] IMG_FMTS = {
            ".PNG", ".JPG", ".JPEG", ".GIF", ".BMP", ".WEBP"
    };
    /**
     * Filled lazily by the album checks from Environment and reused afterwards; null until the
     * first such call.
     */
    private static String directoryDCIM;
    private static String directoryPicture;

    //下面的所有相关目录路径都是大写
    public static String[] albumDirs = {
            "/DCIM/CAMERA/",
            "/DCIM/100MEDIA/",
            "/DCIM/100ANDRO/"

    };
    public static String[] screenShotDirs = {
            "/PICTURES/SCREENSHOTS/",
    };


    /**
     * 通过文件名判断是否是BMP / WEBP图片文件
     */
    public static boolean isBmpWebpPicFileByName(String fileName) {
        if (fileName == null) {
            return false;
        }
        if (fileName.isEmpty()) {
            return false;
        }
        // Upper-casing first makes "a.webp" and "A.WEBP" both match.
        fileName = fileName.toUpperCase();
        if (fileName.endsWith(".BMP")) {
            return true;
        }
        if (fileName.endsWith(".WEBP")) {
            return true;
        }

        return false;
    }

    /**
     * @description 检查一下是否是gif文件, 检查文件的头信息
     */
    public static boolean isGifByHeader(File file) {
        boolean isGif = false;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // Six bytes hold the GIF signature; only the first five are compared, so both the 87
            // and 89 variants pass regardless of the sixth byte.
            byte[] header = new byte[6];
            // read header data from input stream
            int bytesRead;
            try {
                bytesRead = inputStream.read(header);
            } finally {
                // The stream is closed in finally before the header is inspected, so it is
                // released even when read throws.
                inputStream.close();
            }
            // A single read may return fewer than six bytes; a short file or short read leaves the
            // result false.
            if (bytesRead >= 6) {
                // check if header bytes correspond to GIF file header
                String headerString = new String(header, StandardCharsets.US_ASCII);
                if (headerString.startsWith("GIF87") || headerString.startsWith("GIF89")) {
                    isGif = true;
                } else {
                    isGif = false;
                }
            }
        } catch (IOException e) {
            // Failure to open or read the file is logged and reported as not a GIF.
            Log.e("GIFChecker", "Error reading file header", e);
        }
        return isGif;

    }

    /**
     * 通过文件名判断是否是GIF图片文件
     */
    public static boolean isGifPicFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        if (filePath.isEmpty()) {
            return false;
        }
        // Behaves like isGifPicFileByName, since a path ends with its file name's suffix.
        filePath = filePath.toUpperCase();
        if (filePath.endsWith(".GIF")) {
            return true;
        }

        return false;
    }

    /**
     * 通过文件名判断是否是GIF图片文件
     */
    public static boolean isGifPicFileByName(String fileName) {
        if (fileName == null) {
            return false;
        }
        if (fileName.isEmpty()) {
            return false;
        }
        fileName = fileName.toUpperCase();
        if (fileName.endsWith(".GIF")) {
            return true;
        }

        return false;
    }

    /**
     * @description if the file belongs to system album, return system album id, else -1
     */
    public static long isInSystemAlbum(String filePath, long systemAlbumId) {
        if (filePath == null) {
            return -1L;
        }
        if (filePath.isEmpty()) {
            return -1L;
        }

        if (directoryDCIM == null) {
            directoryDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        }
        // The DCIM path test is case-sensitive, hence the extra lowercase "/dcim/camera/"
        // fragment; the folder fragments are then tested on the upper-cased path, so
        // ".../DCIM/Camera/a.jpg" becomes ".../DCIM/CAMERA/A.JPG" and matches "/DCIM/CAMERA/".
        if (filePath.contains(directoryDCIM) || filePath.contains("/dcim/camera/")) {
            filePath = filePath.toUpperCase();
            for (String path : albumDirs) {
                if (filePath.contains(path)) {
                    return systemAlbumId;
                }
            }
        }

        return -1L;
    }

    /**
     * @description test if the file belongs to system album or system screen shots album
     */
    public static boolean isInSystemAlbumAndSystemScreenShotsAlbum(String filePath) {
        if (filePath == null) {
            return false;
        }
        if (filePath.isEmpty()) {
            return false;
        }

        if (directoryDCIM == null) {
            directoryDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        }

        if (directoryPicture == null) {
            // The Pictures directory is cached the same way for the screenshot branch.
            directoryPicture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }

        if (directoryDCIM == null) {
            return false;
        }

        // Because of the else-if, a path that passes the DCIM test is never checked against the
        // screenshot folders.
        if (filePath.contains(directoryDCIM) || filePath.contains("/dcim/camera/")) {
            filePath = filePath.toUpperCase();
            for (String path : albumDirs) {
                if (filePath.contains(path)) {
                    return true;
                }
            }
        } else if (filePath.contains(directoryPicture)) {
            filePath = filePath.toUpperCase();
            for (String path : screenShotDirs) {
                if (filePath.contains(path)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @description test if the file belongs to system screen shots album
     * if path contains Environment.DIRECTORY_PICTURES && contain screenShotDirs, return true
     */
    public static boolean isInSystemScreenShotsAlbum(String filePath) {
        if (filePath == null) {
            return false;
        }
        if (filePath.isEmpty()) {
            return false;
        }

        if (directoryPicture == null) {
            directoryPicture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } // Pictures/Screenshots

        // Requires the public Pictures path in the original-case path before looking for
        // "/PICTURES/SCREENSHOTS/" in its upper-cased form.
        if (filePath.contains(directoryPicture)) {
            filePath = filePath.toUpperCase();
            for (String path : screenShotDirs) {
                if (filePath.contains(path)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isPicFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        if (filePath.isEmpty()) {
            return false;
        }
        // A path without any dot is rejected before upper-casing; otherwise the result matches
        // isPicFileByName.
        int index = filePath.lastIndexOf('.');
        if (index != -1) {
            filePath = filePath.toUpperCase();
            for (String i : IMG_FMTS) {
                if (filePath.endsWith(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过文件名判断是否是图片文件
     */
    public static boolean isPicFileByName(String fileName) {
        if (fileName == null) {
            return false;
        }
        if (fileName.isEmpty()) {
            return false;
        }
        fileName = fileName.toUpperCase();
        for (String i : IMG_FMTS) {
            if (fileName.endsWith(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any image or video suffix from the two tables; null or empty names give false.
     */
    public static boolean isSupportFileType(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        name = name.toUpperCase();
        for (String i : IMG_FMTS) {
            if (name.endsWith(i)) {
                return true;
            }
        }
        for (String i : VIDEO_FMTS) {
            if (name.endsWith(i)) {
                return true;
            }
        }
        return false;
    }


    public static boolean isVideoFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        if (filePath.isEmpty()) {
            return false;
        }
        int index = filePath.lastIndexOf('.');
        if (index != -1) {
            filePath = filePath.toUpperCase();
            for (String i : VIDEO_FMTS) {
                if (filePath.endsWith(i)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 通过文件名判断是否是视频文件
     */
    public static boolean isVideoFileByName(String fileName) {
        if (fileName == null) {
            return false;
        }
        if (fileName.isEmpty()) {
            return false;
        }
        fileName = fileName.toUpperCase();
        for (String i : VIDEO_FMTS) {
            if (fileName.endsWith(i)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据文件名返回文件类型, 只是帮忙给一个分类! 如果文件无后缀, 那这个地方分不出类型
     * @param fileName 文件名
     * @return -1:未知, 0:视频文件, 1:图片文件(JPEG/JPG/PNG), 2:GIF图片
     */
    public static int parseFileTypeByFileName(String fileName) {
        // Only JPEG, JPG and PNG map to 1 and GIF to 2; BMP and WEBP fall through to -1 because
        // IMG_FMTS is not consulted. "clip.mkv" gives 0, "a.webp" gives -1, and an empty name
        // gives -1.
        if (fileName == null) {
            return -1;
        }
        fileName = fileName.toUpperCase();
        if (fileName.endsWith(".JPEG")) {
            return 1;
        }
        if (fileName.endsWith(".JPG")) {
            return 1;
        }
        if (fileName.endsWith(".PNG")) {
            return 1;
        }
        if (fileName.endsWith(".GIF")) {
            return 2;
        }
        for (String i : VIDEO_FMTS) {
            if (fileName.endsWith(i)) {
                return 0;
            }
        }
        return -1;
    }


    /**
     * @description if the file belongs to system album
     */
    public static boolean isInSystemAlbum(String filePath) {
        // Boolean form of isInSystemAlbum(String, long), with the same DCIM and camera-fragment
        // tests.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (directoryDCIM == null) {
            directoryDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        }
        if (filePath.contains(directoryDCIM) || filePath.contains("/dcim/camera/")) {
            filePath = filePath.toUpperCase();
            for (String path : albumDirs) {
                if (filePath.contains(path)) {
                    return true;
                }
            }
        }

        return false;
    }

}
