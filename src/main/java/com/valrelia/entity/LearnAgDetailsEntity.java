/*
 * Agreement detail wrapper: data holds the title and the body, and the body needs an HTML-capable
 * view to render, not plain text.
 */
package com.valrelia.entity;

/**
 * 学习协议详情 /api/agreement/detail：content 为 HTML
 */
public class LearnAgDetailsEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String agreement_title;
        private String content;

        public String getAgreement_title() {
            return agreement_title;
        }

        public String getContent() {
            return content;
        }
    }
}
