/*
 * Read-only wrapper for the practice-record response. The records are reached through data, then
 * list, then data. Any level missing from the JSON comes back null.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 做题记录 /api/Items/itemsRecords：data.list.data 为记录列表
 */
public class RecordBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, even though the JSON nests it under data.
     */
    public static class ListBean {
        private List<RecordEntity> data;

        public List<RecordEntity> getData() {
            return data;
        }
    }
}
