/*
 * Like response: data carries the new total as a String, to replace the count shown.
 */
package com.valrelia.entity;

/**
 * 点赞结果：点赞后的总数
 */
public class OnSuccessLike {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fabulous_count;

        public String getFabulous_count() {
            return fabulous_count;
        }
    }
}
