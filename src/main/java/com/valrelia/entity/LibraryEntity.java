/*
 * Library page wrapper: data.data holds one page of LibraryBean items.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 文库分页 /api/apiLibrary/libraryPage
 */
public class LibraryEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LibraryBean> data;

        public List<LibraryBean> getData() {
            return data;
        }
    }
}
