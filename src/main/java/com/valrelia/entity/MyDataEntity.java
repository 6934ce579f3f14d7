package com.valrelia.entity;

/**
 * 用户资料 /api/user/myInfo
 */
public class MyDataEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String username;
        private String nickname;
        private String avatar;
        private String realname;
        private String mobile;
        private String balance;
        private String is_authentication;
        private String qq;
        private String address;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBalance() {
            return balance;
        }

        public String getIs_authentication() {
            return is_authentication;
        }

        public String getQq() {
            return qq;
        }

        public String getAddress() {
            return address;
        }
    }
}
