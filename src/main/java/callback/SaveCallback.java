package callback;

import android.net.Uri;

/**
 * Told on the main thread when the crop view has written a picture to the Uri.
 */
public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
