package geo;

/**
 * EXIF GPS values ("degrees/1,minutes/1,seconds/100", each part a rational) to decimal degrees.
 * The hemisphere reference is left to the caller.
 */
public class GpsCoordUtils {

    /**
     * "116/1,23/1,2958/100" gives 116 + 23 / 60 + 29.58 / 3600. Fewer than three parts count as
     * degrees, then minutes.
     */
    public static double convertToDegree(String stringDMS) {
        String[] parts = stringDMS.split(",");
        double result = 0;
        double unit = 1;
        for (int i = 0; i < parts.length && i < 3; i++) {
            result += parseRational(parts[i]) / unit;
            unit *= 60;
        }
        return result;
    }

    private static double parseRational(String rational) {
        String[] nd = rational.trim().split("/");
        double numerator = Double.parseDouble(nd[0].trim());
        if (nd.length < 2) {
            return numerator;
        }
        double denominator = Double.parseDouble(nd[1].trim());
        return denominator == 0 ? 0 : numerator / denominator;
    }
}
