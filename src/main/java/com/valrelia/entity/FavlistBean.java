/*
 * Models the favorited-questions response as data.list.list, a list wrapper nested two levels
 * deep. Each ItemBean keeps its question as raw JSON text in itemcontent. ItemContent is not the
 * type of any field, so the outer parse never fills it; the caller must parse itemcontent into
 * ItemContent in a second step.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 收藏的题目：itemcontent 是题目内容、科目、题型的 JSON 文本
 */
public class FavlistBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private List<ItemBean> list;

            public List<ItemBean> getList() {
                return list;
            }

            public static class ItemBean {
                private String item_id;
                private String itemcontent;
                /**
                 * Write-only here: the favorite flag can be changed locally, for example after
                 * unfavoriting, but this class gives no getter to read it back.
                 */
                private String is_favorites;

                public String getItem_id() {
                    return item_id;
                }

                public String getItemcontent() {
                    return itemcontent;
                }

                public void setIs_favorites(String is_favorites) {
                    this.is_favorites = is_favorites;
                }

                /**
                 * Target type for the second parse of itemcontent; its subject_id and type are
                 * Strings, not numbers.
                 */
                public static class ItemContent {
                    private String content;
                    private String subject_id;
                    private String type;

                    public String getContent() {
                        return content;
                    }

                    public String getSubject_id() {
                        return subject_id;
                    }

                    public String getType() {
                        return type;
                    }
                }
            }
        }
    }
}
