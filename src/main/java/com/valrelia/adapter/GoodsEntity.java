/*
 * Gson target for the book detail response. Every numeric-looking field, such as price, stock,
 * sales and the comment total, is kept as a String, so callers must parse it or show it as text.
 */
package com.valrelia.adapter;

import com.valrelia.entity.CommentsBean;

import java.util.List;

/**
 * 图书详情 /api/apibook/bookDetail：图书信息与最新评论
 */
public class GoodsEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String book_name;
        private String best_price;
        private String stock;
        private String sales_volumn;
        private String benefit;
        private String url;
        private String comments_total;
        /**
         * Named data like the outer wrapper field, but here it holds the comment list, so
         * getData().getData() yields comments.
         */
        private List<CommentsBean> data;

        public String getImg() {
            return img;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getBest_price() {
            return best_price;
        }

        public String getStock() {
            return stock;
        }

        public String getSales_volumn() {
            return sales_volumn;
        }

        public String getBenefit() {
            return benefit;
        }

        public String getUrl() {
            return url;
        }

        public String getComments_total() {
            return comments_total;
        }

        public List<CommentsBean> getData() {
            return data;
        }
    }
}
