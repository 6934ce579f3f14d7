/*
 * Paper info response; every value, numeric or not, is a String.
 */
package com.valrelia.entity;

/**
 * 试卷信息：名称、时长（分钟）、总分、题数、参考人数、介绍
 */
public class PaperInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Minutes, so a countdown needs seconds: "90" becomes 90 × 60 = 5400.
         */
        private String time;
        private String score;
        private String item_num;
        private String user_num;
        private String description;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getScore() {
            return score;
        }

        public String getItem_num() {
            return item_num;
        }

        public String getUser_num() {
            return user_num;
        }

        public String getDescription() {
            return description;
        }
    }
}
