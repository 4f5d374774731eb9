/*
 * Every compression runs on one shared daemon thread, so requests finish one at a time in the
 * order they were made, and each result is posted to the main looper. A compression with no
 * outfile needs init(application) first, because its default path lies in the application's cache
 * folder; without init that step fails and the callback gets false with the error.
 */
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Tiny image compressor (not served on Maven Central):
 * Tiny.getInstance().source(file).asFile().withOptions(options).compress(callback) decodes the
 * picture and writes it again as JPEG at options.quality to options.outfile, on a background
 * thread, and tells the callback on the main thread.
 */
public final class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tiny");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public FileSource source(File file) {
        return new FileSource(file);
    }

    /** What a file compression writes: the JPEG quality (0-100) and the output path. */
    public static class FileCompressOptions {
        public int quality = 76;
        public String outfile;
    }

    public final class FileSource {
        private final File file;

        FileSource(File file) {
            this.file = file;
        }

        public FileCompression asFile() {
            return new FileCompression(file);
        }
    }

    public final class FileCompression {
        private final File file;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompression(File file) {
            this.file = file;
        }

        public FileCompression withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void compress(final FileCallback callback) {
            final FileCompressOptions opts = options;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String out = null;
                    Throwable error = null;
                    try {
                        out = compressFile(file, opts);
                    } catch (Exception e) {
                        error = e;
                    }
                    final boolean ok = error == null;
                    final String outfile = out;
                    final Throwable t = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(ok, outfile, t);
                        }
                    });
                }
            });
        }
    }

    private String compressFile(File source, FileCompressOptions opts) throws IOException {
        // Tiny itself can also shrink the picture's dimensions, through width and height options
        // or its own default rule. This stub decodes at full size and only writes the picture
        // again at the given quality, so the output keeps the source's pixel size.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        File out;
        if (opts.outfile != null) {
            out = new File(opts.outfile);
        } else {
            File dir = new File(application.getCacheDir(), "tiny");
            out = new File(dir, "tiny-" + System.currentTimeMillis() + ".jpg");
        }
        File parent = out.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        int quality = Math.max(0, Math.min(100, opts.quality));
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
