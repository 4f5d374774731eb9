package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.madgag.gif.fmsware.AnimatedGifEncoder;
import com.madgag.gif.fmsware.GifDecoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The GIFs the tests open, made and read back with a GIF library outside Android, and the waits
 * for the screens' background work.
 */
public final class GifFiles {
    /** Each frame's own colour; none of them is near white, orange or red. */
    static final int[] FRAME_COLORS = {0x2040C0, 0x20A040, 0x208080, 0x6040A0, 0x405020, 0x204060, 0x2080C0, 0x40A080};

    private GifFiles() {
    }

    /**
     * A looping GIF of frames w x h, each in its own colour with a white block over its top-left
     * quarter.
     */
    static File make(String name, int frames, int w, int h, int delayMs) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setDelay(delayMs);
        encoder.setRepeat(0);
        try (OutputStream out = new FileOutputStream(file)) {
            encoder.start(out);
            for (int i = 0; i < frames; i++) {
                BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(FRAME_COLORS[i % FRAME_COLORS.length]));
                g.fillRect(0, 0, w, h);
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, w / 4, h / 4);
                g.dispose();
                encoder.addFrame(image);
            }
            encoder.finish();
        }
        return file;
    }

    static GifDecoder read(File file) throws IOException {
        GifDecoder decoder = new GifDecoder();
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(GifDecoder.STATUS_OK, decoder.read(in));
        }
        return decoder;
    }

    /** Whether two RGB colours differ by little in every channel (a GIF keeps 256 colours). */
    static boolean near(int rgb, int expected) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((rgb >> shift) & 0xFF) - ((expected >> shift) & 0xFF)) > 48) {
                return false;
            }
        }
        return true;
    }

    /** Whether a pixel is of the orange watermark or the red speed badge, far redder than any frame. */
    static boolean isMark(int rgb) {
        return ((rgb >> 16) & 0xFF) > 0x90 && !near(rgb, 0xFFFFFF);
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(2);
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("timed out");
    }

    /** The GIF saved to the public Pictures folder, once there is one. */
    static File savedGif() throws InterruptedException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "brivotor");
        File[] found = new File[1];
        waitUntil(() -> {
            File[] gifs = dir.listFiles((d, n) -> n.endsWith(".gif"));
            if (gifs == null || gifs.length == 0) {
                return false;
            }
            found[0] = gifs[0];
            return true;
        });
        return found[0];
    }

    /** Picks a line of the drop-down menu that the view's click opened. */
    static void choose(View opener, int position) {
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findList(popup.getContentView()).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list inside a popup's content view. */
    public static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
