/*
 * Registers the observer on MediaStore's external files URI the way the home screen does, then
 * adds and deletes a picture in a fake MediaStore. It checks the FileItems posted to a main-looper
 * handler. An addition is expected to carry the file's path, name, type, size, time and URI; a
 * deletion carries only its media id and no path.
 */
package local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.mx.brivotor.module.init.bean.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.MediaStoreObserver;

/** Live updates: a picture added to or removed from MediaStore reaches the home screen's handler. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreObserverTest {

    @Test
    public void anAddedPictureArrivesWithItsDetailsAndARemovedOneByItsId() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        final List<FileItem> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records each message's object as a FileItem, in arrival order.
                received.add((FileItem) msg.obj);
            }
        };
        // as the home screen registers it
        ctx.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true,
                new MediaStoreObserver(ctx, handler));

        long taken = MediaLoaderTest.at(2024, 6, 1, 10);
        File camera = FakeMediaStore.dir("DCIM/Camera");
        Uri added = FakeMediaStore.addPicture(ctx, camera, "IMG_new.jpg", taken, null, null);
        // Advances the paused main looper by 1.1 s of simulated time, so queued and delayed work
        // runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(1, received.size());
        FileItem item = received.get(0);
        assertEquals(new File(camera, "IMG_new.jpg").getAbsolutePath(), item.getPath());
        assertEquals("IMG_new.jpg", item.getFileName());
        assertEquals(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, item.getMediaType());
        assertTrue(item.getLength() > 0);
        // The last-modified time is exactly the one given when the picture was added.
        assertEquals(taken, item.getLastModified());
        assertEquals(added, item.getUri());

        ctx.getContentResolver().delete(added, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(2, received.size());
        // The removed file is identified only by the id parsed from its URI.
        assertEquals(ContentUris.parseId(added), received.get(1).getMediaId());
        assertNull(received.get(1).getPath());
    }
}
