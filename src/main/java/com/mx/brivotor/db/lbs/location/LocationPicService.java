/*
 * Keeps a table of media files, tab_location_pics, keyed by filePath, with each file's size,
 * timing, coordinates and geocoded address. One eagerly built instance holds a LocationDbHelper
 * supplied by getInstance, which must have been called with a non-null Context before the other
 * methods run. Inserts skip paths already present. Reads turn rows back into LocationFilePo
 * objects and drop rows whose fileName is null. updatePicGeoInfo rewrites only the address fields
 * of one path.
 */
package com.mx.brivotor.db.lbs.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import locationdb.LocationDbHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationPicService {
	private static LocationPicService instance = new LocationPicService();
	private LocationDbHelper dbOpenHelper;

	private LocationPicService() {

	}

	public static LocationPicService getInstance(Context ctx) {
		// A null ctx keeps whatever helper an earlier call set; each non-null call replaces the
		// helper for all callers of the shared instance.
		if (ctx != null) {
			instance.dbOpenHelper = LocationDbHelper.getInstance(ctx.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 添加location
	 */
	public void addPic(LocationFilePo po) {
		if (po == null) {
			return;
		}
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// This is a duplicate check on filePath: an existing row is left unchanged, so re-adding a
		// file never refreshes its address or status. The finally closes the cursor even if the
		// insert throws.
		Cursor cursor = db.rawQuery("SELECT fileName FROM tab_location_pics WHERE filePath=?",
				new String[] { po.getPath() });
		try {
		if (cursor.getCount() == 0) {
			// Every value, including longs, doubles and ints, is bound as a string built by
			// concatenation, so a lat of 39.9 becomes "39.9". The 13 placeholders must stay in the
			// same order as the column list.
			db.execSQL(
					"INSERT INTO tab_location_pics(fileName, filePath, lastModified, duration, length,addr,lon,lat,queryStatus,addrLevel,addrCode,mediaType, uriStr) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new String[] { po.getFileName(), po.getPath(), po.getLastModified() + "", po.getDuration() + "",
							po.getLength() + "", po.getAddr(), po.getLon() + "", po.getLat() + "",
							po.getQueryStatus() + "", po.getAddrLevel() + "", po.getAddrCode(), po.getMediaType() + "",
							po.getUriStr() });
		}
		} finally {
			cursor.close();
		}
	}

	public void addPicList(List<LocationFilePo> poList) {
		if (poList == null || poList.isEmpty()) {
			return;
		}
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		try {
			// A path repeated within the list is inserted once, because the later lookup sees the
			// earlier insert.
			for (LocationFilePo po : poList) {
				Cursor cursor = db.rawQuery("SELECT fileName FROM tab_location_pics WHERE filePath=?",
						new String[] { po.getPath() });
				try {
				if (cursor.getCount() == 0) {
					db.execSQL(
							"INSERT INTO tab_location_pics(fileName, filePath, lastModified, duration, length,addr,lon,lat,queryStatus,addrLevel,addrCode,mediaType,uriStr) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new String[] { po.getFileName(), po.getPath(), po.getLastModified() + "",
									po.getDuration() + "", po.getLength() + "", po.getAddr(), po.getLon() + "",
									po.getLat() + "", po.getQueryStatus() + "", po.getAddrLevel() + "", po.getAddrCode(), po.getMediaType() + "",
									po.getUriStr() });
				}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop. Items already inserted stay in the table, the rest of
			// the list is not added, and the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * 清空
	 */
	public void clearAllPic() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("DELETE FROM tab_location_pics");
	}

	/**
	 * 删除指定location
	 */
	public void deletePic(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("DELETE FROM tab_location_pics WHERE filePath=?", new String[] { path });
	}

	public void deletePicList(List<String> pathList) {
		if (pathList == null || pathList.isEmpty()) {
			return;
		}
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		for (String path : pathList) {
			// Null or empty paths are skipped individually, and the remaining deletes still run.
			if (!TextUtils.isEmpty(path)) {
				db.execSQL("DELETE FROM tab_location_pics WHERE filePath=?", new String[] { path });
			}
		}
	}

	public List<LocationFilePo> findAllRec() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<LocationFilePo> poList = new ArrayList<LocationFilePo>();

		String sql = "SELECT fileName,filePath,lastModified,duration,length,addr,lon,lat,queryStatus,addrLevel,addrCode,mediaType,uriStr FROM tab_location_pics";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// Each column index is resolved once by name. Rows with a null fileName are skipped. A
			// SQLiteException is printed and the rows gathered before it are still returned, so
			// the result may be empty or partial but is never null.
			int columnIndex_fileName = cursor.getColumnIndex("fileName");
			int columnIndex_filePath = cursor.getColumnIndex("filePath");
			int columnIndex_lastModified = cursor.getColumnIndex("lastModified");
			int columnIndex_duration = cursor.getColumnIndex("duration");
			int columnIndex_length = cursor.getColumnIndex("length");
			int columnIndex_addr = cursor.getColumnIndex("addr");
			int columnIndex_lon = cursor.getColumnIndex("lon");
			int columnIndex_lat = cursor.getColumnIndex("lat");
			int columnIndex_queryStatus = cursor.getColumnIndex("queryStatus");
			int columnIndex_addrLevel = cursor.getColumnIndex("addrLevel");
			int columnIndex_addrCode = cursor.getColumnIndex("addrCode");
			int columnIndex_mediaType = cursor.getColumnIndex("mediaType");
			int columnIndex_uriStr = cursor.getColumnIndex("uriStr");
			while (cursor.moveToNext()) {
				if (cursor.isNull(columnIndex_fileName)) {
					continue;
				}
				String fileName = cursor.getString(columnIndex_fileName);
				String filePath = cursor.getString(columnIndex_filePath);
				long lastModified = cursor.getLong(columnIndex_lastModified);
				long duration = cursor.getLong(columnIndex_duration);
				long length = cursor.getLong(columnIndex_length);
				String addr = cursor.getString(columnIndex_addr);
				double lon = cursor.getDouble(columnIndex_lon);
				double lat = cursor.getDouble(columnIndex_lat);
				int queryStatus = cursor.getInt(columnIndex_queryStatus);
				int addrLevel = cursor.getInt(columnIndex_addrLevel);
				String addrCode = cursor.getString(columnIndex_addrCode);
				int mediaType = cursor.getInt(columnIndex_mediaType);
				String uriStr = cursor.getString(columnIndex_uriStr);
				LocationFilePo po = new LocationFilePo();
				po.setFileName(fileName);
				po.setPath(filePath);
				po.setLastModified(lastModified);
				po.setDuration(duration);
				po.setLength(length);
				po.setAddr(addr);
				po.setLon(lon);
				po.setLat(lat);
				po.setQueryStatus(queryStatus);
				po.setAddrLevel(addrLevel);
				po.setAddrCode(addrCode);
				po.setMediaType(mediaType);
				po.setUriStr(uriStr);
				poList.add(po);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return poList;
	}

	/**
	 * 查询指定location
	 */
	public LocationFilePo findPic(String path) {
		// Returns null for an empty path, for a missing or closed cursor, or when no row matches.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		LocationFilePo po = null;
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String selSql = "SELECT fileName,lastModified,duration,length,addr,lon,lat,queryStatus,addrLevel,addrCode,mediaType,uriStr FROM tab_location_pics WHERE filePath=?";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selSql, new String[] { path });
			if (cursor == null) {
				return null;
			}
			if (cursor.isClosed()) {
				return null;
			}
			if (cursor.getCount() == 0) {
				return null;
			}
			int fileNameIndex = cursor.getColumnIndex("fileName");
			int lastModifiedIndex = cursor.getColumnIndex("lastModified");
			int durationIndex = cursor.getColumnIndex("duration");
			int lengthIndex = cursor.getColumnIndex("length");
			int addrIndex = cursor.getColumnIndex("addr");
			int lonIndex = cursor.getColumnIndex("lon");
			int latIndex = cursor.getColumnIndex("lat");
			int queryStatusIndex = cursor.getColumnIndex("queryStatus");
			int addrLevelIndex = cursor.getColumnIndex("addrLevel");
			int addrCodeIndex = cursor.getColumnIndex("addrCode");
			int mediaTypeIndex = cursor.getColumnIndex("mediaType");
			int uriStrIndex = cursor.getColumnIndex("uriStr");
			// The object is created with the path before any row is read. If every matching row
			// has a null fileName, the caller gets back only the path. With several rows, the last
			// one with a non-null fileName wins.
			po = new LocationFilePo();
			po.setPath(path);
			while (cursor.moveToNext()) {
				if (cursor.isNull(fileNameIndex)) {
					continue;
				}
				String fileName = cursor.getString(fileNameIndex);
				long lastModified = cursor.getLong(lastModifiedIndex);
				long duration = cursor.getLong(durationIndex);
				long length = cursor.getLong(lengthIndex);
				String addr = cursor.getString(addrIndex);
				double lon = cursor.getDouble(lonIndex);
				double lat = cursor.getDouble(latIndex);
				int queryStatus = cursor.getInt(queryStatusIndex);
				int addrLevel = cursor.getInt(addrLevelIndex);
				String addrCode = cursor.getString(addrCodeIndex);
				int mediaType = cursor.getInt(mediaTypeIndex);
				String uriStr = cursor.getString(uriStrIndex);

				po.setFileName(fileName);
				po.setLastModified(lastModified);
				po.setDuration(duration);
				po.setLength(length);
				po.setAddr(addr);
				po.setLon(lon);
				po.setLat(lat);
				po.setQueryStatus(queryStatus);
				po.setAddrLevel(addrLevel);
				po.setAddrCode(addrCode);
				po.setMediaType(mediaType);
				po.setUriStr(uriStr);
			}
		} catch (SQLiteException e) {
			// If the query throws before po exists, the method returns null; if it throws while
			// rows are being read, the partly filled po is returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return po;
	}


	/**
	 * Sets addr, queryStatus, addrLevel and addrCode on the rows that match path, leaving
	 * coordinates and file facts untouched.
	 */
	public boolean updatePicGeoInfo(String path, String addr, int queryStatus, int addrLevel, String addrCode) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("addr", addr);
		values.put("queryStatus", queryStatus);
		values.put("addrLevel", addrLevel);
		values.put("addrCode", addrCode);
		boolean flag = false;
		try {
			// The row count from update is ignored, so true only means that no SQLiteException was
			// thrown. A path absent from the table still yields true with nothing changed.
			db.update("tab_location_pics", values, "filePath=?", new String[] { path });
			flag = true;
		} catch (SQLiteException e) {
			flag = false;
		}
		return flag;
	}
}
