/*
 * Package list item: the same id, name, price, image and target type as ClassEntity, plus class
 * and purchase counts. Every value is a String, so counts and price must be parsed before any
 * arithmetic.
 */
package com.valrelia.entity;

/**
 * 课程套餐（/api/package 列表项）
 */
public class GeneralPackageEntity {
    private String id;
    private String name;
    private String price;
    private String img;
    private String target_type;
    private String class_num;
    private String buy_num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getClass_num() {
        return class_num;
    }

    public String getBuy_num() {
        return buy_num;
    }
}
