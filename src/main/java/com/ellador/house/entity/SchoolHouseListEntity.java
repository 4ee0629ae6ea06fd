/*
 * Holds one list entry as plain mutable state: a name, subheading, image string, a lowest price
 * kept as text, two integer counts, an integer sid, a detic_url string and a list of
 * DeitcParamsEntity values. Every getter returns the stored field as is, and every setter replaces
 * it with no validation or copying.
 */
package com.ellador.house.entity;

import java.util.ArrayList;

public class SchoolHouseListEntity {
    /**
     * Stays null until setDetic_params is called; the getter hands back the same list object, so
     * changes made through it show up here too.
     */
    private ArrayList<DeitcParamsEntity> detic_params;
    private String detic_url;
    /**
     * Int fields such as esfNum, plotNum and sid read as 0 until they are set.
     */
    private int esfNum;
    private String image;
    private String lowestPrice;
    private String name;
    private int plotNum;
    private int sid;
    private String subheading;

    public ArrayList<DeitcParamsEntity> getDetic_params() {
        return detic_params;
    }

    public String getDetic_url() {
        return detic_url;
    }

    public int getEsfNum() {
        return esfNum;
    }

    public String getImage() {
        return image;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public String getName() {
        return name;
    }

    public int getPlotNum() {
        return plotNum;
    }

    public int getSid() {
        return sid;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setDetic_params(ArrayList<DeitcParamsEntity> detic_params) {
        this.detic_params = detic_params;
    }

    public void setDetic_url(String detic_url) {
        this.detic_url = detic_url;
    }

    public void setEsfNum(int esfNum) {
        this.esfNum = esfNum;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlotNum(int plotNum) {
        this.plotNum = plotNum;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }
}
