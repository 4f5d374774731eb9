/*
 * Derives one target resolution from the screen at construction, keeping the screen's orientation,
 * and sets it on the preview, analysis and capture builders before the base class builds them.
 */
package camera.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

import androidx.annotation.NonNull;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;

import com.king.zxing.util.LogUtils;

public class TargetSizeOptions extends BaseOptions {
    private Size mTargetSize;

    public TargetSizeOptions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        LogUtils.d(String.format("displayMetrics:%d x %d", width, height));
        // Short side is capped at 1080; screens squarer than 0.7 get 4:3, others 16:9
        if (width < height) {
            width = Math.min(width, 1080);
            // The ratio uses the uncapped metrics, so the cap never changes which shape is chosen.
            if (((float) metrics.widthPixels) / metrics.heightPixels > 0.7) {
                mTargetSize = new Size(width, (int) (width / 3f * 4f));
            } else {
                // Casting truncates: a width of 1000 gives 1777.8, stored as 1777.
                mTargetSize = new Size(width, (int) (width / 9f * 16f));
            }
        } else {
            // Equal sides land here as landscape; their ratio of 1 picks 4:3, so 1080 x 1080
            // becomes 1440 x 1080.
            height = Math.min(height, 1080);
            if (((float) metrics.heightPixels) / metrics.widthPixels > 0.7) {
                mTargetSize = new Size((int) (height / 3f * 4f), height);
            } else {
                mTargetSize = new Size((int) (height / 9f * 16.0), height);
            }
        }
        LogUtils.d("targetSize:" + mTargetSize);
    }

    @NonNull
    @Override
    public Preview options(@NonNull Preview.Builder builder) {
        builder.setTargetResolution(mTargetSize);
        return super.options(builder);
    }

    @NonNull
    @Override
    public ImageAnalysis options(@NonNull ImageAnalysis.Builder builder) {
        builder.setTargetResolution(mTargetSize);
        return super.options(builder);
    }

    @NonNull
    @Override
    public ImageCapture options(@NonNull ImageCapture.Builder builder) {
        // Capture gets the same target resolution as preview and analysis.
        builder.setTargetResolution(mTargetSize);
        return super.options(builder);
    }
}
