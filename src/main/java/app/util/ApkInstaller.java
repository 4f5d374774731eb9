/*
 * Does nothing for a null or missing file. Otherwise it wraps the file in a FileProvider content
 * URI with a read grant and opens the installer. NEW_TASK lets a non-activity context start it.
 * The authority must match the provider declared for the app.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 打开系统安装界面安装下载好的 apk
 */
public class ApkInstaller {

    public static void installApk(File apkFile, Context context) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, "com.mx.brivotor.fileProvider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
