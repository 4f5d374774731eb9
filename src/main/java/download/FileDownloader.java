/*
 * Downloads one URL into a file with OkHttp, streaming the body on OkHttp's worker thread. Every
 * outcome goes through post, which replays it on the main thread as a failure, a percentage or
 * success. The latest call is kept so cancelDownloadTask can cancel it, and post drops results
 * that belong to a cancelled call. get hands out one shared instance.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 单任务文件下载：把 url 的内容写入 path，进度（0..100）与结果在主线程回调
 */
public class FileDownloader {
    /**
     * These sentinels lie outside the 0..100 range, so post can tell failure and completion apart
     * from a percentage with a single int.
     */
    private static final int FAILED = -1;
    private static final int DONE = 101;
    /**
     * Created lazily by get; the synchronized getter stops two threads from each building one.
     */
    private static FileDownloader instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the most recent download's call is held, so cancelDownloadTask reaches that one.
     */
    private Call call;

    public static synchronized FileDownloader get() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private FileDownloader() {
    }

    public interface DownloadCallback {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public void download(String url, final String path, final DownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {  // 空或无效的地址
            // No call exists yet, so null is passed and the failure is delivered without the
            // cancelled check.
            post(null, callback, FAILED);
            return;
        }
        final Call current = client.newCall(request);
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call c, @NonNull IOException e) {
                post(c, callback, FAILED);
            }

            @Override
            public void onResponse(@NonNull Call c, @NonNull Response response) {
                // The try-with-resources closes the body on every path, including the early
                // failure return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        post(c, callback, FAILED);
                        return;
                    }
                    // contentLength is -1 when the length is unknown; then no progress is posted
                    // and the caller only sees the final result.
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            if (total > 0) {
                                // The sum is kept in a long, so 4096 of 10000 bytes gives 40.
                                // Repeats of the same percentage are skipped, so the main thread
                                // gets at most 101 progress posts.
                                int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    post(c, callback, progress);
                                }
                            }
                        }
                    }
                    // Success is posted only after the output stream has closed without error. An
                    // IOException while reading or writing goes to the failure post instead.
                    post(c, callback, DONE);
                } catch (IOException e) {
                    post(c, callback, FAILED);
                }
            }
        });
    }

    /** 取消正在进行的下载；被取消的任务不再回调 */
    public void cancelDownloadTask() {
        if (call != null) {
            // Clearing the field makes a second cancel do nothing.
            call.cancel();
            call = null;
        }
    }

    /** progress: FAILED 失败，0..100 进度，DONE 完成 */
    private void post(final Call c, final DownloadCallback callback, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs at delivery time on the main thread, so results queued before the
                // cancel but not yet run are dropped as well.
                if (c != null && c.isCanceled()) {
                    return;
                }
                if (progress == FAILED) {
                    callback.onDownloadFailed();
                } else if (progress == DONE) {
                    callback.onDownloadSuccess();
                } else {
                    callback.onDownloading(progress);
                }
            }
        });
    }
}
