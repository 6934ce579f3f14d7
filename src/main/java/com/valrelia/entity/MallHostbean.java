/*
 * Mall home types: hot-course entries and banner link holders. Every nested type is static, so
 * each can be created or parsed alone without an outer instance. The outer class and DataBean
 * declare no fields of their own.
 */
package com.valrelia.entity;

/**
 * 商城首页：轮播与热门课程
 */
public class MallHostbean {
    public static class DataBean {
        public static class HotCourseBean {
            private String img;
            private String name;
            private String price;
            /**
             * Read with target_type: together the two values decide what a hot-course entry opens.
             */
            private String target_id;
            private String target_type;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getTarget_id() {
                return target_id;
            }

            public String getTarget_type() {
                return target_type;
            }
        }

        public static class BannersBean {
            /**
             * AppCourseBean and AppQuestionBean have the same single path field but stay separate
             * types, so code must handle each one.
             */
            public static class AppCourseBean {
                private String path;

                public String getPath() {
                    return path;
                }
            }

            public static class AppQuestionBean {
                private String path;

                public String getPath() {
                    return path;
                }
            }
        }
    }
}
