/*
 * Metadata for one library document: id, name, download, size, format, time, best price and url.
 * It implements Serializable, so the whole record can go into an Intent extra. All of its fields
 * are Strings, which serialize without extra work.
 */
package com.valrelia.entity;

import java.io.Serializable;

/**
 * 文库中的一篇文档，经 Intent 传给文库详情页
 */
public class LibraryBean implements Serializable {
    private String id;
    private String doc_name;
    private String download;
    /**
     * size and format are kept as received Strings; this class fixes no unit or format list.
     */
    private String size;
    private String format;
    private String create_time;
    private String best_price;
    private String url;

    public String getId() {
        return id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getDownload() {
        return download;
    }

    public String getSize() {
        return size;
    }

    public String getFormat() {
        return format;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBest_price() {
        return best_price;
    }

    public String getUrl() {
        return url;
    }
}
