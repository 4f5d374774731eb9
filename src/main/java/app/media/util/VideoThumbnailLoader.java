/*
 * Sets an ImageView to a thumbnail of a local video, decoding on the calling thread. From Android
 * 10 (API 29) it uses ThumbnailUtils at MINI_KIND size. On earlier versions it asks
 * MediaMetadataRetriever for a frame, logs any error and releases the retriever in finally. If no
 * bitmap results, the view keeps its current image.
 */
package app.media.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;

public class VideoThumbnailLoader {
    public static void loadThumbnail(ImageView thumbView, String videoAbsoluteFilePath) throws IOException {
        Bitmap bitmap = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bitmap = ThumbnailUtils.createVideoThumbnail(videoAbsoluteFilePath, MediaStore.Video.Thumbnails.MINI_KIND);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoAbsoluteFilePath);
                bitmap = retriever.getFrameAtTime();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
        }
        if (bitmap != null) {
            thumbView.setImageBitmap(bitmap);
        }
    }
}
