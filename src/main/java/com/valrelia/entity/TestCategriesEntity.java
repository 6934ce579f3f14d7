/*
 * Read-only model of the exam-category response. The same shape serves both levels, top exams and
 * the subjects under one exam. Each entry has an id, a name and an icon, and the response code is
 * kept next to the list.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 考试分类 /api/exam：不带 pid 为顶级考试，带 pid 为该考试下的科目
 */
public class TestCategriesEntity {
    /**
     * The server's status code, kept on the entity itself, not only checked during parsing.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * Address of the category icon as sent, not loaded or checked here.
         */
        private String app_icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getApp_icon() {
            return app_icon;
        }
    }
}
