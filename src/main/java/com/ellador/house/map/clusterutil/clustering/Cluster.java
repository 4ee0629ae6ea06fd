/*
 * Gives a read-only view of one group of map points as ClusterManager builds it: a map position,
 * the points in the group and how many there are.
 */
package com.ellador.house.map.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * 聚合后的一组点
 */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
