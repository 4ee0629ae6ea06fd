// Stand-in for Baidu Map SDK's MapStatusUpdate: a change of the map status, applied by BaiduMap.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    /**
     * The new status: the given fields over the current ones, zoom kept in the map's range.
     */
    MapStatus applyTo(MapStatus current) {
        LatLng target = status.target != null ? status.target : current.target;
        float zoom = Float.isNaN(status.zoom) ? current.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom));
        Point targetScreen = status.targetScreen != null ? status.targetScreen : current.targetScreen;
        return new MapStatus(target, zoom, targetScreen);
    }
}
