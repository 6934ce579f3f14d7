/*
 * Course notes response: data.data lists notes with id, title, content and creation time. There
 * are no setters, so after an edit a note must be fetched again rather than updated in place.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 课程笔记 /api/note：data.data 为笔记列表
 */
public class NotesLiseEntity {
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
            private String title;
            private String content;
            /**
             * Kept as the server's String; format it for display instead of assuming a date type.
             */
            private String create_time;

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
        }
    }
}
