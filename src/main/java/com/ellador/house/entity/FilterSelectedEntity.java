/*
 * Represents one option for the filter-tab library: its id is tid and its label is name.
 * getSelecteStatus and getSelected read the same selected field that setSelecteStatus writes, so
 * both see any change made through the setter.
 */
package com.ellador.house.entity;

import com.samluys.filtertab.base.BaseFilterBean;

/**
 * 筛选单选项 {tid, name, selected}
 */
public class FilterSelectedEntity extends BaseFilterBean {

    private int tid;        //-1为不限
    private String name;
    private int selected;   //1为选中

    public int getSelected() {
        return selected;
    }

    public int getTid() {
        return tid;
    }

    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public int getId() {
        return tid;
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
