/*
 * Splits a stay between two instants into minutes inside and outside a daily window from start to
 * end time, for time-band fee calculation. split finds the first window start after entry, covers
 * the part before it, counts whole days from window start to window start, and covers the
 * remainder up to exit. insideMinutes measures window overlap over any span by stepping one day at
 * a time from the window start on the span's first day. Days follow the default Calendar time
 * zone.
 */
package com.zenvetia.nbcloudpark.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 按每日收费时段(startHour:startMin - endHour:endMin)切分停车时长
 */
public class TimeSplitter {

    private final int startHour;
    private final int startMin;
    private final int endHour;
    private final int endMin;

    private TimeSplitter(int startHour, int startMin, int endHour, int endMin) {
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
    }

    public static TimeSplitter create(int startHour, int startMin, int endHour, int endMin) {
        return new TimeSplitter(startHour, startMin, endHour, endMin);
    }

    /**
     * 切分结果, 单位: 分钟
     * 起始段: 入场到入场后的第一个时段开始(或出场); 整周期: 时段开始到下一个时段开始;
     * 结束段: 最后一个时段开始到出场. 各段分为时段内(inside)和时段外(outside)
     */
    public static class TimeSplit {
        public int startInside;
        public int startOutside;
        public int endInside;
        public int endOutside;
        public int fullPeriods;
        public int totalMinutes;
        /**
         * Window length in minutes, set by split; package-private so callers only read the derived
         * totals.
         */
        int periodInside;

        public int getInsideMinutes() {
            // Each segment is truncated to whole minutes on its own, so these sums can differ
            // slightly from totalMinutes.
            return startInside + endInside + fullPeriods * periodInside;
        }

        public int getOutsideMinutes() {
            return startOutside + endOutside + fullPeriods * (24 * 60 - periodInside);
        }
    }

    public TimeSplit split(Date inTime, Date outTime) {
        TimeSplit split = new TimeSplit();
        // Assumes end is after start on the same day; a window crossing midnight gives a negative
        // length and no inside minutes.
        split.periodInside = (endHour * 60 + endMin) - (startHour * 60 + startMin);
        long in = inTime.getTime();
        long out = outTime.getTime();
        split.totalMinutes = (int) ((out - in) / 60000);

        Calendar next = windowStart(in);
        // Moves to the next day when the entry is at or after today's window start, so next is
        // strictly later than entry.
        if (next.getTimeInMillis() <= in) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Short stay ending before the first window start: the whole stay becomes the start
        // segment and no periods are counted.
        if (out <= next.getTimeInMillis()) {
            split.startInside = insideMinutes(in, out);
            split.startOutside = (int) ((out - in) / 60000) - split.startInside;
            return split;
        }
        // Example with window 08:00 to 20:00, entry Mon 19:00, exit Wed 10:00: start segment Mon
        // 19:00 to Tue 08:00 has 60 inside and 720 outside, one full period Tue 08:00 to Wed
        // 08:00, end segment 120 inside; totals 900 inside and 1440 outside, 2340 in all.
        long periodStart = next.getTimeInMillis();
        split.startInside = insideMinutes(in, periodStart);
        split.startOutside = (int) ((periodStart - in) / 60000) - split.startInside;
        next.add(Calendar.DAY_OF_MONTH, 1);
        // Counts each further window start reached by exit; periodStart ends at the last one,
        // where the end segment begins.
        while (next.getTimeInMillis() <= out) {
            split.fullPeriods++;
            periodStart = next.getTimeInMillis();
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        split.endInside = insideMinutes(periodStart, out);
        split.endOutside = (int) ((out - periodStart) / 60000) - split.endInside;
        return split;
    }

    /** 时刻所在日的时段开始 */
    private Calendar windowStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMin);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** [from, to)中落在每日时段内的分钟数 */
    private int insideMinutes(long from, long to) {
        long inside = 0;
        Calendar day = windowStart(from);
        // Starts from the window on from's own day, so a from after that day's end gives a
        // negative overlap, skipped below.
        while (day.getTimeInMillis() < to) {
            Calendar end = (Calendar) day.clone();
            end.set(Calendar.HOUR_OF_DAY, endHour);
            end.set(Calendar.MINUTE, endMin);
            // Overlap of the span with one day's window; negative or zero means no overlap.
            long overlap = Math.min(to, end.getTimeInMillis()) - Math.max(from, day.getTimeInMillis());
            if (overlap > 0) {
                inside += overlap;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return (int) (inside / 60000);
    }
}
