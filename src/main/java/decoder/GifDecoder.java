package decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Reads a GIF's frames through android-gif-drawable's GifDrawable where its native library loads.
 * Where it cannot load (a plain JVM, such as under Robolectric) the frames come from Glide's
 * pure-Java GIF decoder instead, with the same calls.
 */
public class GifDecoder {
    private static volatile boolean nativeUnavailable;

    private GifDrawable drawable;
    private StandardGifDecoder javaDecoder;
    private Bitmap javaFrame;

    public GifDecoder(String path) throws IOException {
        this(new File(path));
    }

    public GifDecoder(File file) throws IOException {
        if (!nativeUnavailable) {
            try {
                drawable = new GifDrawable(file);
                return;
            } catch (LinkageError e) {
                nativeUnavailable = true;
            }
        }
        javaDecoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        if (javaDecoder.read(readAll(file)) != StandardGifDecoder.STATUS_OK || javaDecoder.getFrameCount() <= 0) {
            throw new IOException("not a readable GIF: " + file);
        }
        javaDecoder.advance();
        javaFrame = javaDecoder.getNextFrame();
    }

    public int getNumberOfFrames() {
        return drawable != null ? drawable.getNumberOfFrames() : javaDecoder.getFrameCount();
    }

    /**
     * Milliseconds of one pass through all frames.
     */
    public int getDuration() {
        if (drawable != null) {
            return drawable.getDuration();
        }
        int duration = 0;
        for (int i = 0; i < javaDecoder.getFrameCount(); i++) {
            duration += javaDecoder.getDelay(i);
        }
        return duration;
    }

    /**
     * A copy of the frame the decoder stands at, the first one after opening.
     */
    public Bitmap getCurrentFrame() {
        if (drawable != null) {
            return drawable.getCurrentFrame();
        }
        return javaFrame == null ? null : javaFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Moves to the frame at index and returns it as a new bitmap.
     */
    public Bitmap seekToFrameAndGet(int index) {
        if (drawable != null) {
            return drawable.seekToFrameAndGet(index);
        }
        if (index < 0 || index >= javaDecoder.getFrameCount()) {
            throw new IndexOutOfBoundsException("frame " + index + " of " + javaDecoder.getFrameCount());
        }
        if (index < javaDecoder.getCurrentFrameIndex()) {
            // frames build on the ones before them, so going back starts again from the first
            javaDecoder.resetFrameIndex();
        }
        while (javaDecoder.getCurrentFrameIndex() < index) {
            javaDecoder.advance();
            javaFrame = javaDecoder.getNextFrame();
        }
        return javaFrame == null ? null : javaFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Frees the decoder's native memory and file; frames already handed out stay usable.
     */
    public void recycle() {
        if (drawable != null) {
            drawable.recycle();
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
