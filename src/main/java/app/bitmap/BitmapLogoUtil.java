package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Marks GIF frames: the watermark at the bottom right, the speed badge at the top left. Both return
 * a new bitmap and leave the source as it is, because the source frames stay in use by the editor.
 */
public class BitmapLogoUtil {
    private static final float LOGO_MAX_WIDTH = 1 / 3f;
    private static final float MARKER_MAX_WIDTH = 1 / 5f;
    private static final float MARGIN = 0.02f;

    public static Bitmap addLogoToBitmap(Bitmap src, Bitmap logo) {
        return overlay(src, logo, LOGO_MAX_WIDTH, false);
    }

    public static Bitmap addSpeedMarkerToBitmap(Bitmap src, Bitmap marker) {
        return overlay(src, marker, MARKER_MAX_WIDTH, true);
    }

    /**
     * Writes the bitmap as a PNG file, making its folder when missing.
     */
    public static void saveBitmap(Bitmap bitmap, String pngPath) throws IOException {
        File file = new File(pngPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode " + pngPath);
            }
        }
    }

    /**
     * Blends the mark over a copy of src, scaled down to at most maxWidth of the frame's width,
     * in the top left corner or the bottom right one. A missing mark gives the source back.
     */
    private static Bitmap overlay(Bitmap src, Bitmap mark, float maxWidth, boolean topLeft) {
        if (src == null || mark == null) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        float scale = Math.min(1f, Math.min(w * maxWidth / mark.getWidth(), h * 0.5f / mark.getHeight()));
        int markW = Math.max(1, Math.round(mark.getWidth() * scale));
        int markH = Math.max(1, Math.round(mark.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(mark, markW, markH, true);
        int margin = Math.round(w * MARGIN);
        int x0 = topLeft ? margin : w - markW - margin;
        int y0 = topLeft ? margin : h - markH - margin;

        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] markPixels = new int[markW * markH];
        scaled.getPixels(markPixels, 0, markW, 0, 0, markW, markH);
        for (int y = 0; y < markH; y++) {
            for (int x = 0; x < markW; x++) {
                int px = x0 + x;
                int py = y0 + y;
                if (px < 0 || py < 0 || px >= w || py >= h) {
                    continue;
                }
                int i = py * w + px;
                pixels[i] = blend(markPixels[y * markW + x], pixels[i]);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int blend(int top, int bottom) {
        int a = Color.alpha(top);
        if (a == 255) {
            return top;
        }
        int r = (Color.red(top) * a + Color.red(bottom) * (255 - a)) / 255;
        int g = (Color.green(top) * a + Color.green(bottom) * (255 - a)) / 255;
        int b = (Color.blue(top) * a + Color.blue(bottom) * (255 - a)) / 255;
        int outA = a + Color.alpha(bottom) * (255 - a) / 255;
        return Color.argb(outA, r, g, b);
    }
}
