package com.huawei.hms.maps;

/**
 * Stand-in for Huawei's map kit: called with the map once a TextureMapView has one.
 */
public interface OnMapReadyCallback {

    void onMapReady(HuaweiMap map);
}
