// Replacement for filtertab's FilterResultBean: what a FilterTabView popup hands back when the user chooses.
// popupType 0 area: itemId = area id (-1 = 不限), childId = street id (-1 = 不限), name = street or area name;
// 1 price: itemId = option id (-1 = 不限), or -2 for a typed range with name = "min-max"; 2 single: itemId, name;
// 3 multi: selectList = every chosen option (id != -1) of every group.
package com.samluys.filtertab;

import java.util.ArrayList;
import java.util.List;

public class FilterResultBean {

    private int popupIndex;
    private int popupType;
    private int itemId = -1;
    private int childId = -1;
    private String name;
    private List<MulTypeBean> selectList = new ArrayList<>();

    public int getPopupIndex() {
        return popupIndex;
    }

    public void setPopupIndex(int popupIndex) {
        this.popupIndex = popupIndex;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MulTypeBean> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<MulTypeBean> selectList) {
        this.selectList = selectList;
    }

    public static class MulTypeBean {
        private String typeKey;
        private int itemId;

        public MulTypeBean(String typeKey, int itemId) {
            this.typeKey = typeKey;
            this.itemId = itemId;
        }

        public String getTypeKey() {
            return typeKey;
        }

        public int getItemId() {
            return itemId;
        }
    }
}
