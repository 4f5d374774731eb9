package com.huawei.hms.maps;

import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Huawei's map object: it keeps the markers and the last camera move it is given
 * (a map SDK is not rebuilt here, so nothing is drawn).
 */
public class HuaweiMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    HuaweiMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
