package gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable's GifImageView plays a GIF through native code, which does not load here.
 * With this shadow its setImageURI shows the file's first frame as a still picture.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setGifImageUri(ImageView imageView, Uri uri) {
        Bitmap firstFrame = uri == null ? null : BitmapFactory.decodeFile(uri.getPath());
        imageView.setImageBitmap(firstFrame);
        return firstFrame != null;
    }
}
