/*
 * Formats millisecond durations as text; both methods drop any remainder instead of rounding it.
 */
package com.valrelia.aliplayer.utils;

import java.util.Locale;

/**
 * 播放时间的显示
 */
public class TimeFormater {

    /**
     * 毫秒 → "分:秒"，满一小时为 "时:分:秒"
     */
    public static String formatMs(long ms) {
        long s = ms / 1000;
        if (s >= 3600) {
            // For example, 3,725,000 ms gives s = 3725 and "01:02:05", while 65,000 ms gives
            // "01:05".
            return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * 毫秒 → "N分钟"（跑马灯里的已学时长）
     */
    public static String format(long ms) {
        return ms / 60000 + "分钟";
    }
}
