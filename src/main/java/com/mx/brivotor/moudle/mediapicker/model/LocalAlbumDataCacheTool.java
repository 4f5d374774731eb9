/*
 * Saves and loads two album caches as JSON text in SpHelper, under the keys
 * "local_album_cache_data" and "classify_album_cache_data". Each save overwrites the stored text.
 * Saving null, an empty list, or anything that serializes to null stores an empty string. On
 * loading, empty or missing text and text that fails to parse both give null, so callers treat all
 * three the same way.
 */
package com.mx.brivotor.moudle.mediapicker.model;

import ag.AlbumClassifyData;
import ag.LocalAlbumCache;

import android.text.TextUtils;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sh.SpHelper;

import uh.JsonUtils;

public class LocalAlbumDataCacheTool {

    public static void saveLocalAlbumCacheData(List<LocalAlbumCache> localAlbumCacheList) {

        // An empty list clears the cache rather than storing "[]", so loading gives null instead
        // of an empty list.
        if (localAlbumCacheList == null || localAlbumCacheList.isEmpty()) {
            SpHelper.putString("local_album_cache_data", "");
        } else {

            String localAlbumCacheText = JsonUtils.toJsonStr(localAlbumCacheList);

            SpHelper.putString("local_album_cache_data", localAlbumCacheText == null ? "" : localAlbumCacheText);
        }
    }

    public static List<LocalAlbumCache> pickLocalAlbumCacheData() {
        String localAlbumCacheText = SpHelper.getString("local_album_cache_data", null);

        // TextUtils.isEmpty is true for both the null default and a stored empty string.
        if (TextUtils.isEmpty(localAlbumCacheText)) {
            return null;
        }

        List<LocalAlbumCache> localAlbumCacheList = null;

        // The TypeToken subclass keeps the List<LocalAlbumCache> element type at runtime, so the
        // element type reaches the JSON parser.
        final Type type = new TypeToken<List<LocalAlbumCache>>() {
        }.getType();

        // Malformed text is caught and the method returns null, as if nothing were cached.
        try {
            localAlbumCacheList = (List<LocalAlbumCache>) JsonUtils.fromToJson(localAlbumCacheText, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localAlbumCacheList;
    }

    public static void saveClassifyAlbumCacheData(AlbumClassifyData albumClassifyData) {

        // Null clears the stored data so that a later load returns null.
        if (albumClassifyData == null) {
            SpHelper.putString("classify_album_cache_data", "");
        } else {

            String localAlbumCacheText = JsonUtils.toJsonStr(albumClassifyData);

            SpHelper.putString("classify_album_cache_data", localAlbumCacheText == null ? "" : localAlbumCacheText);
        }
    }

    public static AlbumClassifyData pickClassifyAlbumCacheData() {
        String localAlbumCacheText = SpHelper.getString("classify_album_cache_data", null);

        if (TextUtils.isEmpty(localAlbumCacheText)) {
            return null;
        }

        AlbumClassifyData albumClassifyData = null;

        try {
            // A plain class literal is enough here because the stored type is not generic.
            albumClassifyData = (AlbumClassifyData) JsonUtils.fromToJson(localAlbumCacheText, AlbumClassifyData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return albumClassifyData;
    }
}
