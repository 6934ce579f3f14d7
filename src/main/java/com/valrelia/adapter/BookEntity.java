/*
 * Gson target for the book page response; the book list sits two levels deep and is reached as
 * getData().getData().
 */
package com.valrelia.adapter;

import com.valrelia.entity.BookBean;

import java.util.List;

/**
 * 图书分页 /api/apibook/bookPage
 */
public class BookEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BookBean> data;

        public List<BookBean> getData() {
            return data;
        }
    }
}
