/*
 * Wrapper whose data.data list yields LearnHistoryEntity records; data or the list is null when
 * the response lacks them.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 学习记录 /api/user/learnHistory：data.data 为记录列表
 */
public class LearnHistoryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LearnHistoryEntity> data;

        public List<LearnHistoryEntity> getData() {
            return data;
        }
    }
}
