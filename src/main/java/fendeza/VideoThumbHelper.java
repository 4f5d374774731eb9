package fendeza;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import callback.ThumbCallback;

/**
 * Takes evenly spaced frames from a stretch of video with MediaMetadataRetriever, one task at a
 * time on a background thread. Each frame goes to the callback on that thread, once, and null
 * stands for a frame that could not be read.
 */
public class VideoThumbHelper {
    /** The thumbnail strip sizes its pictures from this. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "video-thumb");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Bumped by removeTask, so a running task sees it is out of date and stops. */
    private static volatile int taskGeneration;

    /**
     * @param width   frame width for quality 2; quality 0 and 1 take half and three quarters of it,
     *                quality 3 keeps the video's own size. Frames are never enlarged.
     * @param option  the MediaMetadataRetriever option, such as OPTION_CLOSEST
     */
    public static void shootVideoThumbInBackground(final Context context, final int width, final Uri uri,
                                                   final int frameCount, final long startMs, final long endMs,
                                                   final int option, final int quality,
                                                   final ThumbCallback<Bitmap, Integer> callback) {
        final int generation = taskGeneration;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                long intervalMs = frameCount > 0 ? (endMs - startMs) / frameCount : 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                boolean opened = true;
                try {
                    if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                        retriever.setDataSource(uri.getPath());
                    } else {
                        retriever.setDataSource(context, uri);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    opened = false;
                }
                try {
                    for (int i = 0; i < frameCount; i++) {
                        if (generation != taskGeneration) {
                            return;
                        }
                        Bitmap frame = null;
                        if (opened) {
                            try {
                                frame = retriever.getFrameAtTime((startMs + i * intervalMs) * 1000, option);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onSingleCallback(scale(frame, width, quality), (int) intervalMs);
                    }
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stops the task that is running and drops those waiting; their frames are not delivered.
     */
    public static void removeTask() {
        taskGeneration++;
    }

    private static Bitmap scale(Bitmap frame, int width, int quality) {
        if (frame == null || quality >= 3) {
            return frame;
        }
        int targetWidth = quality == 0 ? width / 2 : quality == 1 ? width * 3 / 4 : width;
        if (targetWidth <= 0 || targetWidth >= frame.getWidth()) {
            return frame;
        }
        int targetHeight = Math.max(1, frame.getHeight() * targetWidth / frame.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(frame, targetWidth, targetHeight, true);
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }
}
