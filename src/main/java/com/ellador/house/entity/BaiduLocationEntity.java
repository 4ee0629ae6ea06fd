/*
 * Holds one location fix: coordinates, nearby POIs, address, city, district and an error code.
 * Every field can be set, but only latitude and longitude can be read back through this class.
 */
package com.ellador.house.entity;

import com.baidu.location.Poi;

import java.util.List;

/**
 * 百度定位结果
 */
public class BaiduLocationEntity {

    private double latitude;
    private double longitude;
    private List<Poi> poiList;
    private String address;
    private String city;
    private String district;
    /**
     * Stored exactly as given; nothing here interprets it.
     */
    private int errorCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }
}
