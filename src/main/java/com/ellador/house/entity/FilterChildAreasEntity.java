/*
 * Street-level entry for the same filter-tab library, using street_id as its id. It extends the
 * raw BaseFilterBean and does not override getChildList.
 */
package com.ellador.house.entity;

import com.samluys.filtertab.base.BaseFilterBean;

/**
 * 筛选街道 {street_id, name, selected, map_lat, map_lng, map_zoom}
 */
public class FilterChildAreasEntity extends BaseFilterBean {

    private int street_id;  //-1为不限
    private String name;
    private int selected;
    /**
     * The coordinates are strings and must be parsed before use.
     */
    private String map_lat;
    private String map_lng;
    private float map_zoom;

    public String getMap_lat() {
        return map_lat;
    }

    public String getMap_lng() {
        return map_lng;
    }

    public float getMap_zoom() {
        return map_zoom;
    }

    public int getStreet_id() {
        return street_id;
    }

    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public int getId() {
        return street_id;
    }

    @Override
    public int getSelecteStatus() {
        return selected;
    }

    @Override
    public void setSelecteStatus(int status) {
        // Writes the same field that getSelecteStatus reads.
        this.selected = status;
    }
}
