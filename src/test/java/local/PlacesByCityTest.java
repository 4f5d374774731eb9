/*
 * Opens the places album from the albums tab that its base class sets up. From there it follows
 * the area button to the city list, then opens one city's pictures, checking each screen's texts.
 * Each step waits for asynchronous loading before asserting.
 */
package local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.module.localpic.view.activity.CityListActivity;
import com.mx.brivotor.module.localpic.view.activity.LocalCityPicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import home.Screens;

/** The places album: its pictures, grouped by the city the place scan found, each city opening its own. */
@RunWith(RobolectricTestRunner.class)
public class PlacesByCityTest extends AlbumsTabBase {

    @Test
    public void placesAreListedByCityEachOpeningItsPictures() throws Exception {
        // the scan stores the positions first, then names their places
        Screens.waitFor(() -> LocationPicService.getInstance(app).findAllRec().stream().filter(p -> p.getAddr() != null).count() == 2);
        Screens.waitFor(() -> albums().contains("足迹"));
        Activity footmark = open(main, main.findViewById(R.id.rv_albums), "足迹");
        View area = footmark.findViewById(R.id.iv_area);
        Screens.waitFor(() -> cells(footmark.findViewById(R.id.rv_pics), R.id.iv_pic).size() == 2);
        // The area button is checked only after both placed pictures are shown.
        assertEquals(View.VISIBLE, area.getVisibility());

        area.performClick();
        // Robolectric records the started intent without launching it, so the activity is built
        // from the intent by hand.
        Intent intent = shadowOf(footmark).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(cities.getWindow().getDecorView()).size() > 2);
        // One row per city, each followed by its picture count.
        assertEquals(List.of("足迹", "北京市", "1项", "上海市", "1项"), Screens.texts(cities.getWindow().getDecorView()));

        Activity city = open(cities, cities.getWindow().getDecorView(), "上海市");
        assertEquals(LocalCityPicListActivity.class, city.getClass());
        Screens.waitFor(() -> cells(city.findViewById(R.id.rv_pics), R.id.iv_pic).size() == 1);
        List<String> shown = Screens.texts(city.getWindow().getDecorView());
        // The first text joins the province and city names; the last two are the district line and
        // the picture count.
        assertEquals("上海市上海市", shown.get(0));
        assertEquals(List.of("上海市黄浦区", "1张图片"), shown.subList(shown.size() - 2, shown.size()));
    }
}
