package com.valrelia.dao.entity;

/**
 * 视频播放记录
 */
public class VideosRecord {

}
