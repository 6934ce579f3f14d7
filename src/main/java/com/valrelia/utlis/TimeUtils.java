/*
 * Turns counts of seconds or milliseconds into zero-padded clock text. An hours field is added
 * only when there is at least one full hour.
 */
package com.valrelia.utlis;

import android.text.TextUtils;

import java.util.Locale;

public class TimeUtils {
    /**
     * 秒数转为 时:分:秒（不足一小时为 分:秒）
     */
    public static String getLeftTime(long seconds) {
        // For example, 3725 seconds gives h=1, m=2, s=5 and shows as "01:02:05", while 125 seconds
        // shows as "02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * 用时（秒，字符串）转为 时:分:秒
     */
    public static String conversionTime(String useTime) {
        // A null or empty string counts as zero. Text that is not a number throws
        // NumberFormatException.
        return getLeftTime(TextUtils.isEmpty(useTime) ? 0 : Long.parseLong(useTime));
    }

    /**
     * 倒计时剩余毫秒数转为 时:分:秒
     */
    public static String getTime(long millis) {
        // Integer division drops the leftover milliseconds, so 1999 ms shows as "00:01".
        return getLeftTime(millis / 1000);
    }
}
