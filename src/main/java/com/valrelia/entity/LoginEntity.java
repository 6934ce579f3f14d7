/*
 * Login response: an int code and msg describe the outcome, and data describes the user. DataBean
 * is also the base class of MyDataEntity.DataBean, so adding or removing fields here changes the
 * profile model as well.
 */
package com.valrelia.entity;

/**
 * 登录结果，data 为登录用户
 */
public class LoginEntity {
    /**
     * A primitive int: a code missing from the response reads as 0, so 0 cannot be told apart from
     * an absent code.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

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
        private String token;
        /**
         * A String flag, not a boolean; compare its text, and expect null when the response leaves
         * it out.
         */
        private String is_authentication;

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

        public String getToken() {
            return token;
        }

        public String getIs_authentication() {
            return is_authentication;
        }
    }
}
