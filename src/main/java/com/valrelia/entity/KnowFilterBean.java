/*
 * Chapter filter options in two shapes. ItemTypeListBean declares its own id and name, while
 * TypeListBean takes every field and getter from SubjectsBean, so a change to SubjectsBean changes
 * this filter model too.
 */
package com.valrelia.entity;

import com.valrelia.dao.entity.SubjectsBean;

/**
 * 章节筛选项
 */
public class KnowFilterBean {
    public static class DataBean {
        public static class ItemTypeListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /** 与科目同样按 id、name 读取 */
        public static class TypeListBean extends SubjectsBean {
        }
    }
}
