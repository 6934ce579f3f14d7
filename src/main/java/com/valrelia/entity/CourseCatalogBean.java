package com.valrelia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程目录 /api/user/myClass
 */
public class CourseCatalogBean implements Serializable {
    private CourseCatalogDataBean data;

    public CourseCatalogDataBean getData() {
        return data;
    }

    public static class CourseCatalogDataBean implements Serializable {
        private List<TeachersBean> teachers;

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public static class TeachersBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
