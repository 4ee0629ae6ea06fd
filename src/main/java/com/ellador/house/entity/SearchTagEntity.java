/*
 * Wraps a list of recommendation entries under recom, each a RecomBean carrying string fields for
 * its ids, title, type and detic link plus a list of DeitcParamsEntity values. The outer object
 * and the nested class are plain holders whose accessors store and return the references they are
 * given, so callers read entries through getRecom and then through each bean's getters.
 */
package com.ellador.house.entity;

import java.util.ArrayList;
import java.util.List;

public class SearchTagEntity {


    /**
     * Null until setRecom is called; getRecom returns it unchanged, null included.
     */
    private List<RecomBean> recom;

    public List<RecomBean> getRecom() {
        return recom;
    }

    public void setRecom(List<RecomBean> recom) {
        this.recom = recom;
    }


    /**
     * Static, so a RecomBean can be created without an enclosing SearchTagEntity.
     */
    public static class RecomBean {
        private ArrayList<DeitcParamsEntity> detic_params;
        private String detic_type;
        private String detic_url;
        private String fid;
        private String recom_id;
        private String title;
        private String type;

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

        public String getRecom_id() {
            return recom_id;
        }

        public String getTitle() {
            return title;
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

        public void setRecom_id(String recom_id) {
            this.recom_id = recom_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
