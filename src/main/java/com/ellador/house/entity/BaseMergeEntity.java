/*
 * Pairs the filter and list responses so they can be checked as one result. Status and message
 * come from the filter response unless its status is "success", and from the list response
 * otherwise.
 */
package com.ellador.house.entity;

import com.ellador.house.base.BaseEntity;

/**
 * 筛选数据和列表数据合并请求的结果
 */
public class BaseMergeEntity {

    private BaseEntity filter;
    private BaseEntity list;

    public BaseMergeEntity(BaseEntity filter, BaseEntity list) {
        this.filter = filter;
        this.list = list;
    }

    public BaseEntity getFilter() {
        return filter;
    }

    public BaseEntity getList() {
        return list;
    }

    /**
     * 两个请求都成功才返回 success，否则返回失败请求的状态
     */
    public String getStatus() {
        // filter must not be null here; list is read only when filter succeeded. Example: if
        // filter has any status other than "success", that status is returned. If filter is
        // "success", list's status is returned. The comparison is case-sensitive.
        if (!"success".equals(filter.getStatus())) {
            return filter.getStatus();
        }
        return list.getStatus();
    }

    public String getMsg() {
        if (!"success".equals(filter.getStatus())) {
            return filter.getMsg();
        }
        return list.getMsg();
    }
}
