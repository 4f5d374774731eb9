/*
 * Reads the location tag of a video file through MediaMetadataRetriever and returns it as a
 * two-element array, latitude then longitude. It returns null when the file is missing or empty,
 * when the tag is absent or can't be split, or when any step throws.
 */
package app.media.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import app.util.MediaUriUtil;

import java.io.File;

public class VideoLocationUtils {
    public static double[] parseLocationLatLon(Context context, String videoFileAbsolutePath) {
        File file = new File(videoFileAbsolutePath);
        if (!file.exists()) {
            return null;
        }
        long fileLength = file.length();
        if (fileLength == 0) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            Uri uri = MediaUriUtil.getMediaUri(context, videoFileAbsolutePath);
            retriever.setDataSource(context, uri);
            String location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (!TextUtils.isEmpty(location)) {
                location = location.trim();
                location = location.replaceAll("/", "");
                char[] chars = location.toCharArray();
                String lat = null;
                String lon = null;
                // The tag is split just before the last '+' or '-' that isn't the first character.
                // For example, "+37.4219-122.0840/" loses its slash and splits into "+37.4219" and
                // "-122.0840".
                for (int i = 0; i < chars.length; i++) {
                    if (chars[i] == '+' || chars[i] == '-') {
                        if (i > 0) {
                            lat = location.substring(0, i);
                            lon = location.substring(i, chars.length);
                        }
                    }
                }
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                    return null;
                }
                double dLat = Double.parseDouble(lat);
                double dLon = Double.parseDouble(lon);
                double[] retArr = new double[2];
                retArr[0] = dLat;
                retArr[1] = dLon;
                return retArr;
            }
        } catch (Exception e) {
            // Parse errors from Double.parseDouble also land here, so a malformed tag yields null
            // instead of propagating.
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns inside the try, so the retriever is
            // released once per call.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }



}
