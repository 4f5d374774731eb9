/*
 * Tests the media helpers under Robolectric. The save tests install FakeMediaStore and then check
 * where MediaStoreManager copies a file, what name it picks when that name is taken, and that it
 * returns null when the source is missing. Other tests check the album sort order, the size and
 * pixel sampling of PNGs written by the png helper, the share targets read from the shadow package
 * manager, and bitmap cropping, scaling and byte size. Each test makes its own input in the
 * TemporaryFolder, so no test depends on another.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.localalbum.ImageSize;
import app.media.util.BitmapUtils;
import app.media.util.ListSorter;
import app.media.util.MediaStoreManager;
import app.share.AppInfo;
import app.util.ScreenUtils;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;
import local.FakeMediaStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saving made or downloaded files to the gallery, a picture's size and sampling, the share targets. */
@RunWith(RobolectricTestRunner.class)
public class MediaHelpersTest {
    /**
     * A fresh directory is made for each test and deleted after it, so file names such as clip.mp4
     * never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedFilesLandInThePublicFolderUnderAFreeName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each save test installs the fake before its first MediaStoreManager call.
        FakeMediaStore.install();
        File gif = tmp.newFile("20240501103000.gif");
        Files.write(gif.toPath(), "GIF89a-frames".getBytes());

        String saved = MediaStoreManager.getInstance().insertImgToSystemMediaDb(app, gif.getPath(), Environment.DIRECTORY_PICTURES);
        // The expected location is the "brivotor" subfolder of the public Pictures directory, and
        // the file keeps its source name unchanged.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "brivotor");
        assertEquals(new File(pictures, "20240501103000.gif").getPath(), saved);
        assertEquals("GIF89a-frames", new String(Files.readAllBytes(new File(saved).toPath())));
        // the source stays, and a second save of the same name does not overwrite the first
        assertTrue(gif.exists());
        String again = MediaStoreManager.getInstance().insertImgToSystemMediaDb(app, gif.getPath(), Environment.DIRECTORY_PICTURES);
        // When the name is taken, "(1)" goes before the extension: 20240501103000.gif becomes
        // 20240501103000(1).gif.
        assertEquals(new File(pictures, "20240501103000(1).gif").getPath(), again);

        File video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        String savedVideo = MediaStoreManager.getInstance().insertVideoToSystemMediaDb(app, video.getPath(), 0L, Environment.DIRECTORY_PICTURES);
        // The three bytes written above give a length of 3, so the video was copied in full.
        assertEquals(3, new File(savedVideo).length());
    }

    @Test
    public void aFileThatCouldNotBeCopiedIsNotReportedAsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        // The file is never created, so the copy has nothing to read.
        File gone = new File(tmp.getRoot(), "gone.jpg");
        assertNull(MediaStoreManager.getInstance().insertImgToSystemMediaDb(app, gone.getPath(), Environment.DIRECTORY_PICTURES));
    }

    @Test
    public void albumsMonthsApartSortOldestFirst() {
        // One day is 86,400,000 ms, and 30 days is 2,592,000,000 ms, which puts july at
        // 1719792000000.
        long day = 24L * 60 * 60 * 1000;
        MelveBexItem june = new MelveBexItem();
        june.setCreateTime(1717200000000L);
        MelveBexItem july = new MelveBexItem();
        july.setCreateTime(1717200000000L + 30 * day);
        List<MelveBexItem> albums = new ArrayList<>();
        // The albums are added newest first, so the sort has to move june to the front.
        albums.add(july);
        albums.add(june);
        ListSorter.sortMelveBexItemList(albums);
        assertEquals(june, albums.get(0));
        assertEquals(july, albums.get(1));
    }

    @Test
    public void pictureSizeAndPixelSampling() throws Exception {
        File red = png("red.png", 400, 300, Color.RED);
        File blue = png("blue.png", 400, 300, Color.BLUE);
        ImageSize size = BitmapUtils.getImgHeightWidth(red.getPath());
        assertEquals(400, size.getWidth());
        assertEquals(300, size.getHeight());

        String redSampling = BitmapUtils.getPixelRgbHexSampling(red.getPath());
        assertNotNull(redSampling);
        assertEquals(96, redSampling.length());
        // the same picture always samples the same; another picture does not
        assertEquals(redSampling, BitmapUtils.getPixelRgbHexSampling(red.getPath()));
        // Both PNGs are 400x300, so only the pixel colours can make the two samplings differ.
        assertNotEquals(redSampling, BitmapUtils.getPixelRgbHexSampling(blue.getPath()));
    }

    @Test
    public void shareTargetsAreTheActivitiesTakingAPicture() {
        Application app = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.tencent.mm";
        // The label is given as nonLocalizedLabel and comes back as the AppInfo's app name.
        info.nonLocalizedLabel = "微信";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);

        List<AppInfo> apps = ScreenUtils.getShareAppList(app);
        assertEquals(1, apps.size());
        // the sorter and the share intent need the package and the receiving activity
        assertEquals("com.tencent.mm", apps.get(0).getPackageName());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", apps.get(0).getLauncherName());
        assertEquals("微信", apps.get(0).getAppName());
    }

    @Test
    public void cropAndScaleFrames() {
        Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The crop starts at x=150 and asks for 100 columns, but the frame is only 200 wide, so 50
        // columns remain; y=20 plus 50 rows fits inside the 100 rows, so the height stays 50.
        Bitmap crop = BitmapUtils.createBitmap(frame, 150, 20, 100, 50);
        // a crop running past the edge keeps the part inside the frame
        assertEquals(50, crop.getWidth());
        assertEquals(50, crop.getHeight());
        // Scaling by 0.6 gives 200 × 0.6 = 120 and 100 × 0.6 = 60.
        Bitmap small = BitmapUtils.martixCompress(frame, 0.6f);
        assertEquals(120, small.getWidth());
        assertEquals(60, small.getHeight());
        // ARGB_8888 uses 4 bytes per pixel: 200 × 100 × 4 = 80,000.
        assertEquals(200 * 100 * 4, BitmapUtils.getBitmapSize(frame));
    }

    /**
     * Writes a solid-colour PNG; PNG is lossless, so the decoded pixels are exactly the colour
     * given, and two files made with the same colour sample alike.
     */
    private File png(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
