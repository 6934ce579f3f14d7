/*
 * Generic result whose data is an untyped Object the caller must cast to the expected shape.
 */
package com.valrelia.entity;

/**
 * 通用结果：msg 与任意 data
 */
public class CommonBean {
    private String msg;
    private Object data;

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
