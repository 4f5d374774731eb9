package callback;

/**
 * Receives the frames that VideoThumbHelper takes from a video, one call each.
 */
public interface ThumbCallback<T, U> {
    void onSingleCallback(T data, U interval);
}
