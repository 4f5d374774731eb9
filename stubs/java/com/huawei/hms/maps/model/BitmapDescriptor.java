package com.huawei.hms.maps.model;

/**
 * Stand-in for Huawei's marker image: the drawable resource it was made from.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
