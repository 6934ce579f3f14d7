package com.valrelia.entity;

/**
 * 已支付订单，type 为 course/question/book
 */
public class PayOrderEntity {
    public static class DataBeanX {
        public static class DataBean {
            private String type;
            private String type_name;
            private String img;
            private String name;
            private String price;
            private String sn;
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
