/*
 * Extracts the numeric row ID at the end of a media-authority content URI, returning -1 for a null
 * URI, another authority, or a missing or non-numeric last segment.
 */
package app.media;

import android.net.Uri;

public class MediaUriUtils {

    public static long getIdFromUri(Uri uri) {
        if (uri == null || uri.getAuthority() == null) {
            return -1;
        }
        if (uri.getAuthority().equals("media")) {
            try {
                return Long.parseLong(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }
}
