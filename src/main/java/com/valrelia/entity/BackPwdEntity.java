/*
 * Gson target for password recovery: a numeric code plus a message to display.
 */
package com.valrelia.entity;

/**
 * 找回密码 /api/retrievePassword
 */
public class BackPwdEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
