// Stand-in for Baidu Map SDK's Overlay: something added to a BaiduMap; remove() takes it off again.
package com.baidu.mapapi.map;

public abstract class Overlay {

    /** 所在的地图，移除后为 null */
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
