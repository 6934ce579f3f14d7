/*
 * Read-only model of a type filter option, holding its id and display name.
 */
package com.valrelia.entity;

/**
 * 筛选项：类型
 */
public class TypeListBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
