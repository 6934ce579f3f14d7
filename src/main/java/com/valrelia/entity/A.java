/*
 * Wraps a success flag and a nested DataBean of user fields: UserID, UserName, NickName, UserPic
 * and app_random_id, each a String with a getter and setter. data stays null until set, while each
 * DataBean field starts as an empty string.
 */
package com.valrelia.entity;

public class A {

    /**
     * Reads false when never set.
     */
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be built without an outer A.
     */
    public static class DataBean {

        /**
         * Starting at "" means the getters return an empty string, not null, until a setter stores
         * null.
         */
        private String UserID = "";
        private String UserName = "";
        private String NickName = "";
        private String UserPic = "";
        private String app_random_id = "";

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getUserPic() {
            return UserPic;
        }

        public void setUserPic(String userPic) {
            UserPic = userPic;
        }

        public String getApp_random_id() {
            return app_random_id;
        }

        public void setApp_random_id(String app_random_id) {
            this.app_random_id = app_random_id;
        }
    }
}
