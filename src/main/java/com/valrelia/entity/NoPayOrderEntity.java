/*
 * Unpaid orders page: data.data lists orders, each with type, type name, image, name, price and
 * sn. PayOrderEntity repeats these six fields and adds validity and book author, so a change to a
 * shared field must be made in both classes.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 待支付订单，type 为 course/question/book
 */
public class NoPayOrderEntity {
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
            /**
             * Branch on type; type_name is the text to display for it.
             */
            private String type;
            private String type_name;
            private String img;
            private String name;
            private String price;
            private String sn;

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
        }
    }
}
