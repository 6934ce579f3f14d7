/*
 * Package list response: an int code plus data.data, the list of GeneralPackageEntity items.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 套餐列表 /api/package
 */
public class NetworkGeneralMoreEntity {
    /**
     * Reads as 0 when missing from the response, like any int field.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GeneralPackageEntity> data;

        public List<GeneralPackageEntity> getData() {
            return data;
        }
    }
}
