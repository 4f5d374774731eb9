/*
 * Follows a video from the detail page into the player, to full screen and back. The test adds a
 * video to the fake media store and gives Robolectric's media player shadow a duration for the
 * file URI. It then taps the video flag on the page and builds the player activity from the intent
 * the page started. It checks the title and the pause button shown while playing, the landscape
 * orientation with the toolbar collapsed, and that back first returns to portrait and only then
 * closes the player.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.videoplayer.VideoPlayerActivity;
import com.mx.brivotor.widget.PicListViewPager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import local.FakeMediaStore;

/** Playing a video from the detail page, turning it to full screen and back. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playsTheVideoAndTurnsToFullScreenAndBack() throws Exception {
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        Uri uri = FakeMediaStore.addVideo(RuntimeEnvironment.getApplication(), camera, "walk.mp4",
                System.currentTimeMillis(), 3000);
        File video = new File(camera, "walk.mp4");
        // Robolectric's media player fails on sources it has no info for, so the file URI gets a
        // duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        LocalPicVo walk = DetailFixture.vo(uri, video);
        LocalPicDetailActivity detail = DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{walk}), 0, 0);
        PicListViewPager pager = detail.findViewById(R.id.vp);
        // The page is found by the tag holding its picture path; its video flag starts the player.
        pager.findViewWithTag(walk.getPicPath()).findViewById(R.id.iv_video_flag).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player is built from the started intent, and idling the main looper lets it prepare
        // and start.
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.title);
        assertEquals("walk.mp4", title.getText().toString());
        ImageView start = activity.findViewById(R.id.start);
        // A pause drawable on the start button shows the video is playing.
        assertEquals(R.drawable.video_click_pause_selector, shadowOf(start.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Full screen turns the screen to landscape and collapses the toolbar to zero height.
        assertEquals(0, activity.findViewById(R.id.toolbar).getLayoutParams().height);

        // back in full screen turns the video upright again; a second back closes the player
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
