/*
 * Contract for decoding one camera frame, given its rotation, into a barcode result or null.
 */
package barcode;

import com.google.zxing.Result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.camera.core.ImageProxy;

/**
 * 图片分析接口
 */

public interface FrameAnalyzer {

    @Nullable
    Result analyze(@NonNull ImageProxy image, int rotationDegrees);

}
