/*
 * Converts an EXIF exposure time in decimal seconds into the display form photographers use,
 * either "1/n" for times under a second or a whole number of seconds with "s". The smart entry
 * point passes through values that already contain a slash and sends everything else to the
 * decimal converter.
 */
package exif;

/**
 * 曝光时间格式化工具类
 */
public class ExposureTimeFormatter {

    /**
     * 将十进制曝光时间转换为摄影习惯的分数形式
     *
     * @param decimalExposure 十进制曝光时间字符串，如"0.001"、"0.00025"
     * @return 摄影格式的曝光时间，如"1/1000"、"1/4000"、"2s"
     */
    public static String formatExposureTime(String decimalExposure) {
        if (decimalExposure == null || decimalExposure.isEmpty()) {
            return "";
        }

        try {
            double exposureTime = Double.parseDouble(decimalExposure);

            // Zero or negative values would divide by zero or give no sensible fraction, so they
            // are returned unchanged.
            if (exposureTime <= 0) {
                return decimalExposure;
            }

            // 如果是1秒或更长，直接用秒表示
            if (exposureTime >= 1.0) {
                // Rounds to whole seconds; for example "2.6" gives "3s" and "1.4" gives "1s".
                int seconds = (int) Math.round(exposureTime);
                return seconds + "s";
            }

            // 计算最接近的分数形式 1/n
            int denominator = (int) Math.round(1.0 / exposureTime);

            // 检查这个分母是否足够接近
            double calculatedExposure = 1.0 / denominator;
            double error = Math.abs(calculatedExposure - exposureTime);

            // 如果误差较大，尝试找到最佳分母
            int bestDenominator = denominator;
            double bestError = error;

            // 在合理范围内搜索最佳分母
            for (int d = Math.max(1, denominator - 2); d <= denominator + 2; d++) {
                double testExposure = 1.0 / d;
                double testError = Math.abs(testExposure - exposureTime);
                if (testError < bestError) {
                    bestError = testError;
                    bestDenominator = d;
                }
            }

            // 特殊情况处理
            if (bestDenominator == 1) {
                return "1s";
            }

            return "1/" + bestDenominator;

        } catch (NumberFormatException e) {
            // Text that is not a number is returned as it was given.
            return decimalExposure;
        }
    }

    /**
     * 已是分数形式则原样返回，否则按十进制曝光时间转换
     */
    public static String formatExposureTimeSmart(String decimalExposure) {
        if (decimalExposure == null || decimalExposure.isEmpty()) {
            return "";
        }

        // 检查是否已经是摄影格式（包含/）
        if (decimalExposure.contains("/")) {
            return decimalExposure;
        }
        return formatExposureTime(decimalExposure);

    }
}
