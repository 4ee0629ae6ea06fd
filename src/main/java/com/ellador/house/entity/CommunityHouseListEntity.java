/*
 * One community entry in a list: title, subheading, image, listing count, price with its unit,
 * rate and rate colour. It also carries detic_params, a list of key/value pairs.
 */
package com.ellador.house.entity;

import java.util.ArrayList;

/**
 * 小区列表
 */
public class CommunityHouseListEntity {

    private String title;
    private String subheading;
    private String image;
    private int esfcount;
    private String price;
    private String rate;
    private String unit;
    private String rate_color;
    /**
     * The elements are Serializable, and ArrayList itself is Serializable, so the whole list can
     * be put into a Bundle as one value.
     */
    private ArrayList<DeitcParamsEntity> detic_params;

    public ArrayList<DeitcParamsEntity> getDetic_params() {
        return detic_params;
    }

    public int getEsfcount() {
        return esfcount;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getRate() {
        return rate;
    }

    public String getRate_color() {
        return rate_color;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }
}
