/*
 * Decodes a barcode from a cropped region of one luminance frame. It tries the frame as given,
 * then turned clockwise, then inverted, and stops at the first result. The turned and inverted
 * stages run only with a non-null config that enables them. Each stage may add a
 * GlobalHistogramBinarizer pass after the HybridBinarizer one. Hints are loaded into the reader at
 * the start of every frame and the reader is reset at the end, so each frame decodes with the
 * current hints.
 */
package barcode;

import com.google.zxing.DecodeHintType;

import com.king.zxing.DecodeConfig;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.Map;

import androidx.annotation.Nullable;

import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import com.king.zxing.util.LogUtils;

/**
 * Same staged decoding as CodeReaderAnalyzer, but it always uses one com.google.zxing.MultiFormatReader through
 * decodeWithState.
 */
public class StatefulAnalyzer extends DecoderBase {
    /**
     * Created by initReader during construction and shared by every analyze call on this instance.
     */
    public com.google.zxing.MultiFormatReader reader;


    public StatefulAnalyzer() {
        this((DecodeConfig) null);
    }

    public StatefulAnalyzer(@Nullable Map<DecodeHintType, Object> hints) {
        this(new DecodeConfig().setHints(hints));
    }

    public StatefulAnalyzer(@Nullable DecodeConfig config) {
        super(config);
        initReader();
    }

    private void initReader() {
        reader = new com.google.zxing.MultiFormatReader();
    }

    @Nullable
    @Override
    public Result analyze(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        Result rawResult = null;
        try {
            long start = System.currentTimeMillis();
            // decodeWithState uses the readers built by the last setHints call, so setting hints
            // here makes every stage of this frame use the current hints.
            reader.setHints(hints);
            com.google.zxing.LuminanceSource source = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, left, top, width, height, false);
            //优先正常解析
            rawResult = decodeWithFallback(source, tryHarder);
            if (rawResult == null && config != null) {
                if (rawResult == null && config.isSupportVerticalCode()) {
                    byte[] rotatedData = new byte[data.length];
                    for (int y = 0; y < dataHeight; y++) {
                        for (int x = 0; x < dataWidth; x++) {
                            // Pixel (x, y) moves to row x, column dataHeight - y - 1. For a 4x2
                            // frame, index 7 (x 3, y 1) becomes 3*2 + 2 - 1 - 1 = 6. Only the
                            // luminance-sized prefix of rotatedData is filled.
                            rotatedData[x * dataHeight + dataHeight - y - 1] = data[x + y * dataWidth];
                        }
                    }
                    // the rotated frame has width and height swapped
                    int tmp = dataWidth;
                    dataWidth = dataHeight;
                    dataHeight = tmp;
                    rawResult = decodeWithFallback(new PlanarYUVLuminanceSource(rotatedData, dataWidth, dataHeight, top, left, height, width, false), config.isSupportVerticalCodeMultiDecode());
                }
                if (rawResult == null && config.isSupportLuminanceInvert()) {
                    // source is still the unrotated crop, so this stage inverts the frame as
                    // received.
                    source = source.invert();
                    rawResult = decodeWithFallback(source, config.isSupportLuminanceInvertMultiDecode());
                }
            }

            if (rawResult != null) {
                long stop = System.currentTimeMillis();
                LogUtils.d("Found barcode in " + (stop - start) + " ms");
            }
        } catch (Exception e) {
            // Errors raised outside decodeWithFallback end up here and leave the result null; one
            // example is a crop rectangle that does not fit the data when the source is built.
            LogUtils.w("Unable to decode frame", e);
        } finally {
            // This runs even after an exception, clearing reader state before the next frame.
            reader.reset();
        }
        return rawResult;
    }

    /**
     * The GlobalHistogramBinarizer pass runs only when globalHistogram is true and the HybridBinarizer pass found nothing.
     * Exceptions are treated as no result.
     */
    private Result decodeWithFallback(com.google.zxing.LuminanceSource source, boolean globalHistogram) {
        Result rawResult = null;
        try {
            rawResult = reader.decodeWithState(new com.google.zxing.BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignore) {
        }

        if (globalHistogram && rawResult == null) {
            try {
                rawResult = reader.decodeWithState(new com.google.zxing.BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (Exception ignore) {
            }
        }
        return rawResult;
    }

}
