package listener;

/**
 * In the trimmer's only-select-time mode: the stretch of video the user chose, in milliseconds.
 */
public interface VideoComputeListener {
    void onFinishSelect(long startMs, long endMs);
}
