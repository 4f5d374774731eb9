/*
 * Checks that text written by the PDF417 writer comes back unchanged from the reader. Each test
 * encodes to a BitMatrix, turns it into an image with image(), and decodes that image. The tests
 * cover mixed-script text with a character-set hint, a tall request that yields a rotated and
 * scaled code inside a margin, and the failure paths: a blank image, and a format other than
 * PDF_417.
 */
package rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import java.util.EnumMap;
import java.util.Map;
import org.junit.Test;
import pdf417.Pdf417Reader;
import pdf417.Pdf417Writer;

/** The PDF417 writer and reader: what one writes, the other reads back. */
public class Pdf417Test {

    /**
     * Converts the modules into an image the reader accepts. Each set bit becomes opaque black
     * 0xFF000000 and each clear bit opaque white, stored row by row at index y * width + x.
     * HybridBinarizer then thresholds the luminance back into the same black and white pattern.
     */
    private static BinaryBitmap image(BitMatrix m) {
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels)));
    }

    @Test
    public void writtenCodeReadsBack() throws Exception {
        // Mixes Latin letters, CJK characters and a long run of digits in one message. The UTF-8
        // hint set below tells the writer how to turn the non-Latin characters into bytes, so the
        // decoded text can equal the input exactly.
        String text = "album 20240105 / 相册 invite 123456789012345678901234567";
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new Pdf417Writer().encode(text, BarcodeFormat.PDF_417, 600, 200, hints);
        Result r = new Pdf417Reader().decode(image(m));
        assertEquals(text, r.getText());
        assertEquals(BarcodeFormat.PDF_417, r.getBarcodeFormat());
    }

    @Test
    public void tallShapeIsRotatedScaledAndStillReads() throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 10);
        BitMatrix m = new Pdf417Writer().encode("ROTATED 42", BarcodeFormat.PDF_417, 300, 900, hints);
        // asked for taller than wide, so the code is turned upright, and scaled to fit
        assertTrue(m.getHeight() > m.getWidth());
        // The margin is 10 on each of the four sides, so subtracting 20 from each dimension leaves
        // the code's own size. That size must fit the requested 300 by 900.
        assertTrue(m.getWidth() - 20 <= 300 && m.getHeight() - 20 <= 900);
        // the margin is clear on every side
        int[] box = m.getEnclosingRectangle();
        // getEnclosingRectangle returns left, top, width and height of the set bits. A left of 10
        // and a top of 10 mean the first dark module sits just past the margin.
        assertEquals(10, box[0]);
        assertEquals(10, box[1]);
        assertEquals("ROTATED 42", new Pdf417Reader().decode(image(m)).getText());
    }

    @Test
    public void blankImageIsNotFoundAndOtherFormatsAreRefused() throws Exception {
        try {
            // A new BitMatrix has every bit clear, so this image is all white.
            new Pdf417Reader().decode(image(new BitMatrix(200, 100)));
            fail("a blank image holds no code");
        } catch (NotFoundException expected) {
        }
        // When nothing is found, decodeMultiple returns an empty array instead of throwing
        // NotFoundException.
        assertEquals(0, new Pdf417Reader().decodeMultiple(image(new BitMatrix(200, 100))).length);
        try {
            // The overload without hints still checks the format, and rejects QR_CODE with
            // IllegalArgumentException.
            new Pdf417Writer().encode("x", BarcodeFormat.QR_CODE, 100, 100);
            fail("only PDF417 is written");
        } catch (IllegalArgumentException expected) {
        }
    }
}
