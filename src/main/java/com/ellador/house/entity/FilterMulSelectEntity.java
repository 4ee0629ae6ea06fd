/*
 * Represents one group inside a "more" filter panel as the filter-tab library's BaseFilterBean: a
 * title, a key, a flag for picking several options, and the options themselves as
 * FilterSelectedEntity items. getSortTitle and getItemName both return sortname. getChildList and
 * getSortdata hand back the same sortdata list.
 */
package com.ellador.house.entity;

import com.samluys.filtertab.base.BaseFilterBean;

import java.util.List;

/**
 * 筛选多选组 {sortname, sortkey, isCan, sortdata}
 */
public class FilterMulSelectEntity extends BaseFilterBean<FilterSelectedEntity> {

    private String sortname;
    private String sortkey;
    private int isCan;      //1为可多选
    private int selected;
    private List<FilterSelectedEntity> sortdata;

    public List<FilterSelectedEntity> getSortdata() {
        return sortdata;
    }

    @Override
    public String getSortTitle() {
        return sortname;
    }

    @Override
    public String getSortKey() {
        return sortkey;
    }

    @Override
    public List<FilterSelectedEntity> getChildList() {
        return sortdata;
    }

    @Override
    public int isCanMulSelect() {
        return isCan;
    }

    @Override
    public String getItemName() {
        return sortname;
    }

    @Override
    public int getId() {
        // Every group reports id 0, so groups cannot be told apart by id; use getSortKey instead.
        return 0;
    }

    @Override
    public int getSelecteStatus() {
        return selected;
    }

    @Override
    public void setSelecteStatus(int status) {
        this.selected = status;
    }
}
