/*
 * Gathers every list of filter options for the listing screens: second-hand sale, rental,
 * commercial property, neighbourhood, store and school filters. Single-choice rows are lists of
 * FilterSelectedEntity, and the "more" panels are lists of FilterMulSelectEntity groups, each
 * holding its own FilterSelectedEntity options. The area list uses a separate element type. The
 * class has only getters, and each returns the stored list itself.
 */
package com.ellador.house.entity;

import java.util.List;

/**
 * 列表筛选数据
 */
public class FilterEntity {

    /**
     * The area filter is the only list whose element type is FilterAreaEntity; every other list
     * holds the filter-tab option or group beans.
     */
    private List<FilterAreaEntity> area;            //区域
    private List<FilterSelectedEntity> esfzzprice;  //二手房总价
    /**
     * Each element is a whole group of options (title, key, multi-select flag), not a single
     * option, unlike the price and size lists beside it.
     */
    private List<FilterMulSelectEntity> esfzzmore;  //二手房更多
    private List<FilterSelectedEntity> esfzzsize;   //二手房面积
    private List<FilterSelectedEntity> zfzzprice;   //租房租金
    private List<FilterMulSelectEntity> zfzzmore;   //租房更多
    private List<FilterSelectedEntity> zfmode;      //租房方式
    private List<FilterSelectedEntity> resoldhuxing; //户型
    private List<FilterSelectedEntity> tagprice;    //商业地产价格
    private List<FilterSelectedEntity> tagtype;     //商业地产类型
    private List<FilterMulSelectEntity> tagmore;    //商业地产更多
    private List<FilterSelectedEntity> xqsort;      //小区附近
    private List<FilterSelectedEntity> plotprice;   //小区均价
    private List<FilterSelectedEntity> shopsort;    //门店排序
    private List<FilterSelectedEntity> xxsource;    //学校类型
    private List<FilterSelectedEntity> xxsort;      //学校排序

    /**
     * Nothing in this class assigns these fields, so a list that was never filled comes back as
     * null. Changing a returned list changes this object's data.
     */
    public List<FilterAreaEntity> getArea() {
        return area;
    }

    public List<FilterMulSelectEntity> getEsfzzmore() {
        return esfzzmore;
    }

    public List<FilterSelectedEntity> getEsfzzprice() {
        return esfzzprice;
    }

    public List<FilterSelectedEntity> getEsfzzsize() {
        return esfzzsize;
    }

    public List<FilterSelectedEntity> getPlotprice() {
        return plotprice;
    }

    public List<FilterSelectedEntity> getResoldhuxing() {
        return resoldhuxing;
    }

    public List<FilterSelectedEntity> getShopsort() {
        return shopsort;
    }

    public List<FilterMulSelectEntity> getTagmore() {
        return tagmore;
    }

    public List<FilterSelectedEntity> getTagprice() {
        return tagprice;
    }

    public List<FilterSelectedEntity> getTagtype() {
        return tagtype;
    }

    public List<FilterSelectedEntity> getXqsort() {
        return xqsort;
    }

    public List<FilterSelectedEntity> getXxsort() {
        return xxsort;
    }

    public List<FilterSelectedEntity> getXxsource() {
        return xxsource;
    }

    public List<FilterSelectedEntity> getZfmode() {
        return zfmode;
    }

    public List<FilterMulSelectEntity> getZfzzmore() {
        return zfzzmore;
    }

    public List<FilterSelectedEntity> getZfzzprice() {
        return zfzzprice;
    }
}
