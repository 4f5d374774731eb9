/*
 * Persists two album caches as JSON strings in preferences under fixed keys: one a single object,
 * the other a list. Reads parse them back with JsonUtils. A stored empty string is treated as no
 * data and returns null. A parse exception prints its stack trace and also yields null. Saving
 * null, or an empty list, stores an empty string, so the next read returns null.
 */
package com.mx.brivotor.module.mediapicker.model;

import android.text.TextUtils;

import app.prefs.PrefsStore;
import app.util.JsonUtils;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import cache.AlbumCacheData;
import cache.LocalAlbumCache;

/**
 * *@filename: LocalAlbumDataCacheTool.java
 */
public class LocalAlbumDataCacheTool {

    public static AlbumCacheData pickClassifyAlbumCacheData() {
        String str = PrefsStore.getString("classify_album_cache_data", null);
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        AlbumCacheData cacheData = null;
        try {
            cacheData = JsonUtils.fromToJson(str, AlbumCacheData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheData;
    }

    public static List<LocalAlbumCache> pickLocalAlbumCacheData() {
        String str = PrefsStore.getString("local_album_cache_data", null);
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the generic List<LocalAlbumCache> type, which a
        // plain class literal cannot express.
        Type listType = new TypeToken<List<LocalAlbumCache>>() {
        }.getType();
        List<LocalAlbumCache> cacheList = null;
        try {
            cacheList = JsonUtils.fromToJson(str, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheList;
    }

    public static void saveClassifyAlbumCacheData(AlbumCacheData dataInfo) {
        if (dataInfo == null) {
            PrefsStore.putString("classify_album_cache_data", "");
            return;
        }
        String str = JsonUtils.toJsonStr(dataInfo);
        // A null serialization is stored as an empty string, so the next pick returns null.
        if (str == null) {
            str = "";
        }
        PrefsStore.putString("classify_album_cache_data", str);
    }

    public static void saveLocalAlbumCacheData(List<LocalAlbumCache> dataInfos) {
        // An empty list is stored the same way as null, so reading it back gives null rather than
        // an empty list.
        if (dataInfos == null || dataInfos.isEmpty()) {
            PrefsStore.putString("local_album_cache_data", "");
            return;
        }
        String str = JsonUtils.toJsonStr(dataInfos);
        if (str == null) {
            str = "";
        }
        PrefsStore.putString("local_album_cache_data", str);
    }
}
