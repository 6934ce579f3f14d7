/*
 * Groups the filter-category types. The outer class has no fields of its own. Only DataBean.name
 * and the name/val pair of ExtraBean carry data.
 */
package com.valrelia.entity;

/**
 * 筛选分类，ExtraBean 为可选的值
 */
public class ScreeningEntity {
    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }

        /**
         * Has no fields; it serves only as the enclosing scope for ExtraBean.
         */
        public static class ChildBean {
            public static class ExtraBean {
                private String name;
                private String val;

                public String getName() {
                    return name;
                }

                public String getVal() {
                    return val;
                }
            }
        }
    }
}
