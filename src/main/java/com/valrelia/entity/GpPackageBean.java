/*
 * One owned package in My Courses: its name, image, expiry date and the classes it includes, as
 * SubjectBean items.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 我的课程中的套餐，deadline 为 yyyy-MM-dd
 */
public class GpPackageBean {
    private String name;
    private String img;
    private String deadline;
    private List<SubjectBean> classes;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getDeadline() {
        return deadline;
    }

    public List<SubjectBean> getClasses() {
        return classes;
    }
}
