/*
 * Holds one home-screen response as two lists: esf entries of type HouseListEntity and recom
 * entries of type RecomBean. Both classes implement Serializable, so the object can go through
 * Java serialization, but writing it succeeds only if every element type held in the lists, down
 * to DeitcParamsEntity, is serializable too. The getters return the stored list references, so a
 * caller that edits a returned list also changes this entity.
 */
package com.ellador.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeEntity implements Serializable {

    /**
     * Stays null until setEsf is called, so callers must check for null before iterating.
     */
    private ArrayList<HouseListEntity> esf;
    private ArrayList<RecomBean> recom;

    public ArrayList<HouseListEntity> getEsf() {
        return esf;
    }

    public ArrayList<RecomBean> getRecom() {
        return recom;
    }

    public void setEsf(ArrayList<HouseListEntity> esf) {
        this.esf = esf;
    }

    public void setRecom(ArrayList<RecomBean> recom) {
        this.recom = recom;
    }

    /**
     * A single recommended entry. Every field is a String, so ids such as recom_id and fid arrive
     * as text and need parsing before any numeric use. It pairs detic_type and detic_url with
     * detic_params in the same layout HouseListEntity uses.
     */
    public static class RecomBean implements Serializable{
        private String recom_id;
        private String fid;
        private String image;
        private String detic_type;
        private String detic_url;
        private String type;
        /**
         * A list of the same DeitcParamsEntity key/value type that JSInterface builds before
         * navigating. A null value means no parameters were set.
         */
        private ArrayList<DeitcParamsEntity> detic_params;
        /**
         * status is plain text, so any check against it is a string comparison.
         */
        private String status;

        public ArrayList<DeitcParamsEntity> getDetic_params() {
            return detic_params;
        }

        public String getDetic_type() {
            return detic_type;
        }

        public String getDetic_url() {
            return detic_url;
        }

        public String getFid() {
            return fid;
        }

        public String getImage() {
            return image;
        }

        public String getRecom_id() {
            return recom_id;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setDetic_params(ArrayList<DeitcParamsEntity> detic_params) {
            this.detic_params = detic_params;
        }

        public void setDetic_type(String detic_type) {
            this.detic_type = detic_type;
        }

        public void setDetic_url(String detic_url) {
            this.detic_url = detic_url;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setRecom_id(String recom_id) {
            this.recom_id = recom_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
