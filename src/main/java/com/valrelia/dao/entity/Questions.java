/*
 * Row type for the xUtils table "Questions": each answer has a caller-set id and a parentId that
 * Test.questions matches against a Test's id to load its answers.
 */
package com.valrelia.dao.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The id column is the key and is not generated, so each answer needs a distinct id set before it
 * is saved.
 */
@Table(name = "Questions")
public class Questions {
    //答案id
    @Column(name = "id",isId = true,autoGen = false)
    public int id ;

    //答案父id
    @Column(name = "parentId")
    public int  parentId ;

    //答案内容
    @Column(name ="answer")
    public String answer ;

    @Override
    public String toString() {
        return "Questions{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", answer='" + answer + '\'' +
                '}';
    }

    public Questions(int id, int parentId, String answer) {
        this.id = id;
        this.parentId = parentId;
        this.answer = answer;
    }


    /**
     * Empty instance for reflective creation, such as the ORM building rows it reads.
     */
    public Questions() {
      super();
    }


    /**
     * The id is declared int and only widened to long here, so values stay within int range.
     */
    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
