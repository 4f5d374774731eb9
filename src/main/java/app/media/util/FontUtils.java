package app.media.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mx.brivotor.cache.CacheInfoTool;

/**
 * 应用字体大小：四个等级 0 小、1 标准、2 大、3 特大，保存在 CacheInfoTool 中
 */
public class FontUtils {
    /** 各等级对应的字体缩放系数 */
    private static final float[] SCALES = {0.85f, 1.0f, 1.15f, 1.3f};

    public static int getFontSizeScaleLevel() {
        return CacheInfoTool.pickFontScaleLevel();
    }

    public static void saveFontSizeScaleLevel(int level) {
        CacheInfoTool.saveFontScaleLevel(level);
    }

    /** 已保存等级的缩放系数；等级不在 0..3 时为标准 */
    public static float getFontSize() {
        return scaleOf(getFontSizeScaleLevel());
    }

    /** 在当前界面上立即套用该等级的缩放（不保存） */
    public static void setFontSize(Activity activity, int level) {
        Resources res = activity.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.fontScale = scaleOf(level);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    private static float scaleOf(int level) {
        return level >= 0 && level < SCALES.length ? SCALES[level] : 1.0f;
    }
}
