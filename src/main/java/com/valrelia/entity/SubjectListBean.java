/*
 * Read-only model of a subject filter option, holding its id and display name as strings.
 */
package com.valrelia.entity;

/**
 * 筛选项：科目
 */
public class SubjectListBean {
    private String subject_id;
    private String subject_name;

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}
