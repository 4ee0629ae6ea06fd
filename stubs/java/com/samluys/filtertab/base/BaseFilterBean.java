// Replacement for filtertab's BaseFilterBean: the base of every item shown in a FilterTabView popup. The app's
// Filter*Entity classes extend it; FilterTabView reads items only through these methods.
package com.samluys.filtertab.base;

import java.util.List;

public abstract class BaseFilterBean<T> {

    public abstract String getItemName();

    public abstract int getId();

    public abstract int getSelecteStatus();

    public abstract void setSelecteStatus(int status);

    /**
     * 多选分组的标题
     */
    public String getSortTitle() {
        return null;
    }

    /**
     * 多选分组对应的请求参数名
     */
    public String getSortKey() {
        return null;
    }

    /**
     * 下一级数据（区域的街道、多选分组的选项）
     */
    public List<T> getChildList() {
        return null;
    }

    /**
     * 多选分组内是否可以选多个：1 可以
     */
    public int isCanMulSelect() {
        return 0;
    }
}
