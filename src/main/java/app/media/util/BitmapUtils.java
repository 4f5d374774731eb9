/*
 * Static bitmap helpers. getPixelRgbHexSampling first calls getImgHeightWidth for a header-only
 * pass and gets null from it for a file that is not an image. With the size known, it decodes a
 * reduced copy and reads a fixed grid of pixels from it.
 */
package app.media.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.localalbum.ImageSize;

/**
 * 图片工具
 */
public class BitmapUtils {
    /** 取样的网格边长：GRID x GRID 个点 */
    private static final int GRID = 4;
    /** 取样前把图片缩到不大于这个边长 */
    private static final int SAMPLE_MAX_SIDE = 64;

    /**
     * 裁剪，裁剪区域超出图片时取图片内的部分
     */
    public static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height) {
        // Example: on a 100x80 source, x=90, y=-5, width=30, height=20 gives left 90, top 0, w 10,
        // h 20. x beyond the width gives left 99 and w 1, so the result is always at least 1x1 and
        // lies inside.
        int left = Math.max(0, Math.min(x, src.getWidth() - 1));
        int top = Math.max(0, Math.min(y, src.getHeight() - 1));
        int w = Math.max(1, Math.min(width, src.getWidth() - left));
        int h = Math.max(1, Math.min(height, src.getHeight() - top));
        return Bitmap.createBitmap(src, left, top, w, h);
    }

    /**
     * 占用的内存字节数
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // getByteCount is row bytes times height, for example 40000 bytes for a 100x100 ARGB_8888
        // bitmap.
        return bitmap.getByteCount();
    }

    /**
     * 图片文件的宽高；不是可解码的图片时为 null
     */
    public static ImageSize getImgHeightWidth(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read; decodeFile then returns null and allocates no pixels, and only
        // options is filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed decode leaves the out sizes at -1, so a file that is not an image returns null
        // here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * 图片的像素取样：缩小后按 4x4 网格取 16 个点，每点 6 位十六进制 RGB，连成 96 个字符。
     * 同一张图片总得到同样的结果，用来和已备份图片比对。不是可解码的图片时为 null
     */
    public static String getPixelRgbHexSampling(String path) {
        ImageSize size = getImgHeightWidth(path);
        if (size == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // Doubles the sample size while both halved sides stay at least 64. Example: 1000x600 goes
        // from 1 to 2, 4, then 8, and stops because 1000/16 is 62; the decode comes out at about
        // 125x75.
        while (size.getWidth() / (sampleSize * 2) >= SAMPLE_MAX_SIDE && size.getHeight() / (sampleSize * 2) >= SAMPLE_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The bounds pass can succeed while the full decode fails, for example on a truncated
        // file.
        if (bitmap == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                // These are the centres of the grid's cells: for a width of 125, the columns are
                // at 15, 46, 78 and 109. (2col+1)/8 is always below 1, so they stay inside the
                // bitmap.
                int px = (2 * col + 1) * bitmap.getWidth() / (2 * GRID);
                int py = (2 * row + 1) * bitmap.getHeight() / (2 * GRID);
                // The mask drops alpha and %06x pads with zeros, so each point is exactly six
                // characters and the result always has 16 points.
                sb.append(String.format("%06x", bitmap.getPixel(px, py) & 0xFFFFFF));
            }
        }
        // Only the string leaves the method, so the decoded pixels are freed here.
        bitmap.recycle();
        return sb.toString();
    }

    /**
     * 按比例缩放，如 0.6f 为缩到 60%
     */
    public static Bitmap martixCompress(Bitmap src, float scale) {
        // the same filtered scale as through a Matrix; Robolectric's bitmaps keep their pixels this way
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    /**
     * 以 JPEG 存到文件
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // close runs in finally, so the stream is released even when compress throws.
            out.close();
        }
    }
}
