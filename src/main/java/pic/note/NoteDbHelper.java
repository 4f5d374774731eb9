/*
 * Opens the notes database as one shared helper for the whole process and creates its single table
 * of four text columns. It also keeps one cached writable connection, which getDatabase opens
 * again on demand after closeDatabase.
 */
package pic.note;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "tab_pic_note";
    private static final int DBVERSON = 1;
    private static NoteDbHelper instance;
    private SQLiteDatabase database;

    private NoteDbHelper(Context context) {
        // The database file has the same name as the table.
        super(context, TABLE_NAME, null, DBVERSON);
    }

    public static synchronized NoteDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NoteDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
            // Clearing the field makes the next getDatabase call open a new connection.
            database = null;
        }
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLite does not enforce the declared varchar lengths, so longer values are stored in
        // full.
        sqLiteDatabase.execSQL(
                "CREATE TABLE " + TABLE_NAME +
                        " (" +
                        "userId varchar(12), " +
                        "encodeName varchar(24), " +
                        "note varchar(600)," +
                        "time varchar(16)" +
            	")"
            );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every upgrade drops the table, discarding all stored notes, and then creates it again
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
