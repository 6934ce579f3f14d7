/*
 * Response wrapper for a question list. data.list holds the questions and data.recordsId
 * identifies this session's record. Both are filled only by deserialisation, and either may be
 * null when absent.
 */
package com.valrelia.topic.model;

import java.util.List;

/**
 * 题目列表：list 与本次做题记录的 recordsId
 */
public class TopicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChapterHomeworkResult> list;
        private String recordsId;

        public List<ChapterHomeworkResult> getList() {
            return list;
        }

        public String getRecordsId() {
            return recordsId;
        }
    }
}
