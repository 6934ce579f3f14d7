/*
 * Continue-study response: data carries the class name, the teacher name, the lesson list and the
 * position of the lesson to play.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 继续学习 /api/user/learn：班级的课时与要播放的课时下标
 */
public class CoursePlayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, so it must be parsed to an int before indexing lessons, and checked against
         * the list size first.
         */
        private String index;
        private String teacherName;
        private String className;
        private List<LessonsBean> lessons;

        public String getIndex() {
            return index;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getClassName() {
            return className;
        }

        public List<LessonsBean> getLessons() {
            return lessons;
        }
    }
}
