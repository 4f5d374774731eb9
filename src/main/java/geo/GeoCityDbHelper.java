/*
 * Opens and creates a SQLite database holding one table of city and province codes, names and
 * coordinate bounds. One helper per process is built from the application context, and getDatabase
 * hands out a single shared writable handle, reopening it after closeDatabase has closed it.
 */
package geo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GeoCityDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "tab_geo_city";
    private static final int DBVERSON = 1;

    private static GeoCityDbHelper instance;
    private SQLiteDatabase database;

    private GeoCityDbHelper(Context context) {
        // The table name doubles as the database file name, and DBVERSON is the schema version
        // that triggers onUpgrade when raised.
        super(context, TABLE_NAME, null, DBVERSON);
    }

    public static synchronized GeoCityDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GeoCityDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    /**
     * 获取数据库
     *
     * @return SQLiteDatabase
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (city_code varchar(32),city_name varchar(200), province_code varchar(32), province_name varchar(200), min_lon varchar(32), max_lat varchar(32),max_lon varchar(32),min_lat varchar(32))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored row and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
