/*
 * Gson target for the course detail response, nested as data holding info, selectData and lessons.
 * Unlike most beans here, it also keeps the response code. Counts and amounts such as price,
 * lessonNum, buy_num and gift_coin arrive as Strings.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 课程详情 /api/course/show：info 为套餐或班级，selectData 为班级分组，lessons 为全部课时
 */
public class AuditionClassEntity {
    /**
     * Gson fills data whatever this value is, so check code before relying on data.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;
        private List<SelectDataBean> selectData;
        private List<LessonsBean> lessons;

        public InfoBean getInfo() {
            return info;
        }

        public List<SelectDataBean> getSelectData() {
            return selectData;
        }

        public List<LessonsBean> getLessons() {
            return lessons;
        }

        public static class InfoBean {
            private String id;
            private String name;
            private String img;
            private String is_buy;
            private String price;
            private String lessonNum;
            private String buy_num;
            private String gift_coin;
            private String desc;
            /**
             * A course can list several teachers, each with an avatar, a name and a main subject.
             */
            private List<TeacherBean> teacher;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public String getPrice() {
                return price;
            }

            public String getLessonNum() {
                return lessonNum;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public String getGift_coin() {
                return gift_coin;
            }

            public String getDesc() {
                return desc;
            }

            public List<TeacherBean> getTeacher() {
                return teacher;
            }

            public static class TeacherBean {
                private String avatar;
                private String name;
                private String main_subject;

                public String getAvatar() {
                    return avatar;
                }

                public String getName() {
                    return name;
                }

                public String getMain_subject() {
                    return main_subject;
                }
            }
        }

        public static class SelectDataBean {
            /**
             * Classes are nested two levels deep, a list of groups each with its own class list,
             * so collecting every class takes a nested loop.
             */
            private List<ClassesBean> classes;

            public List<ClassesBean> getClasses() {
                return classes;
            }

            public static class ClassesBean {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
