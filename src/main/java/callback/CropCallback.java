package callback;

import android.graphics.Bitmap;

/**
 * Told on the main thread when the crop view has cut out its frame.
 */
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
