/*
 * Read-only model of the chapter-practice response, filled from JSON because it has getters but no
 * setters. The data object holds the product info, an authentication flag and a list of knowledge
 * points. Each knowledge point can carry a list of child points, so the tree is two levels deep. A
 * key missing from the JSON leaves its field null, or 0 for int fields, so callers must check
 * lists before walking them.
 */
package com.valrelia.entity;

import com.valrelia.dao.entity.ProductInfoBean;
import java.util.List;

/**
 * 章节练习 /api/know/index：records 为该知识点进行中的做题记录 id（0 为无）
 */
public class ProductSectionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProductInfoBean product_info;
        private List<KnowListBean> know_list;
        /**
         * Kept as a raw int exactly as the server sends it; this class gives no meaning to any of
         * its values.
         */
        private int is_authentication;

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public List<KnowListBean> getKnow_list() {
            return know_list;
        }

        public int getIs_authentication() {
            return is_authentication;
        }

        public static class KnowListBean {
            private String id;
            private int records;
            private String is_try;
            private String title;
            /**
             * Used and total item counts arrive as text while the error count is an int, so any
             * arithmetic across them needs Integer.parseInt, which throws on null or non-digit
             * text.
             */
            private String use_item_num;
            private String item_num;
            private int error_item_num;
            private int level;
            /**
             * Null when the key is absent, so check it before iterating; each child repeats the
             * parent's counters but has no deeper children.
             */
            private List<ChildrenBean> children;

            public String getId() {
                return id;
            }

            public int getRecords() {
                return records;
            }

            public String getIs_try() {
                return is_try;
            }

            public String getTitle() {
                return title;
            }

            public String getUse_item_num() {
                return use_item_num;
            }

            public String getItem_num() {
                return item_num;
            }

            public int getError_item_num() {
                return error_item_num;
            }

            public int getLevel() {
                return level;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * Has the same fields as KnowListBean except level and children, which is why the tree
             * stops at this level.
             */
            public static class ChildrenBean {
                private String id;
                private int records;
                private String title;
                private String use_item_num;
                private String item_num;
                private int error_item_num;
                private String is_try;

                public String getId() {
                    return id;
                }

                public int getRecords() {
                    return records;
                }

                public String getTitle() {
                    return title;
                }

                public String getUse_item_num() {
                    return use_item_num;
                }

                public String getItem_num() {
                    return item_num;
                }

                public int getError_item_num() {
                    return error_item_num;
                }

                public String getIs_try() {
                    return is_try;
                }
            }
        }
    }
}
