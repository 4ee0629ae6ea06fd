package com.ellador.house.map.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可以聚合的地图点
 */
public interface ClusterItem {

    /**
     * 点的位置
     */
    LatLng getPosition();

    /**
     * 单独显示时的覆盖物图标
     */
    BitmapDescriptor getBitmapDescriptor();
}
