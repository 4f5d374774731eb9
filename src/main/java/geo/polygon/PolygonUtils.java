/*
 * Decides whether a point given as longitude and latitude lies inside a polygon given as a vertex
 * array, treating longitude as x and latitude as y on a flat plane. Both isPointInPolygon
 * overloads drop a repeated closing vertex, reject points outside the vertices' bounding box
 * through isPointInRectangle (built on getMinPoint and getMaxPoint), and accept a point equal to a
 * vertex. They then cast a ray toward increasing longitude and count the edges it crosses, using
 * the slope-difference helpers for slanted edges and half counts where the ray meets a vertex. A
 * point on the boundary counts as inside, and an odd total means inside.
 */
package geo.polygon;

import java.util.Arrays;

/**
 * PolygonUtils类实现多边形区域内判定的工具类
 */
public class PolygonUtils {

    /**
     * 判断dblLon是否位于顶点p1和顶点2对应的经度之间
     *
     * @param dblLon 待判断的顶点
     * @param p1     左顶点
     * @param p2     右顶点
     * @return 返回判断结果，true为dblLon位于左右经度之间，false为dblLon不位于左右经度之间
     */
    private static boolean isLngBetween(double dblLon, GeoPoint p1, GeoPoint p2) {
        // Inclusive at both ends, so a longitude equal to either endpoint counts as between; p1
        // and p2 may come in either order.
        return (dblLon <= Math.max(p1.getLng(), p2.getLng()) && dblLon >= Math.min(p1.getLng(), p2.getLng()));
    }

    /**
     * 判断点p的经度是否位于顶点p1和顶点2对应的经度之间
     *
     * @param p  待判断的顶点
     * @param p1 左顶点
     * @param p2 右顶点
     * @return 返回判断结果，true为p位于左右经度之间，false为p不位于左右经度之间
     */
    private static boolean isPointLngBetween(GeoPoint p, GeoPoint p1, GeoPoint p2) {
        // Same inclusive test as isLngBetween but reads the longitude from a GeoPoint; the
        // GeoPoint overload of isPointInPolygon uses this one.
        return (p.getLng() <= Math.max(p1.getLng(), p2.getLng()) && p.getLng() >= Math.min(p1.getLng(), p2.getLng()));
    }

    /**
     * 返回点集的最大经纬度点
     *
     * @param vertexs 各边界点数组对象
     * @return 返回经纬度最大顶点
     */
    private static GeoPoint getMaxPoint(GeoPoint[] vertexs) {
        // Maximum longitude and maximum latitude are tracked separately, so the result need not be
        // a vertex: (0,5) and (3,1) give (3,5). Seeding from vertexs[0] means an empty array
        // throws ArrayIndexOutOfBoundsException.
        double maxLng = vertexs[0].getLng();
        double maxLat = vertexs[0].getLat();
        double lat;
        double lng;
        for (GeoPoint vertex : vertexs) {
            lng = vertex.getLng();
            lat = vertex.getLat();

            // 更新最大经纬度
            if (lng > maxLng) {
                maxLng = lng;
            }
            if (lat > maxLat) {
                maxLat = lat;
            }
        }
        return new GeoPoint(maxLng, maxLat);
    }

    /**
     * 计算点(dblLon, dblLat)与边p1p2之间的斜率差值
     *
     * @param dblLon 待判断的经度
     * @param dblLat 待判断的纬度
     * @param p1     边的顶点1
     * @param p2     边的顶点2
     * @return 返回斜率差值
     */
    private static double computeRayOffset(double dblLon, double dblLat, GeoPoint p1, GeoPoint p2) {
        // Both slopes are measured from the edge's lower-latitude endpoint, and the result is the
        // slope to the point minus the slope of the edge. When the point's longitude lies strictly
        // between the edge's longitudes, a positive result means the point is west of the edge at
        // its latitude and zero means it is on the edge. Example: lower (0,0), upper (-2,2), edge
        // slope -1; point (-1.5,1) has slope 1/-1.5 ≈ -0.667, so the difference is ≈ 0.333 and the
        // point is west of the edge, which sits at longitude -1 there.
        double pointSlope;
        double edgeSlope;
        if (p1.getLat() > p2.getLat()) {
            pointSlope = (dblLat - p2.getLat()) / (dblLon - p2.getLng());
            edgeSlope = (p1.getLat() - p2.getLat()) / (p1.getLng() - p2.getLng());
        } else {
            pointSlope = (dblLat - p1.getLat()) / (dblLon - p1.getLng());
            edgeSlope = (p2.getLat() - p1.getLat()) / (p2.getLng() - p1.getLng());
        }

        return pointSlope - edgeSlope;
    }

