package com.mx.brivotor.net.http.okhttp;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file request body that is written at no more than a given number of bytes a second, telling
 * its listener how far it got after each chunk.
 */
public class RateLimitingRequestBody {

    private static final int CHUNK_SIZE = 8192;

    public interface UploadProgressListener {
        /**
         * @param totalSize the file's length in bytes
         * @param written   bytes written so far
         * @param kbps      average speed so far, in KiB a second
         */
        void onUpload(long totalSize, long written, long kbps);
    }

    public static RequestBody createRequestBody(final MediaType mediaType, final File file, final int bytesPerSecond,
                                                final UploadProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long totalSize = contentLength();
                long written = 0;
                long start = System.nanoTime();
                Buffer buffer = new Buffer();
                try (Source source = Okio.source(file)) {
                    long read;
                    while ((read = source.read(buffer, Math.min(CHUNK_SIZE, bytesPerSecond))) != -1) {
                        sink.write(buffer, read);
                        written += read;
                        long elapsedMs = (System.nanoTime() - start) / 1000000L;
                        long dueMs = written * 1000L / bytesPerSecond;
                        if (dueMs > elapsedMs) {
                            try {
                                Thread.sleep(dueMs - elapsedMs);
                            } catch (InterruptedException e) {
                                throw new InterruptedIOException("upload interrupted");
                            }
                            elapsedMs = dueMs;
                        }
                        if (listener != null) {
                            listener.onUpload(totalSize, written, written * 1000L / 1024L / Math.max(1L, elapsedMs));
                        }
                    }
                }
            }
        };
    }
}
