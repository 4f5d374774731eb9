/*
 * Drives the device media scan on pictures and videos the test adds to a fake MediaStore. It
 * checks how the scan sorts them: camera files go into day groups for the photos tab, and the rest
 * into kinds and folder albums for the albums tab. It also calls the loader's cursor callback
 * directly, handing it the same cursor twice. The at() helper is shared with the other tests in
 * the package to date files.
 */
package local;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.mx.brivotor.events.FileScanCompletedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.localpic.LocalPicLoader;

import home.Screens;
import picture.album.PicDayGroup;

/** The media scan behind the photos and albums tabs, on files the test puts into MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    /**
     * Builds a local-time instant at the given hour, with minute 0. clear() zeroes the seconds and
     * milliseconds left from now, and the month is shifted down because Calendar counts months
     * from zero. So at(2024, 5, 1, 9) is 1 May 2024 09:00:00.000 in the default time zone.
     */
    static long at(int year, int month, int day, int hour) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void picturesAreSplitIntoTheSystemAlbumByDayAndIntoKindsAndFolders() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        // Of the six files, the camera folder's two pictures and one video count as in the system
        // album; the screenshot, the chat picture and the GIF count as outside it, three each.
        File camera = FakeMediaStore.dir("DCIM/Camera");
        FakeMediaStore.addPicture(ctx, camera, "IMG_1.jpg", at(2024, 5, 1, 9), null, null);
        FakeMediaStore.addPicture(ctx, camera, "IMG_2.jpg", at(2024, 5, 1, 21), null, null);
        FakeMediaStore.addVideo(ctx, camera, "VID_1.mp4", at(2024, 5, 3, 10), 65000);
        FakeMediaStore.addPicture(ctx, FakeMediaStore.dir("Pictures/Screenshots"), "shot.png", at(2024, 5, 2, 8), null, null);
        File chat = FakeMediaStore.dir("Pictures/Chat");
        FakeMediaStore.addPicture(ctx, chat, "a.jpg", at(2024, 4, 30, 12), null, null);
        FakeMediaStore.addPicture(ctx, chat, "b.gif", at(2024, 4, 29, 12), null, null);

        FileScanCompletedEvent scan = Screens.scanOfTheDevice();

        // the photos tab: the camera's pictures and videos, newest day first
        assertEquals(3, scan.getInSystemAlbumPicVideoFileItemList().size());
        assertEquals(3, scan.getOutOfSystemAlbumPicVideoFileItemList().size());
        List<PicDayGroup> days = scan.getSystemAlbumPicInitBean().getLocalAllPicsVos();
        // The two 1 May pictures share one group although taken 12 hours apart. 2 May holds only
        // the screenshot, which is outside the system album, so it gets no group.
        assertEquals(2, days.size());
        assertEquals("20240503", days.get(0).getDate());
        assertEquals("20240501", days.get(1).getDate());
        assertEquals(2, days.get(1).getLocalPicVos().size());
        // These counts cover only the system album: two pictures and one video.
        assertEquals(2, scan.getSystemAlbumPicInitBean().getPicCount());
        assertEquals(1, scan.getSystemAlbumPicInitBean().getVideoCount());

        // the albums tab's kinds
        assertEquals(1, scan.getAllVideoFileItemList().size());
        assertEquals(65000, scan.getAllVideoFileItemList().get(0).getDuration());
        assertEquals(1, scan.getScreenShotsFileList().size());
        assertEquals("shot.png", scan.getScreenShotsFileList().get(0).getFileName());
        // b.gif is counted here, and the chat folder below still lists it among its two files.
        assertEquals(1, scan.getGifFileList().size());

        // folder albums: only the folder outside the camera and screenshot albums
        assertEquals(1, scan.getMoreAlbumDirs().size());
        assertEquals("Chat", scan.getMoreAlbumDirs().get(0).getDirName());
        assertEquals(chat.getAbsolutePath(), scan.getMoreAlbumDirs().get(0).getDirPath());
        assertEquals(2, scan.getMoreAlbumDirs().get(0).getPicFileListSize());
    }

    @Test
    public void theSameCursorHandedAgainGivesTheSamePictures() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        FakeMediaStore.addPicture(ctx, FakeMediaStore.dir("DCIM/Camera"), "IMG_1.jpg", at(2024, 5, 1, 9), null, null);
        List<Integer> found = new ArrayList<>();
        // Of the eight lists the callback receives, only the size of the first, the system album's
        // files, is recorded.
        LocalPicLoader loader = new LocalPicLoader((inSystem, outOfSystem, videos, summary, screenShots, gifs,
                located, folders) -> found.add(inSystem.size()));
        // Runs the loader's query synchronously instead of through a loader manager.
        CursorLoader cursorLoader = (CursorLoader) loader.onCreateLoader(0, null);
        Cursor cursor = cursorLoader.loadInBackground();

        loader.onLoadFinished(cursorLoader, cursor);
        // the loader manager hands its cursor over again when the screen is built anew
        loader.onLoadFinished(cursorLoader, cursor);

        assertEquals(List.of(1, 1), found);
    }
}
