/*
 * A process-wide SQLite helper for one county table that holds county, city and province codes and
 * names plus min and max longitude and latitude columns. getInstance() creates the single helper.
 * getDatabase() opens or reopens a writable handle that callers share, and closeDatabase() closes
 * it so the next getDatabase() opens a fresh one.
 */
package geo2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GeoCountyDbHelper extends SQLiteOpenHelper {

    // 数据库版本号
    private static final int DB_VERSION = 1;
    // 数据库名
    public static final String TABLE_NAME = "tab_geo_county";
    private static GeoCountyDbHelper instance;
    private SQLiteDatabase database;

    private GeoCountyDbHelper(Context context) {
        // TABLE_NAME is also passed as the database name, so the file and its only table share one
        // name.
        super(context, TABLE_NAME, null, DB_VERSION);
    }

    public static synchronized GeoCountyDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the static instance outlives any single
            // activity.
            instance = new GeoCountyDbHelper(context.getApplicationContext());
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
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (county_code varchar(32), county_name varchar(200), city_code varchar(32)," +
                "city_name varchar(200), province_code varchar(32), province_name varchar(200), " +
                "min_lon varchar(32), max_lat varchar(32),max_lon varchar(32),min_lat varchar(32))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump drops the table and recreates it empty, so stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