    /**
     * computeSlopeDiff计算斜率差值
     *
     * @param p  待判断的点对象
     * @param p1 点对象1
     * @param p2 点对象2
     * @return 返回斜率差值
     */
    private static double computeSlopeDiff(GeoPoint p, GeoPoint p1, GeoPoint p2) {
        // Same computation as computeRayOffset, but the point comes as a GeoPoint. Example: lower
        // (0,0), upper (2,2), point (1.5,1): point slope 1/1.5 ≈ 0.667 minus edge slope 1 gives ≈
        // -0.333, so the point is east of the edge, which sits at longitude 1 at that latitude.
        double pointSlope;
        double edgeSlope;
        if (p1.getLat() > p2.getLat()) {
            pointSlope = (p.getLat() - p2.getLat()) / (p.getLng() - p2.getLng());
            edgeSlope = (p1.getLat() - p2.getLat()) / (p1.getLng() - p2.getLng());
        } else {
            pointSlope = (p.getLat() - p1.getLat()) / (p.getLng() - p1.getLng());
            edgeSlope = (p2.getLat() - p1.getLat()) / (p2.getLng() - p1.getLng());
        }

        return pointSlope - edgeSlope;
    }

    /**
     * 返回点集的最小经纬度点
     *
     * @param vertexs 边界点数组对象
     * @return 返回经纬度最小顶点
     */
    private static GeoPoint getMinPoint(GeoPoint[] vertexs) {
        // Minimum longitude and minimum latitude are tracked separately, so (0,5) and (3,1) give
        // (0,1), which is not a vertex. An empty array throws at vertexs[0].
        double minLng = vertexs[0].getLng();
        double minLat = vertexs[0].getLat();
        double lat;
        double lng;
        for (GeoPoint vertex : vertexs) {
            lng = vertex.getLng();
            lat = vertex.getLat();

            // 更新最小经纬度
            if (lng < minLng) {
                minLng = lng;
            }
            if (lat < minLat) {
                minLat = lat;
            }
        }
        return new GeoPoint(minLng, minLat);
    }

