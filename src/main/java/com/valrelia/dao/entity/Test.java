/*
 * Row type for the xUtils table "Test": id is a caller-set primary key, and refre, introduce,
 * subject and type are text columns. questions(db) loads the answers whose parentId equals this
 * id. This one-to-many link is resolved only when asked for, using a DbManager the caller
 * supplies.
 */
package com.valrelia.dao.entity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * Because autoGen is false on id, a Test must get a distinct id before it is saved.
 */
@Table(name = "Test")
public class Test {
    //id（主键）
    @Column(name = "id",isId =true,autoGen = false )
    public int id ;

    @Column(name = "refre")
    private String refre;


    //介绍
    @Column(name = "introduce")
    private String introduce;


    //科目
    @Column(name = "subject")
    private String subject;

    @Column(name = "type")
    private String type;






    /**
     * Runs a fresh query on each call; nothing is cached, and a DbException from the query reaches
     * the caller.
     */
    public List<Questions> questions(DbManager db) throws DbException {
        return  db.selector(Questions.class).where("parentId","=",this.id).findAll();
    }


    @Override
    public String toString() {
        return "Test{" +
                "id=" + id +
                ", refre='" + refre + '\'' +
                ", introduce='" + introduce + '\'' +
                ", subject='" + subject + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRefre(String refre) {
        this.refre = refre;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getRefre() {
        return refre;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public Test(int id, String refre, String introduce, String subject, String type) {

        this.id = id;
        this.refre = refre;
        this.introduce = introduce;
        this.subject = subject;
        this.type = type;
    }

    /**
     * Empty instance for reflective creation, such as the ORM building rows it reads.
     */
    public Test() {
        super();
    }



}
