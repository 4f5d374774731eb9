/*
 * Opens the trimmer straight from an intent for a 16-byte placeholder file whose registered
 * duration is 2000 ms. It checks the settings row, picks 16 FPS from the popup list and moves the
 * end bar with two synthetic touch events. Finish is then tapped, and the result intent is checked
 * for the start, end, frame rate and quality.
 */
package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.qy.video.features.trim.VideoTrimmerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The trimmer in only-select-time mode: the stretch, frame rate and quality it hands back. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerTest {

    @Test
    public void handsBackTheChosenStretchAndFrameRate() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        // The duration is keyed to the path's data source, so any retriever the trimmer points at
        // this file reports 2000 ms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimmerActivity.class)
                .putExtra("video-file-path", video.getPath())
                .putExtra("only-select-time", true);
        VideoTrimmerActivity activity = Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().get();

        TextView fpsText = activity.findViewById(R.id.fps_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_layout).getVisibility());
        // The quality choice is hidden in this mode, yet the result checked at the end still
        // carries a quality of 2.
        assertEquals(View.GONE, activity.findViewById(R.id.quality_text).getVisibility());
        assertEquals("FPS：10", fpsText.getText().toString());

        // 16 FPS is the fifth choice of the drop-down
        fpsText.performClick();
        // The main looper is idled so the popup opened by the click exists before the latest one
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = GifFiles.findList(popup.getContentView());
        // Only the position and id matter to the list's click listener here, so no item view is
        // passed.
        choices.performItemClick(null, 4, 4);
        assertEquals("FPS：16", fpsText.getText().toString());

        // the user drags the end bar to three quarters of the two seconds
        SeekBar endBar = activity.findViewById(R.id.sb_end);
        // A SeekBar maps touch x over the track between its paddings, so 0.75 of the track width
        // is 0.75 × 2000 ms = 1500 ms.
        float x = endBar.getPaddingLeft() + 0.75f * (endBar.getWidth() - endBar.getPaddingLeft() - endBar.getPaddingRight());
        touch(endBar, MotionEvent.ACTION_DOWN, x);
        // Down and up at the same x make the bar jump to that spot without any drag in between.
        touch(endBar, MotionEvent.ACTION_UP, x);
        activity.findViewById(R.id.tv_finish).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The start bar is never touched, so the start stays at 0.
        assertEquals(0, result.getLongExtra("start-time", -1));
        // The 20 ms tolerance allows for rounding when the touch position is turned into progress.
        assertEquals(1500, result.getLongExtra("end-time", -1), 20);
        assertEquals(16, result.getIntExtra("fps", -1));
        assertEquals(2, result.getIntExtra("qulity", -1));
    }

    /**
     * Builds a one-pointer event at x and the view's vertical middle, dispatches it and recycles
     * it. Both its down time and event time are the current uptime.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
