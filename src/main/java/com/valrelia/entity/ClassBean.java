/*
 * Gson target for one class in the user's courses. Its handouts arrive as JinagYi objects, the
 * same type that is stored as xUtils rows.
 */
package com.valrelia.entity;

import com.valrelia.dao.entity.JinagYi;
import java.util.List;

/**
 * 我的课程中的班级，jiangyi 为讲义
 */
public class ClassBean {
    private String id;
    private String name;
    private List<JinagYi> jiangyi;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<JinagYi> getJiangyi() {
        return jiangyi;
    }
}
