/*
 * Holds a title and an Integer image value. Both have non-null defaults, "" and 0, until a setter
 * stores null.
 */
package com.valrelia.entity;

public class TestCategries {
    /*测试实体类*/
    //标题
    private String mTitle = "";
    //图标
    private Integer mImageView = 0;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setImageView(Integer imageView) {
        mImageView = imageView;
    }

    public String getTitle() {
        return mTitle;
    }

    public Integer getImageView() {
        return mImageView;
    }
}
