package com.valrelia.aliplayer.utils;

/**
 * 播放器的屏幕模式
 */
public enum AliyunScreenMode {
    /** 小屏（竖屏，播放器在页面上方） */
    Small
}
