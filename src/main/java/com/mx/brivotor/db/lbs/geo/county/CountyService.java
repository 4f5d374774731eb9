/*
 * Stores and reads county records in the tab_geo_county SQLite table. Each row carries a county
 * code and name, the code and name of its city and province, and four bounding coordinates. The
 * shared instance must be fetched through getInstance, which attaches the GeoCountyDbHelper for
 * the application context. The add, delete and find methods then open the database through that
 * helper and key every row by county_code. Inserts that would repeat an existing code are skipped,
 * and reads rebuild CountyPo objects column by column.
 */
package com.mx.brivotor.db.lbs.geo.county;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import geo2.GeoCountyDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县表操作服务类
 */
public class CountyService {
	/**
	 * Written only by getInstance, the sole way to reach the private instance, so it is always set
	 * before any other method runs.
	 */
	private GeoCountyDbHelper dbOpenHelper;
	
	/**
	 * Single eagerly built object; every caller sees the same helper field.
	 */
	private static CountyService instance = new CountyService();
	
	private CountyService(){
	}
	
	/**
	 * Rebinds the helper on each call, using the application context obtained from ctx, and
	 * returns the same shared object every time.
	 */
	public static CountyService getInstance(Context ctx){
		instance.dbOpenHelper = GeoCountyDbHelper.getInstance(ctx.getApplicationContext());
		return instance;
	}
	
	/**
	 * 
	* @Title: addCounty 
	* @Description: 添加区县记录
	* @param countyPo 
	* @return void
	 */
	public void addCounty(CountyPo countyPo){
		if (countyPo == null) {
			return;
		}
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Existence check by county code; the insert below happens only when this finds zero rows,
		// so a second add for the same code leaves the stored row untouched.
		Cursor cursor=db.rawQuery("SELECT county_name FROM tab_geo_county WHERE county_code=?", new String[]{countyPo.getCountyCode()});
		if(cursor.getCount()==0){
			// Ten placeholders match the ten columns in order; the coordinates are turned into
			// strings by concatenation, so a max_lat of 39.9 is bound as "39.9".
			db.execSQL("INSERT INTO tab_geo_county(county_code, county_name, city_code, city_name," +
					"province_code, province_name, min_lon, max_lat, max_lon,min_lat) " +
					"values(?,?,?,?,?,?,?,?,?,?)", 
					new String[]{countyPo.getCountyCode(),countyPo.getCountyName(), countyPo.getCityCode(),countyPo.getCityName(),
					 countyPo.getProvinceCode(),countyPo.getProvinceName(), countyPo.getMinLon()+"", countyPo.getMaxLat()+"", countyPo.getMaxLon()+"", countyPo.getMinLat()+""});
		}
		cursor.close();
	}
	
	/**
	 * 
	* @Title: addCountyList 
	* @Description: 批量添加区县记录
	* @param countyList 
	* @return void
	 */
	public void addCountyList(List<CountyPo> countyList){
		if (countyList == null || countyList.isEmpty()) {
			return;
		}
		
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor;
		// Duplicates inside the list are handled by the same check: with two entries for code B,
		// the first inserts a row and the second's query then finds it, so it is skipped.
		for(CountyPo countyPo:countyList){
			cursor=db.rawQuery("SELECT county_name FROM tab_geo_county WHERE county_code=?", new String[]{countyPo.getCountyCode()});
			if(cursor.getCount()==0){
				db.execSQL("INSERT INTO tab_geo_county(county_code, county_name,city_code, city_name," +
						" province_code, province_name, min_lon, max_lat, max_lon,min_lat)" +
						" values(?,?,?,?,?,?,?,?,?,?)", 
						new String[]{countyPo.getCountyCode(),countyPo.getCountyName(), countyPo.getCityCode(),countyPo.getCityName(),
						countyPo.getProvinceCode(),countyPo.getProvinceName(), countyPo.getMinLon()+"", countyPo.getMaxLat()+"", countyPo.getMaxLon()+"", countyPo.getMinLat()+""});
			}
			// Released every iteration because the loop opens a fresh query cursor for each
			// county.
			cursor.close();
		}
	}
	
	/**
	 * 
	* @Title: clearAllCounty 
	* @Description: 清空所有区县记录
	* @return void
	 */
	public void clearAllCounty(){
		// Empties the table without dropping it; both finders then report nothing stored.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//删除表记录
		db.execSQL("DELETE FROM tab_geo_county");
	}
	
	/**
	 * 
	* @Title: deleteCounty 
	* @Description: 删除符合条件的区县记录 
	* @param countyCode 
	* @return void
	 */
	public void deleteCounty(String countyCode){
		// Null or empty input is ignored and no database is opened.
		if(TextUtils.isEmpty(countyCode)){
			return ;
		}
		
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//删除表记录
		db.execSQL("DELETE FROM tab_geo_county WHERE county_code=?", new String[]{countyCode});
	}
	
