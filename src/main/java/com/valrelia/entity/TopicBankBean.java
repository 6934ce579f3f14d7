/*
 * Read-only wrapper for the bank product list. The products are read through data, then data
 * again, as TopicQuestionBean items.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 题库产品列表 /api/product/index
 */
public class TopicBankBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TopicQuestionBean> data;

        public List<TopicQuestionBean> getData() {
            return data;
        }
    }
}
