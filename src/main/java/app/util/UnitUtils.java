/*
 * Converts megabytes to gigabytes rounded half up to two decimals: 1536 gives 1.5 and 1000 gives
 * 0.9765625, which rounds to 0.98.
 */
package app.util;

import java.math.BigDecimal;

public class UnitUtils {

    /**
     * MB 转 G
     */
    public static double mb2Gb(int mb){
        double gb;
        double x= (double)mb/1024;
        // Building from Double.toString rounds the shown decimal digits, not the exact binary
        // value of the double.
        BigDecimal bg = new BigDecimal(Double.toString(x));
        gb  = bg.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        return gb;
    }

}
