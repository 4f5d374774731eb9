/*
 * Turns MediaStore change notifications into FileItem messages posted to a Handler.
 * onChange(boolean, Uri) takes the row ID from the notified URI and checks it against a fresh scan
 * of all external Files IDs. If the row still exists, it reads the row's columns, drops incomplete
 * rows and unsupported names, and posts a filled FileItem. Otherwise it posts a FileItem carrying
 * only the media ID. Both paths delay the message by one second and record the ID, so each ID is
 * posted at most once as an insert and once as a deletion per observer.
 */
package app.media;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.mx.brivotor.module.init.bean.FileItem;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.MediaFileUtils;
import app.util.MediaUriUtil;

public class MediaStoreObserver extends ContentObserver {

    /**
     * Held weakly so the observer does not keep the Context alive; once cleared, get() returns
     * null and the resulting exception inside onChange is caught and printed.
     */
    private WeakReference<Context> contextWeakReference;
    private WeakReference<Handler> handlerWeakReference;

    /**
     * IDs already posted from the insert path; later notifications for the same ID are dropped.
     * Copy-on-write lists let contains and add run from different threads without external
     * locking.
     */
    private final List<Long> notifiedInsertFileIdList = new CopyOnWriteArrayList<>();
    private final List<Long> notifiedDelFileIdList = new CopyOnWriteArrayList<>();

    public MediaStoreObserver(Context context, Handler handler) {
        super(handler);
        contextWeakReference = new WeakReference<>(context);
        handlerWeakReference = new WeakReference<>(handler);
    }

    /**
     * Reads every row of the external Files collection on each notification; a null cursor gives
     * an empty set, which sends the notified ID down the deletion path.
     */
    private Set<Long> queryMediaIds() {
        Set<Long> ids = new HashSet<>();
        Cursor cursor = contextWeakReference.get().getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID},
                null,
                null,
                null
        );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)));
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * Linear scan that unboxes each stored ID for comparison with the primitive id; a null or
     * empty set returns false.
     */
    private boolean containsMediaId(Set<Long> set, long id) {
        if (set == null || set.isEmpty()) return false;
        for (Long mediaId : set) {
            if (id == mediaId) return true;
        }
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.i("MediaContentObserver", "onChange: ");

    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        try {
            Set<Long> currentIds = queryMediaIds();
            // Returns -1 for a null URI, a non-media authority or a missing or non-numeric last
            // segment; that -1 is then looked up in the scanned set like any other ID.
            long changeMediaId = MediaUriUtils.getIdFromUri(uri);
            if (containsMediaId(currentIds, changeMediaId)) {
                String path = null;
                long fileLength;
                long changeTime;
                String name = null;
                int type = 0;
                long parent = 0;
                long mediaId = 0;
                long duration = 0;
                // Queries the notified URI for all columns; if several rows come back the loop
                // overwrites the locals, so the last row in descending DATA order wins.
                Cursor cursor = contextWeakReference.get().getContentResolver().query(
                        uri, null, null, null, MediaStore.Images.Media.DATA + " desc");
                if (cursor != null) {
                    fileLength = 0;
                    changeTime = 0;
                    while (cursor.moveToNext()) {
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        fileLength = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                        changeTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                        name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                        type = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                        parent = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.PARENT));
                        mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        // DURATION is read only for videos; other media types keep duration 0.
                        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                            duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DURATION));
                        }
                    }
                    cursor.close();
                } else {
                    fileLength = 0;
                    changeTime = 0;
                }
                // Rows without a path or name, with zero size or with no modification time are
                // skipped without being recorded, so a later notification for the same ID can
                // still post it once the row is complete.
                if (handlerWeakReference.get() == null || path == null || fileLength <= 0 || changeTime == 0 || name == null) {
                    return;
                }

                if (!MediaFileUtils.isSupportFileType(name)) return;
                // Checked after the filters above, so only IDs that were actually posted block
                // later posts.
                if (notifiedInsertFileIdList.contains(mediaId)) return;

                Message message = handlerWeakReference.get().obtainMessage();
                FileItem item = new FileItem();
                item.setPath(path);
                item.setLength(fileLength);
                item.setFileName(name);
                item.setMediaType(type);
                item.setParent(parent);
                item.setDuration(duration);


                Uri mediaUri = MediaUriUtil.getMediaUri(contextWeakReference.get(), path);
                item.setMediaId(mediaId);
                item.setUri(mediaUri);

                // Brings the modification time to milliseconds by digit count: a 13-digit value is
                // stored as is, and a 10-digit value such as 1234567890 becomes 1234567890000;
                // other lengths leave lastModified unset.
                if (("" + changeTime).length() == 13) {
                    item.setLastModified(changeTime);
                } else if (changeTime == 0) {
                    if (("" + changeTime).length() == 10) {
                        item.setLastModified(changeTime * 1000);
                    } else if (("" + changeTime).length() == 13) {
                        item.setLastModified(changeTime);
                    }
                } else {
                    if (("" + changeTime).length() == 10) {
                        item.setLastModified(changeTime * 1000);
                    }
                }
                message.obj = item;

                // Recorded before sending, so a second notification for this ID that arrives
                // during the one-second delay stops at the contains check.
                notifiedInsertFileIdList.add(mediaId);

                handlerWeakReference.get().sendMessageDelayed(message, 1000);
            } else {
                // Deletions are likewise posted at most once per ID; a cleared Handler reference
                // throws below and ends in the catch block.
                if (notifiedDelFileIdList.contains(changeMediaId)) {
                    return;
                }
                notifiedDelFileIdList.add(changeMediaId);
                //send del
                FileItem deletedFile = new FileItem();
                // Only the media ID is set on a deletion item.
                deletedFile.setMediaId(changeMediaId);
                Message message = handlerWeakReference.get().obtainMessage();

                message.obj = deletedFile;
                handlerWeakReference.get().sendMessageDelayed(message, 1000);
            }

        } catch (Exception e) {
            // Any failure, including a cleared weak reference or a column missing for
            // getColumnIndexOrThrow, is printed and the notification is dropped.
            e.printStackTrace();
        }
    }
}
