/*
 * Read-only model of the search response. Results are reached through data, then data again, then
 * the course list or the question list. The question results reuse TopicQuestionBean, the same
 * product type that the bank list uses, so one view of a product can show either source.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 搜索 /api/index/search：course 为课程结果，question 为题库结果
 */
public class SearchEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * This extra wrapper is why callers must go through getData() twice before they reach the
     * result lists.
     */
    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<CourseBean> course;
            private List<TopicQuestionBean> question;

            public List<CourseBean> getCourse() {
                return course;
            }

            public List<TopicQuestionBean> getQuestion() {
                return question;
            }
        }

        public static class CourseBean {
            private String target_type;
            private String target_id;
            private String img;
            private String name;
            /**
             * The only camelCase key here, so the JSON key must match this exact spelling for the
             * field to be filled.
             */
            private String lessonNum;
            /**
             * The price is kept as the server's text and is not parsed, so any currency formatting
             * is passed through unchanged.
             */
            private String price;

            public String getTarget_type() {
                return target_type;
            }

            public String getTarget_id() {
                return target_id;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getLessonNum() {
                return lessonNum;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
