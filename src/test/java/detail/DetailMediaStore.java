package detail;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import local.FakeMediaStore;

/**
 * The test media library, which also answers the system's delete request (Android 11 and later)
 * with the pending intent of its confirmation dialog.
 */
public class DetailMediaStore extends FakeMediaStore {

    public static void installWithDeleteRequests() {
        FakeMediaStore.install();
        Robolectric.setupContentProvider(DetailMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("android.provider.action.DELETE_REQUEST"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
