/*
 * Holds one row of a staff listing: company, name, phone and image strings plus five int fields
 * for ids and counts, each with a plain getter and setter.
 */
package com.ellador.house.entity;

public class StaffListEntity {
    private String company;
    /**
     * All five int fields, esf_num, sid, staff_id, uid and zf_num, read 0 until set, so a stored 0
     * cannot be told apart from a value that was never supplied.
     */
    private int esf_num;
    private String image;
    private String name;
    private String phone;
    private int sid;
    private int staff_id;
    /**
     * uid is an int here, while StaffDetailEntity keeps its uid as a String.
     */
    private int uid;
    private int zf_num;

    public String getCompany() {
        return company;
    }

    public int getEsf_num() {
        return esf_num;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getSid() {
        return sid;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public int getUid() {
        return uid;
    }

    public int getZf_num() {
        return zf_num;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEsf_num(int esf_num) {
        this.esf_num = esf_num;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setZf_num(int zf_num) {
        this.zf_num = zf_num;
    }
}
