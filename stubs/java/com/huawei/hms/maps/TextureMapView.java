package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Huawei's map view (the map kit is served only from Huawei's own repository). It
 * draws no map: it is a plain grey panel whose HuaweiMap keeps the markers and camera the app
 * sets, so the screens that hold a map run. The lifecycle calls are accepted and do nothing.
 */
public class TextureMapView extends FrameLayout {

    private final HuaweiMap map = new HuaweiMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    /** Like the real view, the map is handed over later on the main thread, not during the call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
