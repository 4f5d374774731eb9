/*
 * Tracks which rows exist in the external MediaStore Files table and logs the difference each time
 * the content provider reports a change. The constructor takes a first snapshot of all row IDs.
 * onChange(boolean, Uri) takes a fresh snapshot and logs IDs found only in the new set as added.
 * It logs IDs found only in the old set as trashed or permanently deleted, using isTrashed to tell
 * the two apart, and then replaces the stored snapshot. mPreviousIds is the only state carried
 * between calls.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class MediaFileObserver extends ContentObserver {
    private static final String TAG = "MediaContentObserver";
    private Context mContext;
    /**
     * Row IDs seen at the last scan; the constructor replaces this empty set, so the first change
     * is compared against the IDs present at construction.
     */
    private Set<Long> mPreviousIds = new HashSet<>();

    public MediaFileObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        // Baseline snapshot; without it every existing row would be logged as new on the first
        // change.
        mPreviousIds = queryMediaIds();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Changes are handled in onChange(boolean, Uri)
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Only the single-argument super method is called, and its override in this class does
        // nothing.
        super.onChange(selfChange);
        // 查询当前的所有文件 ID
        Set<Long> currentIds = queryMediaIds();

        // 找出新增的文件 ID
        Set<Long> newIds = new HashSet<>(currentIds);
        // Current minus previous: with previous {1,2,3} and current {2,3,4} this leaves {4},
        // logged as added.
        newIds.removeAll(mPreviousIds);
        if (!newIds.isEmpty()) {
            for (long id : newIds) {
                Log.d(TAG, "新增文件 ID: " + id);
            }
        }

        // 找出删除或移动到回收站的文件 ID
        Set<Long> removedIds = new HashSet<>(mPreviousIds);
        // Previous minus current: with the same sets this leaves {1}, which isTrashed then
        // classifies.
        removedIds.removeAll(currentIds);
        if (!removedIds.isEmpty()) {
            for (long id : removedIds) {
                if (isTrashed(id)) {
                    Log.d(TAG, "文件 ID " + id + " 放入回收站");
                } else {
                    Log.d(TAG, "文件 ID " + id + " 永久删除");
                }
            }
        }

        // 保存当前的 ID 集合以供下次比较使用
        mPreviousIds = currentIds;
    }

    /**
     * Reads only the _ID column of every row in the external Files collection, with no selection
     * or sort; a null cursor yields an empty set, which makes every known ID look removed on the
     * next comparison.
     */
    private Set<Long> queryMediaIds() {
        Set<Long> ids = new HashSet<>();
        Cursor cursor = mContext.getContentResolver().query(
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

    private boolean isTrashed(long id) {
        Bundle queryArgs = new Bundle();
        // Trashed rows are left out of default MediaStore queries, so MATCH_INCLUDE is needed for
        // a trashed row to come back at all; without it every removed ID would be logged as
        // permanently deleted.
        queryArgs.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE);
        Cursor cursor = mContext.getContentResolver().query(
                ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id),
                new String[]{MediaStore.Files.FileColumns.IS_TRASHED},
                queryArgs,
                null
        );
        if (cursor != null) {
            // No row even with trashed rows included means the ID is gone, so false is returned;
            // otherwise IS_TRASHED equal to 1 marks a trashed row.
            if (cursor.moveToFirst()) {
                int isTrashed = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.IS_TRASHED));
                cursor.close();
                return isTrashed == 1;
            }
            cursor.close();
        }
        return false;
    }
}
