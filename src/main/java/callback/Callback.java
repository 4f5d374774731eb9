package callback;

/**
 * What the crop view's load, crop and save callbacks have in common: being told of a failure.
 */
public interface Callback {
    void onError(Throwable e);
}
