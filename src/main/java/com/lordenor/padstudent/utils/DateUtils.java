/*
 * Formats chat message times relative to the current day and decides when two messages are close
 * enough to share one time label. The static methods build a fresh Calendar and SimpleDateFormat
 * on each call; only timeStamp2Date is an instance method, reached through getInstance.
 */
package com.lordenor.padstudent.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天里的时间显示
 */
public class DateUtils {

    /**
     * 相邻两条消息相差不到5分钟时只显示前一条的时间
     */
    private static final long CLOSE_ENOUGH_MILLIS = 5 * 60 * 1000;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DateUtils instance;

    public static DateUtils getInstance() {
        if (instance == null) {
            synchronized (DateUtils.class) {
                if (instance == null) {
                    instance = new DateUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 消息时间：今天"HH:mm"，昨天"昨天 HH:mm"，今年"M月d日 HH:mm"，更早"yyyy年M月d日 HH:mm"
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (isSameDay(now, then)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            // Subtracting through Calendar rolls over months and years, so on the first day of a
            // year yesterday is the last day of the previous year.
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Only one day back is recognised; any other date that is not today falls through to
            // the year-based patterns.
            if (isSameDay(yesterday, then)) {
                pattern = "昨天 HH:mm";
            } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
                pattern = "M月d日 HH:mm";
            } else {
                pattern = "yyyy年M月d日 HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 两个时间（毫秒）是否足够接近，接近时后一条消息不再显示时间
     */
    public static boolean isCloseEnough(long time1, long time2) {
        // abs makes the argument order irrelevant; the limit is 300000 ms, so 299999 ms apart is
        // close and exactly 300000 ms is not.
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MILLIS;
    }

    /**
     * 毫秒时间戳转"yyyy-MM-dd HH:mm"，没有时间时为空串
     */
    public String timeStamp2Date(Long time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
