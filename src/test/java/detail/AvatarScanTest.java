/*
 * Opens AvatarScanActivity with a full and a thumbnail address on a local port, after storing a
 * user id and a token, then checks that Glide attached a target to the avatar view and that a tap
 * on the view finishes the activity.
 */
package detail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mx.brivotor.R;
import com.mx.brivotor.module.main.view.AvatarScanActivity;

import account.UserSession;
import app.prefs2.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The enlarged avatar: loaded from its address, closed by a tap. */
@RunWith(RobolectricTestRunner.class)
public class AvatarScanTest {

    @Test
    public void loadsTheAvatarAndClosesOnTap() {
        // the viewer is opened from the account centre, so a user is logged in
        UserPrefs.saveUserId(7);
        UserSession.getInstance().setAccessToken("t7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarScanActivity.class)
                .putExtra("url", "http://127.0.0.1:9/avatar/a.png")
                .putExtra("thumbUrl", "http://127.0.0.1:9/avatar/a_thumb.png");
        AvatarScanActivity activity = Robolectric.buildActivity(AvatarScanActivity.class, intent).setup().get();

        // Glide sets this tag when it starts a load into the view, whatever the outcome of that
        // load.
        assertNotNull(activity.findViewById(R.id.iv_avatar).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        activity.findViewById(R.id.iv_avatar).performClick();
        assertTrue(activity.isFinishing());
    }
}
