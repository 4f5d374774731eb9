package listener;

/**
 * What the video trimmer view tells its screen: trimming started, the trimmed file is ready, or
 * the user gave up.
 */
public interface TrimVideoListener {
    void onStartTrim();

    void onFinishTrim(String url, long duration);

    void onCancel();
}