    /**
     * 判断点p是否位于多边形boundaryPoints内
     *
     * @param p              判断点
     * @param boundaryPoints 多边形点数组对象（首尾可为闭合点）
     * @return 返回判断结果：true表示点在多边形内部或边界线上
     */
    public static boolean isPointInPolygon(GeoPoint p, GeoPoint[] boundaryPoints) {
        // 去掉闭合多边形重复的末点
        int len;
        // A ring given closed, such as A,B,C,A, is copied as A,B,C, and the loop's wrap-around
        // then forms the closing edge C-A. The caller's array is left untouched.
        GeoPoint[] ges = boundaryPoints;
        if ((boundaryPoints != null) && (boundaryPoints.length > 0)
                && boundaryPoints[boundaryPoints.length - 1].equals(boundaryPoints[0])) {
            ges = Arrays.copyOf(boundaryPoints, boundaryPoints.length - 1);
        }
        // A null array passes the guard above and throws NullPointerException here.
        len = ges.length;

        // 先用外接矩形快速排除
        if (!isPointInRectangle(p, ges)) {
            // The bounding box is inclusive, so a point on its border goes on to the edge scan.
            return false;
        }

        // 射线穿越计数
        int count = 0;

        // 经过顶点时的半次计数
        float lats = 0;

        // 判定点位于边上的斜率差阈值
        double minGap = 0.0000000002;
        // a and n are the start and end of the edge under test. The result is the parity of count
        // plus |lats|: count 2 plus one vertex the boundary passes through (lats 1) gives 3, which
        // is odd, so the point is inside.
        GeoPoint a, n;

        // 遍历所有的点，找到目标点
        for (GeoPoint ge : ges) {
            // An exact double match with any vertex, through GeoPoint.equals, counts as on the
            // boundary and therefore inside, before any ray logic runs.
            if (p.equals(ge)) {
                return true;
            }
        }

        // 遍历边界所有点
        a = ges[0];
        // i runs up to len inclusive, so the last pass wraps through i % len and tests the closing
        // edge; with three vertices the edges are (0,1), (1,2), (2,0).
        for (int i = 1; i <= len; i++) {
            n = ges[i % len];

            // 目标点p的纬度不在目标边的纬度区间内
            if (p.getLat() < Math.min(a.getLat(), n.getLat()) || p.getLat() > Math.max(a.getLat(), n.getLat())) {
                // The eastward horizontal ray cannot meet an edge whose latitude range excludes
                // the point. a is still advanced before skipping, so the next edge starts at n.
                a = n;
                continue;
            }

            // 目标点纬度严格位于边的纬度区间内
            if (p.getLat() > Math.min(a.getLat(), n.getLat()) && p.getLat() < Math.max(a.getLat(), n.getLat())) {
                // Equal longitudes make the edge vertical, where the slope helpers would divide by
                // zero, so the case is settled by comparing longitudes directly.
                if (a.getLng() == n.getLng()) {

                    // 边为竖线"|"，目标点在线上则视为在多边形内
                    if (p.getLng() == a.getLng()) {
                        return true;
                    } else if (p.getLng() < a.getLng()) {

                        // 目标点位于竖线左方
                        count++;
                    }
                } else if (p.getLng() <= Math.min(a.getLng(), n.getLng())) {

                    // 目标点位于边的左方
                    count++;
                } else if ((p.getLng() > Math.min(a.getLng(), n.getLng())) && (p.getLng() < Math.max(a.getLng(), n.getLng()))) {

                    // 目标点经度位于边的经度内：
                    // 计算两组顶点对应的直线斜率差值，确定目标点与直线边的相对位置
                    double offSetVal = computeSlopeDiff(p, a, n);
                    // Differences within minGap (2e-10) of zero are taken to mean the point lies
                    // on the edge.
                    if (offSetVal > -minGap) {
                        // This block runs only when offSetVal > -minGap; a value at or below
                        // -minGap means the point is east of the edge and adds nothing.
                        if (Math.abs(offSetVal) < minGap) {
                            return true;
                        } else {
                            // A difference of at least minGap means the point is west of the edge,
                            // so the eastward ray crosses it.
                            count++;
                        }
                    }
                }
            } else {
                // 边为水平线且目标点位于其上
                if ((a.getLat() == n.getLat()) && isPointLngBetween(p, a, n)) {
                    // This branch is reached only when the point's latitude equals an endpoint's
                    // latitude. A horizontal edge whose longitude span covers the point puts the
                    // point on the boundary; any other horizontal edge changes neither count.
                    return true;
                }

                // 目标点与端点纬度相同且位于端点左方
                if ((p.getLat() == a.getLat() && p.getLng() < a.getLng())
                        || (p.getLat() == n.getLat() && p.getLng() < n.getLng())) {
                    // The ray meets a vertex east of the point. Each edge touching that vertex
                    // adds +0.5 if it runs from a toward higher latitude and -0.5 if toward lower.
                    // A vertex the boundary passes straight through gets +0.5 +0.5 = 1, one
                    // crossing, while a peak gets +0.5 -0.5 = 0, so only true crossings change the
                    // parity.
                    if (n.getLat() < a.getLat()) {
                        lats += -0.5;
                    } else if ((n.getLat() > a.getLat())) {
                        lats += 0.5;
                    }
                }
            }
            // Advancing a makes each pass test the edge from ges[i-1] to ges[i % len].
            a = n;
        }

        // 通过计数取模的方式验证点p是否位于边界内部（如果计数为奇数，则在内部；否则，在外部）
        return (count + Math.abs(lats)) % 2 != 0;
    }

    /**
     * 矩形范围内判定法——判断点p是否位于polygon构成矩形中
     *
     * @param p       待判点对象
     * @param polygon 点组对应的矩形边界
     * @return 返回判定结果
     */
    public static boolean isPointInRectangle(GeoPoint p, GeoPoint[] polygon) {
        // Both min and max corners come from one pass each over the vertices, and every bound is
        // inclusive. An empty array throws inside getMinPoint.
        GeoPoint minPoint = getMinPoint(polygon);
        GeoPoint maxPoint = getMaxPoint(polygon);
        return p.getLng() >= minPoint.getLng() && p.getLng() <= maxPoint.getLng() &&
                p.getLat() >= minPoint.getLat() && p.getLat() <= maxPoint.getLat();
    }

    /**
     * 判定点(dblLon, dblLat)是否位于各边界点构成的矩形中
     *
     * @param dblLon  判断的点的经度
     * @param dblLat  判断的点的纬度
     * @param polygon 点数组对象
     * @return 返回判定结果
     */
    public static boolean isPointInRectangle(double dblLon, double dblLat, GeoPoint[] polygon) {
        // Same inclusive bounding-box test as the GeoPoint overload, used by the coordinate
        // overload of isPointInPolygon.
        GeoPoint minPoint = getMinPoint(polygon);
        GeoPoint maxPoint = getMaxPoint(polygon);

        // 判断顶点的位置
        return (dblLon >= minPoint.getLng() && dblLon <= maxPoint.getLng()
                && dblLat >= minPoint.getLat() && dblLat <= maxPoint.getLat());
    }

