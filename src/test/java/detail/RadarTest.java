/*
 * Checks the detail page's nearby-pictures button, which appears only after the information sheet
 * opens and only when pictures were taken close by. The first test places one picture beside the
 * opened one and one far off, scans places on the device and checks the button and the search
 * screen it opens. The second test logs in, uploads a nearby picture and removes it from the
 * device. It then waits until the button shows for the picture still on the device, which the page
 * can only learn from the cloud albums.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.mx.brivotor.R;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.UserInfoApi;
import local.FakeMediaStore;
import local.PlaceScanTest;
import server.ServerTestBase;

/** Pictures taken nearby: looked for on the device first, then in the cloud albums. */
@RunWith(RobolectricTestRunner.class)
public class RadarTest extends ServerTestBase {

    /**
     * Set per test in setUp and used by the picture helper.
     */
    private Context ctx;
    private File camera;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        camera = FakeMediaStore.dir("DCIM/Camera");
    }

    /**
     * Every picture is added with the current time and the given position.
     */
    private LocalPicVo picture(String name, double lat, double lon) throws Exception {
        Uri uri = FakeMediaStore.addPicture(ctx, camera, name, System.currentTimeMillis(), lat, lon);
        return DetailFixture.vo(uri, new File(camera, name));
    }

    /**
     * The radar row is only checked once the sheet opens, so the tests open it first and let the
     * main looper run half a second.
     */
    private static void openSheet(LocalPicDetailActivity activity) {
        activity.findViewById(R.id.ll_attribute).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void findsANearbyPictureOnTheDeviceAndOpensTheSearchAroundIt() throws Exception {
        // "here" and "near" differ by about 0.0003 degrees, a few tens of metres, while "far" is
        // hundreds of kilometres off.
        LocalPicVo here = picture("here.jpg", 39.9042, 116.4074);
        picture("near.jpg", 39.9045, 116.4076);
        LocalPicVo far = picture("far.jpg", 31.2304, 121.4737);
        // Places are scanned after all pictures exist, so each is indexed with its position.
        PlaceScanTest.scan(ctx);

        LocalPicDetailActivity activity = DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{here, far}), 0, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_radar).getVisibility());
        openSheet(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_radar).getVisibility());

        activity.findViewById(R.id.ll_radar).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchPicActivity.class.getName(), search.getComponent().getClassName());
        // The search opens with a searchMode extra of 1 and the opened picture's position and
        // path.
        assertEquals(1, search.getIntExtra("searchMode", 0));
        // A tolerance of 1e-4 degrees allows for small differences from how the position was
        // stored.
        assertEquals(116.4074, search.getDoubleExtra("longitude", 0), 1e-4);
        assertEquals(39.9042, search.getDoubleExtra("latitude", 0), 1e-4);
        assertEquals(here.getPicPath(), search.getStringExtra("path"));

        // nothing near the other picture
        DetailFixture.swipeTo(activity.findViewById(R.id.vp), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_radar).getVisibility());
    }

    @Test
    public void asksTheCloudWhenNothingNearbyIsOnTheDevice() throws Exception {
        // A logged-in account is needed to reach the cloud albums.
        registerAndLogIn("13900002222", "secret1");
        new UserInfoApi(listener(UserInfoApi.UserInfoListener.class)).queryInfo();
        await("onQueryUserInfoSuc");
        // a picture taken nearby was backed up, then removed from the device
        LocalPicVo near = picture("near.jpg", 39.9045, 116.4076);
        ExifInterface exif = new ExifInterface(near.getPicPath());
        // Adds an altitude of 52 metres to the EXIF before the upload.
        exif.setAltitude(52);
        exif.saveAttributes();
        // Deleting both the media store row and the file after the upload leaves the picture only
        // in the cloud.
        DetailFixture.upload(new File(near.getPicPath()));
        ctx.getContentResolver().delete(near.getUri(), null, null);
        new File(near.getPicPath()).delete();

        LocalPicVo here = picture("here.jpg", 39.9042, 116.4074);
        PlaceScanTest.scan(ctx);
        LocalPicDetailActivity activity = DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{here}), 0, 0);
        openSheet(activity);
        // The cloud lookup finishes later, so the test waits for the radar row to become visible.
        DetailFixture.await(() -> activity.findViewById(R.id.ll_radar).getVisibility() == View.VISIBLE);
    }
}
