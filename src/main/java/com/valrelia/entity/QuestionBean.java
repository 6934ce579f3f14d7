/*
 * Read-only model of the question-bank list, grouped by exam. The top-level data list holds one
 * entry per group, with a name. Each group holds child banks carrying purchase state, a total item
 * count, an end time and their subjects. Fields absent from the JSON stay null or 0.
 */
package com.valrelia.entity;

import com.valrelia.dao.entity.SubjectsBean;

import java.util.List;

/**
 * 我的题库 /api/Items/tikulist：按考试分组（name），child 为该考试的题库
 */
public class QuestionBean {
    private List<QuestionDataBean> data;

    public List<QuestionDataBean> getData() {
        return data;
    }

    public static class QuestionDataBean {
        private String name;
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {
            private String id;
            private String name;
            /**
             * An int purchase flag, kept separately from buy_tip, which holds the text that goes
             * with it.
             */
            private int is_buy;
            private String buy_tip;
            /**
             * The total is kept as a string, so comparing or summing it needs parsing first.
             */
            private String itemtotal;
            private String end_time;
            /**
             * Reuses the shared SubjectsBean type from the dao entity package.
             */
            private List<SubjectsBean> subjects;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getIs_buy() {
                return is_buy;
            }

            public String getBuy_tip() {
                return buy_tip;
            }

            public String getItemtotal() {
                return itemtotal;
            }

            public String getEnd_time() {
                return end_time;
            }

            public List<SubjectsBean> getSubjects() {
                return subjects;
            }
        }
    }
}
