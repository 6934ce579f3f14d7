/*
 * Gson target for the avatar upload result; the new image address is read as getData().getImg().
 */
package com.valrelia.entity;

/**
 * 上传头像 /api/user/changeAvatar：data.img 为头像地址
 */
public class AvatarEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
