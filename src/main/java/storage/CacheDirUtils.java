/*
 * Joins the app's external files directory named file with a fixed relative path from
 * AppConstants.
 */
package storage;

import java.io.File;

import com.mx.brivotor.CustomApp;

import app.constants.AppConstants;

/**
 * 应用的临时缓存目录（外部文件目录下的 qy/tmp/cache/）
 */
public class CacheDirUtils {

    /** 缓存目录的路径；外部存储不可用时为空串 */
    public static String getCacheDir() {
        File root = CustomApp.getInstance().getExternalFilesDir("file");
        if (root == null) {
            return "";
        }
        // No separator is added here, so cachePath must carry its own leading one.
        return root.getAbsolutePath() + AppConstants.StoragePaths.cachePath;
    }
}
