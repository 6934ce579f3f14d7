/*
 * Read-only model of a question-bank product, shared by the product list and the search results.
 * Prices, sales counts and totals are all strings, so numeric use needs parsing. The subjects list
 * reuses the dao-entity SubjectsBean.
 */
package com.valrelia.entity;

import com.valrelia.dao.entity.SubjectsBean;
import java.util.List;

/**
 * 题库产品，subjects 为其科目
 */
public class TopicQuestionBean {
    private String id;
    private String name;
    private String itemtotal;
    /**
     * The price stays in the text form the server sends and is not converted to a number.
     */
    private String good_price;
    private String fake_sale_num;
    /**
     * Null when the JSON has no subjects key.
     */
    private List<SubjectsBean> subjects;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItemtotal() {
        return itemtotal;
    }

    public String getGood_price() {
        return good_price;
    }

    public String getFake_sale_num() {
        return fake_sale_num;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }
}
