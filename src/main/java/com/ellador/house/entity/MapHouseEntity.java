/*
 * Describes one map marker. The coordinates and zoom are Strings, while the hid, num, areaid and
 * streetid counts and ids are ints that read 0 when absent. The class is not Serializable.
 */
package com.ellador.house.entity;

public class MapHouseEntity {

    /**
     * The coordinates are text, so a map call needs Double.parseDouble first, for example "120.15"
     * becomes 120.15. Compare JSInterface.jumpMapAround, which receives them as doubles.
     */
    private String map_lng;
    private String map_lat;
    private String name;
    private int hid;
    private int num;
    /**
     * The zoom is a String here but an int in MediationDetailEntity.ShopInfoBean, so code that
     * reads both must convert them differently.
     */
    private String map_zoom;
    private int areaid;
    private int streetid;

    public int getAreaid() {
        return areaid;
    }

    public int getHid() {
        return hid;
    }

    public String getMap_lat() {
        return map_lat;
    }

    public String getMap_lng() {
        return map_lng;
    }

    public String getMap_zoom() {
        return map_zoom;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getStreetid() {
        return streetid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public void setMap_lat(String map_lat) {
        this.map_lat = map_lat;
    }

    public void setMap_lng(String map_lng) {
        this.map_lng = map_lng;
    }

    public void setMap_zoom(String map_zoom) {
        this.map_zoom = map_zoom;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStreetid(int streetid) {
        this.streetid = streetid;
    }
}
