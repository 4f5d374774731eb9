/*
 * Computes the great-circle distance in metres between two longitude/latitude points using the
 * haversine formula with a fixed earth radius of 6,371,000 m, rounded to two decimals. The string
 * overload parses its four arguments and hands them to the double overload. main runs both
 * overloads on the same sample points.
 */
package geo3;

public class DistanceCalculator {

    /**
     * 使用Haversine公式计算两个经纬度点之间的距离
     * @param strALongitude A点经度
     * @param strALatitude A点纬度
     * @param strBLongitude B点经度
     * @param strBLatitude B点纬度
     * @return 距离（保留两位小数的米），坐标格式错误时返回-1.0
     */
    public static double calculateDistance(String strALongitude, String strALatitude,
                                           String strBLongitude, String strBLatitude) {
        // Each point's longitude comes before its latitude. Text that is not a number makes
        // parsing throw, and -1.0 is returned as the error marker instead of a distance.
        try {
            // 字符串转数字
            double aLongitude = Double.parseDouble(strALongitude);
            double aLatitude = Double.parseDouble(strALatitude);
            double bLongitude = Double.parseDouble(strBLongitude);
            double bLatitude = Double.parseDouble(strBLatitude);

            return calculateDistance(aLongitude, aLatitude, bLongitude, bLatitude);
        } catch (NumberFormatException e) {
            System.err.println("坐标格式错误: " + e.getMessage());
            return -1.0;
        }
    }
    /**
     * 使用Haversine公式计算两个经纬度点之间的距离
     * @param aLongitude A点经度
     * @param aLatitude A点纬度
     * @param bLongitude B点经度
     * @param bLatitude B点纬度
     * @return 距离（保留两位小数的米）
     */
    public static double calculateDistance(double aLongitude, double aLatitude,
                                           double bLongitude, double bLatitude) {
        // 地球半径（单位：米）
        final double EARTH_RADIUS = 6371000;

        // 将角度转换为弧度
        double lat1Rad = Math.toRadians(aLatitude);
        double lon1Rad = Math.toRadians(aLongitude);
        double lat2Rad = Math.toRadians(bLatitude);
        double lon2Rad = Math.toRadians(bLongitude);

        // Haversine公式计算
        double dLat = lat2Rad - lat1Rad;
        double dLon = lon2Rad - lon1Rad;
        // a is the squared half-chord between the points and c is the central angle in radians.
        // For identical points dLat = dLon = 0, so a = 0, c = 0 and the distance is 0.
        double a = Math.sin(dLat/2) * Math.sin(dLat/2)
                + Math.cos(lat1Rad) * Math.cos(lat2Rad)
                * Math.sin(dLon/2) * Math.sin(dLon/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        // 计算距离（米）
        double distance = EARTH_RADIUS * c;

        // 保留两位小数并返回
        return Math.round(distance * 100) / 100.0;
    }


    /**
     * Prints the distance from each overload, then prints the first again through printf, whose
     * "%.2f" matches the two decimals already kept.
     */
    public static void main(String[] args) {
        // 测试字符串坐标
        double distance1 = calculateDistance("118.7168121", "32.0356026",
                "118.7200000", "32.0400000");
        System.out.println("两点距离: " + distance1 + " 米");

        // 测试数字坐标
        double distance2 = calculateDistance(118.7168121, 32.0356026,
                118.72, 32.04);
        System.out.println("两点距离: " + distance2 + " 米");

        // 使用printf格式化输出
        System.out.printf("两点距离: %.2f 米%n", distance1);
    }

}
