package local;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.localpic.LocalPicLoadListener;
import app.localpic.LocalPicLoader;
import media.LocalMediaSummary;
import picture.album.PicDayGroup;

/** The media scan behind the photos and albums tabs, on files the test puts into MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    /** What one scan hands to the home screen. */
    static class Scan implements LocalPicLoadListener {
        List<FileItem> inSystem, outOfSystem, videos, screenShots, gifs, located;
        LocalMediaSummary summary;
        List<LocalBridaVanDir> folders;

        @Override
        public void onDataLoadCompleted(List<FileItem> inSystemAlbum, List<FileItem> outOfSystemAlbum,
                                        List<FileItem> videoFileItems, LocalMediaSummary localMediaSummary,
                                        List<FileItem> screenShotFileItems, List<FileItem> gifItems,
                                        List<FileItem> locationFileItems, List<LocalBridaVanDir> bridaVanDirList) {
            inSystem = inSystemAlbum;
            outOfSystem = outOfSystemAlbum;
            videos = videoFileItems;
            summary = localMediaSummary;
            screenShots = screenShotFileItems;
            gifs = gifItems;
            located = locationFileItems;
            folders = bridaVanDirList;
        }
    }

    /** Runs the loader the way the home screen's LoaderManager does. */
    static Scan scan() {
        Scan scan = new Scan();
        LocalPicLoader loader = new LocalPicLoader(scan);
        CursorLoader cursorLoader = (CursorLoader) loader.onCreateLoader(0, null);
        Cursor cursor = cursorLoader.loadInBackground();
        loader.onLoadFinished(cursorLoader, cursor);
        loader.onLoaderReset(cursorLoader);
        return scan;
    }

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
        File camera = FakeMediaStore.dir("DCIM/Camera");
        FakeMediaStore.addPicture(ctx, camera, "IMG_1.jpg", at(2024, 5, 1, 9), null, null);
        FakeMediaStore.addPicture(ctx, camera, "IMG_2.jpg", at(2024, 5, 1, 21), null, null);
        FakeMediaStore.addVideo(ctx, camera, "VID_1.mp4", at(2024, 5, 3, 10), 65000);
        FakeMediaStore.addPicture(ctx, FakeMediaStore.dir("Pictures/Screenshots"), "shot.png", at(2024, 5, 2, 8), null, null);
        File chat = FakeMediaStore.dir("Pictures/Chat");
        FakeMediaStore.addPicture(ctx, chat, "a.jpg", at(2024, 4, 30, 12), null, null);
        FakeMediaStore.addPicture(ctx, chat, "b.gif", at(2024, 4, 29, 12), null, null);

        Scan scan = scan();

        // the photos tab: the camera's pictures and videos, newest day first
        assertEquals(3, scan.inSystem.size());
        assertEquals(3, scan.outOfSystem.size());
        List<PicDayGroup> days = scan.summary.getLocalAllPicsVos();
        assertEquals(2, days.size());
        assertEquals("20240503", days.get(0).getDate());
        assertEquals("20240501", days.get(1).getDate());
        assertEquals(2, days.get(1).getLocalPicVos().size());
        assertEquals(2, scan.summary.getPicCount());
        assertEquals(1, scan.summary.getVideoCount());

        // the albums tab's kinds
        assertEquals(1, scan.videos.size());
        assertEquals(65000, scan.videos.get(0).getDuration());
        assertEquals(1, scan.screenShots.size());
        assertEquals("shot.png", scan.screenShots.get(0).getFileName());
        assertEquals(1, scan.gifs.size());

        // folder albums: only the folder outside the camera and screenshot albums
        assertEquals(1, scan.folders.size());
        assertEquals("Chat", scan.folders.get(0).getDirName());
        assertEquals(chat.getAbsolutePath(), scan.folders.get(0).getDirPath());
        assertEquals(2, scan.folders.get(0).getPicFileListSize());
    }
}
