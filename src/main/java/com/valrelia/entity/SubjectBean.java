/*
 * Read-only model of one subject group in the user's courses: the subject name and the classes
 * under it.
 */
package com.valrelia.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 我的课程中按科目分组的班级
 */
public class SubjectBean {
    private String subject;
    /**
     * class is a Java keyword, so the field is named classX and the annotation maps it back to the
     * JSON key "class".
     */
    @SerializedName("class")
    private List<ClassBean> classX;

    public String getSubject() {
        return subject;
    }

    public List<ClassBean> getClassX() {
        return classX;
    }
}
