/*
 * Wraps a response body so that reading it reports progress percentages to the listener registered
 * under the request URL in the interceptor's map. Length and content type come straight from the
 * wrapped body.
 */
package app.net.progress;

import com.mx.brivotor.net.glide.ProgressInterceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private static final String TAG = "ProgressResponseBody";
    private ProgressListener listener;
    private ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String requestUrl, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // The listener is looked up once, here. It is null when no listener is registered for the
        // URL, and reads then report nothing.
        this.listener = ProgressInterceptor.LISTENER_MAP.get(requestUrl);
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Created lazily and cached so every caller reads the same counting stream; a second
        // wrapper would restart the totals at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressForwardingSource(responseBody.source()));
        }
        return bufferedSource;
    }

    public class ProgressForwardingSource extends ForwardingSource {

        public int lastProgress;

        public long totalRead=0;

        public ProgressForwardingSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            //获取进度
            long contentLength = responseBody.contentLength();
            if (bytesRead != -1){
                totalRead += bytesRead;
            }else {
                totalRead = contentLength;
            }

            // With a known length this is the share of bytes read, so 250 of 1000 gives 25. With
            // an unknown, negative length it keeps the last value until end of stream, which gives
            // 100.
            int progress = contentLength >= 0
                    ? (int) ((float) totalRead * 100 / (float) contentLength)
                    : (bytesRead == -1 ? 100 : lastProgress);
            if(listener!=null && progress!=lastProgress){
                listener.onProgress(progress);
            }
            // Dropping the listener once the total reaches the length stops repeat reports on
            // later reads.
            if(listener!=null && totalRead==contentLength){
                listener=null;
            }
            lastProgress=progress;
            return bytesRead;
        }
    }

}
