/*
 * Adapts a camera frame to byte-array decoding. It copies the luminance plane of a YUV_420_888
 * image and, when rotationDegrees equals 1, turns it a quarter turn clockwise. It then hands the
 * bytes and dimensions to the abstract analyze(byte[], int, int). Frames in other formats are
 * logged and give null.
 */
package barcode;

import android.graphics.ImageFormat;

import com.google.zxing.Result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

import com.king.zxing.util.LogUtils;

/**
 * 基于图像实现的图片分析类
 */
abstract public class ImageAnalyzer implements FrameAnalyzer {

    @Override
    public Result analyze(@NonNull ImageProxy image, int rotationDegrees) {
        if (image.getFormat() == ImageFormat.YUV_420_888) {
            ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
            final int remaining = byteBuffer.remaining();
            byte[] bytes = new byte[remaining];
            byteBuffer.get(bytes);
            // Reverse horizontal and vertical because of rotation
            final int width = image.getWidth();
            final int height = image.getHeight();
            if (rotationDegrees == 1) {
                byte[] rotatedData = new byte[bytes.length];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Same clockwise mapping as the decoders. For a 3x2 frame, index 2 (x 2, y
                        // 0) moves to 2*2 + 2 - 0 - 1 = 5, which is the last pixel of the 2-wide
                        // result.
                        rotatedData[x * height + height - y - 1] = bytes[x + y * width];
                    }
                }
                return analyze(rotatedData, height, width);
            }
            return analyze(bytes, width, height);
        }

        LogUtils.w("imageFormat: " + image.getFormat());

        return null;
    }

    @Nullable
    abstract public Result analyze(byte[] bytes, int width, int height);

}
