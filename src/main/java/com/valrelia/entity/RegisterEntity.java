/*
 * Result of registering or binding an account. The body holds a code, a message and the logged-in
 * user.
 */
package com.valrelia.entity;

/**
 * 注册/绑定结果，data 为登录用户（字段同 LoginEntity.DataBean）
 */
public class RegisterEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Adds no fields; the JSON mapping also fills the user fields inherited from
     * LoginEntity.DataBean.
     */
    public static class DataBean extends LoginEntity.DataBean {
    }
}
