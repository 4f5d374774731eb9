/*
 * Resolves a picture's stored coordinates to a county, city or province by testing the point
 * against region boundary polygons cached on disk, and falls back to a server request when no
 * cached region contains it. parsePic loads the picture record, converts its coordinates with
 * CoordinateConverter.wgs_gcj_encrypts, then tries the county, city and province tables in that
 * order. Each find*ByPoint method first filters regions by bounding box, then reads that region's
 * JSON boundary file and runs a point-in-polygon test. requestGeoParse posts the point to the
 * server, and saveGeoResult stores the returned region row and its boundary file, so later
 * pictures in the same region resolve locally. The singleton's ctx and cacheDirPath are shared by
 * every method and must be set through getInstance before any other call.
 */
package com.mx.brivotor.module.tool.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.huawei.hms.maps.model.LatLng;
import com.mx.brivotor.db.lbs.geo.city.CityPo;
import com.mx.brivotor.db.lbs.geo.city.CityService;
import com.mx.brivotor.db.lbs.geo.county.CountyPo;
import com.mx.brivotor.db.lbs.geo.county.CountyService;
import com.mx.brivotor.db.lbs.geo.province.ProvincePo;
import com.mx.brivotor.db.lbs.geo.province.ProvinceService;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.net.bean.req.GeoParseReq;
import com.mx.brivotor.net.bean.resp.lbs.BoundaryPoint;
import com.mx.brivotor.net.bean.resp.lbs.GeoParseResp;
import com.mx.brivotor.net.bean.resp.lbs.GeoParseRespData;

