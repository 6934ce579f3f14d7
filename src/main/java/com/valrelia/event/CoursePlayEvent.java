/*
 * Serializable holder of a class, lesson and teacher ids and names, a bought flag, a lesson list
 * with a position, and a teacher list. Every setter on the outer class returns this, so an
 * instance can be built in one chained expression. Serializing an instance also serializes the
 * lessons and teachers lists, so their element types must be serializable for that to succeed.
 */
package com.valrelia.event;

import com.valrelia.entity.CourseCatalogBean;
import com.valrelia.entity.LessonsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursePlayEvent implements Serializable {
    private String classId;
    private String lessonId;
    private String teacherId;
    private String teacherName;
    private String className;
    /**
     * Stays false until setBuy is called.
     */
    private boolean isBuy = false;
    /**
     * Starts as an empty list, so getData returns non-null until setData replaces it, possibly
     * with null.
     */
    private List<LessonsBean> data = new ArrayList<>();
    private int pos;
    /**
     * Has no default, so getTeachers returns null until setTeachers is called. Its elements are
     * CourseCatalogBean's nested TeachersBean, not the nested class declared below.
     */
    private List<CourseCatalogBean.CourseCatalogDataBean.TeachersBean> teachers;

    public List<CourseCatalogBean.CourseCatalogDataBean.TeachersBean> getTeachers() {
        return teachers;
    }

    public CoursePlayEvent setTeachers(List<CourseCatalogBean.CourseCatalogDataBean.TeachersBean> teachers) {
        this.teachers = teachers;
        return this;
    }

    /**
     * Plain getter and setter bean; it does not implement Serializable, and no field of the outer
     * class has this type.
     */
    public static class TeachersBean {
        private String id;
        private String name;
        private String title;
        private String main_subject;
        private String avatar;
        private String desc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMain_subject() {
            return main_subject;
        }

        public void setMain_subject(String main_subject) {
            this.main_subject = main_subject;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public boolean isBuy() {
        return isBuy;
    }

    public CoursePlayEvent setBuy(boolean buy) {
        isBuy = buy;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public CoursePlayEvent setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getLessonId() {
        return lessonId;
    }

    public CoursePlayEvent setLessonId(String lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassId() {
        return classId;
    }

    public CoursePlayEvent setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public CoursePlayEvent setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    public CoursePlayEvent setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public List<LessonsBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getData.
     */
    public CoursePlayEvent setData(List<LessonsBean> data) {
        this.data = data;
        return this;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Stored as given, with no range check.
     */
    public CoursePlayEvent setPos(int pos) {
        this.pos = pos;
        return this;
    }
}
