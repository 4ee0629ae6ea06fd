/*
 * Holds the data for one shop detail screen. It combines shop info, share info, a staff list, and
 * two house lists that both reuse HouseListEntity. Each part is a separate field set on its own.
 * Nothing links the counts in ShopInfoBean to the lengths of the lists.
 */
package com.ellador.house.entity;

import java.util.List;

public class MediationDetailEntity {

    private ShopInfoBean shopInfo;
    /**
     * The same ShareInfoEntity type that JSInterface.setShareInfo posts on the EventBus.
     */
    private ShareInfoEntity shareInfo;
    private List<StaffListEntity> staffList;
    /**
     * zfList and esfList share one element type. Only the field that holds a list tells rent rows
     * apart from sale rows.
     */
    private List<HouseListEntity> zfList;
    private List<HouseListEntity> esfList;

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public List<StaffListEntity> getStaffList() {
        return staffList;
    }

    public List<HouseListEntity> getZfList() {
        return zfList;
    }

    public List<HouseListEntity> getEsfList() {
        return esfList;
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setStaffList(List<StaffListEntity> staffList) {
        this.staffList = staffList;
    }

    public void setZfList(List<HouseListEntity> zfList) {
        this.zfList = zfList;
    }

    public void setEsfList(List<HouseListEntity> esfList) {
        this.esfList = esfList;
    }

    /**
     * Repeats sid, name, image, phone, address, esf_num and zf_num from MediationListEntity, and
     * adds map position and desc but no staff_num. Because neither class extends the other,
     * converting between them means copying fields by hand.
     */
    public static class ShopInfoBean {

        private int sid;
        private String name;
        private String image;
        private String phone;
        private String address;
        /**
         * esf_num and zf_num are stored separately from esfList and zfList. Nothing here keeps
         * them equal to the sizes of those lists.
         */
        private int esf_num;
        private int zf_num;
        /**
         * The coordinates are Strings that need parsing, while map_zoom is an int, unlike
         * MapHouseEntity's text zoom.
         */
        private String map_lng;
        private String map_lat;
        private int map_zoom;
        private String desc;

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

        public String getMap_lng() {
            return map_lng;
        }

        public String getMap_lat() {
            return map_lat;
        }

        public int getMap_zoom() {
            return map_zoom;
        }

        public String getDesc() {
            return desc;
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

        public void setMap_lng(String map_lng) {
            this.map_lng = map_lng;
        }

        public void setMap_lat(String map_lat) {
            this.map_lat = map_lat;
        }

        public void setMap_zoom(int map_zoom) {
            this.map_zoom = map_zoom;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
