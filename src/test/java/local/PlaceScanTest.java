/*
 * Runs the place scan twice against a local album server. The first run reads positions from a
 * picture's EXIF and a video's location metadata, stores them and names their places through the
 * server, which also leaves region outlines on disk. The second run, after the server stops, names
 * a new picture from those cached outlines. Events posted by the scan are collected through the
 * EventBus subscription in arrival order. The scan() helper is also used by the photos tab test to
 * place pictures before its screen opens.
 */
package local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.events.LocationFileScanCompletedEvent;
import com.mx.brivotor.events.PicGeoInfoParseCompletedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.localpic.LocationScanTask;
import home.Screens;
import server.AlbumServer;

/**
 * The place scan: GPS read from the pictures' EXIF and the videos' metadata, stored, and turned
 * into place names by the server's place-name service, later from the region outlines it cached.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceScanTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AlbumServer server;
    /**
     * Filled by the two subscribers. The first entry is expected to be the stored-positions event
     * and the second the named-places event.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onScanned(LocationFileScanCompletedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPlaced(PicGeoInfoParseCompletedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; url() then points the app at it through the
        // system property.
        server = AlbumServer.start(0, tmp.newFolder("server"));
        System.setProperty("brivotor.server", server.url());
        // Registered once the server is up, and unregistered in tearDown so a later test's events
        // do not land in this list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("brivotor.server");
        server.stop();
    }

    /** The place scan the albums tab starts, on the splash's scan of the device. */
    public static void scan(Context ctx) {
        FileScanCompletedEvent media = Screens.scanOfTheDevice();
        // Calls doInBackground directly, so the scan runs on the test thread and has finished when
        // scan() returns.
        new LocationScanTask(ctx, media.getInSystemAlbumPicVideoFileItemList(),
                media.getOutOfSystemAlbumPicVideoFileItemList()).doInBackground();
    }

    private static LocationFilePo row(Context ctx, File folder, String name) {
        return LocationPicService.getInstance(ctx).findPic(new File(folder, name).getAbsolutePath());
    }

    @Test
    public void placesComeFromTheServerThenFromTheCachedOutlines() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        File camera = FakeMediaStore.dir("DCIM/Camera");
        FakeMediaStore.addPicture(ctx, camera, "IMG_1.jpg", MediaLoaderTest.at(2024, 5, 1, 9), 39.915, 116.404);
        FakeMediaStore.addPicture(ctx, camera, "IMG_3.jpg", MediaLoaderTest.at(2024, 5, 1, 10), null, null);
        Uri video = FakeMediaStore.addVideo(ctx, camera, "VID_1.mp4", MediaLoaderTest.at(2024, 5, 2, 10), 3000);
        // The video's position is supplied through the metadata shadow for its URI instead of
        // EXIF.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(ctx, video),
                MediaMetadataRetriever.METADATA_KEY_LOCATION, "+31.2304+121.4737/");

        scan(ctx);

        LocationFilePo picture = row(ctx, camera, "IMG_1.jpg");
        assertEquals(39.915, picture.getLat(), 1e-6);
        assertEquals(116.404, picture.getLon(), 1e-6);
        assertEquals("北京市,北京市,东城区", picture.getAddr());
        assertEquals(3, picture.getAddrLevel());
        assertEquals("110000,110100,110101", picture.getAddrCode());
        assertEquals("上海市,上海市,黄浦区", row(ctx, camera, "VID_1.mp4").getAddr());
        // IMG_3 carries no position, so no row is stored for it.
        assertNull(row(ctx, camera, "IMG_3.jpg"));
        // Two files had positions: IMG_1 and the video.
        assertEquals(2, ((LocationFileScanCompletedEvent) events.get(0)).getFilePoList().size());
        assertEquals(2, ((PicGeoInfoParseCompletedEvent) events.get(1)).getFilePathList().size());

        // with the server gone, a new picture in the same district is placed from the cached outline
        server.stop();
        // A position close to IMG_1's, expected to fall inside the same district outline.
        FakeMediaStore.addPicture(ctx, camera, "IMG_2.jpg", MediaLoaderTest.at(2024, 5, 3, 9), 39.93, 116.42);
        scan(ctx);

        LocationFilePo second = row(ctx, camera, "IMG_2.jpg");
        assertEquals("北京市,北京市,东城区", second.getAddr());
        // Query status 1 marks the picture as placed, even with the server down.
        assertEquals(1, second.getQueryStatus());
        // The outline is cached under the county code that ends the first picture's address code.
        assertTrue(new File(ctx.getExternalFilesDir("lbs"), "geo/county/110101.txt").isFile());
    }
}
