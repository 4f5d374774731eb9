package gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.madgag.gif.fmsware.GifDecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import gif.crop.GifMakingDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Video to GIF: the stretch the trimmer hands back becomes a looping GIF with the watermark, made
 * as the GIF menu makes it (GifMakingDialog2.showDlg, then createGif).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class VideoToGifTest {

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    @Test
    public void chosenStretchBecomesAGif() throws Exception {
        // a two-second video in the media store, one frame every 100 ms, each a shade greener
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        Uri videoUri = FakeMediaStore.addVideo(video.getPath());
        for (int i = 0; i < 20; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(0x20, 0x40 + i * 8, 0xC0 - i * 8));
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), videoUri, i * 100_000L, frame);
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GifMakingDialog2 dialog = new GifMakingDialog2(host, () -> { });
        dialog.showDlg();
        // 0.5 s to 1.5 s at 10 frames a second, quality 2: what the trimmer hands back by default
        dialog.createGif(video.getPath(), 500, 1500, 10, 2);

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
