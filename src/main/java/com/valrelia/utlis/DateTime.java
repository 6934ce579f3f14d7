/*
 * Parses date strings by pattern, and counts whole calendar days between two dates by first moving
 * each date to midnight of its own day.
 */
package com.valrelia.utlis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTime {
    /**
     * 按格式解析日期，解析失败返回 null
     */
    public static Date formatString(String date, String pattern) {
        try {
            // Parsing uses the Chinese locale, so month and day names in the pattern are read in
            // Chinese; a parse failure is logged and null is returned.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * date1 到 date2 相差的天数（按日历日计算）
     */
    public static int differentDays(Date date1, Date date2) {
        // 四舍五入，跨夏令时的 23/25 小时也算一天
        return (int) Math.round((dayStart(date2) - dayStart(date1)) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * Gives midnight of the date's day in the default time zone, in epoch milliseconds. For
     * example, 23:59 on one day and 00:01 on the next still count as one day apart.
     */
    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
