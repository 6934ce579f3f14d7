/*
 * Profile response: DataBean extends the login user with qq and address, so every login getter
 * works on it too.
 */
package com.valrelia.entity;

/**
 * 用户资料 /api/user/myInfo
 */
public class MyDataEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends LoginEntity.DataBean {
        private String qq;
        private String address;

        public String getQq() {
            return qq;
        }

        public String getAddress() {
            return address;
        }
    }
}
