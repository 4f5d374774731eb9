package geo.polygon;

/**
 * GeoPoint用于描述多边形顶点的经纬度坐标
 */
public class GeoPoint {

    private double lng; // 多边形顶点的经度
    private double lat; // 多边形顶点的纬度

    /**
     * 默认构造函数
     */
    public GeoPoint() {
    }

    /**
     * 获取纬度
     *
     * @return 纬度
     */
    public double getLat() {
        return lat;
    }

    /**
     * 获取经度
     *
     * @return 经度
     */
    public double getLng() {
        return lng;
    }

    /**
     * 设置纬度
     *
     * @param lat 纬度
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * 设置经度
     *
     * @param lng 经度
     */
    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * 判断两个点是否相等
     *
     * @param other 另一个点对象
     * @return 如果两个点相等则返回 true，否则返回 false
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof GeoPoint) {
            GeoPoint anotherPoint = (GeoPoint) other;
            // Coordinates are compared exactly with ==, with no tolerance. 0.0 matches -0.0, and a
            // NaN coordinate never matches, not even on the same point.
            return anotherPoint.getLng() == lng && anotherPoint.getLat() == lat;
        }
        return false;
    }

    /**
     * 计算哈希值，与 equals 保持一致
     *
     * @return 哈希值
     */
    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so points that equals treats as equal hash alike.
        return 31 * Double.valueOf(lng + 0.0).hashCode() + Double.valueOf(lat + 0.0).hashCode();
    }

    /**
     * 构造函数
     *
     * @param lng 经度
     * @param lat 纬度
     */
    public GeoPoint(double lng, double lat) {
        // Longitude comes first in the argument order, as in every call in PolygonUtils.
        this.lng = lng;
        this.lat = lat;
    }

}
