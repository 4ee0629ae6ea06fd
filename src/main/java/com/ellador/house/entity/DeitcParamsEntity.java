/*
 * A single string key/value pair, made Serializable so that lists of it can travel in Intent
 * extras.
 */
package com.ellador.house.entity;

import java.io.Serializable;

/**
 * 跳转参数 {key, value}
 */
public class DeitcParamsEntity implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
