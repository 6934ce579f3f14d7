package com.valrelia.entity;

/**
 * 只读 msg 的结果
 */
public class GeneralEntiy {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
