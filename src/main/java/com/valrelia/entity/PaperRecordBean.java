/*
 * Exam records page: data.data lists attempts, each with avatar, user name, score, time used and
 * last time.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 试卷的考试记录 /api/paper/examList，use_time 为秒
 */
public class PaperRecordBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String head_img;
            private String username;
            private String score;
            /**
             * Seconds, unlike the minutes in PaperInfoBean's time: "125" shows as 2 min 5 s (125 /
             * 60 = 2, 125 % 60 = 5).
             */
            private String use_time;
            private String last_time;

            public String getHead_img() {
                return head_img;
            }

            public String getUsername() {
                return username;
            }

            public String getScore() {
                return score;
            }

            public String getUse_time() {
                return use_time;
            }

            public String getLast_time() {
                return last_time;
            }
        }
    }
}
