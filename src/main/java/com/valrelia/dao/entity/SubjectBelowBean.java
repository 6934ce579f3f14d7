/*
 * Gson target for a subject's question types. type lists the practice kinds, and packageid is
 * meant to be read together with isSetmeal.
 */
package com.valrelia.dao.entity;

import java.util.List;

/**
 * 题库科目下的题型 /api/tiku/getTikuTypes：type id 0 为章节练习，其余为试卷类型；isSetmeal 为 1 时 packageid 为相关课程套餐
 */
public class SubjectBelowBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Types> type;
        /**
         * An int here, unlike the String flags in most other beans, so it is compared with 1 as a
         * number.
         */
        private int isSetmeal;
        private List<PackageidBean> packageid;
        private String exam_id;
        private String exam_name;

        public List<Types> getType() {
            return type;
        }

        public int getIsSetmeal() {
            return isSetmeal;
        }

        public List<PackageidBean> getPackageid() {
            return packageid;
        }

        public String getExam_id() {
            return exam_id;
        }

        public String getExam_name() {
            return exam_name;
        }

        public static class Types {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class PackageidBean {
            /**
             * Package ids are Strings, although type ids are ints.
             */
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
