/*
 * Converts between dp, sp and pixels using the current display density read through ContextHolder,
 * so init must have run first.
 */
package util;

import android.util.DisplayMetrics;

public class DimensionUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return ContextHolder.getContext().getResources().getDisplayMetrics();
    }

    /**
     * Float overloads return unrounded values.
     */
    public static float dpToPx(float dp) {
        return dp * getDisplayMetrics().density;
    }

    public static float pxToDp(float px) {
        return px / getDisplayMetrics().density;
    }

    public static float spToPx(float sp) {
        return sp * getDisplayMetrics().scaledDensity;
    }

    public static float pxToSp(float px) {
        return px / getDisplayMetrics().scaledDensity;
    }

    /**
     * Adding 0.5 before truncating rounds non-negative results to the nearest integer: 3 dp at
     * density 1.5 is 4.5, plus 0.5 gives 5.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(int px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(int sp) {
        return (int) (sp * getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int pxToSp(int px) {
        return (int) (px / getDisplayMetrics().scaledDensity + 0.5f);
    }

}
