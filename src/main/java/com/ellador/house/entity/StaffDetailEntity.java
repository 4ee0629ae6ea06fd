/*
 * Bundles one staff member's details: a nested StaffInfoBean with contact and profile fields, a
 * ShareInfoEntity, and two lists of HouseListEntity named zfList and esfList. The outer class only
 * stores and returns these references, and StaffInfoBean is a static nested holder built the same
 * way, so a caller fills the bean through its setters and attaches it with setStaffInfo.
 */
package com.ellador.house.entity;

import java.util.List;

public class StaffDetailEntity {

    /**
     * Null until setStaffInfo runs; getStaffInfo returns the same bean, so setter calls on that
     * bean change what this entity holds.
     */
    private StaffInfoBean staffInfo;
    private ShareInfoEntity shareInfo;
    /**
     * zfList and esfList share the HouseListEntity type but are kept as separate fields; either
     * may be null if never set.
     */
    private List<HouseListEntity> zfList;
    private List<HouseListEntity> esfList;

    public StaffInfoBean getStaffInfo() {
        return staffInfo;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public List<HouseListEntity> getZfList() {
        return zfList;
    }

    public List<HouseListEntity> getEsfList() {
        return esfList;
    }

    public void setStaffInfo(StaffInfoBean staffInfo) {
        this.staffInfo = staffInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setZfList(List<HouseListEntity> zfList) {
        this.zfList = zfList;
    }

    public void setEsfList(List<HouseListEntity> esfList) {
        this.esfList = esfList;
    }

    /**
     * Static, so instances exist independently of any StaffDetailEntity.
     */
    public static class StaffInfoBean {

        private String account;
        private String area;
        /**
         * id_card and licence are ints rather than strings, so they read 0 when unset and cannot
         * keep leading zeros or values beyond int range.
         */
        private int id_card;
        private String image;
        private int licence;
        private String name;
        private String note;
        /**
         * Contact strings such as phone, qq, wx_code and wx_qrcode are kept exactly as set, with
         * no format checks.
         */
        private String phone;
        private String qq;
        private String sex;
        private String shop;
        /**
         * sid is an int while uid is a String, so sid compares by value and uid needs equals.
         */
        private int sid;
        private String uid;
        private String wx_code;
        private String wx_qrcode;

        public String getAccount() {
            return account;
        }

        public String getArea() {
            return area;
        }

        public int getId_card() {
            return id_card;
        }

        public String getImage() {
            return image;
        }

        public int getLicence() {
            return licence;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getSex() {
            return sex;
        }

        public String getShop() {
            return shop;
        }

        public int getSid() {
            return sid;
        }

        public String getUid() {
            return uid;
        }

        public String getWx_code() {
            return wx_code;
        }

        public String getWx_qrcode() {
            return wx_qrcode;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setId_card(int id_card) {
            this.id_card = id_card;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLicence(int licence) {
            this.licence = licence;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWx_code(String wx_code) {
            this.wx_code = wx_code;
        }

        public void setWx_qrcode(String wx_qrcode) {
            this.wx_qrcode = wx_qrcode;
        }
    }
}
