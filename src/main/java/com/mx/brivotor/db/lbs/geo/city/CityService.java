/*
 * Stores and reads city records in the tab_geo_city SQLite table. Each row holds a city code and
 * name, its province code and name, and four bounding coordinates. A caller first obtains the
 * shared instance through getInstance, which points it at the GeoCityDbHelper for the application
 * context. Every other method opens its database through that helper. Inserts are skipped for
 * codes already present, deletes and lookups are keyed by city_code, and reads map each row back
 * into a CityPo.
 */
package com.mx.brivotor.db.lbs.geo.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import geo.GeoCityDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市表操作服务类
 */
public class CityService {
	/**
	 * Assigned only in getInstance; because the constructor is private and the instance is
	 * reachable only through getInstance, this is set before any query runs.
	 */
	private GeoCityDbHelper dbOpenHelper;
	
	/**
	 * Created eagerly when the class loads, so all callers share one object and its helper field.
	 */
	private static CityService instance = new CityService();
	
	private CityService(){
	}
	
	/**
	 * Each call replaces the helper with the one GeoCityDbHelper.getInstance returns for the
	 * application context rather than for ctx itself.
	 */
	public static CityService getInstance(Context ctx){
		instance.dbOpenHelper = GeoCityDbHelper.getInstance(ctx.getApplicationContext());
		return instance;
	}
	
	/**
	 * 
	* @Title: addCity 
	* @Description: 添加城市记录
	* @param cityPo 
	* @return void
	 */
	public void addCity(CityPo cityPo){
		if (cityPo == null) {
			return;
		}
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Looks the code up first; the insert below runs only when no row has it, so an existing
		// record keeps its old name and coordinates rather than being overwritten.
		Cursor cursor=db.rawQuery("SELECT city_name FROM tab_geo_city WHERE city_code=?", new String[]{cityPo.getCityCode()});
		if(cursor.getCount()==0){
			// The four coordinates are bound as text built by string concatenation, e.g. a min_lon
			// of 116.3 is passed as "116.3".
			db.execSQL("INSERT INTO tab_geo_city(city_code, city_name," +
					"province_code, province_name, min_lon, max_lat, max_lon,min_lat) " +
					"values(?,?,?,?,?,?,?,?)", 
					new String[]{cityPo.getCityCode(),cityPo.getCityName(),
					 cityPo.getProvinceCode(),cityPo.getProvinceName(), cityPo.getMinLon()+"", cityPo.getMaxLat()+"", cityPo.getMaxLon()+"", cityPo.getMinLat()+""});
		}
		cursor.close();
	}
	
	/**
	 * 
	* @Title: addCityList 
	* @Description: 批量添加城市记录
	* @param cityList 
	* @return void
	 */
	public void addCityList(List<CityPo> cityList){
		if (cityList == null || cityList.isEmpty()) {
			return;
		}
		
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor;
		// Each code is checked against the table as it stands at that moment: if the list holds
		// two entries with code A, the first is inserted and the second finds it and is skipped.
		for(CityPo cityPo:cityList){
			cursor=db.rawQuery("SELECT city_name FROM tab_geo_city WHERE city_code=?", new String[]{cityPo.getCityCode()});
			if(cursor.getCount()==0){
				db.execSQL("INSERT INTO tab_geo_city(city_code, city_name, province_code, province_name, " +
						"min_lon, max_lat, max_lon,min_lat) values(?,?,?,?,?,?,?,?)", 
						new String[]{cityPo.getCityCode(),cityPo.getCityName(), cityPo.getProvinceCode(),
						cityPo.getProvinceName(), cityPo.getMinLon()+"", cityPo.getMaxLat()+"", cityPo.getMaxLon()+"", cityPo.getMinLat()+""});
			}
			// Closed inside the loop so each iteration's cursor is released before the next query
			// opens another.
			cursor.close();
		}
	}
	
	/**
	 * 
	* @Title: clearAllCity 
	* @Description: 清空所有城市记录
	* @return void
	 */
	public void clearAllCity(){
		// Removes every row but keeps the table itself.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//删除表记录
		db.execSQL("DELETE FROM tab_geo_city");
	}
	
	/**
	 * 
	* @Title: deleteCity 
	* @Description: 删除符合条件的城市记录 
	* @param cityCode 
	* @return void
	 */
	public void deleteCity(String cityCode){
		// A null or empty code returns without touching the database.
		if(TextUtils.isEmpty(cityCode)){
			return ;
		}
		
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//删除表记录
		db.execSQL("DELETE FROM tab_geo_city WHERE city_code=?", new String[]{cityCode});
	}
	
