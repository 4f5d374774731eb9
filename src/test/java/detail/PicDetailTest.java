/*
 * Exercises the picture detail page with pictures from the fake media store, which here also
 * answers the system delete request. Each test builds pictures through small helpers, opens the
 * page at the first picture and reads its views. One test pages between two pictures and checks
 * the date, lunar calendar line, camera, size, position and altitude read from EXIF, and opening
 * and closing the information sheet. Others favourite and delete a picture through the system's
 * confirmation, close the sheet and then the page with quick downward swipes, and read a video's
 * place from its location metadata.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mx.brivotor.R;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.widget.PicListViewPager;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import collect.CollectRecManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import local.FakeMediaStore;

/** The picture detail page: paging through pictures and the information sheet of each. */
@RunWith(RobolectricTestRunner.class)
public class PicDetailTest {

    /**
     * Set per test in setUp; the helpers rely on both.
     */
    private Context ctx;
    private File camera;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The delete test needs the store that answers the system delete request with a pending
        // intent; the other tests work the same with it.
        DetailMediaStore.installWithDeleteRequests();
        camera = FakeMediaStore.dir("DCIM/Camera");
    }

    /**
     * Builds local time in milliseconds from a 1-based month: Calendar counts months from 0, so
     * month - 1 is set, and clear() zeroes seconds and milliseconds first. For example time(2024,
     * 2, 4, 10, 30) is 4 February 2024 at 10:30:00.000 in the default time zone.
     */
    private long time(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /**
     * A null latitude and longitude add the picture with no position.
     */
    private LocalPicVo picture(String name, long takenMs, Double lat, Double lon) throws Exception {
        Uri uri = FakeMediaStore.addPicture(ctx, camera, name, takenMs, lat, lon);
        return DetailFixture.vo(uri, new File(camera, name));
    }

    private static String text(LocalPicDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughPicturesAndShowsTheirInformation() throws Exception {
        // The spring picture carries a position; the camera and altitude are written into its EXIF
        // below.
        LocalPicVo spring = picture("spring.jpg", time(2024, 2, 4, 10, 30), 39.9042, 116.4074);
        ExifInterface exif = new ExifInterface(spring.getPicPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Acme");
        exif.setAttribute(ExifInterface.TAG_MODEL, "X1");
        // The rational 1500/10 gives 150.0 metres, and reference 0 is above sea level in EXIF.
        exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "1500/10");
        exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, "0");
        exif.saveAttributes();
        // Saving the EXIF rewrites the file, so its new length is set on the picture object to
        // match the file.
        spring.setFileLen(new File(spring.getPicPath()).length());
        LocalPicVo plain = picture("plain.png", time(2023, 6, 18, 8, 5), null, null);
        // The plain picture has no EXIF, so its file's modified time is set to the date the page
        // should show.
        new File(plain.getPicPath()).setLastModified(time(2023, 6, 18, 8, 5));

        // Two groups of one picture each; swiping to page 1 reaches the plain picture in the
        // second group.
        LocalPicDetailActivity activity = DetailFixture.open(DetailFixture.groups(
                new LocalPicVo[]{spring}, new LocalPicVo[]{plain}), 0, 0);

        assertEquals("2024年2月4日", text(activity, R.id.tv_info_date));
        assertEquals("2024年2月4日", text(activity, R.id.tv_top_bar_date));
        // The lunar calendar line for that day, read from the page as it is written.
        assertEquals("农历腊月廿五 立春", text(activity, R.id.tv_info_chinese_calendar_date));
        assertTrue(text(activity, R.id.tv_info_date_sub).endsWith(" 10:30"));
        // Make and model are joined with two spaces.
        assertEquals("Acme  X1", text(activity, R.id.tv_info_brand));
        assertTrue(text(activity, R.id.tv_info_path_sub), text(activity, R.id.tv_info_path_sub).startsWith("32×24  "));
        // Longitude comes before latitude, each with a letter prefix; the pattern accepts any
        // digits after the first two decimals, so 116.4074 passes as E116.40 followed by more
        // digits.
        assertTrue(text(activity, R.id.tv_info_position), text(activity, R.id.tv_info_position).matches("E116\\.40\\d*，N39\\.90\\d*"));
        assertEquals("海拔150.0米", text(activity, R.id.tv_info_altitude));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info_position).getVisibility());

        // the information sheet opens from its button and closes with a tap on the picture
        activity.findViewById(R.id.ll_attribute).performClick();
        // Half a second of looper time lets the sheet's expand finish before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.ll_detail_info));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        PicListViewPager pager = activity.findViewById(R.id.vp);
        // The pages are tagged with the picture path; a tap on the picture itself collapses the
        // sheet.
        pager.findViewWithTag(spring.getPicPath()).findViewById(R.id.biv_pic).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_detail_info).getVisibility());

        // the next page: a picture without EXIF shows the file's date and no camera or place
        DetailFixture.swipeTo(pager, 1);
        assertEquals("2023年6月18日", text(activity, R.id.tv_info_date));
        assertEquals("农历五月初一", text(activity, R.id.tv_info_chinese_calendar_date));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_info_camera).getVisibility());
        // The position row is INVISIBLE rather than GONE here, unlike the camera row.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_info_position).getVisibility());
    }

    @Test
    public void favouritesAndDeletesThePicture() throws Exception {
        LocalPicVo first = picture("first.jpg", time(2024, 5, 1, 9, 0), null, null);
        LocalPicVo second = picture("second.jpg", time(2024, 5, 2, 9, 0), null, null);
        LocalPicDetailActivity activity = DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{first, second}), 0, 0);
        // The favourites manager is read after each click to see whether a record exists for the
        // path.
        CollectRecManager favourites = CollectRecManager.getInstance(activity);

        // The first click adds a favourite and turns the icon red; a second click removes it
        // again.
        activity.findViewById(R.id.ll_collect).performClick();
        assertNotNull(favourites.findCollectRec(first.getPicPath()));
        assertEquals(R.drawable.ic_menu_collect_red,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.ll_collect).performClick();
        assertNull(favourites.findCollectRec(first.getPicPath()));

        // the user confirms, the system asks in its own dialog and says yes
        activity.findViewById(R.id.ll_del).performClick();
        // Confirming the page's own dialog leads to the system delete request, built from the
        // pending intent the media store returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The pending intent is launched as an intent sender, which Robolectric records instead of
        // showing a dialog.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // Delivers a RESULT_OK as if the system dialog was accepted, which lets the page remove
        // the picture.
        shadowOf(activity).receiveResult(new Intent("android.provider.action.DELETE_REQUEST"), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PicListViewPager pager = activity.findViewById(R.id.vp);
        // One page is left, and the page now shows the second picture's date.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("2024年5月2日", text(activity, R.id.tv_info_date));
    }

    /** A quick vertical swipe on the pager, 600 px in 40 ms. */
    private static void quickSwipeDown(View pager) {
        // Every event shares the down time t; the finger moves from y 200 to 800 at a fixed x of
        // 300, 150 px each 10 ms, for 600 px in 40 ms.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 4; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 300, 200 + 150 * i, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 800, 0));
        // Lets any animation the swipe started settle before the caller checks the sheet or the
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aQuickSwipeDownClosesTheSheetAndThenThePage() throws Exception {
        LocalPicVo only = picture("only.jpg", time(2024, 5, 1, 9, 0), null, null);
        LocalPicDetailActivity activity = DetailFixture.open(DetailFixture.groups(new LocalPicVo[]{only}), 0, 0);
        activity.findViewById(R.id.ll_attribute).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.ll_detail_info));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        // With the sheet open, the first quick swipe only collapses it and the page stays open;
        // only the second closes the page.
        quickSwipeDown(activity.findViewById(R.id.vp));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertFalse(activity.isFinishing());
        quickSwipeDown(activity.findViewById(R.id.vp));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoShowsWhereItWasTakenWhenItsPlaceAlsoHoldsAnAltitude() throws Exception {
        Uri uri = FakeMediaStore.addVideo(ctx, camera, "walk.mp4", time(2024, 5, 1, 9, 0), 3000);
        // Location metadata in ISO 6709 form: latitude +39.9042, longitude +116.4074, then an
        // altitude of +050.000 metres.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(ctx, uri),
                MediaMetadataRetriever.METADATA_KEY_LOCATION, "+39.9042+116.4074+050.000/");

        LocalPicDetailActivity activity = DetailFixture.open(DetailFixture.groups(
                new LocalPicVo[]{DetailFixture.vo(uri, new File(camera, "walk.mp4"))}), 0, 0);

        // The third part, the altitude, is left out: the page shows longitude and latitude to four
        // decimals.
        assertEquals("E116.4074，N39.9042", text(activity, R.id.tv_info_position));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info_position).getVisibility());
    }
}
