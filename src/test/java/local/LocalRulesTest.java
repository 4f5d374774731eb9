/*
 * Checks four local rules without any screen. It places a picture from cached region rows and
 * outline files, falling back from county to city when the point misses the county's outline. It
 * merges a day's addresses into one line, stores and deletes favourites by path, and grows a day
 * row's height when a picture joins it. The place test writes the rows through the county and city
 * services and the outline files through outline() before it asks the geo helper to parse the
 * stored pictures, so the cache is complete before any lookup.
 */
package local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.db.lbs.geo.city.CityPo;
import com.mx.brivotor.db.lbs.geo.city.CityService;
import com.mx.brivotor.db.lbs.geo.county.CountyPo;
import com.mx.brivotor.db.lbs.geo.county.CountyService;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.tool.lbs.PicGeoInfoHelper;
import com.mx.brivotor.net.bean.resp.lbs.BoundaryPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.JsonUtils;
import app.util.TextFileWriter;
import collect.CollectRec;
import collect.CollectRecManager;
import geo.polygon.GeoPoint;
import geo3.PicAddressMerger;
import localpic.api.LocalPicsParser;
import picture.album.PicDayGroup;

/** The rules the local pictures rest on: places from cached outlines, day addresses, favourites. */
@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest {

    /**
     * Takes longitude first, then latitude, the order the outlines below are written in; picture()
     * takes latitude first instead.
     */
    private static GeoPoint p(double lng, double lat) {
        GeoPoint point = new GeoPoint();
        point.setLng(lng);
        point.setLat(lat);
        return point;
    }

    /** A cached region: its row and its outline file, as the place lookup stored them. */
    private static void outline(Context ctx, String level, String code, GeoPoint... points) {
        BoundaryPoint ring = new BoundaryPoint();
        ring.setMapPoints(points);
        // The file lands at lbs/geo/<level>/<code>.txt under the app's external files directory,
        // the same layout the place scan test finds its cached county outline in. mkdirs on the
        // parent creates the level folder in case it is not there yet.
        File file = new File(ctx.getExternalFilesDir("lbs"), "geo/" + level + "/" + code + ".txt");
        file.getParentFile().mkdirs();
        // The outline is stored as a one-element JSON list holding a single ring, written in GBK.
        TextFileWriter.writeTxtFileByGBK(file.getAbsolutePath(), JsonUtils.toJsonStr(Collections.singletonList(ring)), true);
    }

    private static void picture(Context ctx, String path, double lat, double lon) {
        LocationFilePo po = new LocationFilePo();
        po.setPath(path);
        po.setFileName(new File(path).getName());
        po.setLat(lat);
        po.setLon(lon);
        // Stores only path, name and position; the address fields stay unset until parsePic fills
        // them.
        LocationPicService.getInstance(ctx).addPic(po);
    }

    @Test
    public void aPlaceIsTheSmallestCachedOutlineHoldingThePoint() {
        // (outside China GPS and map coordinates are the same, so the numbers stay readable)
        Context ctx = RuntimeEnvironment.getApplication();
        // Points the server at a local address where nothing is expected to answer, so a point
        // outside every cached outline cannot be named. The finally block clears the property so
        // later tests do not inherit it.
        System.setProperty("brivotor.server", "http://127.0.0.1:9");
        try {
            CountyPo county = new CountyPo();
            county.setProvinceCode("p1"); county.setProvinceName("P");
            county.setCityCode("c1"); county.setCityName("C");
            county.setCountyCode("k1"); county.setCountyName("K");
            // The county's box matches the city's, so a box check alone cannot tell them apart;
            // only the outline does.
            county.setMinLon(10); county.setMinLat(10); county.setMaxLon(20); county.setMaxLat(20);
            CountyService.getInstance(ctx).addCounty(county);
            // an L-shaped county: its box holds (18, 18), its outline does not
            outline(ctx, "county", "k1", p(10, 10), p(20, 10), p(20, 14), p(14, 14), p(14, 20), p(10, 20), p(10, 10));
            CityPo city = new CityPo();
            city.setProvinceCode("p1"); city.setProvinceName("P");
            city.setCityCode("c1"); city.setCityName("C");
            city.setMinLon(10); city.setMinLat(10); city.setMaxLon(20); city.setMaxLat(20);
            CityService.getInstance(ctx).addCity(city);
            // The city outline is the full square, so it holds every point of the county box, the
            // notch included.
            outline(ctx, "city", "c1", p(10, 10), p(20, 10), p(20, 20), p(10, 20), p(10, 10));

            picture(ctx, "/pics/in-county.jpg", 12, 12);
            // picture() takes latitude then longitude; with equal values the order does not matter
            // for any of these three points.
            picture(ctx, "/pics/in-notch.jpg", 18, 18);
            picture(ctx, "/pics/far.jpg", 40, 40);
            PicGeoInfoHelper helper = PicGeoInfoHelper.getInstance(ctx);
            assertTrue(helper.parsePic("/pics/in-county.jpg"));
            assertTrue(helper.parsePic("/pics/in-notch.jpg"));
            // nothing cached holds it and the place-name service does not answer: left for the next scan
            assertFalse(helper.parsePic("/pics/far.jpg"));

            LocationPicService service = LocationPicService.getInstance(ctx);
            // Names and codes are each joined by commas, province first, down to the level
            // matched.
            assertEquals("P,C,K", service.findPic("/pics/in-county.jpg").getAddr());
            assertEquals("p1,c1,k1", service.findPic("/pics/in-county.jpg").getAddrCode());
            assertEquals("P,C", service.findPic("/pics/in-notch.jpg").getAddr());
            // Level 2 marks a city-only match: the notch point fails the county outline and falls
            // back to the city.
            assertEquals(2, service.findPic("/pics/in-notch.jpg").getAddrLevel());
            // Query status 0 with no address leaves the far picture as not yet placed.
            assertEquals(0, service.findPic("/pics/far.jpg").getQueryStatus());
            assertNull(service.findPic("/pics/far.jpg").getAddr());
        } finally {
            System.clearProperty("brivotor.server");
        }
    }

    @Test
    public void aDaysAddressJoinsItsDistrictsByCity() {
        // Trace: the three Beijing entries collapse to 东城区 and 西城区 in first-seen order, the
        // repeated 东城区 dropped, and are joined by 、 after one city name. The Shanghai entry has no
        // district and stands as its city. Cities are joined by ，.
        assertEquals("北京市东城区、西城区，上海市",
                PicAddressMerger.mergePicVosAddr(Arrays.asList("北京市,北京市,东城区", "北京市,北京市,西城区",
                        "北京市,北京市,东城区", "上海市,上海市")));
        // An empty string and a null add nothing, and with nothing left the result is null rather
        // than an empty string.
        assertNull(PicAddressMerger.mergePicVosAddr(Arrays.asList("", null)));
    }

    @Test
    public void favouritesAreStoredAndRemovedByPath() {
        Context ctx = RuntimeEnvironment.getApplication();
        CollectRecManager collect = CollectRecManager.getInstance(ctx);
        // The single quote in the first path checks that such a path is stored and looked up
        // intact.
        collect.addRec(Arrays.asList(new CollectRec("20240501093000", "/DCIM/Camera/it's.jpg", "it's.jpg"),
                new CollectRec("20240501093000", "/DCIM/Camera/b.jpg", "b.jpg")));
        // b.jpg is added a second time under a later time; after the delete by path, no record may
        // be found for it.
        collect.addRec(new CollectRec("20240502093000", "/DCIM/Camera/b.jpg", "b.jpg"));

        assertEquals("it's.jpg", collect.findCollectRec("/DCIM/Camera/it's.jpg").getFileName());
        collect.deletePicList(Collections.singletonList("/DCIM/Camera/b.jpg"));
        assertNull(collect.findCollectRec("/DCIM/Camera/b.jpg"));
        assertEquals("/DCIM/Camera/it's.jpg", collect.findCollectRec("/DCIM/Camera/it's.jpg").getFilePath());
    }

    @Test
    public void aPictureAddedToAnOlderDayGrowsThatDaysRow() {
        // Row height and column count come from the app's current settings, so the expected
        // heights follow whatever column count is configured.
        int h = CustomApp.getInstance().getImgViewHeight();
        int cols = CustomApp.getInstance().getPicShowColCount();
        List<PicDayGroup> days = new ArrayList<>();
        for (String date : new String[] {"20240503", "20240501"}) {
            PicDayGroup day = new PicDayGroup();
            day.setDate(date);
            day.setLocalPicVos(new ArrayList<>());
            day.setItemHeight(h);
            days.add(day);
        }
        days.get(0).getLocalPicVos().add(new LocalPicVo());
        // the older day holds one full row
        for (int i = 0; i < cols; i++) days.get(1).getLocalPicVos().add(new LocalPicVo());
        FileItem file = new FileItem();
        file.setPath("/DCIM/Camera/new.jpg");
        // 1 May 2024 at 12:00 dates the file into the 20240501 group, the second in the list.
        file.setLastModified(MediaLoaderTest.at(2024, 5, 1, 12));

        // The listener ignores its callback; only the groups' heights are read afterwards.
        new LocalPicsParser(groups -> { }).parseContentInsertFile(file, days);

        // The newer day still has one picture and keeps a single row.
        assertEquals(h, days.get(0).getItemHeight());
        // cols + 1 pictures need two rows: twice the row height, plus 2.
        assertEquals(2 * h + 2, days.get(1).getItemHeight());
    }
}
