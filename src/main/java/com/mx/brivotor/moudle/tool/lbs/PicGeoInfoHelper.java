/*
 * Resolves a picture's stored coordinate to a county, city or province and records the result
 * through LocationPicService. Local caches are checked from the finest level up: database rows
 * give each region's bounding box, and a JSON file at cacheDirPath/<level>/<code>.txt holds its
 * boundary polygons. A point must fall inside a bounding box and then inside one of that region's
 * polygons. If all three levels miss, the point is sent to the server, and the returned region is
 * cached as a row plus a file before the same polygon test runs. getInstance must run before
 * parsePic because it sets the shared context and cache path.
 */
package com.mx.brivotor.moudle.tool.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.common.reflect.TypeToken;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import jh.UrlConfig;

import mh.HttpUtils;

import uh.FileReadUtils;
import uh.FileWriteUtils;
import uh.JsonUtils;
import wh.MapPoint;
import wh.PolygonUtils;
import xh.CoordinateConverter;

/**
 * 图片地理位置信息解析帮助类
 * 先在本地缓存的县、市、省区域中匹配，若匹配不到
 * 1.从服务器解析,下载geo到本地
 * 2.获取解析级别对应geo内容存在到区域表格中，若服务器geo内容为null，则直接存库
 * 3.获取区域geo的boundarypoint列表，成员依次匹配点是否在区域内，匹配到即认为在此区域，不再继续匹配
 */
public class PicGeoInfoHelper {
    /**
     * Single shared instance whose public fields are overwritten by every getInstance call, so the
     * most recent caller's context and path are the ones used.
     */
    public static PicGeoInfoHelper instance = new PicGeoInfoHelper();
    /**
     * Ends with a separator, so the level folder name ("county", "city", "province") is appended
     * directly; stays null until getInstance runs.
     */
    public String cacheDirPath;
    public Context ctx;

    /**
     * Saves the server's region at its level (3 county, 2 city, 1 province), replaces that
     * region's boundary file, then tests the point against each polygon. The region stays cached
     * even when the result is false. True means the picture was marked resolved with the
     * response's address, level and code.
     */
    private boolean matchAndSaveRegion(String picPath, GeoParseRespData data,double lon,double lat) {
        List<BoundaryPoint> list = data.getBoundaryPointList();
        String code = data.getCode();
        int level = data.getLevel();
        String addr = data.getAddr();
        double minLon = data.getMinLon();
        double maxLat = data.getMaxLat();
        double maxLon = data.getMaxLon();
        double minLat = data.getMinLat();
        //第三级 县
        if (level == 3) {
            // Level 3 fields are comma-joined from province down, so at least three parts are
            // expected; e.g. addr "A,B,C" with code "11,1101,110101" gives county C stored in file
            // 110101.txt.
            String[] codes = code.split(",");
            String[] addrs = addr.split(",");
            CountyPo countyPo = new CountyPo();
            countyPo.setCountyName(addrs[2]);
            countyPo.setCityName(addrs[1]);
            countyPo.setProvinceName(addrs[0]);
            countyPo.setCountyCode(codes[2]);
            countyPo.setCityCode(codes[1]);
            countyPo.setProvinceCode(codes[0]);
            countyPo.setMinLon(minLon);
            countyPo.setMaxLat(maxLat);
            countyPo.setMaxLon(maxLon);
            countyPo.setMinLat(minLat);
            // The row keeps only the bounding box that the find methods pre-filter on; the
            // polygons go to the file written below.
            CountyService.getInstance(ctx).addCounty(countyPo);
            //保存旗下boundaryPoint
            File file = new File(cacheDirPath + "county" + File.separator);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            String content = JsonUtils.toJsonStr(list);
            String filePath = cacheDirPath + "county" + File.separator + codes[2] + ".txt";
            File file1 = new File(filePath);
            // Any earlier file for this code is removed, so the write below starts with no
            // existing file.
            if(file1.exists()){
                file1.delete();
            }
            //存储boundary
            FileWriteUtils.writeTxtFileByGBK(filePath, content, true);
        } else if (level == 2) {//第二级 市
            // Level 2 uses the first two comma parts: index 0 is the province and index 1 is the
            // city, whose code names the file.
            String[] codes = code.split(",");
            String[] addrs = addr.split(",");
            CityPo cityPo = new CityPo();
            cityPo.setCityName(addrs[1]);
            cityPo.setProvinceName(addrs[0]);
            cityPo.setCityCode(codes[1]);
            cityPo.setProvinceCode(codes[0]);
            cityPo.setMinLon(minLon);
            cityPo.setMaxLat(maxLat);
            cityPo.setMaxLon(maxLon);
            cityPo.setMinLat(minLat);
            CityService.getInstance(ctx).addCity(cityPo);
            //保存旗下boundaryPoint
            File file = new File(cacheDirPath + "city" + File.separator);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            String content = JsonUtils.toJsonStr(list);
            String filePath = cacheDirPath + "city" + File.separator + codes[1] + ".txt";
            File file1 = new File(filePath);
            if(file1.exists()){
                file1.delete();
            }
            FileWriteUtils.writeTxtFileByGBK(filePath, content, true);
        } else if (level == 1) {//第一级 省
            // At level 1, addr and code are stored whole, without splitting.
            ProvincePo provincePo = new ProvincePo();
            provincePo.setProvinceName(addr);
            provincePo.setProvinceCode(code);
            provincePo.setMinLon(minLon);
            provincePo.setMaxLat(maxLat);
            provincePo.setMaxLon(maxLon);
            provincePo.setMinLat(minLat);
            ProvinceService.getInstance(ctx).addProvince(provincePo);
            //保存旗下boundaryPoint
            File file = new File(cacheDirPath + "province" + File.separator);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            String content = JsonUtils.toJsonStr(list);
            String filePath = cacheDirPath + "province" + File.separator + code + ".txt";
            File file1 = new File(filePath);
            if(file1.exists()){
                file1.delete();
            }
            FileWriteUtils.writeTxtFileByGBK(filePath, content, true);
        }
        // A region can be several polygons. The first one containing the point wins; empty or null
        // polygons are skipped.
        for (BoundaryPoint point : list) {
            MapPoint[] points = point.getMapPoints();
            if (points == null || points.length <= 0) {
                continue;
            }
            boolean b = PolygonUtils.isPointInPolygon(lon, lat, points);
            if(b){
                LocationPicService.getInstance(ctx).updatePicGeoInfo(picPath, data.getAddr(), 1, data.getLevel(), data.getCode());
                return true;
            }
        }
        return false;
    }

