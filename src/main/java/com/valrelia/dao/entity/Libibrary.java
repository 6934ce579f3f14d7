package com.valrelia.dao.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Libibrary")
public class Libibrary {
    /**
     * Filled by the database on insert; this class gives it no getter or setter.
     */
    @Column(name = "key", isId = true, autoGen = true)
    private int key;
    @Column(name = "libibraryId")
    private String libibraryId;
    @Column(name = "name")
    private String name;
    @Column(name = "size")
    private String size;
    @Column(name = "url")
    private String url;
    @Column(name = "format")
    private String format;
    /**
     * Stored per row, so the same file saved by two users gives two rows.
     */
    @Column(name = "userId")
    private String userId;

    public String getLibibraryId() {
        return libibraryId;
    }

    public void setLibibraryId(String libibraryId) {
        this.libibraryId = libibraryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
