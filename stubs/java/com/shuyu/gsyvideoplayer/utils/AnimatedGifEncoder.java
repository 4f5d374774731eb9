package com.shuyu.gsyvideoplayer.utils;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

/**
 * Stand-in for GSYVideoPlayer's GIF writer (not served on Maven Central). The encoding is done by
 * the served com.madgag:animated-gif-lib encoder; this class hands it each Bitmap as an RGB image.
 * That encoder works on java.awt images, which the JVM that runs the app here (Robolectric) has.
 */
public class AnimatedGifEncoder {

    private final com.madgag.gif.fmsware.AnimatedGifEncoder encoder = new com.madgag.gif.fmsware.AnimatedGifEncoder();

    /** Delay between frames, in milliseconds. */
    public void setDelay(int ms) {
        encoder.setDelay(ms);
    }

    /** 0 loops for ever, n plays n extra times, -1 plays once. */
    public void setRepeat(int iter) {
        encoder.setRepeat(iter);
    }

    public void setSize(int w, int h) {
        encoder.setSize(w, h);
    }

    public boolean start(OutputStream os) {
        return encoder.start(os);
    }

    public boolean addFrame(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return encoder.addFrame(image);
    }

    public boolean finish() {
        return encoder.finish();
    }
}
