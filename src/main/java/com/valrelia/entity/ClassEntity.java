/*
 * Holds one class's id, name, price, image and target type for reading only; nothing here sets the
 * fields, so each stays null unless filled from outside.
 */
package com.valrelia.entity;

/**
 * 班级
 */
public class ClassEntity {
    private String id;
    private String name;
    private String price;
    private String img;
    private String target_type;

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
}
