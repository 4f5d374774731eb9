/*
 * Drives the picture picker through its screens under Robolectric. setUp adds two camera pictures
 * on different days. openCameraAlbum clicks the camera album and builds the list screen from the
 * intent the picker started, and openPicture does the same for the picture page. Robolectric does
 * not carry results between screens on its own, so returnTo passes each result back by hand,
 * innermost screen first. The tests check a single pick returned as data, several picks returned
 * as ClipData to a GET_CONTENT request, and a completion made on the picture page.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.mediapicker.view.PickPicListActivity;
import com.mx.brivotor.module.mediapicker.view.PicturesPickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import local.FakeMediaStore;

/**
 * Picking pictures for another screen: the albums, an album's pictures, the picture page, and the
 * picked Uris handed back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesPickTest {

    /**
     * Kept so the tests can compare the Uris handed back with the pictures added.
     */
    private Uri older;
    private Uri newer;

    @Before
    public void setUp() throws Exception {
        SearchFixture.device();
        // A fixed past date, which puts this picture in a different day group from the newer one.
        older = FakeMediaStore.addPicture(SearchFixture.app(), FakeMediaStore.dir("DCIM/Camera"), "IMG_1.jpg",
                SearchFixture.at(2024, 5, 1, 9), null, null);
        // taken two days ago: it is also among the recent pictures
        newer = FakeMediaStore.addPicture(SearchFixture.app(), FakeMediaStore.dir("DCIM/Camera"), "IMG_2.jpg",
                System.currentTimeMillis() / 1000 * 1000 - 2 * 24 * 3600 * 1000L, null, null);
    }

    @After
    public void tearDown() {
        // Clears the sticky events, so the next test does not see this test's state.
        SearchFixture.forget();
    }

    /** The picker as the avatar and GIF screens start it, opened on the camera album. */
    private static PickPicListActivity openCameraAlbum(PicturesPickActivity picker) throws Exception {
        RecyclerView albums = picker.findViewById(R.id.rv_albums);
        // A count of 2 is the recent group plus the camera album, since both pictures sit in
        // DCIM/Camera.
        SearchFixture.await(() -> albums.getAdapter().getItemCount() == 2);
        // A measure and layout pass is needed before findViewHolderForAdapterPosition can return a
        // holder. measure(0, 0) passes unspecified specs.
        albums.measure(0, 0);
        albums.layout(0, 0, 1080, 1920);
        // the recent pictures, then the camera album
        RecyclerView.ViewHolder camera = albums.findViewHolderForAdapterPosition(1);
        assertEquals("相机", ((TextView) camera.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(camera.itemView.performClick());
        // Peeked rather than taken, so the intent stays queued for returnTo to pop when the result
        // comes back.
        Intent next = shadowOf(picker).peekNextStartedActivityForResult().intent;
        // The list screen is built from the exact intent the picker sent, so it gets the picker's
        // extras.
        PickPicListActivity list = Robolectric.buildActivity(PickPicListActivity.class, next).setup().get();
        RecyclerView days = list.findViewById(R.id.rv_pics);
        SearchFixture.await(() -> days.getAdapter() != null);
        return list;
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // Checks that the finished screen has called finish. It then pops the caller's oldest
        // pending request and delivers the code and data set by the finished screen. The idle runs
        // the caller's result handling.
        ShadowActivity shadow = shadowOf(finished);
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
        SearchFixture.idle();
    }

    /** The picture page as the list opens it on a picture. */
    private static LocalPicDetailActivity openPicture(PickPicListActivity list, int group) {
        // Clicking the first picture of the given day group opens the picture page.
        assertTrue(SearchFixture.item(list.findViewById(R.id.rv_pics), group, 0, R.id.iv_pic).performClick());
        Intent page = shadowOf(list).peekNextStartedActivityForResult().intent;
        LocalPicDetailActivity detail = Robolectric.buildActivity(LocalPicDetailActivity.class, page).setup().get();
        // Advances the main looper's clock by 600 ms, so tasks the page posts within that time
        // have run before the test clicks on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return detail;
    }

    @Test
    public void thePictureChosenOnItsPageIsHandedBack() throws Exception {
        // ACTION_PICK without EXTRA_ALLOW_MULTIPLE opens the picker for a single picture.
        PicturesPickActivity picker = Robolectric.buildActivity(PicturesPickActivity.class,
                new Intent(Intent.ACTION_PICK).setType("image/*")).setup().get();
        assertEquals("选择图片", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        PickPicListActivity list = openCameraAlbum(picker);

        // the older day is the second group
        LocalPicDetailActivity detail = openPicture(list, 1);
        // The single-selection confirm button, shown on the page in this mode.
        assertTrue(detail.findViewById(R.id.ib_single_sel_ok).performClick());
        returnTo(list, detail);
        returnTo(picker, list);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // A single pick comes back as the intent's data Uri, not as ClipData.
        assertEquals(older, shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void anotherAppsRequestForSeveralPicturesGetsThemAsClipData() throws Exception {
        // another app asks the system for pictures: the manifest leads it to the picker
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // Resolves the request against the app's manifest. Exactly one exported activity must
        // match for other apps to reach the picker.
        List<ResolveInfo> found = SearchFixture.app().getPackageManager()
                .queryIntentActivities(request, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, found.size());
        assertEquals(PicturesPickActivity.class.getName(), found.get(0).activityInfo.name);
        assertTrue(found.get(0).activityInfo.exported);
        PicturesPickActivity picker = Robolectric.buildActivity(PicturesPickActivity.class, request).setup().get();
        PickPicListActivity list = openCameraAlbum(picker);
        RecyclerView days = list.findViewById(R.id.rv_pics);
        TextView complete = list.findViewById(R.id.tv_complete);

        // Checks the first picture of each day group: group 0 holds the newer day, group 1 the
        // older. The complete label then counts 2.
        assertTrue(SearchFixture.item(days, 0, 0, R.id.iv_chk).performClick());
        assertTrue(SearchFixture.item(days, 1, 0, R.id.iv_chk).performClick());
        assertEquals("完成（2）", complete.getText().toString());
        assertTrue(complete.performClick());
        returnTo(picker, list);

        ClipData clip = shadowOf(picker).getResultIntent().getClipData();
        assertNotNull(clip);
        assertEquals(2, clip.getItemCount());
        // The order matches the order the boxes were checked, which here is also the list's order.
        assertEquals(newer, clip.getItemAt(0).getUri());
        assertEquals(older, clip.getItemAt(1).getUri());
    }

    @Test
    public void completingOnThePicturePageHandsItsUrisOnThroughTheList() throws Exception {
        PicturesPickActivity picker = Robolectric.buildActivity(PicturesPickActivity.class,
                new Intent(Intent.ACTION_PICK).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))
                .setup().get();
        PickPicListActivity list = openCameraAlbum(picker);

        // the page's "complete" returns the Uris it holds under the key where its exit returns paths
        LocalPicDetailActivity detail = openPicture(list, 0);
        assertTrue(detail.findViewById(R.id.btn_complete).performClick());
        returnTo(list, detail);
        returnTo(picker, list);

        ClipData clip = shadowOf(picker).getResultIntent().getClipData();
        assertEquals(1, clip.getItemCount());
        // Only the picture the page was showing is handed back.
        assertEquals(newer, clip.getItemAt(0).getUri());
    }
}