    /**
     * 判定多边形polygon中是否存在点（dblLon，dblLat）
     *
     * @param dblLon  待判点的经度
     * @param dblLat  待判点的纬度
     * @param polygon 边界点数组
     * @return 返回判断结果true表示位于区域内
     */
    public static boolean isPointInPolygon(double dblLon, double dblLat, GeoPoint[] polygon) {
        // 去掉闭合多边形重复的末点
        int len;
        GeoPoint[] ges;
        // Same closing-vertex removal as the GeoPoint overload. A null polygon skips it and then
        // throws NullPointerException at ges.length.
        if ((polygon != null) && (polygon.length > 0) && polygon[polygon.length - 1].equals(polygon[0])) {
            ges = Arrays.copyOf(polygon, polygon.length - 1);
        } else {
            ges = polygon;
        }
        len = ges.length;

        // 先用外接矩形快速排除
        if (!isPointInRectangle(dblLon, dblLat, ges)) {
            return false;
        }

        // 射线穿越计数
        int count = 0;

        // 经过顶点时的半次计数
        float lats = 0;

        // 判定点位于边上的斜率差阈值
        double minGap = 0.0000000002;
        GeoPoint a, n;

        // 遍历所有的点，找到目标点
        for (GeoPoint ge : ges) {
            // Exact == comparison on both coordinates, so a point that differs from a vertex by
            // rounding alone goes on to the edge scan.
            if (ge.getLng() == dblLon && ge.getLat() == dblLat) {
                return true;
            }
        }

        a = ges[0];
        // Wraps through i % len so the last pass tests the edge from the last vertex back to
        // ges[0].
        for (int i = 1; i <= len; i++) {
            n = ges[i % len];

            // 目标点纬度不在边的纬度区间内
            if (dblLat < Math.min(a.getLat(), n.getLat()) || dblLat > Math.max(a.getLat(), n.getLat())) {
                // Advance before skipping, so the next edge starts where this one ended.
                a = n;
                continue;
            }

            // 目标点纬度严格位于边的纬度区间内
            if ((dblLat > Math.min(a.getLat(), n.getLat())) && (dblLat < Math.max(a.getLat(), n.getLat()))) {
                // Vertical edges are settled here without the slope helper, which would divide by
                // zero.
                if (a.getLng() == n.getLng()) {

                    // 边为竖线"|"，目标点在线上则视为在多边形内
                    if (dblLon == a.getLng()) {
                        return true;
                    } else if (dblLon < a.getLng()) {

                        // 目标点位于竖线左侧
                        // 注意程序以经度和纬度设计的平面直角坐标系
                        count++;
                    }
                } else if (dblLon <= Math.min(a.getLng(), n.getLng())) {

                    // 目标点位于边的左侧
                    count++;
                } else if ((dblLon > Math.min(a.getLng(), n.getLng())) && (dblLon < Math.max(a.getLng(), n.getLng()))) {

                    // 目标点经度位于边的经度内：
                    // 计算目标点与边的斜率差值，确定目标点与边的相对位置
                    double offSetVal = computeRayOffset(dblLon, dblLat, a, n);

                    // Positive differences mean the point is west of the edge and the ray crosses
                    // it; values at or below -minGap mean east and add nothing.
                    if (offSetVal > -minGap) {

                        // 斜率差极小时视为点在边上
                        if (Math.abs(offSetVal) < minGap) {
                            return true;
                        } else {
                            count++;
                        }
                    }
                }
            } else {

                // 边为水平线且目标点位于其上
                if ((a.getLat() == n.getLat()) && isLngBetween(dblLon, a, n)) {
                    // Here the point's latitude equals an endpoint's latitude; only a horizontal
                    // edge whose longitude span covers the point returns, and any other horizontal
                    // edge adds nothing.
                    return true;
                }

                // 目标点与端点纬度相同且位于端点左侧
                if ((dblLat == a.getLat() && dblLon < a.getLng())
                        || (dblLat == n.getLat() && dblLon < n.getLng())) {
                    // Same half-crossing rule as the GeoPoint overload: a pass-through vertex sums
                    // to ±1 and a peak or trough sums to 0.
                    if (n.getLat() < a.getLat()) {
                        lats += -0.5;
                    } else if ((n.getLat() > a.getLat())) {
                        lats += 0.5;
                    }
                }
            }
            // Moves the edge start forward so the next pass tests the edge from this vertex to the
            // following one.
            a = n;
        }

        // 如果计数为奇数，则判断点在区域内，否则在区域外
        return (count + Math.abs(lats)) % 2 != 0;
    }

}
