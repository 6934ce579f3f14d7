/*
 * My-library page: data.data lists owned documents, each with id, name, creation time, size,
 * download and format. The fields match LibraryBean minus price and url, but these types are not
 * Serializable, so unlike LibraryBean they cannot be passed as a Serializable Intent extra.
 * Everything is a String, as received.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 我的文库 /api/user/myLibrary，分页
 */
public class MyLibraryEntity {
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
            private String doc_name;
            private String create_time;
            private String size;
            private String download;
            private String format;

            public String getId() {
                return id;
            }

            public String getDoc_name() {
                return doc_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getSize() {
                return size;
            }

            public String getDownload() {
                return download;
            }

            public String getFormat() {
                return format;
            }
        }
    }
}
