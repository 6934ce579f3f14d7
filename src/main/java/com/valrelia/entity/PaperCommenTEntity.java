/*
 * Paper comments page: data.data lists comments with avatar, user name, time, text, like count and
 * my-like flag. Only the like count and the like flag have setters, so after a like the row can be
 * updated in place instead of reloading the page.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 试卷的网友评论（分页），is_fabulous 为 "0" 表示我没点过赞
 */
public class PaperCommenTEntity {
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
            private String id;
            private String head_img;
            private String username;
            private String create_time;
            private String content;
            /**
             * The like count as a String; parse it to change it, then write it back with
             * setFabulous.
             */
            private String fabulous;
            /**
             * "0" is the only value whose meaning is set here; compare with "0".equals(...), since
             * null is not equal to it.
             */
            private String is_fabulous;

            public String getId() {
                return id;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getUsername() {
                return username;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }

            public String getFabulous() {
                return fabulous;
            }

            public void setFabulous(String fabulous) {
                this.fabulous = fabulous;
            }

            public String getIs_fabulous() {
                return is_fabulous;
            }

            public void setIs_fabulous(String is_fabulous) {
                this.is_fabulous = is_fabulous;
            }
        }
    }
}
