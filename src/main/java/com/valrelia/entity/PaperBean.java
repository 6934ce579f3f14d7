/*
 * Paper with its question count, time limit, full score and the user's attempt data. Identity
 * rests on id alone, so lists and hash-based collections treat two instances with the same id as
 * one paper, even when their scores or times differ.
 */
package com.valrelia.entity;

import java.io.Serializable;

/**
 * 试卷：PaperDao 以 Gson 保存，按 id 判断是否同一试卷
 */
public class PaperBean implements Serializable {
    private String id;
    private String name;
    private String item_num;
    private String time;
    private String score;
    private String use_item_num;
    private String use_time;
    private String userscore;
    private String error_item_num;
    private String is_try;
    private String recordid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }

    public String getUse_item_num() {
        return use_item_num;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getUserscore() {
        return userscore;
    }

    public String getError_item_num() {
        return error_item_num;
    }

    public String getIs_try() {
        return is_try;
    }

    public String getRecordid() {
        return recordid;
    }

    @Override
    public boolean equals(Object o) {
        // Two papers are equal only when both ids are non-null and the same, e.g. ids "7" and "7"
        // match, while null and null do not.
        return o instanceof PaperBean && id != null && id.equals(((PaperBean) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and papers with a null id all hash to
        // 0.
        return id == null ? 0 : id.hashCode();
    }
}
