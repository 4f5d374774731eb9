/*
 * Opens the SQLite database that stores location picture rows, as one process-wide helper built
 * from the application context. getDatabase opens a writable connection lazily and reuses it until
 * closeDatabase closes it; both are synchronized on the helper. onCreate makes one table whose
 * columns are all varchar.
 */
package locationdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationDbHelper extends SQLiteOpenHelper {

	private static LocationDbHelper instance;

	public final static String TABLE_NAME = "tab_location_pics";
	private final static int DBVERSON = 2;

	private LocationDbHelper(Context context) {
		// The table name is also passed as the database file name.
		super(context, TABLE_NAME, null, DBVERSON);
	}

	public static synchronized LocationDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	private SQLiteDatabase db;

	public synchronized void closeDatabase() {
		if (db != null) {
			if (db.isOpen()) {
				db.close();
				db = null;
			}
		}
	}

	public synchronized SQLiteDatabase getDatabase() {
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE " + TABLE_NAME + " (fileName varchar(200), filePath varchar(400), " +
				"lastModified varchar(64), duration varchar(64), length varchar(64), addr varchar(400), lon varchar(32), " +
				"lat varchar(32), queryStatus varchar(2), addrLevel varchar(2), addrCode varchar(64), " +
				"mediaType varchar(2), uriStr varchar(200))");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade, such as from version 1 to 2, drops the table and recreates it, so every
		// stored row is lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
