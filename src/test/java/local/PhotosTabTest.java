/*
 * Builds the home screen over a logged-in account and a fake MediaStore, then checks the photos
 * tab's day list. It covers dates with week days, a place name from an earlier place scan, backup
 * marks for an uploaded picture, the picture count, the column count from settings, and a picture
 * added and removed while the screen is open. The screen takes its media from a sticky scan event
 * posted before the activity starts. tearDown removes sticky events so a later test's screen does
 * not pick up this one's scan.
 */
package local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.PicShowColCountEvent;
import com.mx.brivotor.module.main.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.localpic.adapter.PicGroupAdapter;
import detail.DetailFixture;
import home.Screens;
import server.ServerTestBase;

/** The photos tab: the device's pictures by day, with places, backup marks, column count and live updates. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTabTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** One line a day as shown: date, week day and place. */
    private static List<String> days(RecyclerView list) {
        // Joins each day row's texts with spaces; only rows currently attached to the list are
        // read.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", Screens.texts(list.getChildAt(i))));
        }
        return out;
    }

    /** The backup marks of a day's pictures, in the order shown. */
    private static List<Boolean> backedUp(RecyclerView list, int day) {
        // Each day row holds its own grid of pictures, and the mark is read per cell.
        RecyclerView pics = list.getChildAt(day).findViewById(R.id.rv_pic);
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < pics.getChildCount(); i++) {
            out.add(pics.getChildAt(i).findViewById(R.id.v_backuped_flag).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    @Test
    public void daysShowPlacesAndBackupsFollowTheColumnCountAndTheMediaLibrary() throws Exception {
        registerAndLogIn("13700000021", "secret1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        // Only IMG_1 has a position and is uploaded, so it alone should get a place and a backup
        // mark.
        FakeMediaStore.addPicture(app, camera, "IMG_1.jpg", MediaLoaderTest.at(2024, 5, 1, 9), 39.915, 116.404);
        FakeMediaStore.addPicture(app, camera, "IMG_2.jpg", MediaLoaderTest.at(2024, 5, 1, 21), null, null);
        FakeMediaStore.addPicture(app, camera, "IMG_3.jpg", MediaLoaderTest.at(2024, 5, 3, 10), null, null);
        DetailFixture.upload(new File(camera, "IMG_1.jpg"));
        // the place scan of an earlier start
        PlaceScanTest.scan(app);
        // Posted sticky so the activity built next receives it when it registers.
        EventBus.getDefault().postSticky(Screens.scanOfTheDevice());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_pics);
        // The backup mark can arrive after the rows appear, so the wait covers both.
        Screens.waitFor(() -> list.getChildCount() == 2 && backedUp(list, 1).contains(true));

        assertEquals(List.of("2024年5月3日 星期五", "2024年5月1日 星期三 北京市东城区"), days(list));
        assertEquals(List.of(false), backedUp(list, 0));
        // Within a day, pictures go newest first: IMG_2 at 21:00 comes before IMG_1 at 09:00, so
        // the uploaded one is second.
        assertEquals(List.of(false, true), backedUp(list, 1));
        // The section name is the date alone, without the week day or the place.
        assertEquals("2024年5月1日", ((PicGroupAdapter) list.getAdapter()).getSectionName(1));
        assertEquals("3张图片", ((TextView) main.findViewById(R.id.tv_count)).getText().toString());

        // the column count chosen in the settings
        CustomApp.getInstance().resetPicShowColCountConfig(5);
        // The event tells the open screen to apply the changed setting to its grids.
        EventBus.getDefault().post(new PicShowColCountEvent());
        Screens.waitFor(() -> list.getChildCount() == 2);
        RecyclerView day = list.getChildAt(0).findViewById(R.id.rv_pic);
        assertEquals(5, ((GridLayoutManager) day.getLayoutManager()).getSpanCount());

        // a picture taken now shows up on its own day; removed, it goes again
        android.net.Uri taken = FakeMediaStore.addPicture(app, camera, "IMG_4.jpg", System.currentTimeMillis(), null, null);
        Screens.waitFor(() -> list.getChildCount() == 3);
        assertEquals("4张图片", ((TextView) main.findViewById(R.id.tv_count)).getText().toString());
        app.getContentResolver().delete(taken, null, null);
        Screens.waitFor(() -> list.getChildCount() == 2);
        // After the delete, the newest remaining day is first again.
        assertEquals("2024年5月3日 星期五", days(list).get(0));
    }
}
