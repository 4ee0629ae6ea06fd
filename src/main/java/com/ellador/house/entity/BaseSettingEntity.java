/*
 * Holds the site settings returned by the settings request as strings: a resale phone number and
 * its title, and the city map centre and area scale. It has no setters.
 */
package com.ellador.house.entity;

/**
 * App 参数设置
 */
public class BaseSettingEntity {

    private String resold_phone_title;
    private String resold_phone;
    private String city_map_lat;
    private String city_map_lng;
    private String map_area_scale;

    public String getCity_map_lat() {
        return city_map_lat;
    }

    public String getCity_map_lng() {
        return city_map_lng;
    }

    public String getMap_area_scale() {
        return map_area_scale;
    }

    public String getResold_phone() {
        return resold_phone;
    }

    public String getResold_phone_title() {
        return resold_phone_title;
    }
}