	/**
	 * 
	* @Title: deleteCountyList 
	* @Description:批量删除区县记录
	* @param countyCodeList 
	* @return void
	 */
	public void deleteCountyList(List<String> countyCodeList) {
		if(countyCodeList == null || countyCodeList.isEmpty()){
			return ;
		}
		
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//删除表记录
		for(String countyCode:countyCodeList){
			// Blank entries are passed over individually rather than aborting the batch.
			if(!TextUtils.isEmpty(countyCode))
				db.execSQL("DELETE FROM tab_geo_county WHERE county_code=?", new String[]{countyCode});
		}
	}
	
	
	 /**
	 * 
	* @Title: findAllCounty 
	* @Description: 获取所有区县记录
	* @return List<CountyPo>
	 */
	public List<CountyPo> findAllCounty() {
		//获取数据库实例
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<CountyPo> places = new ArrayList<CountyPo>();
		//查询区县记录
		String sql = "SELECT county_code,county_name,city_code,city_name," +
						"province_code,province_name," +
						"min_lon,max_lat,max_lon,min_lat FROM tab_geo_county";
		Cursor cursor = db.rawQuery(sql, null);
		
		//地名列索引
		int ci_countyCode = cursor.getColumnIndex("county_code");
		// Indices are looked up by column name once, so the reads in the loop do not depend on the
		// order of columns in the SELECT.
		int ci_countyName = cursor.getColumnIndex("county_name");
		int ci_cityCode =cursor.getColumnIndex("city_code");
		int ci_cityName = cursor.getColumnIndex("city_name");
		int ci_provCode = cursor.getColumnIndex("province_code");
		int ci_provName = cursor.getColumnIndex("province_name");
		int li_minLon = cursor.getColumnIndex("min_lon");
		int li_maxLat = cursor.getColumnIndex("max_lat");
		int li_maxLon = cursor.getColumnIndex("max_lon");
		int li_minLat = cursor.getColumnIndex("min_lat");
		
		String countyCode, countyName, cityCode,cityName,provCode,provName;
		double minLon,maxLat,maxLon,minLat;
		
		// One new CountyPo per row, appended in cursor order; with no rows the loop never runs and
		// an empty list is returned.
		while(cursor.moveToNext()){
			countyCode = cursor.getString(ci_countyCode);
			countyName = cursor.getString(ci_countyName);
			cityCode = cursor.getString(ci_cityCode);
			cityName = cursor.getString(ci_cityName);
			provCode = cursor.getString(ci_provCode);
			provName = cursor.getString(ci_provName);
			minLon = cursor.getDouble(li_minLon);
			maxLat = cursor.getDouble(li_maxLat);
			maxLon = cursor.getDouble(li_maxLon);
			minLat = cursor.getDouble(li_minLat);
			CountyPo po = new CountyPo();
			po.setCountyCode(countyCode);
			po.setCountyName(countyName);
			po.setCityCode(cityCode);
			po.setCityName(cityName);
			po.setProvinceCode(provCode);
			po.setProvinceName(provName);
			po.setMinLon(minLon);
			po.setMaxLat(maxLat);
			po.setMaxLon(maxLon);
			po.setMinLat(minLat);
			places.add(po);
		}
		//关闭游标
		cursor.close();
		return places;
	}
	
	
	/**
	 * 
	* @Title: findCounty 
	* @Description:查找特定区县记录
	* @param countyCode
	* @return CountyPo
	 */
	public CountyPo findCounty(String countyCode) {
		//参数为空，返回空
		if(TextUtils.isEmpty(countyCode)){
			// Returns null only for a null or empty code; an unknown code still yields an object
			// further down.
			return null;
		}
		//获取数据库实例
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "SELECT county_name," +
				 				"city_code,city_name," +
				 				"province_code,province_name," +
				 				"min_lon,max_lat,max_lon,min_lat FROM tab_geo_county WHERE county_code=?";
		Cursor cursor = db.rawQuery(sql, new String[]{countyCode});
		//游标无效，返回空对象
		if(cursor == null){
			return null;
		}
		// The requested code is stored before any row is read, which is why a lookup with no match
		// returns a CountyPo holding just this code and no names.
		CountyPo po = new CountyPo();
		po.setCountyCode(countyCode);
		
		//地名列索引
		int ci_countyName = cursor.getColumnIndex("county_name");
		int ci_cityCode = cursor.getColumnIndex("city_code");
		int ci_cityName = cursor.getColumnIndex("city_name");
		int ci_provCode = cursor.getColumnIndex("province_code");
		int ci_provName = cursor.getColumnIndex("province_name");
		int li_minLon = cursor.getColumnIndex("min_lon");
		int li_maxLat = cursor.getColumnIndex("max_lat");
		int li_maxLon = cursor.getColumnIndex("max_lon");
		int li_minLat = cursor.getColumnIndex("min_lat");
		
		String countyName,cityCode,cityName,provCode,provName;
		double minLon,maxLat,maxLon,minLat;
		
		// Every matching row writes into the one object, so with several rows for the same code,
		// the fields end up holding the last row's values.
		while(cursor.moveToNext()){
			countyName = cursor.getString(ci_countyName);
			cityCode = cursor.getString(ci_cityCode);
			cityName = cursor.getString(ci_cityName);
			provCode = cursor.getString(ci_provCode);
			provName = cursor.getString(ci_provName);
			minLon = cursor.getDouble(li_minLon);
			maxLat = cursor.getDouble(li_maxLat);
			maxLon = cursor.getDouble(li_maxLon);
			minLat = cursor.getDouble(li_minLat);
			
			po.setCountyName(countyName);
			po.setCityCode(cityCode);
			po.setCityName(cityName);
			po.setProvinceCode(provCode);
			po.setProvinceName(provName);
			po.setMinLon(minLon);
			po.setMaxLat(maxLat);
			po.setMaxLon(maxLon);
			po.setMinLat(minLat);
		}
		
		//关闭游标
		cursor.close();
		// The caller gets a non-null object here whether or not a row was found, so the name
		// fields must be checked to tell a real match.
		return po;
	}
}
