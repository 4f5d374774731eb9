/*
 * Picks the CameraX aspect ratio nearest the screen's shape once, at construction, and applies it
 * to the preview, analysis and capture builders before the base class builds them.
 */
package camera.config;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;

import com.king.zxing.util.LogUtils;

public final class AspectRatioOptions extends BaseOptions {
    private int mAspectRatio;

    public AspectRatioOptions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        mAspectRatio = computeAspectRatio(width, height);
        LogUtils.d("aspectRatio:" + mAspectRatio);
    }

    /**
     * The returned 0 and 1 are the values CameraX uses for 4:3 and 16:9; float parameters keep the
     * integer screen sizes from truncating when divided.
     */
    private int computeAspectRatio(float width, float height) {
        final int AspectRatio_4_3 = 0;
        final int AspectRatio_16_9 = 1;

        // Long side over short side, so orientation does not matter: 1080 x 2340 gives 2.17,
        // nearer 16/9 (distance 0.39) than 4/3 (0.83).
        float currentRatio = Math.max(width, height) / Math.min(width, height);
        float standardRatio_4_3 = 4.0f / 3.0f;
        float standardRatio_16_9 = 16.0f / 9.0f;
        // Strict less-than sends a ratio exactly midway between the two, about 1.56, to 16:9.
        if (Math.abs(currentRatio - standardRatio_4_3) < Math.abs(currentRatio - standardRatio_16_9)) {
            return AspectRatio_4_3;
        }
        return AspectRatio_16_9;
    }

    @NonNull
    @Override
    public Preview options(@NonNull Preview.Builder builder) {
        builder.setTargetAspectRatio(mAspectRatio);
        return super.options(builder);
    }

    @NonNull
    @Override
    public ImageAnalysis options(@NonNull ImageAnalysis.Builder builder) {
        builder.setTargetAspectRatio(mAspectRatio);
        return super.options(builder);
    }

    @NonNull
    @Override
    public ImageCapture options(@NonNull ImageCapture.Builder builder) {
        // Capture gets the same aspect ratio as preview and analysis.
        builder.setTargetAspectRatio(mAspectRatio);
        return super.options(builder);
    }
}
