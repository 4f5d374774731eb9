/*
 * Finds and decodes PDF417 barcodes in a binary image with ZXing's detector and scanning decoder.
 * Both the single and the multiple entry points go through decodeInternal. The detector gives one
 * array of result points per symbol. From those points, lower and upper bounds on the column width
 * are estimated, and the bounds go to the decoder with four of the points. decode returns the
 * first result or throws NotFoundException. decodeMultiple turns format and checksum failures into
 * NotFoundException. The reader keeps no state.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.multi.MultipleBarcodeReader;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417Reader implements Reader, MultipleBarcodeReader {

    /**
     * <p>
     * Locates and decodes the PDF417 codes found in an image.
     * </p>
     *
     * @return the decoded results, one for each detected PDF417 code
     */
    private static Result[] decodeInternal(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple)
            throws NotFoundException, FormatException, ChecksumException {

        List<Result> results = new ArrayList<>();

        PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
        // Each point array describes one detected symbol. The entries at indexes 4 to 7 are handed
        // to the decoder as its four corners, and the whole array is kept as the result's points.
        for (ResultPoint[] points : detectorResult.getPoints()) {
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(),
                    points[4],
                    points[5],
                    points[6],
                    points[7],
                    minWidth(points),
                    maxWidth(points));
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
            // The PDF417-specific metadata is attached only when the decoder produced any; the
            // error-correction level is always attached.
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        // If the detector found no symbols, the array is empty. decode turns that case into
        // NotFoundException.
        return results.toArray(new Result[results.size()]);
    }

    private static int maxWidth(ResultPoint[] p) {
        // Takes the largest horizontal distance among four point pairs. The (6,2) and (7,3) pairs
        // are scaled by 17/18 in integer arithmetic, so a distance of 180 becomes 180*17/18 = 170.
        // A pair with a missing point counts as 0, so it never becomes the maximum.
        return Math.max(Math.max(xDistanceOrZero(p[0], p[4]),
                xDistanceOrZero(p[6], p[2]) * 17 / 18),
                Math.max(xDistanceOrZero(p[1], p[5]),
                        xDistanceOrZero(p[7], p[3]) * 17 / 18));
    }

    private static int xDistanceOrZero(ResultPoint a, ResultPoint b) {
        // The cast truncates the distance. For example, x values of 10.7 and 3.2 give 7.
        return a == null || b == null ? 0 : (int) Math.abs(a.getX() - b.getX());
    }

    private static int minWidth(ResultPoint[] p) {
        // In the unscaled (0,4) and (1,5) pairs, a missing point yields Integer.MAX_VALUE, so that
        // pair cannot be the minimum.
        return Math.min(Math.min(xDistanceOrMax(p[0], p[4]),
                xDistanceOrMax(p[6], p[2]) * 17 / 18),
                Math.min(xDistanceOrMax(p[1], p[5]),
                        xDistanceOrMax(p[7], p[3]) * 17 / 18));
    }

    private static int xDistanceOrMax(ResultPoint a, ResultPoint b) {
        return a == null || b == null ? Integer.MAX_VALUE : (int) Math.abs(a.getX() - b.getX());
    }

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, FormatException, ChecksumException {
        return decode(image, null);
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image)
            throws NotFoundException {
        return decodeMultiple(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException, ChecksumException {
        Result[] result = decodeInternal(image, hints, false);
        // decodeInternal runs with multiple set to false, and only the first entry is returned.
        if (result == null || result.length == 0 || result[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result[0];
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException {
        try {
            return decodeInternal(image, hints, true);
        } catch (FormatException | ChecksumException ignored) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    @Override
    public void reset() {
        // nothing needs to be reset
    }

}
