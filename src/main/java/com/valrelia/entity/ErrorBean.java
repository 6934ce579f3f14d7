/*
 * Only empty nested types are declared, so instances carry no data at all.
 */
package com.valrelia.entity;

/**
 * 错题列表的条目（ErrorAdapter 不读取其字段）
 */
public class ErrorBean {
    public static class DataBean {
        public static class ListBean {
        }
    }
}
