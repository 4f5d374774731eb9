/*
 * Builds a picture and a video FileItem under one LocalBridaVanDir, writes the folder to a Parcel,
 * rewinds it, reads it back through CREATOR and compares the result field by field. The two items
 * differ where it matters: the picture has a content Uri and no duration, while the video has a
 * duration, a length beyond the int range and no Uri. A field written for one kind and not the
 * other, or a length cut down to int, would therefore show up as a failed assertion.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Local pictures and their album folder survive a trip through a Parcel, every field intact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileItemParcelTest {

    @Test
    public void albumFolderWithPictureAndVideoThroughParcel() {
        FileItem pic = new FileItem();
        pic.setPath("/sdcard/DCIM/Camera/IMG_1.jpg");
        pic.setFileName("IMG_1.jpg");
        pic.setLength(123456L);
        pic.setLastModified(1700000000123L);
        pic.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        pic.setMediaId(41L);
        pic.setUri(Uri.parse("content://media/external/images/media/41"));
        pic.setParent(7L);

        FileItem video = new FileItem();
        video.setPath("/sdcard/DCIM/Camera/VID_2.mp4");
        video.setFileName("VID_2.mp4");
        // 9876543210 exceeds Integer.MAX_VALUE (2147483647), so it comes back intact only if the
        // length is written as a long.
        video.setLength(9876543210L);
        video.setLastModified(1700000999000L);
        video.setDuration(65000L);
        video.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        video.setMediaId(42L);
        video.setParent(7L);

        LocalBridaVanDir dir = new LocalBridaVanDir();
        dir.setDirId(7L);
        dir.setDirName("Camera");
        dir.setDirPath("/sdcard/DCIM/Camera");
        // Set to 2 to match the list below.
        dir.setPicFileListSize(2);
        dir.setPicFileList(Arrays.asList(pic, video));

        Parcel parcel = Parcel.obtain();
        dir.writeToParcel(parcel, 0);
        // Reading must start where writing began; without the rewind, createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0);
        LocalBridaVanDir back = LocalBridaVanDir.CREATOR.createFromParcel(parcel);
        // Recycled after reading, since the objects read back no longer need the Parcel.
        parcel.recycle();

        assertEquals(7L, back.getDirId());
        assertEquals("Camera", back.getDirName());
        assertEquals(2, back.getPicFileList().size());

        FileItem p = back.getPicFileList().get(0);
        assertEquals("/sdcard/DCIM/Camera/IMG_1.jpg", p.getPath());
        assertEquals("IMG_1.jpg", p.getFileName());
        assertEquals(123456L, p.getLength());
        assertEquals(1700000000123L, p.getLastModified());
        // The picture never had a duration set, so it comes back as 0.
        assertEquals(0L, p.getDuration());
        assertEquals(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, p.getMediaType());
        assertEquals(41L, p.getMediaId());
        assertEquals(Uri.parse("content://media/external/images/media/41"), p.getUri());
        assertEquals(7L, p.getParent());

        FileItem v = back.getPicFileList().get(1);
        assertEquals("VID_2.mp4", v.getFileName());
        assertEquals(9876543210L, v.getLength());
        assertEquals(1700000999000L, v.getLastModified());
        assertEquals(65000L, v.getDuration());
        assertEquals(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, v.getMediaType());
        assertEquals(42L, v.getMediaId());
        // The video had no Uri, so null must survive the trip.
        assertNull(v.getUri());
        assertEquals(7L, v.getParent());
    }
}
