/*
 * Keeps one process-wide SQLite helper for a single table of collection records, each holding a
 * time, a file path and a file name. getInstance builds the helper once from the application
 * context, and later calls return that same object. getDatabase reuses the cached writable
 * connection while it is open and reopens it otherwise, and closeDatabase drops it so that the
 * next getDatabase call reopens it.
 */
package collect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectDbHelper extends SQLiteOpenHelper {

    public static synchronized CollectDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new CollectDbHelper(context.getApplicationContext());
        return instance;
    }

    private CollectDbHelper(Context context) {
        // The table name is also passed as the database file name, so the file and the table share
        // one name.
        super(context, TABLE_NAME, null, DBVERSON);
    }

    public static final String TABLE_NAME = "tab_collect_recs";
    private static final int DBVERSON = 1;

    private SQLiteDatabase database;
    private static CollectDbHelper instance = null;

    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen())
            database = getWritableDatabase();

        return database;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tab_collect_recs (collectTime varchar(20), filePath varchar(400), fileName varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops and recreates the table, so every stored record is lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS tab_collect_recs");
        onCreate(db);
    }
}
