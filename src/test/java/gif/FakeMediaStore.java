package gif;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The media store as the GIF screens meet it here: it finds the videos a test puts in by their
 * path, and takes no new rows, so the app copies what it saves into the public folders itself.
 */
public class FakeMediaStore extends ContentProvider {
    private static final Map<String, Long> VIDEO_IDS = new HashMap<>();

    static void install() {
        VIDEO_IDS.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Puts a video file in, returning its content Uri. */
    static Uri addVideo(String path) {
        long id = VIDEO_IDS.size() + 1;
        VIDEO_IDS.put(path, id);
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        Long id = selectionArgs != null && selectionArgs.length == 1 ? VIDEO_IDS.get(selectionArgs[0]) : null;
        if (id != null) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (MediaStore.MediaColumns._ID.equals(projection[i])) {
                    row[i] = id;
                } else if (MediaStore.Files.FileColumns.MEDIA_TYPE.equals(projection[i])) {
                    row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                } else if (MediaStore.MediaColumns.DATA.equals(projection[i])) {
                    row[i] = selectionArgs[0];
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
