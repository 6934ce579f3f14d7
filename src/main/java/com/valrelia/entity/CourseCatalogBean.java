/*
 * Wraps the course catalog response: one data object holding the lesson list, the teachers, the
 * class name and the last-learned position. The wrapper and every nested type implement
 * Serializable, so the catalog can be put in an Intent or Bundle; at run time the LessonsBean
 * items must be Serializable as well, or writing it throws NotSerializableException.
 */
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
        private List<LessonsBean> lessons;
        /**
         * 上次学到第几课（从 1 起，0 为未学）
         */
        private int lessonIndex;
        private List<TeachersBean> teachers;
        private String lastLearnLessonId;
        private String className;

        public List<LessonsBean> getLessons() {
            return lessons;
        }

        public int getLessonIndex() {
            return lessonIndex;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public String getLastLearnLessonId() {
            return lastLearnLessonId;
        }

        public String getClassName() {
            return className;
        }

        public static class TeachersBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
