/*
 * Read-only model of one month's sign-in records. The signed-in days are read through data, then
 * data again.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 某月的签到记录 /api/apicoin/signRecordAjax：data.data 为已签到的日期（几号）
 */
public class SignEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The days come as strings, such as "3", so checking a calendar day against them needs
         * parsing or a string comparison.
         */
        private List<String> data;

        public List<String> getData() {
            return data;
        }
    }
}
