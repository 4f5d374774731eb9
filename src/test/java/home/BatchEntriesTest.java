/*
 * Logs in, puts a video and a picture two days older into the fake media store, and posts a device
 * scan as a sticky event before the home screen is built. Picture cells are found by walking the
 * pager's visible views. A long click and the upload entry then send the picture's path to the
 * upload screen, while the same steps on the video raise the membership offer dialog.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.main.view.MainActivity;
import com.mx.brivotor.module.upload.view.FileUploadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import local.FakeMediaStore;
import server.ServerTestBase;

/**
 * Job 2, the home screen's upload and membership entries: pictures chosen on the photos tab go to
 * the upload screen; a video, which a plain account cannot back up, offers the membership screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchEntriesTest extends ServerTestBase {

    @After
    public void tearDown() {
        // Removes the sticky scan posted by the test so it cannot reach another test's home
        // screen.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aChosenPictureGoesToTheUploadAndAVideoToTheMembershipOffer() throws Exception {
        registerAndLogIn("13700000007", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted first so the home screen may read the fake media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        long now = System.currentTimeMillis();
        FakeMediaStore.addVideo(app, camera, "VID_1.mp4", now, 4000);
        // Forty-eight hours older than the video, so the picture is second in the newest-first
        // order.
        FakeMediaStore.addPicture(app, camera, "IMG_1.jpg", now - 48 * 3600_000L, null, null);
        // Posted as sticky before the activity is built, so a subscriber still receives it when it
        // registers later.
        EventBus.getDefault().postSticky(Screens.scanOfTheDevice());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView account = main.findViewById(R.id.tv_user_acc);
        // The masked number appears only once the login data has loaded, so waiting on it keeps
        // the later steps from running too early.
        Screens.waitFor(() -> "137****0007".equals(account.getText().toString()));
        // Clears any activities already started, so the next one read is the upload screen.
        shadowOf(main).clearNextStartedActivities();

        // newest first: the video, then the picture
        pictures(main).get(1).performLongClick();
        main.findViewById(R.id.ll_upload).performClick();
        Intent upload = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FileUploadActivity.class.getName(), upload.getComponent().getClassName());
        // The upload intent lists only the picture, by its absolute path.
        assertEquals(List.of(new File(camera, "IMG_1.jpg").getAbsolutePath()), upload.getStringArrayListExtra("file_path_list"));

        pictures(main).get(0).performLongClick();
        main.findViewById(R.id.ll_upload).performClick();
        // The video makes the upload entry show a dialog instead of starting a screen, and its
        // positive button leads to the membership screen.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(offer.getWindow().getDecorView()).contains("普通用户不能备份视频和GIF，升级会员后可以备份"));
        offer.findViewById(R.id.tv_positive).performClick();
        assertEquals(MembershipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The picture cells of the photos tab, in the order shown. */
    private static List<View> pictures(MainActivity main) {
        // Collects cells depth-first from the pager, so they come back in the order of the view
        // tree.
        List<View> cells = new ArrayList<>();
        collect(main.findViewById(R.id.pager), cells);
        return cells;
    }

    private static void collect(View view, List<View> cells) {
        // getGlobalVisibleRect returns false for a view that is not on screen, which keeps
        // off-screen cells out of the list.
        if (view.getId() == R.id.iv_pic && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            cells.add(view);
        }
        // Every child is visited, so cells nested at any depth are found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
