/*
 * Renders text as a PDF417 barcode BitMatrix with ZXing's PDF417 encoder. encode reads optional
 * hints that configure the encoder, the margin and the error-correction level. generateMatrix then
 * encodes the text, chooses an orientation, and chooses an integer scale to fit the requested
 * width and height. buildMatrix copies the modules into a matrix padded by the margin. The
 * result's size is the scaled symbol plus the margins, so it can differ from the requested width
 * and height.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {

    /**
     * default white space (margin) around the code
     */
    private static final int WHITE_SPACE = 30;

    /**
     * default error correction level
     */
    private static final int DEFAULT_ERROR_CORRECTION_LEVEL = 2;

    private static BitMatrix buildMatrix(byte[][] input, int white_space) {
        // The width comes from the row length and the height from the row count, each with the
        // margin added on both sides. For example, a 100x40 input with a margin of 30 gives a
        // 160x100 matrix.
        BitMatrix output = new BitMatrix(input[0].length + 2 * white_space, input.length + 2 * white_space);
        output.clear();
        // Input row 0 lands at y = height - margin - 1, and later rows move upward, so the symbol
        // is flipped vertically inside the margin. Only bytes equal to 1 set a bit.
        for (int y = output.getHeight() - white_space - 1, i = 0; i < input.length; i++, y--) {
            byte[] inputY = input[i];
            for (int j = 0; j < input[0].length; j++) {
                if (inputY[j] == 1) {
                    output.set(j + white_space, y);
                }
            }
        }
        return output;
    }


    private static BitMatrix generateMatrix(PDF417 encoder,
                                            String contents,
                                            int errorLevel,
                                            int width,
                                            int height,
                                            int white_space) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorLevel);


        // The baseline scales each module 1 across and 4 down. This baseline is used to decide
        // orientation and to fit the requested size.
        byte[][] matrix = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // The matrix is rotated when the requested shape (portrait or landscape) differs from the
        // symbol's shape. For example, a 200 wide by 400 high request with a symbol 120 wide and
        // 40 tall gives true != false, so it rotates.
        if ((height > width) != (matrix[0].length < matrix.length)) {
            matrix = rotateMatrix(matrix);
            rotated = true;
        }

        // 放大倍数取x方向与y方向放大倍数中的较小者
        int scaleX = width / matrix[0].length;
        // Both factors use integer division. For example, a width of 300 over 120 columns gives 2,
        // and a height of 100 over 40 rows also gives 2.
        int scaleY = height / matrix.length;
        int scale = scaleX < scaleY ? scaleX : scaleY;

        // When the scale is 0 or 1, the baseline is kept as is, already rotated if needed.
        // Otherwise the matrix is regenerated at the new scale, so the rotation must be applied
        // again.
        if (scale > 1) {
            matrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
            if (rotated) {
                matrix = rotateMatrix(matrix);
            }
        }
        return buildMatrix(matrix, white_space);
    }

    private static byte[][] rotateMatrix(byte[][] matrix) {
        // Turns the matrix 90 degrees clockwise. Row i becomes column (rows - 1 - i), so a 2x3
        // input becomes a 3x2 output.
        byte[][] temp = new byte[matrix[0].length][matrix.length];
        for (int i = 0; i < matrix.length; i++) {
            int ii = matrix.length - i - 1;
            for (int j = 0; j < matrix[0].length; j++) {
                temp[j][ii] = matrix[i][j];
            }
        }
        return temp;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {

        // A wrong format throws the unchecked IllegalArgumentException rather than
        // WriterException.
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }


        PDF417 encoder = new PDF417();

        int white_space = WHITE_SPACE;
        int errorLevel = DEFAULT_ERROR_CORRECTION_LEVEL;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Hint values are read through toString, so either a Boolean or the string "true"
                // works. A bad compaction name, margin or level throws from valueOf or parseInt.
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint must hold a Dimensions object; any other type fails the cast.
                Dimensions dim = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dim.getMaxCols(), dim.getMinCols(), dim.getMaxRows(), dim.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                white_space = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }

        return generateMatrix(encoder, contents, errorLevel, width, height, white_space);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // With no hints, the margin is 30 and the error-correction level is 2.
        return encode(contents, format, width, height, null);
    }
}
