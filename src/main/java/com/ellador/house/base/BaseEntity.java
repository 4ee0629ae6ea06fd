/*
 * Generic envelope for API responses: a status string, a message and a payload of type T, exposed
 * only through getters.
 */
package com.ellador.house.base;

/**
 * 接口返回数据的基类 {status, msg, data}
 */
public class BaseEntity<T> {

    private String status;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
