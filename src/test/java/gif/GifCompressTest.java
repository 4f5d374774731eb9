/*
 * Drives the compress screen on a generated 8-frame, 120 x 80 GIF with 100 ms delays. It waits for
 * the size estimate to show, then taps the quality bar at its two ends and checks that the save
 * button turns off at the right end and back on at the left. After saving, it polls the public
 * Pictures folder and decodes the file to check the frame count, scaled size and delay.
 */
package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.madgag.gif.fmsware.GifDecoder;
import com.mx.brivotor.R;
import com.mx.brivotor.module.gif.view.GifCompressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Compressing a GIF: the user's pick on the quality bar sets the estimate and the saved size. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class GifCompressTest {

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    @Test
    public void lowQualityGivesASmallerGif() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifCompressActivity.class)
                .putExtra("path", GifFiles.make("big.gif", 8, 120, 80, 100).getPath());
        GifCompressActivity activity = Robolectric.buildActivity(GifCompressActivity.class, intent).setup().get();
        TextView estimate = activity.findViewById(R.id.tv_estimate_len);
        // the samples are decoded, then the bar goes to the middle stop
        GifFiles.waitUntil(() -> estimate.getVisibility() == View.VISIBLE);
        // The label shows the frame count read from the file with an "F" suffix; 8 matches the
        // frames passed to make.
        assertEquals("8F", ((TextView) activity.findViewById(R.id.tv_gif_frame_sum)).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_save).isEnabled());

        // the user drags the bar to its low end, then to the original, then back to low
        View bar = activity.findViewById(R.id.rsb_compress_rate);
        // A tap on the bar's last pixel column, its right end, leaves save disabled.
        drag(bar, bar.getWidth() - 1f);
        assertFalse(activity.findViewById(R.id.tv_save).isEnabled());
        // At x = 0, the left end, save is enabled again, and the saved size below is 0.3 of the
        // original.
        drag(bar, 0f);
        assertTrue(activity.findViewById(R.id.tv_save).isEnabled());

        activity.findViewById(R.id.tv_save).performClick();
        // savedGif polls for up to two minutes until a .gif appears in the Pictures/brivotor
        // folder.
        GifDecoder saved = GifFiles.read(GifFiles.savedGif());
        assertEquals(8, saved.getFrameCount());
        // 0.3 of 120 x 80
        assertEquals(36, saved.getFrameSize().width);
        // 0.3 × 80 = 24.
        assertEquals(24, saved.getFrameSize().height);
        // Compression keeps the 100 ms delay that make wrote.
        assertEquals(100, saved.getDelay(0));
    }

    /**
     * Sends a down and an up event at the same point and time, which makes a tap at x halfway up
     * the bar. Each event is recycled once dispatched.
     */
    private static void drag(View bar, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
