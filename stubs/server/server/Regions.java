/*
 * Part of the stand-in for the app's backend (see AlbumServer): the place-name service. A small
 * bundled table of regions, each a rough rectangle around the place, stands in for real boundaries.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AlbumServer.Req;

import static server.AlbumServer.obj;
import static server.AlbumServer.ok;

/** Place names from coordinates: the most specific region of the table that holds the point. */
class Regions {

    /** level (1 province, 2 city, 3 county), codes, names (comma-joined), minLon, minLat, maxLon, maxLat. */
    private static final Object[][] TABLE = {
            {3, "110000,110100,110101", "北京市,北京市,东城区", 116.38, 39.86, 116.45, 39.97},
            {3, "110000,110100,110102", "北京市,北京市,西城区", 116.32, 39.86, 116.38, 39.97},
            {3, "310000,310100,310101", "上海市,上海市,黄浦区", 121.46, 31.19, 121.51, 31.25},
            {2, "110000,110100", "北京市,北京市", 115.42, 39.44, 117.51, 41.06},
            {2, "310000,310100", "上海市,上海市", 120.85, 30.67, 122.00, 31.88},
            {2, "120000,120100", "天津市,天津市", 116.70, 38.55, 118.06, 40.25},
            {2, "440000,440100", "广东省,广州市", 112.95, 22.55, 114.05, 23.95},
            {2, "440000,440300", "广东省,深圳市", 113.75, 22.40, 114.65, 22.87},
            {2, "330000,330100", "浙江省,杭州市", 118.34, 29.18, 120.75, 30.57},
            {2, "320000,320100", "江苏省,南京市", 118.35, 31.23, 119.25, 32.62},
            {2, "510000,510100", "四川省,成都市", 102.90, 30.08, 104.90, 31.45},
            {2, "420000,420100", "湖北省,武汉市", 113.68, 29.97, 115.08, 31.37},
            {2, "610000,610100", "陕西省,西安市", 107.60, 33.70, 109.80, 34.75},
            {1, "440000", "广东省", 109.60, 20.20, 117.30, 25.50},
            {1, "330000", "浙江省", 118.00, 27.00, 123.00, 31.20},
            {1, "320000", "江苏省", 116.30, 30.70, 121.90, 35.10},
            {1, "510000", "四川省", 97.30, 26.00, 108.50, 34.30},
            {1, "420000", "湖北省", 108.30, 29.00, 116.10, 33.30},
            {1, "610000", "陕西省", 105.50, 31.70, 111.30, 39.60},
            {1, "500000", "重庆市", 105.28, 28.16, 110.20, 32.20},
    };

    private static Object[] find(double lon, double lat) {
        Object[] best = null;
        for (Object[] r : TABLE) {
            if (lon >= (Double) r[3] && lat >= (Double) r[4] && lon <= (Double) r[5] && lat <= (Double) r[6]
                    && (best == null || (Integer) r[0] > (Integer) best[0])) {
                best = r;
            }
        }
        return best;
    }

    /** The comma-joined names of the place, or null when the table has none. */
    String addr(double lon, double lat) {
        Object[] r = find(lon, lat);
        return r == null ? null : (String) r[2];
    }

    /** /QyLbsService/parse.do {lon, lat}: the region, its bounds and its boundary; no data when none. */
    Map<String, Object> parse(Req req) {
        Map<String, Object> reply = ok();
        Object[] r = find(req.dbl("lon"), req.dbl("lat"));
        if (r == null) {
            reply.put("data", null);
            return reply;
        }
        double minLon = (Double) r[3];
        double minLat = (Double) r[4];
        double maxLon = (Double) r[5];
        double maxLat = (Double) r[6];
        List<Map<String, Object>> points = new ArrayList<>();
        double[][] corners = {{minLon, minLat}, {maxLon, minLat}, {maxLon, maxLat}, {minLon, maxLat}, {minLon, minLat}};
        for (double[] c : corners) {
            points.add(obj("lng", c[0], "lat", c[1]));
        }
        List<Map<String, Object>> boundary = new ArrayList<>();
        boundary.add(obj("mapPoints", points));
        reply.put("data", obj("code", r[1], "addr", r[2], "level", r[0], "minLon", minLon, "maxLat", maxLat,
                "maxLon", maxLon, "minLat", minLat, "boundaryPointList", boundary));
        return reply;
    }
}
