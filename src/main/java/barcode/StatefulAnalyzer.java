package barcode;

import com.google.zxing.DecodeHintType;

import decoding.DecodedBlock;

import ib.h_2;
import ib.k_2;

import java.util.Map;

import k.p0_2;

import nb.g_2;
import nb.i_2;

import permission.Logger;

/**
 * Same staged decoding as CodeReaderAnalyzer, but it always uses one ib.f_2 through
 * decodeWithState.
 */
public class StatefulAnalyzer extends DecoderBase {
    public ib.f_2 reader;


    /**
     * With no config, only the first decoding pass is ever attempted.
     */
    public StatefulAnalyzer() {
        this((DecodedBlock) null);
    }

    public StatefulAnalyzer(@p0_2 Map<DecodeHintType, Object> hints) {
        this(new DecodedBlock().setHints(hints));
    }

    public StatefulAnalyzer(@p0_2 DecodedBlock config) {
        super(config);
        initReader();
    }

    private void initReader() {
        reader = new ib.f_2();
    }

    @p0_2
    @Override
    public k_2 analyze(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        k_2 rawResult = null;
        try {
            long start = System.currentTimeMillis();
            // decodeWithState takes no hints, so they are set on the reader before any attempt.
            reader.setHints(hints);
            ib.e_2 source = new h_2(data, dataWidth, dataHeight, left, top, width, height, false);
            //优先正常解析
            rawResult = decodeWithFallback(source, tryHarder);
            if (rawResult == null && config != null) {
                if (rawResult == null && config.isSupportVerticalCode()) {
                    byte[] rotatedData = new byte[data.length];
                    for (int y = 0; y < dataHeight; y++) {
                        for (int x = 0; x < dataWidth; x++) {
                            // Clockwise turn. With dataWidth 4 and dataHeight 3, index 1 (x=1,
                            // y=0) moves to 1*3+3-0-1 = 5.
                            rotatedData[x * dataHeight + dataHeight - y - 1] = data[x + y * dataWidth];
                        }
                    }
                    // the rotated frame has width and height swapped
                    int tmp = dataWidth;
                    dataWidth = dataHeight;
                    dataHeight = tmp;
                    rawResult = decodeWithFallback(new h_2(rotatedData, dataWidth, dataHeight, top, left, height, width, false), config.isSupportVerticalCodeMultiDecode());
                }
                if (rawResult == null && config.isSupportLuminanceInvert()) {
                    // Inverts the original source, not the rotated copy.
                    source = source.invert();
                    rawResult = decodeWithFallback(source, config.isSupportLuminanceInvertMultiDecode());
                }
            }

            if (rawResult != null) {
                long stop = System.currentTimeMillis();
                Logger.d("Found barcode in " + (stop - start) + " ms");
            }
        } catch (Exception e) {
        } finally {
            // Resets after every call, including failed or thrown decodes, so no state carries
            // into the next frame.
            reader.reset();
        }
        return rawResult;
    }

    /**
     * The g_2 pass runs only when globalHistogram is true and the i_2 pass found nothing.
     * Exceptions are treated as no result.
     */
    private k_2 decodeWithFallback(ib.e_2 source, boolean globalHistogram) {
        k_2 rawResult = null;
        try {
            rawResult = reader.decodeWithState(new ib.b_2(new i_2(source)));
        } catch (Exception ignore) {
        }

        if (globalHistogram && rawResult == null) {
            try {
                rawResult = reader.decodeWithState(new ib.b_2(new g_2(source)));
            } catch (Exception ignore) {
            }
        }
        return rawResult;
    }

}
