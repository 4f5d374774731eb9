/*
 * Sets up a logged-in account with two camera pictures, one near the search point and one far
 * away, each carrying GPS and altitude in its EXIF. The pictures are backed up to the cloud,
 * recorded in the place scan, and then announced as a scan. The test opens the search screen in
 * radar mode at the near point, and checks that the device tab and the cloud tab both list only
 * near.jpg. registerAccount and logIn come from AccountTestSupport.
 */
package search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.module.picsearch.view.SearchPicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import account.AccountTestSupport;
import app.melvebex.bean.PicDateGroup;
import cloud.tellerel.ui.MelveBexGroupAdapter;
import local.FakeMediaStore;
import picture.album.PicDayGroup;
import ui.localpic.MelveBexPicSearchFragment;

/** The pictures taken near a place, on the device (the place scan's records) and in the cloud (10217). */
@RunWith(RobolectricTestRunner.class)
public class RadarSearchTest extends AccountTestSupport {

    /**
     * The search centre, equal to near.jpg's coordinates. far.jpg is placed at 39.9, 116.4,
     * hundreds of kilometres away.
     */
    private static final double LON = 120.15;
    private static final double LAT = 30.28;

    @Before
    public void setUp() throws Exception {
        // A guest would see the cloud tab's log-in prompt instead of results, as SearchPicTest
        // checks.
        registerAccount("13500135000", "secret1");
        logIn("13500135000", "secret1");
        SearchFixture.device();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        // addPicture takes latitude before longitude, while located takes longitude first.
        FakeMediaStore.addPicture(SearchFixture.app(), camera, "near.jpg", SearchFixture.at(2024, 3, 1, 9), LAT, LON);
        FakeMediaStore.addPicture(SearchFixture.app(), camera, "far.jpg", SearchFixture.at(2024, 3, 2, 9), 39.9, 116.4);
        File near = new File(camera, "near.jpg");
        File far = new File(camera, "far.jpg");
        for (File f : new File[]{near, far}) {
            // a camera writes the altitude with the position; the backup sends a position only with it
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            exif.setAltitude(12);
            // Writes the EXIF change back to the file before it is backed up.
            exif.saveAttributes();
        }
        // Runs after the altitude is written, so each uploaded file carries its position.
        SearchFixture.backUp(near.getAbsolutePath(), far.getAbsolutePath());
        located(near, LON, LAT);
        located(far, 116.4, 39.9);
        // Announced last, so the sticky scan result the search screen reads includes both
        // pictures.
        SearchFixture.announceScan();
    }

    @After
    public void tearDown() {
        // Clears the sticky scan result so later tests start without it.
        SearchFixture.forget();
    }

    /** A record of the place scan for the file. */
    private static void located(File file, double lon, double lat) {
        // Length and modification time are read after the EXIF rewrite, so they describe the file
        // as it now is on disk.
        LocationFilePo po = new LocationFilePo();
        po.setPath(file.getAbsolutePath());
        po.setFileName(file.getName());
        po.setLength(file.length());
        po.setLastModified(file.lastModified());
        po.setLon(lon);
        po.setLat(lat);
        LocationPicService.getInstance(SearchFixture.app()).addPic(po);
    }

    @Test
    public void bothTabsShowOnlyThePicturesTakenNearby() throws Exception {
        // as the picture page's radar button opens it
        Intent intent = new Intent(SearchFixture.app(), SearchPicActivity.class)
                .putExtra("searchMode", 1).putExtra("longitude", LON).putExtra("latitude", LAT);
        // searchMode 1 with a longitude and latitude opens the screen in the mode the radar button
        // uses.
        SearchPicActivity activity = Robolectric.buildActivity(SearchPicActivity.class, intent).setup().get();
        SearchFixture.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title).getVisibility());

        // Waits until the local tab has stopped loading, then reads its day groups.
        List<PicDayGroup> device = SearchFixture.localResults(activity);
        assertEquals(1, device.size());
        assertEquals("near.jpg", device.get(0).getLocalPicVos().get(0).getPicName());

        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        SearchFixture.idle();
        RecyclerView list = SearchFixture.tab(activity, MelveBexPicSearchFragment.class).findViewById(R.id.rv_pics);
        SearchFixture.await(() -> list.getAdapter() != null);
        List<PicDateGroup> cloud = ((MelveBexGroupAdapter) list.getAdapter()).getList();
        // the day found, then the list's load-more row
        assertEquals(2, cloud.size());
        // Cloud items are compared by their original file name.
        assertEquals("near.jpg", cloud.get(0).getMelveBexPicVos().get(0).getPicOriginalName());
    }
}
