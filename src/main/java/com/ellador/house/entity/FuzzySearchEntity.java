/*
 * Holds one fuzzy-search suggestion: a name carrying HTML markup, a right-side description, a
 * title, and a detic_type with its detic_params list. There are only getters, and they return the
 * stored values, including the list itself.
 */
package com.ellador.house.entity;

import java.util.ArrayList;

/**
 * 模糊搜索结果
 */
public class FuzzySearchEntity {

    private String name;        //html
    private String right_desc;
    private String title;
    private String detic_type;
    private ArrayList<DeitcParamsEntity> detic_params;

    public ArrayList<DeitcParamsEntity> getDetic_params() {
        return detic_params;
    }

    public String getDetic_type() {
        return detic_type;
    }

    public String getName() {
        return name;
    }

    public String getRight_desc() {
        return right_desc;
    }

    public String getTitle() {
        return title;
    }
}
