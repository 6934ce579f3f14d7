/*
 * Holds only DataBean with a name; the outer class has no fields of its own.
 */
package com.valrelia.entity;

/**
 * 考试选择项
 */
public class TestSelectEntity {
    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
