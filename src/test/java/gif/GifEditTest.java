/*
 * Tests the editor screen. Most tests open it through open(), which waits for the crop button to
 * turn on, then drive its buttons and the drop-down menus through GifFiles.choose, and decode the
 * saved file from the Pictures folder. The crop tool is answered with a hand-made result built on
 * the editor's own request. Two tests close the screen while its background reader is still busy,
 * wait on the executor taken from it by reflection, then flush the main looper before checking
 * what was left behind.
 */
package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.madgag.gif.fmsware.GifDecoder;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.gif.view.AutoPlayImageView;
import com.mx.brivotor.module.gif.view.GifCropActivity;
import com.mx.brivotor.module.gif.view.GifEditActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import account.UserSession;
import app.prefs2.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Editing a GIF: the saved file carries the crop, rotation, quality and speed set in the editor; a
 * one-frame GIF is saved too; an active member's GIF has no watermark; undo, redo and reset step
 * through the edits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class GifEditTest {

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    /**
     * Also used by the crop and split tests. It blocks for up to two minutes, polling the main
     * looper, until the crop button is enabled, and only then hands the screen back.
     */
    static GifEditActivity open(File gif) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifEditActivity.class)
                .putExtra("path", gif.getPath());
        GifEditActivity activity = Robolectric.buildActivity(GifEditActivity.class, intent).setup().get();
        GifFiles.waitUntil(() -> activity.findViewById(R.id.tv_crop).isEnabled());
        return activity;
    }

    @Test
    public void savedGifCarriesTheEdits() throws Exception {
        GifEditActivity activity = open(GifFiles.make("edit.gif", 6, 120, 80, 100));
        // The editor's count label uses a lower-case "f", unlike the compress screen.
        assertEquals("6f", ((TextView) activity.findViewById(R.id.tv_gif_frame_sum)).getText().toString());
        // With no edits yet, save is disabled.
        assertFalse(activity.findViewById(R.id.tv_save).isEnabled());

        // the crop screen hands back the left half of the top half
        activity.findViewById(R.id.tv_crop).performClick();
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GifCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Copying the request keeps its extras and component. The rectangle added is 80 x 40 at
        // the origin, which takes in all of the 30 x 20 white block that make draws.
        Intent cropResult = new Intent(cropIntent).putExtra("left", 0).putExtra("top", 0)
                .putExtra("width", 80).putExtra("height", 40);
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, cropResult);

        GifFiles.choose(activity.findViewById(R.id.tv_rotate), 2);     // 90° clockwise
        GifFiles.choose(activity.findViewById(R.id.tv_speed), 0);      // 2X
        GifFiles.choose(activity.findViewById(R.id.tv_img_quality), 1); // high: 0.75
        // Any edit enables save.
        assertTrue(activity.findViewById(R.id.tv_save).isEnabled());

        activity.findViewById(R.id.tv_save).performClick();
        GifDecoder saved = GifFiles.read(GifFiles.savedGif());

        assertEquals(6, saved.getFrameCount());
        // 2X halves the 100 ms delay to 50.
        assertEquals(50, saved.getDelay(0));
        // 80 x 40 turned to 40 x 80, then scaled by 0.75
        assertEquals(30, saved.getFrameSize().width);
        // 80 × 0.75 = 60.
        assertEquals(60, saved.getFrameSize().height);
        // Turning 90° clockwise sends (x, y) of the 80 x 40 crop to (39 − y, x). The white block,
        // x 0–29 and y 0–19, lands at x 20–39 and y 0–29, which is x 15–29 and y 0–22 after
        // scaling, so (25, 8) falls inside it.
        BufferedImage first = saved.getFrame(0);
        // the white top-left corner of the crop is now at the top right
        assertTrue(GifFiles.near(first.getRGB(25, 8), 0xFFFFFF));
        // (10, 30) scales back to about x 13, left of the white area, so it shows frame 0's
        // colour.
        assertTrue(GifFiles.near(first.getRGB(10, 30), GifFiles.FRAME_COLORS[0]));
        // the watermark at the bottom right, the speed badge at the top left
        assertTrue(GifFiles.isMark(first.getRGB(24, 57)));
        // (3, 3) is outside the white area, so red there comes from the badge, not the frame.
        assertTrue(GifFiles.isMark(first.getRGB(3, 3)));
    }

    @Test
    public void oneFrameGifIsSavedToo() throws Exception {
        // A 40 x 30 frame's white block is 10 x 7 (integer division of 30 by 4).
        GifEditActivity activity = open(GifFiles.make("still.gif", 1, 40, 30, 100));
        GifFiles.choose(activity.findViewById(R.id.tv_rotate), 1);     // 180°
        activity.findViewById(R.id.tv_save).performClick();
        GifDecoder saved = GifFiles.read(GifFiles.savedGif());
        assertEquals(1, saved.getFrameCount());
        // the white corner turned to the bottom right, beside the watermark
        assertTrue(GifFiles.near(saved.getFrame(0).getRGB(33, 23), 0xFFFFFF));
        // 180° sends (x, y) to (39 − x, 29 − y), so the white block x 0–9, y 0–6 moves to x 30–39,
        // y 23–29 and covers (33, 23). (5, 5) comes from (34, 24), which has the frame's colour.
        assertTrue(GifFiles.near(saved.getFrame(0).getRGB(5, 5), GifFiles.FRAME_COLORS[0]));
    }

    @Test
    public void activeMembersGifHasNoWatermark() throws Exception {
        UserPrefs.saveUserId(5);
        UserPrefs.saveAccessToken("token");
        UserPrefs.saveMemberLevel(1);
        // These four prefs make the session a logged-in member level 1 within an active period,
        // which this test requires for a save without the mark.
        UserPrefs.saveIsInActiveTime(1);
        try {
            GifEditActivity activity = open(GifFiles.make("member.gif", 2, 60, 40, 100));
            GifFiles.choose(activity.findViewById(R.id.tv_rotate), 1);     // 180°
            activity.findViewById(R.id.tv_save).performClick();
            GifDecoder saved = GifFiles.read(GifFiles.savedGif());
            // where a watermark would be, the frame's own colour
            assertTrue(GifFiles.near(saved.getFrame(0).getRGB(41, 35), GifFiles.FRAME_COLORS[0]));
            // The dialog shown after saving hides its clear-watermark row for such a user.
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rl_clear_watermark).getVisibility());
        } finally {
            // Logging out in finally keeps the member state out of other tests, even when an
            // assertion fails.
            UserSession.getInstance().saveLogoutStatus(true);
        }
    }

    @Test
    public void undoRedoAndResetStepThroughTheEdits() throws Exception {
        // Four frames at 100 ms give the 0.4 s shown; 2X halves it to 0.2 s.
        GifEditActivity activity = open(GifFiles.make("steps.gif", 4, 40, 30, 100));
        TextView duration = activity.findViewById(R.id.tv_gif_duration);
        AutoPlayImageView preview = activity.findViewById(R.id.apiv_gif);
        GifFiles.choose(activity.findViewById(R.id.tv_rotate), 1);     // 180°
        GifFiles.choose(activity.findViewById(R.id.tv_speed), 0);      // 2X
        assertEquals("0.2s", duration.getText().toString());

        // one step back: normal speed, still turned (the white corner at the bottom right)
        activity.findViewById(R.id.iv_undo).performClick();
        assertEquals("0.4s", duration.getText().toString());
        // 180° maps (35, 26) back to (4, 3), inside the 10 x 7 white block, so the rotation
        // survived the undo.
        assertTrue(GifFiles.near(preview.getBitmapList().get(0).getBmp().getPixel(35, 26), 0xFFFFFF));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_redo).getVisibility());

        activity.findViewById(R.id.iv_redo).performClick();
        assertEquals("0.2s", duration.getText().toString());

        // reset: the frames as loaded, nothing to save or undo
        activity.findViewById(R.id.tv_reset).performClick();
        assertEquals("0.4s", duration.getText().toString());
        // (2, 2) is white again only when unrotated, so reset dropped the rotation along with the
        // speed.
        assertTrue(GifFiles.near(preview.getBitmapList().get(0).getBmp().getPixel(2, 2), 0xFFFFFF));
        assertFalse(activity.findViewById(R.id.tv_save).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_undo).getVisibility());
    }

    @Test
    public void leavingWhileTheFramesAreReadKeepsNoFrames() throws Exception {
        // 40 frames of 200 x 150 make the read long enough that the screen closes before it ends;
        // create() alone starts the read.
        File gif = GifFiles.make("leave.gif", 40, 200, 150, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifEditActivity.class)
                .putExtra("path", gif.getPath());
        ActivityController<GifEditActivity> controller = Robolectric.buildActivity(GifEditActivity.class, intent).create();
        // closed while the worker is still reading the 40 frames
        controller.get().finish();
        controller.destroy();

        ExecutorService reader = ReflectionHelpers.getField(controller.get(), "executorService");
        // awaitTermination returns true only once the executor has been shut down and its tasks
        // are done, so closing the screen must have shut it down.
        assertTrue(reader.awaitTermination(2, TimeUnit.MINUTES));
        // Runs anything the worker posted to the main thread before it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing the worker read may stay on the application object after the screen is gone.
        assertNull(CustomApp.getInstance().getGifAllFrameItems());
    }

    @Test
    public void leavingWhileTheFramesAreReadOpensNoTool() throws Exception {
        File gif = GifFiles.make("leave.gif", 6, 120, 80, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifEditActivity.class)
                .putExtra("path", gif.getPath()).putExtra("editMode", 3);   // rotate
        // With editMode 3 the editor opens the rotate menu once the frames are read, which here
        // may come after the screen is destroyed.
        ActivityController<GifEditActivity> controller = Robolectric.buildActivity(GifEditActivity.class, intent).setup();
        controller.get().finish();
        controller.pause().stop().destroy();

        ExecutorService reader = ReflectionHelpers.getField(controller.get(), "executorService");
        assertTrue(reader.awaitTermination(2, TimeUnit.MINUTES));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // no rotate menu over the closed screen
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void reversingBackAfterASaveAsksBeforeLeaving() throws Exception {
        GifEditActivity activity = open(GifFiles.make("order.gif", 3, 40, 30, 100));
        activity.findViewById(R.id.tv_play_sort).performClick();
        activity.findViewById(R.id.tv_save).performClick();
        GifFiles.savedGif();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();

        // the saved GIF plays backwards; the frames now play forwards again
        activity.findViewById(R.id.tv_play_sort).performClick();
        // After a save, toggling the order again leaves the frames differing from the saved file,
        // and back does not finish the screen.
        activity.findViewById(R.id.ib_back).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recyclingTheFramesClearsThePicture() {
        AutoPlayImageView view = new AutoPlayImageView(RuntimeEnvironment.getApplication());
        List<GifFrame> frames = new ArrayList<>();
        frames.add(new GifFrame(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0));
        view.setBitmapList(frames);
        // Layout gives the view a size so that draw runs.
        view.layout(0, 0, 8, 8);

        view.recycleBitmaps();
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // After recycling, drawing does not fail and the view shows no drawable.
        assertNull(view.getDrawable());
    }
}
