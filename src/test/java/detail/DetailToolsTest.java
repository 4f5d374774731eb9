/*
 * Drives the detail page's tool buttons for a GIF and a JPEG placed in the fake media library.
 * Each test opens the page on the GIF, clicks a tool and reads the intent the page started, using
 * Robolectric's activity shadow. A guest asks for compression and the test catches the login event
 * on the EventBus. A logged-in user gets the compression screen instead. The second test then
 * swipes to the photo, where the compress button is hidden and the backup starts the upload screen
 * for a result.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.module.gif.view.GifCompressActivity;
import com.mx.brivotor.module.gif.view.GifEditActivity;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.upload.view.FileUploadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.UserInfoApi;
import gif.ShadowGifViewUtils;
import local.FakeMediaStore;
import server.ServerTestBase;

/** The detail page's tool buttons: GIF edit and compression, and the backup upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGifViewUtils.class, ShadowGifInfoHandle.class}, instrumentedPackages = "pl.droidsonroids.gif")
public class DetailToolsTest extends ServerTestBase {

    // Collects every GotoLoginPageEvent delivered while this test object is registered on the
    // default EventBus.
    private final List<Object> loginRequests = new ArrayList<>();
    private LocalPicVo gif;
    private LocalPicVo photo;

    // EventBus finds this public @Subscribe method by reflection once the test registers itself.
    @Subscribe
    public void onGotoLogin(GotoLoginPageEvent event) {
        loginRequests.add(event);
    }

    // Both pictures go into the same DCIM/Camera folder of a freshly installed fake media store,
    // with the GIF added first.
    @Before
    public void setUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        Uri gifUri = FakeMediaStore.addPicture(ctx, camera, "dance.gif", System.currentTimeMillis(), null, null);
        gif = DetailFixture.vo(gifUri, new File(camera, "dance.gif"));
        Uri photoUri = FakeMediaStore.addPicture(ctx, camera, "tree.jpg", System.currentTimeMillis(), null, null);
        photo = DetailFixture.vo(photoUri, new File(camera, "tree.jpg"));
    }

    // One group holding the GIF and then the photo, opened with both position arguments zero; the
    // tests expect the GIF page to be shown first.
    private LocalPicDetailActivity open() {
        return DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{gif, photo}), 0, 0);
    }

    @Test
    public void opensTheGifEditorAndSendsAGuestToLogInForCompression() {
        LocalPicDetailActivity activity = open();
        // a GIF's information names its size and frames
        String info = ((TextView) activity.findViewById(R.id.tv_info_path_sub)).getText().toString();
        // The size comes from the GIF shadow reading the file: 32 by 24 pixels and one frame,
        // written as "1f".
        assertTrue(info, info.contains("   32px × 24px   1f   "));
        // A GIF page hides the wallpaper row; the photo page shows it again once swiped to.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_wallpaper).getVisibility());

        activity.findViewById(R.id.iv_img_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(gif.getPicPath(), edit.getStringExtra("path"));

        // Registering only around the click means only the event it posts is counted, and the
        // finally block unregisters even if the click throws, so no later test delivers into this
        // list.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.iv_gif_compress).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // No login happened in this test, so exactly one login request is posted and the detail
        // page finishes itself.
        assertEquals(1, loginRequests.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compressesTheGifAndBacksUpThePhotoWhenLoggedIn() throws Exception {
        // Logging in and reading the account before the page opens lets the page see a logged-in
        // user when the compress button is clicked.
        registerAndLogIn("13900003333", "secret1");
        new UserInfoApi(listener(UserInfoApi.UserInfoListener.class)).queryInfo();
        await("onQueryUserInfoSuc");
        LocalPicDetailActivity activity = open();

        activity.findViewById(R.id.iv_gif_compress).performClick();
        Intent compress = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifCompressActivity.class.getName(), compress.getComponent().getClassName());
        assertEquals(gif.getPicPath(), compress.getStringExtra("path"));

        // Page 1 is the photo: the compress button hides and the wallpaper row shows.
        DetailFixture.swipeTo(activity.findViewById(R.id.vp), 1);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_gif_compress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wallpaper).getVisibility());
        activity.findViewById(R.id.iv_backup).performClick();
        // The backup is started for a result, so it is read from the for-result queue rather than
        // the plain started-activity queue.
        Intent upload = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(photo.getPicPath(), upload.getStringArrayListExtra("file_path_list").get(0));
    }
}
