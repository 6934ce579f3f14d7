/*
 * Paper list response: data combines product info, one page of papers in paper_list.data, and an
 * authentication flag.
 */
package com.valrelia.entity;

import com.valrelia.dao.entity.ProductInfoBean;
import java.util.List;

/**
 * 试卷列表 /api/paper/index
 */
public class ProductPaperBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProductInfoBean product_info;
        private PaperListBean paper_list;
        /**
         * An int, so a missing flag reads as 0; LoginEntity carries the same-named field as a
         * String, so the two cannot be compared directly.
         */
        private int is_authentication;

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public PaperListBean getPaper_list() {
            return paper_list;
        }

        public int getIs_authentication() {
            return is_authentication;
        }

        public static class PaperListBean {
            private List<PaperBean> data;

            public List<PaperBean> getData() {
                return data;
            }
        }
    }
}
