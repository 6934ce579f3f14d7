/*
 * Holds one test record as eleven String fields, each with a getter and setter and no other logic.
 * Counts, score and times are kept as text, so callers must parse them. Every field is null until
 * set.
 */
package com.valrelia.entity;

//测试记录实体类
public class RecordEntity {

    /**
     * The paper and the record each have their own id, both stored as text.
     */
    private String paper_id;
    private String records_id;
    private String name;
    private String create_time;
    /**
     * Any text is accepted; no set of allowed status values is checked here.
     */
    private String status;
    /**
     * item_num, use_item_num and error_item_num are independent strings; nothing here keeps them
     * consistent with each other.
     */
    private String item_num;
    private String use_item_num;
    private String error_item_num;
    /**
     * Score is text, so comparing two scores orders them by characters unless they are parsed
     * first.
     */
    private String score;
    private String records_type;
    /**
     * No time unit is fixed here; the string is stored and returned as given.
     */
    private String use_time;

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRecords_type() {
        return records_type;
    }

    public void setRecords_type(String records_type) {
        this.records_type = records_type;
    }

    public String getRecords_id() {
        return records_id;
    }

    public void setRecords_id(String records_id) {
        this.records_id = records_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItem_num() {
        return item_num;
    }

    public void setItem_num(String item_num) {
        this.item_num = item_num;
    }

    public String getUse_item_num() {
        return use_item_num;
    }

    public void setUse_item_num(String use_item_num) {
        this.use_item_num = use_item_num;
    }

    public String getError_item_num() {
        return error_item_num;
    }

    public void setError_item_num(String error_item_num) {
        this.error_item_num = error_item_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
