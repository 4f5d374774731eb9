/*
 * Plays the video-to-GIF path end to end with every outside step faked. Twenty coloured frames are
 * registered with the metadata retriever shadow for a placeholder video, the first menu tile is
 * tapped, and the picker's and the trimmer's results are fed back by hand. The GIF that the app
 * saves is then read back and checked for its frame count, delay, width, first colour and
 * watermark pixel. The shadow set in @Config lets GIF image views show a still frame.
 */
package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.madgag.gif.fmsware.GifDecoder;
import com.mx.brivotor.R;
import com.mx.brivotor.module.gif.view.GifMainActivity;
import com.qy.video.features.trim.VideoTrimmerActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Video to GIF: the stretch chosen in the trimmer becomes a looping GIF with the watermark. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class VideoToGifTest {

    @Before
    public void setUp() {
        // Runs before each test, because the test registers its video through
        // FakeMediaStore.addVideo.
        FakeMediaStore.install();
    }

    @Test
    public void chosenStretchBecomesAGif() throws Exception {
        // a two-second video, one frame every 100 ms, each frame a shade darker
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        // The sixteen zero bytes are not a real video: the frames a retriever returns for it are
        // only those registered in the loop below.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        Uri videoUri = FakeMediaStore.addVideo(video.getPath());
        // Frame i sits at i × 100 000 µs, that is i × 100 ms, so the twenty frames cover 0 to 1.9
        // s. For example, frame 5 at 0.5 s has green 0x40 + 40 = 0x68 and blue 0xC0 − 40 = 0x98.
        for (int i = 0; i < 20; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(0x20, 0x40 + i * 8, 0xC0 - i * 8));
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), videoUri, i * 100_000L, frame);
        }

        GifMainActivity menu = Robolectric.buildActivity(GifMainActivity.class).setup().get();
        RecyclerView tiles = menu.findViewById(R.id.rv_items);
        // Tile 0 starts a picker for a result, and the picked file's Uri is then handed straight
        // back as if the user chose it.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // The second activity started for a result is the trimmer, opened in a mode that only
        // selects a time span.
        Intent trim = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(video.getPath(), trim.getStringExtra("video-file-path"));
        assertTrue(trim.getBooleanExtra("only-select-time", false));
        // the trimmer hands back 0.5 s to 1.5 s at 10 frames a second
        Intent chosen = new Intent().putExtra("start-time", 500L).putExtra("end-time", 1500L)
                .putExtra("fps", 10).putExtra("qulity", 2);
        // From 500 ms to 1500 ms at 10 fps gives 1000 ms × 10 / 1000 = 10 frames, each held 100
        // ms, which is what the checks on frame count and delay expect.
        shadowOf(menu).receiveResult(trim, Activity.RESULT_OK, chosen);

        GifDecoder saved = GifFiles.read(GifFiles.savedGif());
        assertEquals(10, saved.getFrameCount());
        assertEquals(100, saved.getDelay(0));
        assertEquals(64, saved.getFrameSize().width);
        BufferedImage first = saved.getFrame(0);
        // the first frame is the video's frame at 0.5 s
        assertTrue(GifFiles.near(first.getRGB(10, 10), Color.rgb(0x20, 0x40 + 5 * 8, 0xC0 - 5 * 8) & 0xFFFFFF));
        // the watermark, as the user is no member
        assertTrue(GifFiles.isMark(first.getRGB(52, 44)));
    }
}
