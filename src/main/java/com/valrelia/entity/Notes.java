/*
 * Holds two text fields, neirong and sj, each starting as an empty string, so the getters return
 * "" until a setter stores another value.
 */
package com.valrelia.entity;

/**
 * 笔记
 */
public class Notes {
    private String neirong = "";
    private String sj ="";

    public String getNeirong() {
        return neirong;
    }

    public String getSj() {
        return sj;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }
}
