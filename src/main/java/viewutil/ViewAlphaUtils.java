package viewutil;

import android.view.View;

/**
 * 视图透明度
 */
public class ViewAlphaUtils {

    /**
     * 1 is opaque, 0 fully transparent.
     */
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
