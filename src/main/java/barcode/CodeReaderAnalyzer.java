/*
 * Decodes a barcode from a cropped region of one luminance frame, using a reader that each
 * subclass supplies through createReader. analyze tries up to three stages in order and stops at
 * the first result: the frame as given, then the frame turned a quarter turn clockwise, then the
 * inverted frame. The turned and inverted stages run only when the config enables them. Each stage
 * goes through decodeWithFallback, which tries a HybridBinarizer pass and, if allowed, a
 * GlobalHistogramBinarizer pass. The reader is reset after every frame.
 */
package barcode;

import com.google.zxing.DecodeHintType;

import com.king.zxing.DecodeConfig;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;

import java.util.Map;

import androidx.annotation.Nullable;

import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import com.king.zxing.util.LogUtils;

import android.util.Log;

public abstract class CodeReaderAnalyzer extends DecoderBase {

    /**
     * Created once in the constructor; when it is null, analyze returns null without decoding.
     */
    private Reader reader;

    /**
     * This runs from within this class's constructor, before a subclass's own field initializers
     * and constructor body, so an override must not rely on them.
     */
    public abstract Reader createReader();

    public CodeReaderAnalyzer(@Nullable Map<DecodeHintType, Object> hints) {
        this(new DecodeConfig().setHints(hints));
    }

    public CodeReaderAnalyzer(@Nullable DecodeConfig config) {
        super(config);
        initReader();
    }

    private void initReader() {
        reader = createReader();
    }

    @Nullable
    @Override
    public Result analyze(byte[] image, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        Result rawResult = null;
        if (reader != null) {
            try {
                long start = System.currentTimeMillis();
                com.google.zxing.LuminanceSource source = new PlanarYUVLuminanceSource(image, dataWidth, dataHeight, left, top, width, height, false);
                //优先正常解析
                rawResult = decodeWithFallback(source, tryHarder);
                //正常解析失败
                if (rawResult == null && config != null) {
                    if (rawResult == null && config.isSupportVerticalCode()) {
                        byte[] rotatedData = new byte[image.length];
                        for (int y = 0; y < dataHeight; y++) {
                            for (int x = 0; x < dataWidth; x++) {
                                // Turns the frame clockwise: pixel (x, y) lands at row x, column
                                // dataHeight - y - 1 of a frame dataHeight wide. For a 4x2 frame,
                                // index 7 (x 3, y 1) becomes 3*2 + 2 - 1 - 1 = 6. Only the first
                                // dataWidth*dataHeight bytes are written.
                                rotatedData[x * dataHeight + dataHeight - y - 1] = image[x + y * dataWidth];
                            }
                        }
                        // the rotated frame has width and height swapped
                        int tmp = dataWidth;
                        dataWidth = dataHeight;
                        dataHeight = tmp;
                        // The crop is passed as (top, left, height, width), with coordinates and
                        // sizes swapped for the turned frame.
                        rawResult = decodeWithFallback(new PlanarYUVLuminanceSource(rotatedData, dataWidth, dataHeight, top, left, height, width, false), config.isSupportVerticalCodeMultiDecode());
                    }
                    if (rawResult == null && config.isSupportLuminanceInvert()) {
                        // source still refers to the unrotated crop here, so this stage inverts
                        // the frame as received.
                        source = source.invert();
                        rawResult = decodeWithFallback(source, config.isSupportLuminanceInvertMultiDecode());
                    }
                }

                if (rawResult != null) {
                    long stop = System.currentTimeMillis();
                    LogUtils.d("Found barcode in " + (stop - start) + " ms");
                }
            } catch (Exception e) {
                Log.w("CodeReaderAnalyzer", "Decoding setup failed", e);
            } finally {
                // Being in finally, the reset also happens after an exception, so no reader state
                // carries into the next frame.
                reader.reset();
            }
        }
        return rawResult;
    }

    /**
     * The GlobalHistogramBinarizer pass runs only if the HybridBinarizer pass found nothing and globalHistogram is true. Decode
     * exceptions count as no result.
     */
    private Result decodeWithFallback(com.google.zxing.LuminanceSource source, boolean globalHistogram) {
        Result rawResult = null;
        try {
            rawResult = reader.decode(new com.google.zxing.BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception ignore) {
        }

        if (globalHistogram && rawResult == null) {
            try {
                rawResult = reader.decode(new com.google.zxing.BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
            } catch (Exception ignore) {
            }
        }
        return rawResult;
    }
}
