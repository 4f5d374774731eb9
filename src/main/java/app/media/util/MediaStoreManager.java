/*
 * Copies image or video files into an app subfolder of a public media folder and registers them
 * with the media store. It also asks the user to confirm deletions on Android 11 and later. insert
 * builds the shared column values and tries insertByMediaStore on Android 10 and later. Otherwise,
 * or when that returns null, it falls back to a direct file copy followed by a media scan. Both
 * routes return the absolute path of the registered file, or null when the copy fails. The
 * singleton keeps no state.
 */
package app.media.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.MediaUriUtil;

/**
 * 系统媒体库的写入和删除
 */
public class MediaStoreManager {
    /** The app's folder inside the public folder a caller names; the viewers look for saved copies there. */
    private static final String APP_DIR = "brivotor";

    private static MediaStoreManager instance;

    public static synchronized MediaStoreManager getInstance() {
        if (instance == null) {
            instance = new MediaStoreManager();
        }
        return instance;
    }

    private MediaStoreManager() {
    }

    /**
     * 把图片文件复制到公共目录 dir（如 Environment.DIRECTORY_PICTURES）下的应用目录并登记到媒体库，返回新文件的路径
     */
    public String insertImgToSystemMediaDb(Context context, String filePath, String dir) {
        return insert(context, filePath, dir, false, 0);
    }

    /**
     * 同上，视频；duration 为时长（毫秒），0 为不知道
     */
    public String insertVideoToSystemMediaDb(Context context, String filePath, long duration, String dir) {
        return insert(context, filePath, dir, true, duration);
    }

    public void deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(Activity activity, String filePath, int reqCode) {
        // Wraps the single path so that both overloads share one code path.
        deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(activity, Collections.singletonList(filePath), reqCode);
    }

    /**
     * Android 11 及以上：请用户确认删除，结果在 activity 的 onActivityResult(reqCode, ...) 里
     */
    public void deleteImgFromSystemMediaDbGreatThanOrEqualAndroid11(Activity activity, List<String> filePathList, int reqCode) {
        // Below Android 11 the call does nothing, and no result ever arrives for reqCode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        for (String path : filePathList) {
            // Paths with no media store entry are dropped. When none resolve, no dialog is shown
            // and no result arrives.
            Uri uri = MediaUriUtil.getMediaUri(activity, path);
            if (uri != null) {
                uris.add(uri);
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        // One confirmation dialog covers all the resolved items.
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
        try {
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), reqCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // When the dialog cannot be launched, the error is only printed and the activity gets
            // no result.
            e.printStackTrace();
        }
    }

    private String insert(Context context, String filePath, String dir, boolean isVideo, long duration) {
        File src = new File(filePath);
        ContentResolver resolver = context.getContentResolver();
        Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType(src.getName(), isVideo));
        // The media store keeps DATE_MODIFIED in seconds, hence the division by 1000.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        // The duration is written only when it is known; 0 or a negative value leaves the column
        // unset.
        if (isVideo && duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A null result does not end the call; control falls through to the file copy
                // below.
                String path = insertByMediaStore(resolver, collection, values, src, dir);
                if (path != null) {
                    return path;
                }
            }
            // Below Android 10, or when the media store could not take the file: copy into the
            // public folder and have the media scanner register that path.
            File publicDir = new File(Environment.getExternalStoragePublicDirectory(dir), APP_DIR);
            // A source that already sits in the target folder is registered in place. Any other
            // file gets a free name there, so existing files are never overwritten.
            File target = publicDir.equals(src.getParentFile()) ? src : uniqueFile(publicDir, src.getName());
            // Comparing references is enough here, because target is src only when the branch
            // above chose it.
            if (target != src) {
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
            // The scan runs asynchronously, so the path is returned before the media store has
            // necessarily picked up the file.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Android 10 and later: a new row in the media store, written through its stream. Null (and
     * no row left behind) when the media store cannot take the file.
     */
    private static String insertByMediaStore(ContentResolver resolver, Uri collection, ContentValues values, File src, String dir) {
        // The caller's values are copied so they stay without RELATIVE_PATH for the fallback
        // route.
        ContentValues qValues = new ContentValues(values);
        // For example, dir "Pictures" gives the relative path "Pictures/brivotor".
        qValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dir + File.separator + APP_DIR);
        Uri uri = null;
        try {
            uri = resolver.insert(collection, qValues);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = resolver.openOutputStream(uri)) {
                // A missing output stream counts as a failure, so the empty row is removed below.
                if (out == null) {
                    throw new IOException("no output stream for " + uri);
                }
                copy(in, out);
            }
            // If the row has no readable DATA path or the file is not on disk, this counts as a
            // failure. The row is then deleted and insert copies the file itself.
            String path = queryPath(resolver, uri);
            if (path != null) {
                return path;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // Any failure after the row was created ends up here. A null uri means nothing was
        // inserted, so there is nothing to remove.
        if (uri != null) {
            try {
                resolver.delete(uri, null, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String queryPath(ContentResolver resolver, Uri uri) {
        // The cursor is closed by try-with-resources even when reading it throws.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The counter starts at 1 and climbs until a name is free. For example, with a.jpg and
     * a(1).jpg present, the result is a(2).jpg. Because the check is dot > 0, a name such as
     * ".nomedia" keeps no extension and becomes ".nomedia(1)".
     */
    private static File uniqueFile(File dir, String name) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file;
    }

    private static String mimeType(String name, boolean isVideo) {
        int dot = name.lastIndexOf('.');
        // The extension is lowercased, so "IMG.JPG" maps like "jpg". A name with no dot or with an
        // unknown extension gets the default type for its kind.
        String mime = dot >= 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase()) : null;
        if (mime == null) {
            mime = isVideo ? "video/mp4" : "image/jpeg";
        }
        return mime;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // The caller opens and closes both streams; this method only copies and flushes.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }
}