    /**
     * Two-stage lookup. Bounding boxes narrow the candidates, then each candidate's cached
     * polygons decide the match. It returns the first candidate, in list order, with any polygon
     * containing the point. It returns null for an empty list, no box hit, or no polygon hit.
     */
    private CityPo findCityByPoint(List<CityPo> cityList, double lon, double lat) {
        if (cityList == null || cityList.isEmpty()) {
            return null;
        }
        List<CityPo> arr = new ArrayList<>();
        for (CityPo co : cityList) {
            double minLon = co.getMinLon();
            double minLat = co.getMinLat();
            double maxLon = co.getMaxLon();
            double maxLat = co.getMaxLat();
            // The bounds are inclusive; e.g. lon 116.4, lat 39.9 passes a box of 115–117 by 39–41
            // and also a point lying exactly on an edge.
            if (lon >= minLon && lon <= maxLon && lat >= minLat && lat <= maxLat) {
                arr.add(co);
            }
        }
        if (arr.isEmpty()) {
            return null;
        }
        for (CityPo co : arr) {
            String cityCode = co.getCityCode();
            String str = cacheDirPath + "city" + File.separator + cityCode + ".txt";
            File temp = new File(str);
            // A candidate with no boundary file is skipped here; parsePic's cleanup pass removes
            // such rows on a later call.
            if (!temp.exists() || !temp.isFile()) {
                continue;
            }
            String content = FileReadUtils.readTxtByStringBuffer(str);
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            try {
                Gson gson = new Gson();
                List<BoundaryPoint> list = gson.fromJson(content, new TypeToken<List<BoundaryPoint>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (BoundaryPoint point : list) {
                    MapPoint[] points = point.getMapPoints();
                    if (points == null || points.length <= 0) {
                        continue;
                    }
                    boolean b = PolygonUtils.isPointInPolygon(lon, lat, points);
                    if(b){
                        return co;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                temp.delete();
                continue;
            }
        }
        return null;
    }


    /**
     * Same box-then-polygon search as for cities, reading files from the county folder under the
     * county code.
     */
    private CountyPo findCountyByPoint(List<CountyPo> countyList, double lon, double lat) {
        if (countyList == null || countyList.isEmpty()) {
            return null;
        }
        List<CountyPo> arr = new ArrayList<>();
        for (CountyPo co : countyList) {
            double minLon = co.getMinLon();
            double maxLat = co.getMaxLat();
            double maxLon = co.getMaxLon();
            double minLat = co.getMinLat();
            if (lon >= minLon && lon <= maxLon && lat >= minLat && lat <= maxLat) {
                arr.add(co);
            }
        }
        if (arr.isEmpty()) {
            return null;
        }
        for (CountyPo co : arr) {
            String countyCode = co.getCountyCode();
            String str = cacheDirPath + "county" + File.separator + countyCode + ".txt";
            File temp = new File(str);
            if (!temp.exists() || !temp.isFile()) {
                continue;
            }
            String content = FileReadUtils.readTxtByStringBuffer(str);
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            try {
                Gson gson = new Gson();
                List<BoundaryPoint> list = gson.fromJson(content, new TypeToken<List<BoundaryPoint>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (BoundaryPoint point : list) {
                    MapPoint[] points = point.getMapPoints();
                    if (points == null || points.length <= 0) {
                        continue;
                    }
                    boolean b = PolygonUtils.isPointInPolygon(lon, lat, points);
                    if(b){
                        return co;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                temp.delete();
                continue;
            }
        }
        return null;
    }


    /**
     * Same box-then-polygon search, reading files from the province folder under the province
     * code.
     */
    private ProvincePo findProvinceByPoint(List<ProvincePo> provinceList, double lon, double lat) {
        if (provinceList == null || provinceList.isEmpty()) {
            return null;
        }
        List<ProvincePo> arr = new ArrayList<>();
        for (ProvincePo co : provinceList) {
            double minLon = co.getMinLon();
            double minLat = co.getMinLat();
            double maxLon = co.getMaxLon();
            double maxLat = co.getMaxLat();
            if (lon >= minLon && lon <= maxLon && lat >= minLat && lat <= maxLat) {
                arr.add(co);
            }
        }
        if (arr.isEmpty()) {
            return null;
        }
        for (ProvincePo co : arr) {
            String provinceCode = co.getProvinceCode();
            String str = cacheDirPath + "province" + File.separator + provinceCode + ".txt";
            File temp = new File(str);
            if (!temp.exists() || !temp.isFile()) {
                continue;
            }
            String content = FileReadUtils.readTxtByStringBuffer(str);
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            try {
                Gson gson = new Gson();
                List<BoundaryPoint> list = gson.fromJson(content, new TypeToken<List<BoundaryPoint>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (BoundaryPoint point : list) {
                    MapPoint[] points = point.getMapPoints();
                    if (points == null || points.length <= 0) {
                        continue;
                    }
                    boolean b = PolygonUtils.isPointInPolygon(lon, lat, points);
                    if(b){
                        return co;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                temp.delete();
                continue;
            }
        }
        return null;
    }

    /**
     * Posts the point as JSON and waits for the reply on the calling thread. A zero retCode with
     * null data counts as success: the picture is marked resolved with level 0 and an empty
     * address and code. An empty body, a non-zero retCode, an exception, or a point outside every
     * returned polygon gives false and leaves the picture's status as it was.
     */
    private boolean parseGeoFromServer(String picPath,double lon,double lat) {
        try {
            GeoParseReq req = new GeoParseReq();
            req.setLon(lon);
            req.setLat(lat);
            // The converted (lon, lat) is sent, not the raw stored coordinate, so the server's
            // region is matched in the same system as the local caches.
            String str = new HttpUtils().synchroPost(UrlConfig.parseGeoInfo(), JsonUtils.toJsonStr(req));
            if (!TextUtils.isEmpty(str)) {
                Gson gson = new Gson();
                GeoParseResp resp = gson.fromJson(str, GeoParseResp.class);
                if (resp.getRetCode() == 0) {
                    if (resp.getData() == null) {
                        LocationPicService.getInstance(ctx).updatePicGeoInfo(picPath, "", 1, 0, "");
                        return true;
                    } else if (matchAndSaveRegion(picPath, resp.getData(),lon,lat)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Rebuilds the cache root from the context's external files dir "lbs" plus "geo" on each call,
     * so a different context changes where later lookups read and write.
     */
    public static PicGeoInfoHelper getInstance(Context ctx) {
        instance.ctx = ctx;
        instance.cacheDirPath = ctx.getExternalFilesDir("lbs") + File.separator + "geo" + File.separator;
        return instance;
    }

    /**
     * str is the picture path used as the key in LocationPicService. It returns false when the
     * picture is unknown, is already resolved (status 1, the value every successful branch
     * writes), or has no location. Otherwise it tries county, city and province caches in turn,
     * then the server, and returns true once a result is recorded.
     */
    public boolean parsePic(String str) {
        LocationFilePo temp = LocationPicService.getInstance(ctx).findPic(str);
        if (temp == null) {
            return false;
        }
        if (temp.getQueryStatus() == 1) {
            return false;
        }
        // Only a coordinate with both values exactly 0 is treated as missing; a single zero value
        // still continues.
        if(temp.getLon() == 0 && temp.getLat() == 0){
            return false;
        }
        //转换为火星坐标
        LatLng latLng = CoordinateConverter.wgs_gcj_encrypts(temp.getLat(), temp.getLon());
        double lat = latLng.latitude;
        double lon = latLng.longitude;
        List<CountyPo> countyList = CountyService.getInstance(ctx).findAllCounty();
        if (countyList != null && !countyList.isEmpty()) {
            // Cleanup pass: a row whose boundary file is missing is deleted from the table. A
            // directory sitting at the file path loses its row and is removed. countyList still
            // holds these rows, but findCountyByPoint skips them because their file check fails.
            for (CountyPo co : countyList) {
                String countyCode = co.getCountyCode();
                String filePath = cacheDirPath + "county" + File.separator + countyCode + ".txt";
                File file = new File(filePath);
                if(!file.exists()){
                    CountyService.getInstance(ctx).deleteCounty(countyCode);
                    continue;
                }
                if(file.isDirectory()){
                    CountyService.getInstance(ctx).deleteCounty(countyCode);
                    file.delete();
                }
            }
            CountyPo county = findCountyByPoint(countyList, lon, lat);
            if (county != null) {
                // Address and code are rebuilt in the same province-first comma order the server
                // uses, so cached and server results look alike.
                String addr = county.getProvinceName() + "," + county.getCityName() + "," + county.getCountyName();
                String code = county.getProvinceCode() + "," + county.getCityCode() + "," + county.getCountyCode();
                LocationPicService.getInstance(ctx).updatePicGeoInfo(str, addr, 1, 3, code);
                return true;
            }
        }
        List<CityPo> cityList = CityService.getInstance(ctx).findAllCity();
        if (cityList != null && !cityList.isEmpty()) {
            // Same cleanup as for counties, on the city table and folder.
            for (CityPo co : cityList) {
                String cityCode = co.getCityCode();
                String filePath = cacheDirPath + "city" + File.separator + cityCode + ".txt";
                File file = new File(filePath);
                if(!file.exists()){
                    CityService.getInstance(ctx).deleteCity(cityCode);
                    continue;
                }
                if(file.isDirectory()){
                    CityService.getInstance(ctx).deleteCity(cityCode);
                    file.delete();
                }
            }
            CityPo city = findCityByPoint(cityList, lon, lat);
            if (city != null) {
                // A city match records level 2 with a two-part address and code.
                String addr = city.getProvinceName() + "," + city.getCityName();
                String code = city.getProvinceCode() + "," + city.getCityCode();
                LocationPicService.getInstance(ctx).updatePicGeoInfo(str, addr, 1, 2, code);
                return true;
            }
        }
        List<ProvincePo> provinceList = ProvinceService.getInstance(ctx).findAllProvince();
        if (provinceList != null && !provinceList.isEmpty()) {
            // Same cleanup as for counties, on the province table and folder.
            for (ProvincePo co : provinceList) {
                String provinceCode = co.getProvinceCode();
                String filePath = cacheDirPath + "province" + File.separator + provinceCode + ".txt";
                File file = new File(filePath);
                if(!file.exists()){
                    ProvinceService.getInstance(ctx).deleteProvince(provinceCode);
                    continue;
                }
                if(file.isDirectory()){
                    ProvinceService.getInstance(ctx).deleteProvince(provinceCode);
                    file.delete();
                }
            }
            ProvincePo province = findProvinceByPoint(provinceList, lon, lat);
            if (province != null) {
                // A province match records level 1 with the bare name and code.
                String addr = province.getProvinceName();
                String code = province.getProvinceCode();
                LocationPicService.getInstance(ctx).updatePicGeoInfo(str, addr, 1, 1, code);
                return true;
            }
        }
        //如果本地数据库查不到,从服务器解解析
        return parseGeoFromServer(str,lon,lat);
    }


}
