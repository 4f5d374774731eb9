/*
 * Goes from the editor to the split screen on the intent the editor starts, then drives the frame
 * list through check(). It saves three frames as PNGs, makes a GIF of two others, then applies a
 * reversed pick of two more. That result goes back to the editor, and the test reads the selected
 * indices off the application object, the editor's count label and its play-order label. Each step
 * only works if the step before it cleared the selection, which the counts asserted here show:
 * three PNGs, then a two-frame GIF.
 */
package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.madgag.gif.fmsware.GifDecoder;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.gif.view.GifEditActivity;
import com.mx.brivotor.module.gif.view.GifSplitImgListActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Splitting a GIF into frames: frames saved as pictures, a GIF made of some, a selection applied. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class GifSplitTest {

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    @Test
    public void framesAreSavedRemadeAndApplied() throws Exception {
        GifEditActivity editor = GifEditTest.open(GifFiles.make("split.gif", 6, 120, 80, 100));
        editor.findViewById(R.id.tv_frame).performClick();
        Intent splitIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        GifSplitImgListActivity split = Robolectric.buildActivity(GifSplitImgListActivity.class, splitIntent).setup().get();
        RecyclerView frames = split.findViewById(R.id.rv_frames);
        // One list item for each of the six frames.
        assertEquals(6, frames.getAdapter().getItemCount());

        // three frames saved as pictures
        check(frames, 1, 2, 4);
        // The subtitle counts checked frames against all frames, three of six.
        assertEquals("（3/6）", ((TextView) split.findViewById(R.id.tv_sub_title)).getText().toString());
        split.findViewById(R.id.tv_save_frame).performClick();
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "brivotor");
        File[] pngs = pictures.listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(3, pngs.length);
        // Saved pictures keep the full 120 px frame width.
        assertEquals(120, BitmapFactory.decodeFile(pngs[0].getPath()).getWidth());

        // a GIF of frames 0 and 3
        check(frames, 0, 3);
        split.findViewById(R.id.tv_save_gif).performClick();
        GifDecoder remade = GifFiles.read(GifFiles.savedGif());
        // Two frames, not five, so the earlier three checks no longer count after the PNG save.
        assertEquals(2, remade.getFrameCount());
        // The second remade frame is source frame 3. (100, 40) lies outside its 30 x 20 white
        // block, so it shows that frame's colour.
        assertTrue(GifFiles.near(remade.getFrame(1).getRGB(100, 40), GifFiles.FRAME_COLORS[3]));
        // closing the dialog clears the selection
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();

        // frames 1 and 2, in reverse order, back to the editor
        check(frames, 1, 2);
        // The sort toggle reverses the picked order, giving 2, 1.
        split.findViewById(R.id.ll_sort).performClick();
        split.findViewById(R.id.tv_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(split).getResultCode());
        // The chosen indices go back on the application object, not in the result intent.
        assertEquals(Arrays.asList(2, 1), CustomApp.getInstance().getGifSelectedFrameIndexList());
        shadowOf(editor).receiveResult(splitIntent, Activity.RESULT_OK, shadowOf(split).getResultIntent());
        // The editor now holds only the two applied frames.
        assertEquals("2f", ((TextView) editor.findViewById(R.id.tv_gif_frame_sum)).getText().toString());
        assertEquals(editor.getString(R.string.positive_play),
                ((TextView) editor.findViewById(R.id.tv_play_sort)).getText().toString());
    }

    /**
     * Idles the main looper around each tap so the adapter's posted updates land before the next
     * view holder is looked up.
     */
    private static void check(RecyclerView frames, int... positions) {
        for (int position : positions) {
            shadowOf(Looper.getMainLooper()).idle();
            frames.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_chk).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
