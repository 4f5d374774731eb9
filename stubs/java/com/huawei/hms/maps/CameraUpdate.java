package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

/**
 * Stand-in for Huawei's camera move: a target and a zoom level.
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
