/*
 * Newly created order: data holds the sn, item, address, exam name, time and money fields. The
 * outer class and DataBean are both Serializable, so the order travels through an Intent as one
 * object.
 */
package com.valrelia.entity;

import java.io.Serializable;

/**
 * 创建的订单 /api/order/create，经 Intent 传给确认订单页
 */
public class OrderEntiy implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String sn;
        private String img;
        private String name;
        private String address;
        private String create_time;
        private String exam_name;
        /**
         * A String; parse it before arithmetic and format it back to text before calling
         * setTotal_price.
         */
        private String total_price;
        private String user_balance;
        private String coin_amount;

        public String getSn() {
            return sn;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getExam_name() {
            return exam_name;
        }

        public String getTotal_price() {
            return total_price;
        }

        /**
         * The only setter: lets the shown total be recalculated locally while every other field
         * stays as received.
         */
        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getUser_balance() {
            return user_balance;
        }

        public String getCoin_amount() {
            return coin_amount;
        }
    }
}
