/*
 * Stores and queries records of backed-up files in the BackupDbHelper table. Records are matched
 * by file length plus a sampling string, or by an encoded name. The single instance is created
 * eagerly, and getInstance only attaches the helper on its first call. Each method that touches
 * the table takes the helper's shared connection and runs its statements inside a non-exclusive
 * transaction. Server-side summaries enter through addSummaryListRec with an empty path, which
 * updatePicSummaryInfo can later set.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.net.bean.resp.pic.PicSummaryItem;

import java.util.ArrayList;
import java.util.List;

import app.util.MediaFileUtils;

public class BackupedPicDao {

    private static BackupedPicDao instance = new BackupedPicDao();
    private BackupDbHelper dbOpenHelper;

    public static BackupedPicDao getInstance(Context context) {
        if (instance.dbOpenHelper == null) {
            // Taking the application context keeps the long-lived singleton from holding a
            // reference to a short-lived context such as an Activity.
            instance.dbOpenHelper = BackupDbHelper.getInstance(context.getApplicationContext());
        }
        return instance;
    }

    private BackupedPicDao() {
    }

    /**
     * Description: 添加一条记录
     */
    public void addRec(BackupedPicPo po) {
        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        // fileLen is bound as its decimal string, so 2048 becomes "2048", which is the same text
        // form the delete and lookup WHERE clauses compare against.
        database.execSQL("INSERT INTO " + BackupDbHelper.TABLE_NAME + "(fileLen, hexSampling, filePath, encodeName" +
                ") values(?," +
                        "?, ?, ?)",
                new String[]{po.getFileLen() + "", po.getHexSampling(), po.getFilePath(), po.getEncodeName()});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Description: 添加多条记录(服务器端的pic信息)
     */
    public void addSummaryListRec(List<PicSummaryItem> summaryItemList) {
        // Null or empty input returns before any connection or transaction is opened.
        if ((summaryItemList == null) || summaryItemList.isEmpty()) {
            return;
        }

        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        try {
            for (PicSummaryItem sItem : summaryItemList) {
                // Server items have no local path, so filePath is stored as an empty string, while
                // getL, getS and getEn fill the length, sampling and encoded-name columns in that
                // order.
                database.execSQL("INSERT INTO " + BackupDbHelper.TABLE_NAME + "(fileLen, hexSampling, filePath, encodeName" +
                                ") values(?, ?, ?, ?)",
                        new String[]{sItem.getL() + "", sItem.getS(), "", sItem.getEn()});
            }
            // Success is marked only after the loop, so a failing insert leaves the transaction
            // unmarked and endTransaction in finally rolls back the whole list.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Description: 清空所有的记录
     */
    public void clearAllRec() {
        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        // Removes every row but keeps the table and its schema.
        database.execSQL("DELETE FROM " + BackupDbHelper.TABLE_NAME);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Description: 删除多条已备份图片记录
     */
    public void deletePicList(List<BackupedPicPo> backupedPicList) {
        if ((backupedPicList == null) || backupedPicList.isEmpty()) {
            return;
        }
        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        for (BackupedPicPo backupedPic : backupedPicList) {

            // A row is removed only when both its length and its sampling string match, and rows
            // that differ in either are kept.
            database.execSQL("DELETE FROM " + BackupDbHelper.TABLE_NAME + " WHERE fileLen=? AND hexSampling=?", new
                            String[]{backupedPic.getFileLen() + "",
                            backupedPic.getHexSampling()});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Uses the same two-column match for a single pair, so every row with that length and sampling
     * is removed, duplicates included.
     */
    public void deleteRec(long fileLen, String hexSampling) {
        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        database.execSQL("DELETE FROM " + BackupDbHelper.TABLE_NAME + " WHERE fileLen=? AND hexSampling=?", new
                String[]{fileLen + "", hexSampling});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Description: 根据encodeName删除数据库里面的记录
     */
    public void deleteRecByEncodeName(String encodeName) {
        // Null or empty names return early and no DELETE runs.
        if (TextUtils.isEmpty(encodeName)) {
            return;
        }

        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        database.execSQL("DELETE FROM " + BackupDbHelper.TABLE_NAME + " WHERE encodeName=?", new
                String[]{encodeName});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Description: 根据encodeName批量删除数据库里面的多条记录
     */
    public void deleteRecByEncodeNameList(List<String> encodeNameList) {
        if ((encodeNameList == null) || encodeNameList.isEmpty()) {
            return;
        }
        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        // Each name issues its own DELETE inside one shared transaction, and a name with no rows
        // simply matches nothing.
        for (String encodeName : encodeNameList) {
            database.execSQL("DELETE FROM " + BackupDbHelper.TABLE_NAME + " WHERE encodeName=?", new
                    String[]{encodeName});

        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Description: 查询数据库，获取信息
     */
    public List<BackupedPicPo> findAllRec() {
        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        List<BackupedPicPo> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The query has no ORDER BY, so rows come back in no declared order.
            cursor = database.rawQuery("SELECT fileLen,hexSampling,filePath,encodeName FROM " + BackupDbHelper.TABLE_NAME, null);
            int fileLenColumn = cursor.getColumnIndex("fileLen");
            int hexSamplingColumn = cursor.getColumnIndex("hexSampling");
            int filePathColumn = cursor.getColumnIndex("filePath");
            int encodeNameColumn = cursor.getColumnIndex("encodeName");

            while (cursor.moveToNext()) {
                // fileLen was written as text, and getLong converts numeric text back to a number
                // when it is read.
                long fileLen = cursor.getLong(fileLenColumn);
                String hexSampling = cursor.getString(hexSamplingColumn);
                String filePath = cursor.getString(filePathColumn);
                String encodeName = cursor.getString(encodeNameColumn);

                BackupedPicPo backupedPic = new BackupedPicPo();
                backupedPic.setFileLen(fileLen);
                backupedPic.setHexSampling(hexSampling);
                backupedPic.setFilePath(filePath);
                backupedPic.setEncodeName(encodeName);

                items.add(backupedPic);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return items;
    }

    public BackupedPicPo findRec(long fileLen, String hexSampling) {
        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        Cursor cursor;
        // With no sampling string the lookup matches on length alone, so any record of that size
        // counts as a hit.
        if (TextUtils.isEmpty(hexSampling)) {

            cursor = database.rawQuery("SELECT encodeName FROM " + BackupDbHelper
                    .TABLE_NAME + " WHERE fileLen=?", new String[]{fileLen + ""});

        } else {

            cursor = database.rawQuery("SELECT encodeName FROM " + BackupDbHelper
                    .TABLE_NAME + " WHERE fileLen=? AND hexSampling=?", new String[]{fileLen + "", hexSampling});
        }

        BackupedPicPo backupedPic = null;
        if (cursor == null) {
            return backupedPic;
        }
        int encodeNameColumn = cursor.getColumnIndex("encodeName");
        // When several rows match, each pass replaces the result, so the last row read is
        // returned; with no match the result stays null.
        while (cursor.moveToNext()) {
            String encodeName = cursor.getString(encodeNameColumn);
            backupedPic = new BackupedPicPo();
            backupedPic.setFileLen(fileLen);
            // The returned record echoes the caller's length and sampling and takes only
            // encodeName from the row, leaving filePath unset.
            backupedPic.setHexSampling(hexSampling);
            backupedPic.setEncodeName(encodeName);

        }
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return backupedPic;
    }

    public boolean updatePicSummaryInfo(long fileLen, String hexSampling, String fPath) {
        // An empty path returns false before the database is touched.
        if (TextUtils.isEmpty(fPath)) {
            return false;
        }
        SQLiteDatabase database = this.dbOpenHelper.getDatabase();
        database.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("filePath", fPath);

        try {

            // Pictures are matched on both length and sampling. Any other file is matched on
            // length alone, so every row with that length receives the new path.
            if (MediaFileUtils.isPicFile(fPath)) {   //更新的是图片

                database.update(BackupDbHelper.TABLE_NAME, cv, "fileLen=? AND hexSampling=?",
                        new String[]{fileLen + "", hexSampling});
            } else {
                database.update(BackupDbHelper.TABLE_NAME, cv, "fileLen=? ",
                        new String[]{fileLen + ""});
            }
            database.setTransactionSuccessful();

            // True means the update raised no SQLiteException, even if it changed no rows.
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            database.endTransaction();
        }
    }

}
