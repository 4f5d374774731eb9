/*
 * Stores notes in one SQLite table, looked up by encodeName, and turns rows into NoteRecord
 * objects. NoteDao is one shared object whose database helper is set by getInstance, so
 * getInstance must run before any other method; until then dbOpenHelper is null. Notes can be
 * inserted one at a time or as a batch in one transaction. Lookups return one matching record or
 * all records, and updates change the note and time for a given encodeName.
 */
package pic.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteDao {

    private static NoteDao instance = new NoteDao();

    private NoteDbHelper dbOpenHelper;

    private NoteDao() {

    }

    public static NoteDao getInstance(Context context) {
        // Every call sets the helper again, but NoteDbHelper.getInstance returns one shared
        // helper, so the value does not change after the first call.
        instance.dbOpenHelper = NoteDbHelper.getInstance(context.getApplicationContext());
        return instance;
    }

    public void addNote(NoteRecord notePo) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Values are bound to placeholders, so quotes or other SQL characters in a note need no
        // escaping.
        db.execSQL("INSERT INTO " + NoteDbHelper.TABLE_NAME + "(userId, encodeName, note,time) values(?,?, ?, ?)",
                new String[]{
                        notePo.getUserId(), notePo.getEncodeName(), notePo.getNote(), notePo.getTime()
                }
        );
    }

    public void addNoteList(List<NoteRecord> poList) {
        // Null or empty input returns at once, without opening the database.
        if(null == poList || poList.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbOpenHelper.getWritableDatabase();
            // One transaction covers the whole batch, so the inserts are committed together.
            db.beginTransaction();
            ContentValues cv = null;
            for(NoteRecord record:poList) {
                cv = new ContentValues();
                cv.put("userId", record.getUserId());
                cv.put("encodeName", record.getEncodeName());
                cv.put("note", record.getNote());
                cv.put("time", record.getTime());
                db.insert(NoteDbHelper.TABLE_NAME, null, cv);
            }
            // Reached only if no exception left the loop; otherwise endTransaction in finally
            // rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db != null) {
                db.endTransaction();
            }
        }
    }

    public void clearAllRec() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Removes every note row but keeps the table.
        db.execSQL("DELETE FROM " + NoteDbHelper.TABLE_NAME);
    }

    public void deleteNote(String encodeName) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Deletes every row with this encodeName, so duplicate rows are removed together.
        db.execSQL("DELETE FROM " + NoteDbHelper.TABLE_NAME + " WHERE encodeName=?",
                new String[]{
                        encodeName
                });
    }

    public NoteRecord findNote(String encodeName) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT userId,note,time FROM " + NoteDbHelper.TABLE_NAME + " WHERE encodeName=?",
                new String[]{
                        encodeName
                }
        );
        if(null == cursor) {
            return null;
        }
        NoteRecord notePo = null;
        int userIdIndex = cursor.getColumnIndex("userId");
        int noteIndex = cursor.getColumnIndex("note");
        int timeIndex = cursor.getColumnIndex("time");
        // If several rows share the encodeName, each one overwrites the one before, so the last
        // row the cursor returns wins; with no match, notePo stays null.
        while(cursor.moveToNext()) {
            String userId = cursor.getString(userIdIndex);
            String note = cursor.getString(noteIndex);
            String time = cursor.getString(timeIndex);
            // The record takes encodeName from the argument rather than from a column, which is
            // why the query does not select it.
            notePo = new NoteRecord(userId, encodeName, note, time);
        }
        cursor.close();
        return notePo;
    }

    public List<NoteRecord> findAllNoteList() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<NoteRecord> poList = new ArrayList<>();
        String sql = "SELECT userId,encodeName,note,time FROM " + NoteDbHelper.TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        int userIdIndex = cursor.getColumnIndex("userId");
        int encodeNameIndex = cursor.getColumnIndex("encodeName");
        int noteIndex = cursor.getColumnIndex("note");
        int timeIndex = cursor.getColumnIndex("time");
        while(cursor.moveToNext()) {
            String userId = cursor.getString(userIdIndex);
            String encodeName = cursor.getString(encodeNameIndex);
            String note = cursor.getString(noteIndex);
            String time = cursor.getString(timeIndex);
            NoteRecord notePo = new NoteRecord(userId, encodeName, note, time);
            poList.add(notePo);
        }
        cursor.close();
        return poList;
    }

    public boolean updateNote(String encodeName, String note, String time) {
        // A null or empty encodeName returns false without touching the database.
        if(TextUtils.isEmpty(encodeName)) {
            return false;
        }
        SQLiteDatabase db = dbOpenHelper.getDatabase();
        // Starts the transaction in IMMEDIATE mode rather than EXCLUSIVE, as the Android API
        // defines for this call.
        db.beginTransactionNonExclusive();
        ContentValues contentValues = new ContentValues();
        contentValues.put("note", note);
        contentValues.put("time", time);
        try {
            // Changes the note and time of every row with this encodeName. A name with no row
            // still returns true, since only an SQLiteException leads to false.
            db.update(NoteDbHelper.TABLE_NAME, contentValues, "encodeName=? ",
                    new String[]{
                            "" + encodeName
                    });
            db.setTransactionSuccessful();
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public long getNoteListCount() {
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            return DatabaseUtils.queryNumEntries(db, NoteDbHelper.TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 marks a failed count, so callers can tell it apart from a real count of zero.
        return -1;
    }
}
