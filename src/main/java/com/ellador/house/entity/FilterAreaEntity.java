/*
 * Adapts one district of the area filter to the filter-tab library's BaseFilterBean. The overrides
 * map the item name, id, selection status and child list onto name, area_id, selected and
 * childAreas, so the library can show the district and its streets and record a selection. The map
 * fields give the centre and zoom for the district.
 */
package com.ellador.house.entity;

import com.samluys.filtertab.base.BaseFilterBean;

import java.util.List;

/**
 * 筛选区域 {area_id, name, selected, map_lat, map_lng, map_zoom, childAreas}
 */
public class FilterAreaEntity extends BaseFilterBean<FilterChildAreasEntity> {

    private int area_id;    //-1为不限
    private String name;
    private int selected;
    /**
     * The coordinates are strings and must be parsed before use. The zoom is already a float.
     */
    private String map_lat;
    private String map_lng;
    private float map_zoom;
    private List<FilterChildAreasEntity> childAreas;

    public int getArea_id() {
        return area_id;
    }

    public String getMap_lat() {
        return map_lat;
    }

    public String getMap_lng() {
        return map_lng;
    }

    public float getMap_zoom() {
        return map_zoom;
    }

    @Override
    public List<FilterChildAreasEntity> getChildList() {
        return childAreas;
    }

    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public int getId() {
        return area_id;
    }

    @Override
    public int getSelecteStatus() {
        return selected;
    }

    @Override
    public void setSelecteStatus(int status) {
        // Writes the same field that getSelecteStatus reads, so the library's selection changes
        // are stored on this object.
        this.selected = status;
    }
}
