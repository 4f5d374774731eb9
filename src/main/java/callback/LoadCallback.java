package callback;

/**
 * Told on the main thread when the crop view has loaded its picture.
 */
public interface LoadCallback extends Callback {
    void onSuccess();
}
