/*
 * Carries the filter state for opening a house list, as a list of key/value params plus a keyword,
 * a recommendation id, an int sid and a title.
 */
package com.ellador.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description：列表筛选参数
 */
public class HouseParams implements Serializable{
    /**
     * JSInterface.jumpEsfList fills only this list, so keyWord, recomId and title stay null and
     * sid stays 0 in that path.
     */
    private ArrayList<DeitcParamsEntity> params;
    private String keyWord;
    private String recomId;
    /**
     * A primitive int, so "not set" and 0 cannot be told apart.
     */
    private int sid;
    private String title;

    public String getKeyWord() {
        return keyWord;
    }

    public ArrayList<DeitcParamsEntity> getParams() {
        return params;
    }

    public String getRecomId() {
        return recomId;
    }

    public int getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setParams(ArrayList<DeitcParamsEntity> params) {
        this.params = params;
    }

    public void setRecomId(String recomId) {
        this.recomId = recomId;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
