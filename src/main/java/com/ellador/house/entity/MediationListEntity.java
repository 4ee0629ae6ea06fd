/*
 * Describes one row in a shop list. It holds the id, contact text and three int counts: sale
 * listings, rent listings and staff. It is not Serializable.
 */
package com.ellador.house.entity;

public class MediationListEntity {

    /**
     * An int id, so a missing value reads as 0.
     */
    private int sid;
    private String name;
    private String image;
    private String phone;
    private String address;
    /**
     * The counts are plain ints. Each one defaults to 0 when it never arrives.
     */
    private int esf_num;
    private int zf_num;
    /**
     * Only the list row carries staff_num. MediationDetailEntity.ShopInfoBean has no such field.
     */
    private int staff_num;

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getEsf_num() {
        return esf_num;
    }

    public int getZf_num() {
        return zf_num;
    }

    public int getStaff_num() {
        return staff_num;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEsf_num(int esf_num) {
        this.esf_num = esf_num;
    }

    public void setZf_num(int zf_num) {
        this.zf_num = zf_num;
    }

    public void setStaff_num(int staff_num) {
        this.staff_num = staff_num;
    }
}
