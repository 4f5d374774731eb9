/*
 * Receives download progress as a whole-number percentage from a response body.
 */
package app.net.progress;

public interface ProgressListener {
    void onProgress(int progress);
}
