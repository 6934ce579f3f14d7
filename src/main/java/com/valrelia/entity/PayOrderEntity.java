/*
 * Paid orders page: data.data lists orders, each with NoPayOrderEntity's six fields plus validity
 * and book author. Neither list type extends the other, so code that handles both must read each
 * one separately.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 已支付订单，type 为 course/question/book
 */
public class PayOrderEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String type;
            private String type_name;
            private String img;
            private String name;
            private String price;
            private String sn;
            /**
             * Kept as received text; null when the response leaves it out.
             */
            private String validity;
            private String book_author;

            public String getType() {
                return type;
            }

            public String getType_name() {
                return type_name;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getSn() {
                return sn;
            }

            public String getValidity() {
                return validity;
            }

            public String getBook_author() {
                return book_author;
            }
        }
    }
}
