/*
 * Serializable pair of strings, Vid and PlayAuth, each with a getter and setter; both stay null
 * until set.
 */
package com.valrelia.entity;

import java.io.Serializable;

public class PlayAuthEntiy implements Serializable {

    private String Vid;
    private String PlayAuth;

    public String getVid() {
        return Vid;
    }

    public void setVid(String vid) {
        Vid = vid;
    }

    public String getPlayAuth() {
        return PlayAuth;
    }

    public void setPlayAuth(String playAuth) {
        PlayAuth = playAuth;
    }
}
