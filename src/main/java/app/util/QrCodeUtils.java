/*
 * Renders text as a black and white QR code Bitmap with ZXing, optionally with a logo drawn over
 * its center. createQRCode encodes at error level H, copies the BitMatrix into an ARGB pixel array
 * and, when a logo is given, passes the result to overlayLogo, which draws it onto a new bitmap.
 * encodeAsBitmap is the square, logo-free shortcut. Null is returned for null or empty text, an
 * encoding failure or a failed logo draw.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具类
 */
public class QrCodeUtils {

	public QrCodeUtils() {
	}

	/**
	 * logo中心重叠
	 *
	 * @param bitmap       二维码bitmap
	 * @param overLogoBmp  中心logo
	 * @return 叠加logo后的新bitmap，绘制失败时为null
	 */
	private static Bitmap overlayLogo(Bitmap bitmap, Bitmap overLogoBmp) {
		// A null logo returns the input bitmap itself rather than a copy.
		if (bitmap == null) {
			return null;
		}
		if (overLogoBmp == null) {
			return bitmap;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int logoWidth = overLogoBmp.getWidth();
		int logoHeight = overLogoBmp.getHeight();

		// A zero-sized QR bitmap yields null, while a zero-sized logo leaves the QR bitmap
		// unchanged.
		if (bitmapWidth == 0 || bitmapHeight == 0) {
			return null;
		}

		if (logoWidth == 0 || logoHeight == 0) {
			return bitmap;
		}

		// Scales the logo to one fifth of the QR width: a 500 px code with a 200 px logo gives 500
		// / 5 / 200 = 0.5, so the logo is drawn 100 px wide.
		float scaleFactor = bitmapWidth * 1.0f / 5 / logoWidth;
		Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(newBitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			// The logo is drawn with its center at (width / 2, height / 2), and scaling about that
			// same pivot leaves its center fixed, so the logo stays centered at the reduced size.
			// Height uses the same factor, so the logo keeps its aspect ratio.
			canvas.scale(scaleFactor, scaleFactor, bitmapWidth / 2, bitmapHeight / 2);
			canvas.drawBitmap(overLogoBmp, (bitmapWidth - logoWidth) / 2, (bitmapHeight - logoHeight) / 2, null);
			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			// Any drawing failure yields null, not the plain QR bitmap.
			newBitmap = null;
			e.getStackTrace();
		}
		return newBitmap;
	}

	/**
	 * 生成二维码
	 *
	 * @param barcodeValue    string String 二维码中包含的文本信息
	 * @param widthPixel      width int 位图宽度
	 * @param heightPixel     height int 位图高度
	 * @param overLogoBmp  logoBmp Bitmap 位图中间的logo位置
	 * @return bitmap Bitmap
	 */
	public static Bitmap createQRCode(String barcodeValue, int widthPixel, int heightPixel, Bitmap overLogoBmp) {
		try {
			if (barcodeValue == null || "".equals(barcodeValue)) {
				return null;
			}

			Map<EncodeHintType, Object> map = new HashMap<EncodeHintType, Object>();
			// UTF-8 allows non-ASCII text, and level H can recover about 30% damaged modules,
			// which leaves room for the logo covering the center.
			map.put(EncodeHintType.CHARACTER_SET, "utf-8");
			map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(barcodeValue, BarcodeFormat.QR_CODE, widthPixel, heightPixel, map);
			// Row-major layout: pixel (x, y) sits at y * widthPixel + x, so (3, 2) in a 100 px
			// wide image is index 203.
			int[] pixels = new int[widthPixel * heightPixel];
			for (int y=0; y<heightPixel; y++) {
				for (int x=0; x<widthPixel; x++) {
					// Set modules become opaque black, all others opaque white.
					if (matrix.get(x, y)) {
						pixels[y * widthPixel + x] = 0xff000000;
					} else {
						pixels[y * widthPixel + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPixel, heightPixel, Bitmap.Config.ARGB_8888);
			// Stride equals widthPixel, matching the row-major index used to fill the array.
			bitmap.setPixels(pixels, 0, widthPixel, 0, 0, widthPixel, heightPixel);
			if (overLogoBmp != null) {
				bitmap = overlayLogo(bitmap, overLogoBmp);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将字符串转为二维码
	 */
	public static Bitmap encodeAsBitmap(String content, int size) {
		// Width and height both equal size and no logo is drawn.
		return createQRCode(content, size, size, null);
	}
}
