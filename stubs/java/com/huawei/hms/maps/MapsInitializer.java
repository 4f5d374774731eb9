package com.huawei.hms.maps;

import android.content.Context;

/**
 * Stand-in for Huawei's map kit (served only from Huawei's own repository). A map SDK is not
 * rebuilt here: this keeps what the app hands over so the map views can run without it.
 */
public final class MapsInitializer {

    private static Context appContext;
    private static String apiKey;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }
}
