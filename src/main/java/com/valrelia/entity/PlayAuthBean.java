/*
 * Playback credentials read from the top level of the response: an auth string and a video id.
 */
package com.valrelia.entity;

/**
 * 视频播放凭证 /api/Apibook/playAuth（字段在顶层）
 */
public class PlayAuthBean {
    private String playauth;
    private String vid;

    public String getPlayauth() {
        return playauth;
    }

    public String getVid() {
        return vid;
    }
}