import api.ApiUrls;
import geo.CoordinateConverter;
import com.google.gson.Gson;
import app.network2.SynchroHttpClient;
import geo.polygon.GeoPoint;
import geo.polygon.PolygonUtils;
import app.util.JsonUtils;
import app.util.TextFileReader;
import app.util.TextFileWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicGeoInfoHelper {
	private Context ctx;
	/**
	 * Eager singleton; getInstance overwrites ctx and cacheDirPath on every call, so all holders
	 * of the instance use the context from the most recent call.
	 */
	private static PicGeoInfoHelper instance = new PicGeoInfoHelper();
	/**
	 * Ends with a separator, as in <external "lbs" dir>/geo/, and holds the county/, city/ and
	 * province/ folders, each with one <code>.txt boundary file per cached region.
	 */
	private String cacheDirPath;

	private PicGeoInfoHelper() {
		
	}

	/**
	 * Level 3 is a county, 2 a city and 1 a province; code and addr are comma-separated from
	 * province downward, so for level 3 a code "a,b,c" gives province a, city b and county c. A
	 * level outside 1 to 3 stores nothing but still runs the polygon test. Returns true only when
	 * the point lies inside one of the returned polygons.
	 */
	private boolean saveGeoResult(String picPath, GeoParseRespData data, double lon, double lat) {
		List<BoundaryPoint> pointList = data.getBoundaryPointList();
		
		String code = data.getCode();
		String name = data.getAddr();
		
		int level = data.getLevel();
		
		double minLon = data.getMinLon();
		double maxLat = data.getMaxLat();
		double maxLon = data.getMaxLon();
		double minLat = data.getMinLat();
		
		if(level == 3) {
			// Level 3 needs at least three comma parts in both code and addr, or the indexing
			// throws; requestGeoParse catches that and returns false.
			String[] arr = code.split(",");
			String[] arrName = name.split(",");
			CountyPo countyPo = new CountyPo();
			countyPo.setCountyName(arrName[2]);
			countyPo.setCityName(arrName[1]);
			countyPo.setProvinceName(arrName[0]);

			countyPo.setCountyCode(arr[2]);
			countyPo.setCityCode(arr[1]);
			countyPo.setProvinceCode(arr[0]);
			
			countyPo.setMinLon(minLon);
			countyPo.setMaxLat(maxLat);
			countyPo.setMaxLon(maxLon);
			countyPo.setMinLat(minLat);
			
			CountyService.getInstance(ctx).addCounty(countyPo);

			File fileDir = new File(cacheDirPath + "county" + File.separator);
			if(!fileDir.exists()||!fileDir.isDirectory()) {
				fileDir.mkdirs();
			}
			
			String strJson = JsonUtils.toJsonStr(pointList);
			String filePath = cacheDirPath + "county" + File.separator + arr[2] + ".txt";
			File file = new File(filePath);
			// Deleting first leaves only this response's boundary list in the file.
			if(file.exists()) {
				file.delete();
			}
			TextFileWriter.writeTxtFileByGBK(filePath, strJson, true);
		} else if(level == 2) {
			String[] arr = code.split(",");
			String[] arrName = name.split(",");
			CityPo cityPo = new CityPo();
			cityPo.setCityName(arrName[1]);
			cityPo.setProvinceName(arrName[0]);
	
			cityPo.setCityCode(arr[1]);
			cityPo.setProvinceCode(arr[0]);
			
			cityPo.setMinLon(minLon);
			cityPo.setMaxLat(maxLat);
			cityPo.setMaxLon(maxLon);
			cityPo.setMinLat(minLat);
			
			CityService.getInstance(ctx).addCity(cityPo);

			File fileDir = new File(cacheDirPath + "city" + File.separator);
			if(!fileDir.exists()||!fileDir.isDirectory()) {
				fileDir.mkdirs();
			}

			String strJson = JsonUtils.toJsonStr(pointList);
			String filePath = cacheDirPath + "city" + File.separator + arr[1] + ".txt";
			File file = new File(filePath);
			if(file.exists()) {
				file.delete();
			}
			TextFileWriter.writeTxtFileByGBK(filePath, strJson, true);
		} else if(level == 1) {
			ProvincePo provincePo = new ProvincePo();
			provincePo.setProvinceName(name);
			provincePo.setProvinceCode(code);
			
			provincePo.setMinLon(minLon);
			provincePo.setMaxLat(maxLat);
			provincePo.setMaxLon(maxLon);
			provincePo.setMinLat(minLat);
			
			ProvinceService.getInstance(ctx).addProvince(provincePo);

			File fileDir = new File(cacheDirPath + "province" + File.separator);
			if(!fileDir.exists()||!fileDir.isDirectory()) {
				fileDir.mkdirs();
			}

			String strJson = JsonUtils.toJsonStr(pointList);
			// A province code has no comma parts, so the whole code names the file.
			String filePath = cacheDirPath + "province" + File.separator + code + ".txt";
			File file = new File(filePath);
			if(file.exists()) {
				file.delete();
			}
			TextFileWriter.writeTxtFileByGBK(filePath, strJson, true);
		}

		// The region row and file are already saved here, so even a false result leaves the cache
		// filled for later lookups.
		for(BoundaryPoint p : pointList) {
			GeoPoint[] points = p.getMapPoints();
			if(points == null || points.length <= 0) {
				continue;
			}
			boolean inPoly = PolygonUtils.isPointInPolygon(lon, lat, points);
			if(inPoly) {
				// Query status 1 makes parsePic skip this picture on later calls.
				LocationPicService.getInstance(ctx).updatePicGeoInfo(picPath, data.getAddr(), 1, data.getLevel(), data.getCode());
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Finds the cached city whose boundary contains the point in two stages: a cheap bounding-box
	 * filter over all rows, then a polygon test against each candidate's boundary file. The first
	 * match in list order wins; null means no cached city contains the point.
	 */
	private CityPo findCityByPoint(List<CityPo> cityPoList, double lon, double lat) {
		if(cityPoList == null || cityPoList.isEmpty()) {
			return null;
		}
		
		//按外接矩形预筛选
		List<CityPo> cityList = new ArrayList<>();
		for(CityPo cityPo : cityPoList) {
			double minLon = cityPo.getMinLon();
			double minLat = cityPo.getMinLat();
			
			double maxLon = cityPo.getMaxLon();
			double maxLat = cityPo.getMaxLat();
			
			// Box bounds are inclusive: lon 116.4 against a box from 115.4 to 117.5 passes, and so
			// does a point exactly on an edge.
			if(lon < minLon || lon > maxLon) {
				continue;
			}
			if(lat < minLat || lat > maxLat) {
				continue;
			}
			cityList.add(cityPo);
		}
		
		if(cityList.isEmpty()) {
			return null;
		}
		
		for(CityPo cityPo : cityList) {
			String code = cityPo.getCityCode();
			String filePath = cacheDirPath + "city" + File.separator + code + ".txt";
			File file = new File(filePath);
			// A candidate without a boundary file cannot be tested and is skipped rather than
			// treated as a match.
			if(!file.exists()||!file.isFile()) {
				continue;
			}
			
			String strJson = TextFileReader.readTxtByStringBuffer(filePath);
			if(TextUtils.isEmpty(strJson)) {
				continue;
			}

			try {
				Gson gsonParser = new Gson();
				// The TypeToken supplies the generic List<BoundaryPoint> type that Gson needs to
				// build typed elements rather than plain maps.
				List<BoundaryPoint> boundaryPointList = gsonParser.fromJson(strJson,
						new TypeToken<List<BoundaryPoint>>() {}.getType());

				if(boundaryPointList == null || boundaryPointList.isEmpty()) {
					continue;
				}

				for(BoundaryPoint boundaryPoint : boundaryPointList) {
					GeoPoint[] points = boundaryPoint.getMapPoints();
					if(points == null || points.length <= 0) {
						continue;
					}
					boolean inPoly = PolygonUtils.isPointInPolygon(lon, lat, points);
					if(inPoly) {
						return cityPo;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An unreadable file is deleted, so the next parsePic sweep drops its row and a
				// later server lookup can store the region again.
				file.delete();
			}
		}
		
		return null;
	}

	
	/**
	 * Same two-stage search as findCityByPoint, run against county rows and the county folder.
	 */
	private CountyPo findCountyByPoint(List<CountyPo> countyPoList, double lon, double lat) {
		if(countyPoList == null || countyPoList.isEmpty()) {
			return null;
		}
		
		//按外接矩形预筛选
		List<CountyPo> countyList = new ArrayList<>();
		for(CountyPo countyPo : countyPoList) {
			double minLon = countyPo.getMinLon();
			double maxLat = countyPo.getMaxLat();
			
			double maxLon = countyPo.getMaxLon();
			double minLat = countyPo.getMinLat();
			
			if(lon < minLon || lon > maxLon) {
				continue;
			}
			if(lat < minLat || lat > maxLat) {
				continue;
			}
			countyList.add(countyPo);
		}
		
		if(countyList.isEmpty()) {
			return null;
		}
		
		for(CountyPo countyPo : countyList) {
			String code = countyPo.getCountyCode();
			String filePath = cacheDirPath + "county" + File.separator + code + ".txt";
			File file = new File(filePath);
			if(!file.exists()||!file.isFile()) {
				continue;
			}
			
			String strJson = TextFileReader.readTxtByStringBuffer(filePath);
			if(TextUtils.isEmpty(strJson)) {
				continue;
			}

			try {
				Gson gsonParser = new Gson();
				List<BoundaryPoint> boundaryPointList = gsonParser.fromJson(strJson,
						new TypeToken<List<BoundaryPoint>>() {}.getType());

				if(boundaryPointList == null || boundaryPointList.isEmpty()) {
					continue;
				}

				for(BoundaryPoint boundaryPoint : boundaryPointList) {
					GeoPoint[] points = boundaryPoint.getMapPoints();
					if(points == null || points.length <= 0) {
						continue;
					}
					boolean inPoly = PolygonUtils.isPointInPolygon(lon, lat, points);
					if(inPoly) {
						return countyPo;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		}
		
		return null;
	}

	/**
	 * Same two-stage search as findCityByPoint, run against province rows and the province folder.
	 */
	private ProvincePo findProvinceByPoint(List<ProvincePo> provincePoList, double lon, double lat) {
		if(provincePoList == null || provincePoList.isEmpty()) {
			return null;
		}

		//按外接矩形预筛选
		List<ProvincePo> provinceList = new ArrayList<>();
		for(ProvincePo provincePo : provincePoList) {
			double minLon = provincePo.getMinLon();
			double minLat = provincePo.getMinLat();

			double maxLon = provincePo.getMaxLon();
			double maxLat = provincePo.getMaxLat();

			if(lon < minLon || lon > maxLon) {
				continue;
			}
			if(lat < minLat || lat > maxLat) {
				continue;
			}
			provinceList.add(provincePo);
		}

		if(provinceList.isEmpty()) {
			return null;
		}

		for(ProvincePo provincePo : provinceList) {
			String code = provincePo.getProvinceCode();
			String filePath = cacheDirPath + "province" + File.separator + code + ".txt";
			File file = new File(filePath);
			if(!file.exists()||!file.isFile()) {
				continue;
			}

			String strJson = TextFileReader.readTxtByStringBuffer(filePath);
			if(TextUtils.isEmpty(strJson)) {
				continue;
			}

			try {
				Gson gsonParser = new Gson();
				List<BoundaryPoint> boundaryPointList = gsonParser.fromJson(strJson,
						new TypeToken<List<BoundaryPoint>>() {}.getType());

				if(boundaryPointList == null || boundaryPointList.isEmpty()) {
					continue;
				}

				for(BoundaryPoint boundaryPoint : boundaryPointList) {
					GeoPoint[] points = boundaryPoint.getMapPoints();
					if(points == null || points.length <= 0) {
						continue;
					}
					boolean inPoly = PolygonUtils.isPointInPolygon(lon, lat, points);
					if(inPoly) {
						return provincePo;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		}

		return null;
	}

	/**
	 * Synchronous lookup. Returns true when the server answers with retCode 0 and null data, which
	 * marks the picture queried with an empty address and level 0 so it is not retried, or when
	 * saveGeoResult confirms the point is inside the returned region. An empty body, a nonzero
	 * retCode, a point outside the polygons or any exception gives false.
	 */
	private boolean requestGeoParse(String picPath, double lon, double lat) {
		try {
			GeoParseReq req = new GeoParseReq();
			req.setLon(lon);
			req.setLat(lat);

			SynchroHttpClient httpClient = new SynchroHttpClient();
			String result = httpClient.synchroPost(ApiUrls.parseGeoInfo(), JsonUtils.toJsonStr(req));
			if(!TextUtils.isEmpty(result)) {
				Gson gsonParser = new Gson();
				GeoParseResp geoParseResp = gsonParser.fromJson(result, GeoParseResp.class);

				if(geoParseResp.getRetCode() == 0) {
					GeoParseRespData geoParseRespData = geoParseResp.getData();
					if(geoParseRespData == null) {
						LocationPicService.getInstance(ctx).updatePicGeoInfo(picPath, "", 1, 0, "");
						return true;
					}
					// saveGeoResult caches the region even when it returns false, so a retry of
					// this picture can match locally.
					if(saveGeoResult(picPath, geoParseResp.getData(), lon, lat)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static PicGeoInfoHelper getInstance(Context ctx) {
		instance.ctx = ctx;
		// Every cache path in the class is built from this prefix.
		instance.cacheDirPath = ctx.getExternalFilesDir("lbs") + File.separator + "geo" + File.separator;
		return instance;
	}

	/**
	 * Returns false without any lookup when the picture is unknown, already has query status 1, or
	 * has lon and lat both exactly 0, which is taken as having no location. The county, city,
	 * province order stores the most specific cached match; only when none match is the server
	 * asked.
	 */
	public boolean parsePic(String picPath) {
		LocationFilePo locationFilePo = LocationPicService.getInstance(ctx).findPic(picPath);
		if(locationFilePo == null) {
			return false;
		}

		if(locationFilePo.getQueryStatus() == 1) {
			return false;
		}
		if(locationFilePo.getLon() == 0 && locationFilePo.getLat() == 0) {
			return false;
		}
		
		// The converter takes latitude first, while the rest of the class passes lon before lat.
		LatLng latLng = CoordinateConverter.wgs_gcj_encrypts(locationFilePo.getLat(), locationFilePo.getLon());
        double lat = latLng.latitude;
        double lon = latLng.longitude;

		List<CountyPo> countyPoList = CountyService.getInstance(ctx).findAllCounty();
		// Before searching, rows whose boundary file is missing are dropped, and a directory found
		// at a file path is removed along with its row.
		if(countyPoList != null && !countyPoList.isEmpty()) {
			//删除无用的数据
			for(CountyPo countyPo : countyPoList) {
				String filePath = cacheDirPath + "county" + File.separator + countyPo.getCountyCode() + ".txt";
				File file = new File(filePath);
				if(!file.exists()) {
					CountyService.getInstance(ctx).deleteCounty(countyPo.getCountyCode());
				} else if(file.isDirectory()){
					CountyService.getInstance(ctx).deleteCounty(countyPo.getCountyCode());
					file.delete();
				}
			}

			// The list still holds rows just deleted above; those have no file and are skipped
			// inside the search.
			CountyPo countyPo = findCountyByPoint(countyPoList, lon, lat);
			if(countyPo != null) {//搜到数据
				// addr and code are rebuilt in the same comma format saveGeoResult splits,
				// province first.
				String addr = countyPo.getProvinceName() + "," + countyPo.getCityName() + "," +
						countyPo.getCountyName();

				String code = countyPo.getProvinceCode() + "," + countyPo.getCityCode() + "," + countyPo.getCountyCode();

				LocationPicService.getInstance(ctx).updatePicGeoInfo(picPath, addr, 1, 3, code);
				return true;
			}
		}

		List<CityPo> cityPoList = CityService.getInstance(ctx).findAllCity();
		if(cityPoList != null && !cityPoList.isEmpty()) {
			//删除无用的数据
			for(CityPo cityPo : cityPoList) {
				String filePath = cacheDirPath + "city" + File.separator + cityPo.getCityCode() + ".txt";
				File file = new File(filePath);
				if(!file.exists()) {
					CityService.getInstance(ctx).deleteCity(cityPo.getCityCode());
				} else if(file.isDirectory()){
					CityService.getInstance(ctx).deleteCity(cityPo.getCityCode());
					file.delete();
				}
			}

			CityPo cityPo = findCityByPoint(cityPoList, lon, lat);
			if(cityPo != null) {//搜到数据
				String addr = cityPo.getProvinceName() + "," + cityPo.getCityName();

				String code = cityPo.getProvinceCode() + "," + cityPo.getCityCode();

				LocationPicService.getInstance(ctx).updatePicGeoInfo(picPath, addr, 1, 2, code);
				return true;
			}
		}

		List<ProvincePo> provincePoList = ProvinceService.getInstance(ctx).findAllProvince();
		if(provincePoList != null && !provincePoList.isEmpty()) {
			//删除无用的数据
			for(ProvincePo provincePo : provincePoList) {
				String filePath = cacheDirPath + "province" + File.separator + provincePo.getProvinceCode() + ".txt";
				File file = new File(filePath);
				if(!file.exists()) {
					ProvinceService.getInstance(ctx).deleteProvince(provincePo.getProvinceCode());
				} else if(file.isDirectory()){
					ProvinceService.getInstance(ctx).deleteProvince(provincePo.getProvinceCode());
					file.delete();
				}
			}

			ProvincePo provincePo = findProvinceByPoint(provincePoList, lon, lat);
			if(provincePo != null) {//搜到省份
				String addr = provincePo.getProvinceName();
				String code = provincePo.getProvinceCode();
				LocationPicService.getInstance(ctx).updatePicGeoInfo(picPath, addr, 1, 1, code);
				return true;
			}
		}

		// No cached region contains the point, so the server is asked, which also caches the
		// answer for later pictures.
		if(requestGeoParse(picPath, lon, lat)) {
			return true;
		}

		return false;
	}

}
