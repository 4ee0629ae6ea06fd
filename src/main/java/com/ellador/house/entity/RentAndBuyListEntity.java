/*
 * Describes one rent or purchase request row. tid is an int, while price, unit, created, size and
 * subheading are all Strings, so any sorting or arithmetic on them means parsing first. It carries
 * the same detic_url and detic_params pair as HouseListEntity. It is not Serializable.
 */
package com.ellador.house.entity;

import java.util.ArrayList;

public class RentAndBuyListEntity {

    private int tid;
    private String price;
    private String title;
    private String unit;
    /**
     * created is kept as raw text. Any date display or ordering has to parse it first.
     */
    private String created;
    /**
     * size is a String, so it needs numeric parsing before any comparison, for example "89"
     * becomes 89.
     */
    private String size;
    private String detic_url;
    private String subheading;
    /**
     * Has the same DeitcParamsEntity list type as HouseListEntity.detic_params and
     * HomeEntity.RecomBean.detic_params.
     */
    private ArrayList<DeitcParamsEntity> detic_params;


    public String getCreated() {
        return created;
    }

    public ArrayList<DeitcParamsEntity> getDetic_params() {
        return detic_params;
    }

    public String getDetic_url() {
        return detic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getSubheading() {
        return subheading;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDetic_params(ArrayList<DeitcParamsEntity> detic_params) {
        this.detic_params = detic_params;
    }

    public void setDetic_url(String detic_url) {
        this.detic_url = detic_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
