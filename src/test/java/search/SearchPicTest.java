package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;
import com.nex3z.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import account.UserSession;
import app.localpic.adapter.PicGroupAdapter;
import picture.album.PicDayGroup;
import ui.localpic.LocalPicSearchFragment;

/** Searching the device's pictures by the words of the search box and its chips. */
@RunWith(RobolectricTestRunner.class)
public class SearchPicTest {

    private File june2023;

    @Before
    public void setUp() throws Exception {
        UserSession.getInstance().saveLogoutStatus(true);
        SearchFixture.device();
        june2023 = SearchFixture.photo("IMG_1.jpg", SearchFixture.at(2023, 6, 1, 10));
        // the mid-autumn festival fell on 29 September in 2023, on 17 September in 2024
        SearchFixture.photo("IMG_2.jpg", SearchFixture.at(2023, 9, 29, 20));
        SearchFixture.photo("IMG_3.jpg", SearchFixture.at(2024, 9, 29, 20));
        SearchFixture.photo("IMG_4.jpg", SearchFixture.at(2024, 9, 17, 20));
    }

    @After
    public void tearDown() {
        SearchFixture.forget();
    }

    private SearchPicActivity open() {
        SearchFixture.announceScan();
        SearchPicActivity activity = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        SearchFixture.idle();
        return activity;
    }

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

    /** The day groups the local tab shows once the search has answered. */
    private static List<PicDayGroup> results(SearchPicActivity activity) throws Exception {
        LocalPicSearchFragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalPicSearchFragment) {
                tab = (LocalPicSearchFragment) f;
            }
        }
        assertNotNull(tab);
        View page = tab.getView();
        SearchFixture.await(() -> page.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        RecyclerView list = page.findViewById(R.id.rv_pics);
        return list.getAdapter() == null || page.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE
                ? new ArrayList<>() : ((PicGroupAdapter) list.getAdapter()).getList();
    }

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

        assertTrue(chip(activity, R.id.fl_year_list, "2023年").performClick());
        assertEquals("2023年", box.getText().toString());
        search(activity);

        assertEquals(View.GONE, activity.findViewById(R.id.sv_search_filter).getVisibility());
        List<PicDayGroup> days = results(activity);
        assertEquals(2, days.size());
        assertEquals("20230929", days.get(0).getDate());
        assertEquals("20230601", days.get(1).getDate());
        assertEquals(june2023.getAbsolutePath(), days.get(1).getLocalPicVos().get(0).getPicPath());
    }

    @Test
    public void aLunarFestivalIsFoundOnItsDayOfEachYear() throws Exception {
        SearchPicActivity activity = open();

        assertTrue(chip(activity, R.id.fl_festival_list, "中秋节").performClick());
        search(activity);

        List<PicDayGroup> days = results(activity);
        assertEquals(2, days.size());
        assertEquals("20240917", days.get(0).getDate());
        assertEquals("20230929", days.get(1).getDate());
    }

    @Test
    public void aCityChipFromThePlaceScanFindsThePicturesTakenThere() throws Exception {
        LocationFilePo po = new LocationFilePo();
        po.setPath(june2023.getAbsolutePath());
        po.setFileName(june2023.getName());
        po.setLastModified(SearchFixture.at(2023, 6, 1, 10));
        po.setLength(june2023.length());
        po.setLon(120.15);
        po.setLat(30.28);
        po.setAddr("浙江省,杭州市,西湖区");
        LocationPicService.getInstance(SearchFixture.app()).addPic(po);
        SearchPicActivity activity = open();

        assertTrue(chip(activity, R.id.fl_city_list, "杭州市").performClick());
        search(activity);

        List<PicDayGroup> days = results(activity);
        assertEquals(1, days.size());
        assertEquals(june2023.getAbsolutePath(), days.get(0).getLocalPicVos().get(0).getPicPath());
    }
}