	/**
	 * 
	* @Title: deleteCityList 
	* @Description:批量删除城市记录
	* @param cityCodeList 
	* @return void
	 */
	public void deleteCityList(List<String> cityCodeList) {
		if(cityCodeList == null || cityCodeList.isEmpty()){
			return ;
		}
		
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//删除表记录
		for(String cityCode:cityCodeList){
			// Null or empty codes are skipped one at a time while the rest of the list is still
			// deleted.
			if(!TextUtils.isEmpty(cityCode))
				db.execSQL("DELETE FROM tab_geo_city WHERE city_code=?", new String[]{cityCode});
		}
	}
	
	
	 /**
	 * 
	* @Title: findAllCity 
	* @Description: 获取所有城市记录
	* @return List<CityPo>
	 */
	public List<CityPo> findAllCity() {
		//获取数据库实例
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<CityPo> places = new ArrayList<CityPo>();
		//查询城市记录
		String sql = "SELECT city_code,city_name," +
						"province_code,province_name," +
						"min_lon,max_lat,max_lon,min_lat FROM tab_geo_city";
		Cursor cursor = db.rawQuery(sql, null);
		
		//地名列索引
		int ci_cityCode = cursor.getColumnIndex("city_code");
		// Column indices are resolved once from the result set and reused for every row in the
		// loop below.
		int ci_cityName = cursor.getColumnIndex("city_name");
		int ci_provCode = cursor.getColumnIndex("province_code");
		int ci_provName = cursor.getColumnIndex("province_name");
		int li_minLon = cursor.getColumnIndex("min_lon");
		int li_maxLat = cursor.getColumnIndex("max_lat");
		int li_maxLon = cursor.getColumnIndex("max_lon");
		int li_minLat = cursor.getColumnIndex("min_lat");
		
		String cityCode,cityName,provCode,provName;
		double minLon,maxLat,maxLon,minLat;
		
		// Builds a new CityPo per row; an empty table yields an empty list, not null.
		while(cursor.moveToNext()){
			cityCode = cursor.getString(ci_cityCode);
			cityName = cursor.getString(ci_cityName);
			provCode = cursor.getString(ci_provCode);
			provName = cursor.getString(ci_provName);
			minLon = cursor.getDouble(li_minLon);
			maxLat = cursor.getDouble(li_maxLat);
			maxLon = cursor.getDouble(li_maxLon);
			minLat = cursor.getDouble(li_minLat);
			CityPo po = new CityPo();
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
	* @Title: findCity 
	* @Description:查找特定城市记录
	* @param cityCode
	* @return CityPo
	 */
	public CityPo findCity(String cityCode) {
		//参数为空，返回空
		if(TextUtils.isEmpty(cityCode)){
			return null;
		}
		//获取数据库实例
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "SELECT city_name," +
				 				"province_code,province_name," +
				 				"min_lon,max_lat,max_lon,min_lat FROM tab_geo_city WHERE city_code=?";
		Cursor cursor = db.rawQuery(sql, new String[]{cityCode});
		//游标无效，返回空对象
		if(cursor == null){
			return null;
		}
		// The code argument is set on the result up front, so when no row matches, the method
		// still returns this object with only the code filled in.
		CityPo po = new CityPo();
		po.setCityCode(cityCode);
		
		//地名列索引
		int ci_cityName = cursor.getColumnIndex("city_name");
		int ci_provCode = cursor.getColumnIndex("province_code");
		int ci_provName = cursor.getColumnIndex("province_name");
		int li_minLon = cursor.getColumnIndex("min_lon");
		int li_maxLat = cursor.getColumnIndex("max_lat");
		int li_maxLon = cursor.getColumnIndex("max_lon");
		int li_minLat = cursor.getColumnIndex("min_lat");
		
		String cityName,provCode,provName;
		double minLon,maxLat,maxLon,minLat;
		
		// Each matching row overwrites the same object, so if several rows share the code, the
		// last one read wins.
		while(cursor.moveToNext()){
			cityName = cursor.getString(ci_cityName);
			provCode = cursor.getString(ci_provCode);
			provName = cursor.getString(ci_provName);
			minLon = cursor.getDouble(li_minLon);
			maxLat = cursor.getDouble(li_maxLat);
			maxLon = cursor.getDouble(li_maxLon);
			minLat = cursor.getDouble(li_minLat);
			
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
		return po;
	}
}
