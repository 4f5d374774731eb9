/*
 * Searches four camera pictures with known dates from the search screen. Each test opens the
 * screen after announcing the scan, fills the box by clicking a chip or typing, presses search,
 * and reads the local tab's day groups, newest first, with dates as yyyyMMdd. The session is set
 * to logged out in setUp, so the cloud tab shows its log-in prompt.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.DelLocalPicEvent;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.nex3z.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

import account.UserSession;
import picture.album.PicDayGroup;
import ui.localpic.LocalPicSearchFragment;
import ui.localpic.MelveBexPicSearchFragment;

/** Searching the device's pictures by the words of the search box and its chips. */
@RunWith(RobolectricTestRunner.class)
public class SearchPicTest {

    /**
     * Kept for its path, which the place record, the delete event and the assertions use.
     */
    private File june2023;

    @Before
    public void setUp() throws Exception {
        // Marks the session as logged out. The first test relies on this for the cloud tab's
        // log-in prompt.
        UserSession.getInstance().saveLogoutStatus(true);
        SearchFixture.device();
        june2023 = SearchFixture.photo("IMG_1.jpg", SearchFixture.at(2023, 6, 1, 10));
        // the mid-autumn festival fell on 29 September in 2023, on 17 September in 2024
        SearchFixture.photo("IMG_2.jpg", SearchFixture.at(2023, 9, 29, 20));
        // IMG_3 shares 29 September with IMG_2 but is not the 2024 festival. IMG_4, taken on 17
        // September 2024, is.
        SearchFixture.photo("IMG_3.jpg", SearchFixture.at(2024, 9, 29, 20));
        SearchFixture.photo("IMG_4.jpg", SearchFixture.at(2024, 9, 17, 20));
    }

    @After
    public void tearDown() {
        SearchFixture.forget();
    }

    /**
     * The scan is announced before the screen is built, so the sticky result is already there when
     * the screen starts.
     */
    private SearchPicActivity open() {
        SearchFixture.announceScan();
        SearchPicActivity activity = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        SearchFixture.idle();
        return activity;
    }

    /**
     * Chips are added asynchronously, so the search is polled until a chip with the exact text
     * appears. A one-element array carries the match out of the lambda, and when texts repeat the
     * last matching chip wins.
     */
    private static TextView chip(SearchPicActivity activity, int flowId, String text) throws Exception {
        FlowLayout chips = activity.findViewById(flowId);
        TextView[] found = new TextView[1];
        SearchFixture.await(() -> {
            for (int i = 0; i < chips.getChildCount(); i++) {
                TextView chip = (TextView) chips.getChildAt(i);
                if (chip.getText().toString().equals(text)) {
                    found[0] = chip;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Presses the search button, then runs the work it posts to the main looper.
     */
    private static void search(SearchPicActivity activity) {
        assertTrue(activity.findViewById(R.id.tv_search).performClick());
        SearchFixture.idle();
    }

    @Test
    public void aYearChipFindsThatYearsPicturesByDay() throws Exception {
        SearchPicActivity activity = open();
        EditText box = activity.findViewById(R.id.et_search);

        // an empty box asks for words and stays on the filter layer
        search(activity);
        assertEquals("请输入搜索内容", SearchFixture.toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_search_filter).getVisibility());

        // A chip only fills the box; the search still has to be pressed.
        assertTrue(chip(activity, R.id.fl_year_list, "2023年").performClick());
        assertEquals("2023年", box.getText().toString());
        search(activity);

        assertEquals(View.GONE, activity.findViewById(R.id.sv_search_filter).getVisibility());
        List<PicDayGroup> days = SearchFixture.localResults(activity);
        // 2023 has two pictures, on 29 September and 1 June, each on its own day, listed newest
        // first.
        assertEquals(2, days.size());
        assertEquals("20230929", days.get(0).getDate());
        assertEquals("20230601", days.get(1).getDate());
        assertEquals(june2023.getAbsolutePath(), days.get(1).getLocalPicVos().get(0).getPicPath());

        // the cloud tab asks a guest to log in
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        SearchFixture.idle();
        assertEquals(View.VISIBLE,
                SearchFixture.tab(activity, MelveBexPicSearchFragment.class).findViewById(R.id.rl_un_login).getVisibility());
    }

    @Test
    public void aLunarFestivalIsFoundOnItsDayOfEachYear() throws Exception {
        SearchPicActivity activity = open();

        assertTrue(chip(activity, R.id.fl_festival_list, "中秋节").performClick());
        search(activity);

        List<PicDayGroup> days = SearchFixture.localResults(activity);
        // Only the festival's date in each year matches, so IMG_3 on 29 September 2024 is left
        // out.
        assertEquals(2, days.size());
        assertEquals("20240917", days.get(0).getDate());
        assertEquals("20230929", days.get(1).getDate());
    }

    @Test
    public void aCityChipFromThePlaceScanFindsThePicturesTakenThere() throws Exception {
        // The address has three comma-separated parts. The city chip offered below shows the
        // middle one.
        LocationFilePo po = new LocationFilePo();
        po.setPath(june2023.getAbsolutePath());
        po.setFileName(june2023.getName());
        po.setLastModified(SearchFixture.at(2023, 6, 1, 10));
        po.setLength(june2023.length());
        po.setLon(120.15);
        po.setLat(30.28);
        po.setAddr("浙江省,杭州市,西湖区");
        LocationPicService.getInstance(SearchFixture.app()).addPic(po);
        // The record is added before the screen opens, so the city chips include it.
        SearchPicActivity activity = open();

        assertTrue(chip(activity, R.id.fl_city_list, "杭州市").performClick());
        search(activity);

        List<PicDayGroup> days = SearchFixture.localResults(activity);
        assertEquals(1, days.size());
        assertEquals(june2023.getAbsolutePath(), days.get(0).getLocalPicVos().get(0).getPicPath());
    }

    @Test
    public void aTypedMonthAndDayFindsThatDayInEveryYear() throws Exception {
        SearchPicActivity activity = open();

        ((EditText) activity.findViewById(R.id.et_search)).setText("9月29日");
        search(activity);

        List<PicDayGroup> days = SearchFixture.localResults(activity);
        // The typed month and day match IMG_2 and IMG_3 in both years. They do not match IMG_4 or
        // the June picture.
        assertEquals(2, days.size());
        assertEquals("20240929", days.get(0).getDate());
        assertEquals("20230929", days.get(1).getDate());
    }

    @Test
    public void aNumberTooLongForAYearFindsNothing() throws Exception {
        SearchPicActivity activity = open();

        ((EditText) activity.findViewById(R.id.et_search)).setText("123456789012");
        search(activity);

        assertTrue(SearchFixture.localResults(activity).isEmpty());
    }

    @Test
    public void aPictureDeletedOnAnotherScreenLeavesAnEmptyResultShown() throws Exception {
        SearchPicActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_search)).setText("123456789012");
        search(activity);
        assertTrue(SearchFixture.localResults(activity).isEmpty());

        // posted off the main thread, the tab takes it on this thread and hands the list work to the UI
        Thread other = new Thread(() -> EventBus.getDefault().post(
                new DelLocalPicEvent(Collections.singletonList(june2023.getAbsolutePath()), this)));
        other.start();
        // join makes sure the post has returned before idle runs whatever the tab handed to the
        // main looper.
        other.join();
        SearchFixture.idle();

        // With no results before the delete, the empty view must still be showing afterwards.
        assertEquals(View.VISIBLE,
                SearchFixture.tab(activity, LocalPicSearchFragment.class).findViewById(R.id.rl_empty).getVisibility());
    }
}
