/*
 * Message list types: each innermost DataBean is one message with id, title, content, creation
 * time and read status.
 */
package com.valrelia.entity;

/**
 * 我的消息；status 为 "1" 表示已读
 */
public class MessEntity {
    public static class DataBeanX {
        public static class DataBean {
            private String id;
            private String title;
            private String content;
            private String create_time;
            /**
             * A String: compare it with "1".equals(status), not ==; a null status is not "1", so
             * it counts as unread.
             */
            private String status;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
