/*
 * Static helpers for formatting and parsing time text and for showing durations. Each call builds
 * a new SimpleDateFormat, so nothing shared is mutated across threads. Parsing failures never
 * throw: parseDate returns null, the holding-time methods return 0, and convertDate returns its
 * input.
 */
package com.zenvetia.nbcloudpark.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateUtils {

    /** 停车时间字符串格式 */
    private static final String PARK_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** 历史消息保留天数 */
    private static final int EXPIRED_DAYS = 30;

    /** 当前时间, yyyyMMddHHmmss */
    public static String getCurrentTime() {
        return currentTime("yyyyMMddHHmmss");
    }

    public static String currentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** 解析失败时返回null */
    public static Date parseDate(String time, String pattern) {
        try {
            // Only ParseException is caught; a null time or invalid pattern still throws.
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 毫秒时间按格式取整(格式之外的精度舍去) */
    public static Date toDate(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Truncates by round-tripping through text, e.g. with pattern yyyy-MM-dd any millis on a
        // day becomes that day at 00:00.
        return parseDate(format.format(new Date(millis)), pattern);
    }

    /** date在when之后 */
    public static boolean isAfter(Date date, Date when) {
        // Either argument null throws NullPointerException.
        return date.getTime() > when.getTime();
    }

    /** 停车时间(yyyy-MM-dd HH:mm:ss)至今的分钟数 */
    public static int getHoldingTime(String parkTime) {
        // Integer division truncates, e.g. 150 seconds gives 2 minutes.
        return (int) (getHoldingSeconds(parkTime) / 60);
    }

    /** 停车时间(yyyy-MM-dd HH:mm:ss)至今的秒数 */
    public static Long getHoldingSeconds(String parkTime) {
        Date date = parseDate(parkTime, PARK_TIME_PATTERN);
        if (date == null) {
            return 0L;
        }
        // A parkTime in the future yields a negative count.
        return (System.currentTimeMillis() - date.getTime()) / 1000;
    }

    public static String convertDate(String time, String fromPattern, String toPattern) {
        Date date = parseDate(time, fromPattern);
        // On parse failure the original text is shown unchanged rather than empty.
        return date == null ? time : new SimpleDateFormat(toPattern).format(date);
    }

    /** 停车时间(yyyy-MM-dd HH:mm:ss)的时分, HH:mm */
    public static String formatTimeOfDay(String time) {
        return convertDate(time, PARK_TIME_PATTERN, "HH:mm");
    }

    /** 分钟数显示为 X天X小时X分 */
    public static String formatDuration(int minutes) {
        int days = minutes / (24 * 60);
        // Example: 1500 minutes gives days 1, hours (1500 % 1440) / 60 = 1, minutes 0, shown as 1
        // day 1 hour 0 minutes; hours appear whenever days do, even if zero.
        int hours = minutes % (24 * 60) / 60;
        String text = "";
        if (days > 0) {
            text += days + "天";
        }
        if (days > 0 || hours > 0) {
            text += hours + "小时";
        }
        return text + minutes % 60 + "分";
    }

    /** 秒数显示为 X分X秒 */
    public static String formatDuration(Long seconds) {
        long minutes = seconds / 60;
        // Example: 125 seconds gives 2 minutes 5 seconds; under 60 only the seconds part is shown.
        return (minutes > 0 ? minutes + "分" : "") + seconds % 60 + "秒";
    }

    /** 历史消息的过期时刻: 当前时间前EXPIRED_DAYS天 */
    public static String getExpiredTime(String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -EXPIRED_DAYS);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }
}
