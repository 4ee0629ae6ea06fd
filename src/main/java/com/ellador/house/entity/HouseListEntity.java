/*
 * Describes one house listing row. Ids such as hid, fid and category are ints, while price, unit,
 * ave_price and the ad flag are kept as Strings. It is Serializable, so a listing can go through
 * Java serialization as long as its ts and detic_params elements are serializable. It carries a
 * detic_url and detic_params pair of the same kind RecomBean and RentAndBuyListEntity hold.
 */
package com.ellador.house.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseListEntity implements Serializable {

    /**
     * hid and fid are primitive ints, so an absent value reads as 0 rather than null.
     */
    private int hid;
    private String image;
    private String title;
    private String subheading;
    /**
     * price and unit are separate Strings, and no arithmetic is done here. Any numeric comparison
     * must parse price first, for example "150" becomes 150.
     */
    private String price;
    private String unit;
    private int fid;
    private String ave_price;
    private String bottom;
    /**
     * This flag is a String, not a boolean, so testing it means comparing text. A null value is
     * possible when it was never set.
     */
    private String isAd;                    //广告
    /**
     * getTs hands back this same list object, so changes a caller makes to it show up in this
     * entity.
     */
    private List<String> ts;
    private int category;
    /**
     * The key/value entries have the same DeitcParamsEntity type that JSInterface.jumpHouseDetail
     * collects and passes to AppUtils.jumpWebview.
     */
    private ArrayList<DeitcParamsEntity> detic_params;
    private String detic_url;
    public int getHid() {
        return hid;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public int getFid() {
        return fid;
    }

    public String getAve_price() {
        return ave_price;
    }

    public String getBottom() {
        return bottom;
    }

    public String getIsAd() {
        return isAd;
    }

    public List<String> getTs() {
        return ts;
    }

    public int getCategory() {
        return category;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setAve_price(String ave_price) {
        this.ave_price = ave_price;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public void setTs(List<String> ts) {
        this.ts = ts;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public ArrayList<DeitcParamsEntity> getDetic_params() {
        return detic_params;
    }

    public String getDetic_url() {
        return detic_url;
    }

    public void setDetic_params(ArrayList<DeitcParamsEntity> detic_params) {
        this.detic_params = detic_params;
    }

    public void setDetic_url(String detic_url) {
        this.detic_url = detic_url;
    }
}
