/*
 * xUtils database row for a downloaded handout, linked to a user by userId. It is Serializable so
 * it can be passed in an Intent or Bundle.
 */
package com.valrelia.dao.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "JinagYi")
public class JinagYi implements Serializable {
    /**
     * Local primary key generated by the database, separate from the server-side ids below.
     */
    @Column(name = "key", isId = true, autoGen = true)
    private int key;
    private String id;
    @Column(name = "name")
    private String name;
    @Column(name = "file_size")
    private String file_size;
    @Column(name = "file_url")
    private String file_url;
    @Column(name = "JinagYiId")
    private String jinagYiId;
    @Column(name = "userId")
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getJinagYiId() {
        return jinagYiId;
    }

    public void setJinagYiId(String jinagYiId) {
        this.jinagYiId = jinagYiId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
