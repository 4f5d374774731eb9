/*
 * Stores and reads province bounding boxes in tab_geo_province, keyed by province_code. One
 * eagerly built instance holds a ProvinceDbHelper that getInstance replaces on every call, so
 * getInstance must run with a Context before any other method. Writers insert only codes not yet
 * present, and delete by code or clear the table. Readers rebuild ProvincePo objects from the
 * code, the name and the four min/max longitude and latitude columns.
 */
package com.mx.brivotor.db.lbs.geo.province;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import geo.db.ProvinceDbHelper;

import java.util.ArrayList;
import java.util.List;

public class ProvinceService {
    /**
     * Created when the class loads and shared by every caller; its helper field stays null until
     * getInstance fills it.
     */
    private static ProvinceService instance = new ProvinceService();
    private ProvinceDbHelper dbOpenHelper;

    private ProvinceService() {

    }

    /**
     * Passes the application context rather than ctx itself, and a null ctx throws
     * NullPointerException here; each call overwrites the helper for every user of the shared
     * instance.
     */
    public static ProvinceService getInstance(Context ctx) {
        instance.dbOpenHelper = ProvinceDbHelper.getInstance(ctx.getApplicationContext());
        return instance;
    }

    /**
     * 添加省份
     */
    public void addProvince(ProvincePo prov) {
        if (prov == null) {
            return;
        }
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // The lookup before the insert makes adding idempotent per code: an existing row is left
        // as it is, not updated with the new name or bounds.
        Cursor cursor = db.rawQuery("SELECT province_name FROM tab_geo_province WHERE province_code=?",
                new String[]{prov.getProvinceCode()});
        if (cursor.getCount() == 0) {
            // Numeric bounds are bound as strings built by concatenation, so a min_lon of 116.3
            // goes in as "116.3"; the values array must stay in the same order as the column list.
            db.execSQL("INSERT INTO tab_geo_province(province_code, province_name, min_lon, max_lat, max_lon,min_lat) values(?,?,?,?,?,?)",
                    new String[]{prov.getProvinceCode(), prov.getProvinceName(),
                            prov.getMinLon() + "", prov.getMaxLat() + "", prov.getMaxLon() + "", prov.getMinLat() + ""});
        }
        cursor.close();
    }

    public void addProvinceList(List<ProvincePo> provList) {
        if (provList == null || provList.isEmpty()) {
            return;
        }
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Runs the same check-then-insert as addProvince for each element; a code repeated inside
        // the list is inserted once, because the second lookup sees the first insert.
        for (ProvincePo prov : provList) {
            Cursor cursor = db.rawQuery("SELECT province_name FROM tab_geo_province WHERE province_code=?",
                    new String[]{prov.getProvinceCode()});
            if (cursor.getCount() == 0) {
                db.execSQL("INSERT INTO tab_geo_province(province_code, province_name, min_lon, max_lat, max_lon,min_lat) values(?,?,?,?,?,?)",
                        new String[]{prov.getProvinceCode(), prov.getProvinceName(),
                                prov.getMinLon() + "", prov.getMaxLat() + "", prov.getMaxLon() + "", prov.getMinLat() + ""});
            }
            cursor.close();
        }
    }

    /**
     * 清除所有省份
     */
    public void clearAllProvince() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Removes every row, with no condition and no return count.
        db.execSQL("DELETE FROM tab_geo_province");
    }

    /**
     * 删除指定省份
     */
    public void deleteProvince(String provCode) {
        if (TextUtils.isEmpty(provCode)) {
            return;
        }
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL("DELETE FROM tab_geo_province WHERE province_code=?", new String[]{provCode});
    }

    public void deleteProvinceList(List<String> provCodeList) {
        if (provCodeList == null || provCodeList.isEmpty()) {
            return;
        }
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Null or empty codes are skipped one by one instead of ending the whole call.
        for (String provCode : provCodeList) {
            if (!TextUtils.isEmpty(provCode)) {
                db.execSQL("DELETE FROM tab_geo_province WHERE province_code=?", new String[]{provCode});
            }
        }
    }

    public List<ProvincePo> findAllProvince() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<ProvincePo> provList = new ArrayList<ProvincePo>();
        String sql = "SELECT province_code,province_name,min_lon,max_lat,max_lon,min_lat FROM tab_geo_province";
        Cursor cursor = db.rawQuery(sql, null);
        // Column indexes are resolved once by name before the loop, so the select order does not
        // matter. With no ORDER BY, rows come in the order SQLite returns them. An empty table
        // yields an empty list, never null.
        int columnIndex_province_code = cursor.getColumnIndex("province_code");
        int columnIndex_province_name = cursor.getColumnIndex("province_name");
        int columnIndex_min_lon = cursor.getColumnIndex("min_lon");
        int columnIndex_max_lat = cursor.getColumnIndex("max_lat");
        int columnIndex_max_lon = cursor.getColumnIndex("max_lon");
        int columnIndex_min_lat = cursor.getColumnIndex("min_lat");
        while (cursor.moveToNext()) {
            String provCode = cursor.getString(columnIndex_province_code);
            String provName = cursor.getString(columnIndex_province_name);
            double minLon = cursor.getDouble(columnIndex_min_lon);
            double maxLat = cursor.getDouble(columnIndex_max_lat);
            double maxLon = cursor.getDouble(columnIndex_max_lon);
            double minLat = cursor.getDouble(columnIndex_min_lat);
            ProvincePo prov = new ProvincePo();
            prov.setProvinceCode(provCode);
            prov.setProvinceName(provName);
            prov.setMinLon(minLon);
            prov.setMaxLat(maxLat);
            prov.setMaxLon(maxLon);
            prov.setMinLat(minLat);
            provList.add(prov);
        }
        cursor.close();
        return provList;
    }

    /**
     * 查找指定省份
     */
    public ProvincePo findProvince(String provCode) {
        // An empty code returns null. Once the cursor exists, a ProvincePo carrying provCode is
        // always built, so a code with no row returns that object with a null name and zero
        // bounds. If several rows match, the last one read wins.
        if (TextUtils.isEmpty(provCode)) {
            return null;
        }
        ProvincePo prov = null;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String selSql = "SELECT province_name,min_lon,max_lat,max_lon,min_lat FROM tab_geo_province WHERE province_code=?";
        Cursor cursor = db.rawQuery(selSql, new String[]{provCode});
        if (cursor == null) {
            return null;
        }
        prov = new ProvincePo();
        prov.setProvinceCode(provCode);
        int nameIndex = cursor.getColumnIndex("province_name");
        int min_lonIndex = cursor.getColumnIndex("min_lon");
        int max_latIndex = cursor.getColumnIndex("max_lat");
        int max_lonIndex = cursor.getColumnIndex("max_lon");
        int min_latIndex = cursor.getColumnIndex("min_lat");
        while (cursor.moveToNext()) {
            String name = cursor.getString(nameIndex);// 获取第一列的值,第一列的索引从0开始
            double minLon = cursor.getDouble(min_lonIndex);
            double maxLat = cursor.getDouble(max_latIndex);
            double maxLon = cursor.getDouble(max_lonIndex);
            double minLat = cursor.getDouble(min_latIndex);

            prov.setProvinceName(name);
            prov.setMinLon(minLon);
            prov.setMaxLat(maxLat);
            prov.setMaxLon(maxLon);
            prov.setMinLat(minLat);
        }
        cursor.close();
        return prov;
    }
}
