// Replacement for filtertab's FilterInfoBean: holds one filter tab's name, popup type and data.
package com.samluys.filtertab;

import java.util.List;

public class FilterInfoBean {

    private String tabName;
    private int popupType;
    private List filterData;

    public FilterInfoBean(String tabName, int popupType, List filterData) {
        this.tabName = tabName;
        this.popupType = popupType;
        this.filterData = filterData;
    }

    public String getTabName() {
        return tabName;
    }

    public int getPopupType() {
        return popupType;
    }

    public List getFilterData() {
        return filterData;
    }
}
