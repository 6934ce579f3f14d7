/*
 * Order detail response: data holds the order header (item, consignee, phone and address, sn,
 * times, exam name, price, balances, type name and status) plus three typed info blocks. For a
 * given order, two of getCourseInfo, getQuestionInfo and getBookInfo return null, so each must be
 * null-checked before use. Every amount and count is a String and needs parsing before arithmetic.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 订单详情 /api/order/detail：只有订单类型对应的 courseInfo/questionInfo/bookInfo 有值
 */
public class OrderDetailEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String name;
        private String consignee;
        private String phone;
        private String address;
        private String sn;
        private String create_time;
        private String exam_name;
        private String price;
        /**
         * user_balance and coin_amount share their names with the fields of OrderEntiy.DataBean,
         * so both models read the same keys.
         */
        private String user_balance;
        private String coin_amount;
        private String type_name;
        private String paid_time;
        /**
         * A String, so compare its text.
         */
        private String status;
        private CourseInfoBean courseInfo;
        private QuestionInfoBean questionInfo;
        private BookInfoBean bookInfo;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getSn() {
            return sn;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getExam_name() {
            return exam_name;
        }

        public String getPrice() {
            return price;
        }

        public String getUser_balance() {
            return user_balance;
        }

        public String getCoin_amount() {
            return coin_amount;
        }

        public String getType_name() {
            return type_name;
        }

        public String getPaid_time() {
            return paid_time;
        }

        public String getStatus() {
            return status;
        }

        public CourseInfoBean getCourseInfo() {
            return courseInfo;
        }

        public QuestionInfoBean getQuestionInfo() {
            return questionInfo;
        }

        public BookInfoBean getBookInfo() {
            return bookInfo;
        }

        /**
         * Course block: lesson count, validity and the names of the included classes.
         */
        public static class CourseInfoBean {
            private String lesson_num;
            private String validity;
            /**
             * Plain class names as Strings, not class objects; an empty list means no names were
             * sent.
             */
            private List<String> classes;

            public String getLesson_num() {
                return lesson_num;
            }

            public String getValidity() {
                return validity;
            }

            public List<String> getClasses() {
                return classes;
            }
        }

        /**
         * Question-bank block: question count and validity.
         */
        public static class QuestionInfoBean {
            private String test_questions_num;
            private String validity;

            public String getTest_questions_num() {
                return test_questions_num;
            }

            /**
             * validity appears in both the course and question blocks; read it from whichever
             * block is not null.
             */
            public String getValidity() {
                return validity;
            }
        }

        /**
         * Book block: author and press only; the shipping fields live on DataBean itself.
         */
        public static class BookInfoBean {
            private String book_author;
            private String book_press;

            public String getBook_author() {
                return book_author;
            }

            public String getBook_press() {
                return book_press;
            }
        }
    }
}
