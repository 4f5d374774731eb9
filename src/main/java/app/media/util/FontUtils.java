/*
 * Maps the stored font level to a scale factor and applies it. getFontSize reads the level through
 * CacheInfoTool and converts it. setFontSize applies any level to a single activity without
 * storing it, so a choice is kept only after saveFontSizeScaleLevel is called.
 */
package app.media.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mx.brivotor.cache.CacheInfoTool;

/**
 * 应用内的字体大小：0 小、1 标准、2 大、3 特大，存在 CacheInfoTool 里
 */
public class FontUtils {
    private static final float[] FONT_SCALES = {0.9f, 1.0f, 1.15f, 1.3f};

    /**
     * A level outside 0 to 3, such as -1 or 4, falls back to 1.0; level 2 gives 1.15.
     */
    private static float scaleOf(int level) {
        if (level < 0 || level >= FONT_SCALES.length) {
            return 1.0f;
        }
        return FONT_SCALES[level];
    }

    /**
     * 当前级别的字体缩放系数
     */
    public static float getFontSize() {
        return scaleOf(getFontSizeScaleLevel());
    }

    public static int getFontSizeScaleLevel() {
        return CacheInfoTool.pickFontScaleLevel();
    }

    public static void saveFontSizeScaleLevel(int level) {
        CacheInfoTool.saveFontScaleLevel(level);
    }

    /**
     * 马上把 activity 的字体缩放改成该级别（预览用，不保存）
     */
    public static void setFontSize(Activity activity, int level) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = scaleOf(level);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
