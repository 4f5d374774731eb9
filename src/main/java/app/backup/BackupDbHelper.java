/*
 * Keeps a SQLite database with a single table of backed-up file records. One helper exists per
 * process, and it caches one writable connection. getInstance builds the helper from the
 * application context. getDatabase reopens the connection whenever it is null or has been closed.
 * closeDatabase drops the connection so that the next getDatabase call opens a new one.
 */
package app.backup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @desc 已经备份的数据库
 **/
public class BackupDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "tab_backuped_pics";
    private static final int DBVERSON = 1;

    private SQLiteDatabase database;
    private static BackupDbHelper instance;

    private BackupDbHelper(Context context) {
        // The table name is also passed as the database file name, so the file and its one table
        // share a name.
        super(context, TABLE_NAME, null, DBVERSON);
    }

    public synchronized static BackupDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BackupDbHelper(context.getApplicationContext());
        }

        return instance;
    }

    public synchronized void closeDatabase() {
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
            this.database = null;
        }
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (this.database == null || !this.database.isOpen()) {
            this.database = this.getWritableDatabase();
        }
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE " + TABLE_NAME +
                " (fileLen varchar(10), hexSampling varchar(8),  filePath varchar(400)," +
                "encodeName varchar(24))";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Raising the version drops the table and rebuilds it empty, so every stored record is
        // lost instead of migrated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        this.onCreate(sqLiteDatabase);
    }
}
