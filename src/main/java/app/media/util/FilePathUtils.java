package app.media.util;

import java.io.File;

public class FilePathUtils {

    /**
     * The folder part of a file path: "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera".
     * A path without a separator is returned as it is.
     */
    public static String parseFileDir(String filePath) {
        int index = filePath.lastIndexOf(File.separator);
        if (index < 0) {
            return filePath;
        }
        return filePath.substring(0, index);
    }
}
