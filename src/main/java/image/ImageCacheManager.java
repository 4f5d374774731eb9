/*
 * One shared helper for Glide's caches. Clearing picks its threads according to where it is
 * called, and the size is summed over Glide's photo cache folder.
 */
package image;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

import app.util.FileUtils;

/**
 * Glide 图片缓存：磁盘缓存的大小与清除
 */
public class ImageCacheManager {
    private static final ImageCacheManager instance = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return instance;
    }

    private ImageCacheManager() {
    }

    /** 清除内存缓存（主线程）与磁盘缓存（磁盘缓存只能在后台线程清除） */
    public void clearImageAllCache(Context context) {
        // The application context is used, so the background thread holds no reference to the
        // caller's screen.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearDiskCache();
                }
            }).start();
        } else {
            // Called from a background thread, only the disk cache is cleared and the memory cache
            // stays.
            Glide.get(appContext).clearDiskCache();
        }
    }

    /** 磁盘缓存的字节数 */
    public long getGlideCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context.getApplicationContext());
        // A missing cache folder counts as 0 bytes.
        return dir == null ? 0 : FileUtils.getFolderSize(dir);
    }
}
