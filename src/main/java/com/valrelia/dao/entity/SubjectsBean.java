/*
 * Gson target holding one subject's id and display name.
 */
package com.valrelia.dao.entity;

/**
 * 题库产品的科目
 */
public class SubjectsBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
