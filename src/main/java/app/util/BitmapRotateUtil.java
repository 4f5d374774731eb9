/*
 * Each public method passes a kind code to transform. transform copies the pixels into an int
 * array, writes each one to its mapped place in a second array, and builds a bitmap of the
 * resulting size from that array.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * Rotates and flips bitmaps by moving their pixels. Each returns a new bitmap and leaves the
 * source as it is; a null source gives null.
 */
public class BitmapRotateUtil {

    public static Bitmap rotate180(Bitmap src) {
        return transform(src, 1);
    }

    public static Bitmap rotate90Clockwise(Bitmap src) {
        return transform(src, 2);
    }

    public static Bitmap rotate90CounterClockwise(Bitmap src) {
        return transform(src, 3);
    }

    public static Bitmap flipHorizontally(Bitmap src) {
        return transform(src, 4);
    }

    public static Bitmap flipVertically(Bitmap src) {
        return transform(src, 5);
    }

    /**
     * The kinds follow RotateConfig.mode: 1 180°, 2 clockwise, 3 counter-clockwise, 4 mirror
     * left to right, 5 mirror top to bottom.
     */
    private static Bitmap transform(Bitmap src, int kind) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        // Quarter turns swap width and height; the half turn and the flips keep them.
        boolean turned = kind == 2 || kind == 3;
        int outW = turned ? h : w;
        int outH = turned ? w : h;
        // The output array has the input's length because outW times outH always equals w times h.
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int ox;
                int oy;
                switch (kind) {
                    case 1:
                        ox = w - 1 - x;
                        oy = h - 1 - y;
                        break;
                    // In a 3 by 2 source, the top-left pixel (0,0) maps to ox 1, oy 0, which is
                    // the top-right corner of the 2 by 3 result.
                    case 2:
                        ox = h - 1 - y;
                        oy = x;
                        break;
                    // Here the same pixel (0,0) maps to ox 0, oy 2, which is the bottom-left
                    // corner of the 2 by 3 result.
                    case 3:
                        ox = y;
                        oy = w - 1 - x;
                        break;
                    case 4:
                        ox = w - 1 - x;
                        oy = y;
                        break;
                    // Kind 5 lands here, and so does any code other than 1 to 4, which is then
                    // also mirrored top to bottom.
                    default:
                        ox = x;
                        oy = h - 1 - y;
                        break;
                }
                // The destination index uses the output width as its row stride, which differs
                // from the source width after a quarter turn.
                out[oy * outW + ox] = in[y * w + x];
            }
        }
        // When the source reports no config, ARGB_8888 is used. Two int arrays of w times h pixels
        // are held alongside the new bitmap.
        Bitmap result = Bitmap.createBitmap(outW, outH,
                src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, outW, 0, 0, outW, outH);
        return result;
    }
}
