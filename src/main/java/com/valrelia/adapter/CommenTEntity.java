/*
 * Gson target for the comment page response; the comment list is reached through
 * getData().getData() and stays null when the field is absent.
 */
package com.valrelia.adapter;

import com.valrelia.entity.CommentsBean;

import java.util.List;

/**
 * 图书评论分页 /api/apicomment/commentPage
 */
public class CommenTEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<CommentsBean> data;

        public List<CommentsBean> getData() {
            return data;
        }
    }
}
