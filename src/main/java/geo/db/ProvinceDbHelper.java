/*
 * Supplies one process-wide SQLite helper for the province table and keeps a cached writable
 * database on it. getInstance builds the helper lazily on the application context. getDatabase
 * opens a new connection whenever the cached one is null or closed. closeDatabase closes it and
 * clears the field, so the next getDatabase call reopens it.
 */
package geo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProvinceDbHelper extends SQLiteOpenHelper {

    private static final int DBVERSON = 1;
    public static final String TABLE_NAME = "tab_geo_province";
    private static ProvinceDbHelper instance;
    private SQLiteDatabase database;

    private ProvinceDbHelper(Context context) {
        // The table name is also the database name passed to SQLiteOpenHelper.
        super(context, TABLE_NAME, null, DBVERSON);
    }

    public static synchronized ProvinceDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProvinceDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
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
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (province_code varchar(32), "
                + "province_name varchar(200), min_lon varchar(32)," +
                " max_lat varchar(32),max_lon varchar(32),min_lat varchar(32))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On any version change the table is dropped and recreated empty, so existing province
        // rows are discarded.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

}
