package app.location;

import android.net.Uri;

/**
 * A picture picked in the detail viewer: its index in the viewer's list and its content Uri.
 */
public class SelPicItem {
    private int index;
    private Uri uri;

    public SelPicItem(int index, Uri uri) {
        this.index = index;
        this.uri = uri;
    }

    public int getIndex() {
        return index;
    }

    public Uri getUri() {
        return uri;
    }
}
