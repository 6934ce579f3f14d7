/*
 * One study-history record tying the class, lesson and learn ids to the subject name, lesson name,
 * last study time and progress.
 */
package com.valrelia.entity;

/**
 * 一条学习记录：班级最后学习的课时，progress 为该课时已看的比例（"0.5"）
 */
public class LearnHistoryEntity {
    private String class_id;
    private String lesson_id;
    private String learn_id;
    private String subject_name;
    private String last_time;
    /**
     * A fraction, not a percent: "0.5" means half of the lesson was watched, shown as 50% after
     * multiplying by 100.
     */
    private String progress;
    private String lesson_name;

    public String getClass_id() {
        return class_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getLearn_id() {
        return learn_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getProgress() {
        return progress;
    }

    public String getLesson_name() {
        return lesson_name;
    }
}
