/*
 * Handout response shaped as data.data. Each item is a JinagYi subclass that adds nothing, so it
 * can be passed anywhere a JinagYi is expected.
 */
package com.valrelia.entity;

import com.valrelia.dao.entity.JinagYi;

import java.util.List;

/**
 * 班级讲义 /api/class/jiangyi：{data:{data:[讲义]}}
 */
public class MyJiangyiEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 讲义的字段与本地讲义记录相同，列表由讲义适配器直接显示
         */
        public static class DataBean extends JinagYi {
        }
    }
}
