/*
 * Serializable holder of one product's fields, with a getter and setter per field and no other
 * logic. Price, item total and end time stay text as received, while is_buy, type and subject_id
 * are ints that read 0 when never set.
 */
package com.valrelia.dao.entity;

import java.io.Serializable;

public class ProductInfoBean implements Serializable {
    /**
     * Kept as a String, so no numeric parsing or formatting happens in this class.
     */
    private String itemtotal;
    private String good_price;
    private String name;
    private String end_time;
    private int is_buy;
    private int type;
    private int subject_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemtotal() {
        return itemtotal;
    }

    public void setItemtotal(String itemtotal) {
        this.itemtotal = itemtotal;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }
}
