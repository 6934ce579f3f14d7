/*
 * Note as sent by the server; it is Serializable so it can pass between screens. Only fabulous and
 * is_fabulous have setters, so a screen can update the like count and the liked state in place
 * after a like, without reloading.
 */
package com.valrelia.dao.entity;

import java.io.Serializable;

/**
 * 题目笔记：作者、内容、点赞数，is_fabulous 为 "0" 表示我没点过赞，status 为 "2" 表示待审核
 */
public class NoteBean implements Serializable {
    private String note_id;
    private String head_img;
    private String username;
    private String create_time;
    private String content;
    /**
     * The like count is kept as a String, so changing it means parsing it and formatting it back.
     */
    private String fabulous;
    private String is_fabulous;
    private String status;

    public String getNote_id() {
        return note_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getUsername() {
        return username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getFabulous() {
        return fabulous;
    }

    public void setFabulous(String fabulous) {
        this.fabulous = fabulous;
    }

    public String getIs_fabulous() {
        return is_fabulous;
    }

    public void setIs_fabulous(String is_fabulous) {
        this.is_fabulous = is_fabulous;
    }

    public String getStatus() {
        return status;
    }
}
