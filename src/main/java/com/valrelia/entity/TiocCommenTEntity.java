/*
 * Read-only model of one page of other users' notes on a question. The notes are read through
 * data, then data again.
 */
package com.valrelia.entity;

import com.valrelia.dao.entity.NoteBean;

import java.util.List;

/**
 * 题目的网友笔记（分页）
 */
public class TiocCommenTEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Uses the shared dao-entity NoteBean, not the nested NoteBean declared in
         * TkNotesLiseEntity.
         */
        private List<NoteBean> data;

        public List<NoteBean> getData() {
            return data;
        }
    }
}
