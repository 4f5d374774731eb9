/*
 * Holds the boundary as a GeoPoint array; the getter and setter pass that same array reference
 * through.
 */
package com.mx.brivotor.net.bean.resp.lbs;

import geo.polygon.GeoPoint;

/**
 * 边界信息的坐标点
 */
public class BoundaryPoint {

    /* 边界信息的坐标点 */
    private GeoPoint[] mapPoints;

    public GeoPoint[] getMapPoints() {
        return mapPoints;
    }

    public void setMapPoints(final GeoPoint[] mapPoints) {
        this.mapPoints = mapPoints;
    }
}
