/*
 * Coin-record page parsed as data.data: the wrapper's inner list holds one DataBean per entry,
 * each with a type name, a time, a direction label and an amount.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 学习币明细 /api/apicoin/record，分页；flowName 为"收入"或"支出"
 */
public class GoldDetailEntity {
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
            private String typeName;
            private String create_time;
            /**
             * The direction is only this label, so a caller picks the sign shown next to amount by
             * comparing the text.
             */
            private String flowName;
            /**
             * A String; summing entries needs parsing, and text that is not a number throws
             * NumberFormatException.
             */
            private String amount;

            public String getTypeName() {
                return typeName;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getFlowName() {
                return flowName;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
