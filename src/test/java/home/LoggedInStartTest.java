package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.main.view.MainActivity;
import com.mx.brivotor.module.norrano.view.activity.MyAlbumJoinApplyMsgListActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shared.SharedAlbumTestBase;

/** Job 3: at the start of a logged-in user: token, account header, join applications, version check. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInStartTest extends SharedAlbumTestBase {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theHomeScreenRefreshesTheAccountOpensTheApplicationsAndOffersTheUpdate() throws Exception {
        twoUsers();
        int albumId = createAlbum("家人");
        friendApplies(albumId);
        File release = new File(folder.getRoot(), "server/release");
        release.mkdirs();
        Files.write(new File(release, "19_1.4.0.apk").toPath(), "newer".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().postSticky(Screens.emptyScan());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView account = main.findViewById(R.id.tv_user_acc);
        // the token refresh, then the user info, show the owner by the masked phone number
        Screens.waitFor(() -> "136****0001".equals(account.getText().toString()));

        // the owner's album has an application: its list opens
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent applications = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAlbumJoinApplyMsgListActivity.class.getName(), applications.getComponent().getClassName());
        assertEquals(1, applications.getParcelableArrayListExtra("applyList").size());

        // five seconds in, the version check finds 1.4.0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.tv_new_version_name)).getText().toString().contains("1.4.0"));
    }
}
