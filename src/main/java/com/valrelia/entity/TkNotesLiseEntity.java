/*
 * Read-only model of the question-bank notes response. Entries are reached through data, then data
 * again. Each entry pairs a question title with the list of notes written on it.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 题库笔记 /api/Note/tikunote：data.data 为题目（title）及其笔记（note）
 */
public class TkNotesLiseEntity {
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
            private String title;
            private List<NoteBean> note;

            public String getTitle() {
                return title;
            }

            public List<NoteBean> getNote() {
                return note;
            }

            /**
             * A nested type separate from com.valrelia.dao.entity.NoteBean, which has the same
             * simple name; imports must pick the right one.
             */
            public static class NoteBean {
                private String id;
                /**
                 * Refers back to the question that the note belongs to.
                 */
                private String item_id;
                private String content;
                /**
                 * The time is kept as the server's text and is not parsed into a date.
                 */
                private String create_time;

                public String getId() {
                    return id;
                }

                public String getItem_id() {
                    return item_id;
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
}
