/*
 * One book row for list display. Price and sales count are Strings that are shown as given, and id
 * is the only identifier the row carries.
 */
package com.valrelia.entity;

/**
 * 图书列表的一本书 /api/apibook/bookPage
 */
public class BookBean {
    private String id;
    private String book_name;
    private String sales_volumn;
    private String best_price;
    private String img;

    public String getId() {
        return id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getSales_volumn() {
        return sales_volumn;
    }

    public String getBest_price() {
        return best_price;
    }

    public String getImg() {
        return img;
    }
}
