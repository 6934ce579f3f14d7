/*
 * Gson target for the update check. Every field, including isForced, versionCode and apkSize, is a
 * String, so versionCode must be parsed before it can be compared with the installed version code.
 */
package com.valrelia.entity;

/**
 * 版本更新 /api/index/appUpdate
 */
public class Appupdate {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isForced;
        private String apkUrl;
        private String apkDescription;
        private String versionCode;
        private String apkSize;

        public String getIsForced() {
            return isForced;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getApkDescription() {
            return apkDescription;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getApkSize() {
            return apkSize;
        }
    }
}
