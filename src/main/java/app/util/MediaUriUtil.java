/*
 * Queries the external files table by exact path match and turns the first row's id into a content
 * Uri. The cursor is closed on every path, and runtime failures give null.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 按文件路径查系统媒体库里的 Uri
 */
public class MediaUriUtil {

    /**
     * 图片为 images 的 Uri，视频为 video 的 Uri，其他媒体为 files 的 Uri；媒体库里没有这个文件时为 null
     */
    public static Uri getMediaUri(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE};
        Cursor cursor = null;
        try {
            // The path must equal the stored DATA value exactly; when several rows match, only the
            // first is used.
            cursor = context.getContentResolver().query(filesUri, projection,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Column indexes follow the projection order: 0 is the id and 1 is the media type.
            long id = cursor.getLong(0);
            int mediaType = cursor.getInt(1);
            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            }
            // Audio and all other media types keep the generic files Uri.
            return ContentUris.withAppendedId(filesUri, id);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
