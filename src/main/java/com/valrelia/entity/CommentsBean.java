/*
 * Carries one book comment as received. Only the like count and the liked flag have setters, so a
 * like can update the shown row in place without reloading the list.
 */
package com.valrelia.entity;

/**
 * 一条图书评论；user_liked 为 1 表示我已点赞
 */
public class CommentsBean {
    private String uuid;
    private String avatar;
    private String nickname;
    private String create_time;
    private String comments;
    /**
     * The count is a String, so changing it means parsing, adjusting and writing the text back
     * through setLikes.
     */
    private String likes;
    /**
     * A primitive int, so a value missing from the response reads as 0, the not-liked state.
     */
    private int user_liked;

    public String getUuid() {
        return uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getComments() {
        return comments;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getUser_liked() {
        return user_liked;
    }

    public void setUser_liked(int user_liked) {
        this.user_liked = user_liked;
    }
}
