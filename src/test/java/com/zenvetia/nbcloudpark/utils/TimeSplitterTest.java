/*
 * Checks how a TimeSplitter with a 07:30 to 19:30 window cuts a stay into a start segment, whole
 * 24-hour periods and an end segment, each counted as minutes inside and outside the window.
 */
package com.zenvetia.nbcloudpark.utils;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class TimeSplitterTest {

    private static Date at(String time) {
        return DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    private static TimeSplitter.TimeSplit split(String in, String out) {
        return TimeSplitter.create(7, 30, 19, 30).split(at(in), at(out));
    }

    @Test
    public void stayBeforeNextWindowStartIsOnlyTheStartSegment() {
        TimeSplitter.TimeSplit s = split("2020-03-02 18:00:00", "2020-03-02 20:00:00");
        assertEquals(90, s.startInside);
        assertEquals(30, s.startOutside);
        assertEquals(0, s.fullPeriods);
        assertEquals(0, s.endInside + s.endOutside);
        assertEquals(120, s.totalMinutes);
    }

    @Test
    public void longStayIsStartWholePeriodsAndEnd() {
        // 06:00 to the window start, two whole days from 07:30, then 07:30-21:00.
        TimeSplitter.TimeSplit s = split("2020-03-02 06:00:00", "2020-03-04 21:00:00");
        assertEquals(0, s.startInside);
        assertEquals(90, s.startOutside);
        assertEquals(2, s.fullPeriods);
        assertEquals(720, s.endInside);
        assertEquals(90, s.endOutside);
        assertEquals(720 + 2 * 720, s.getInsideMinutes());
        assertEquals(90 + 90 + 2 * 720, s.getOutsideMinutes());
        // Inside and outside minutes add back up to the whole stay: here 2160 + 1620 = 3780
        // minutes.
        assertEquals(s.getInsideMinutes() + s.getOutsideMinutes(), s.totalMinutes);
    }

    @Test
    public void entryAtWindowStartRunsTheStartSegmentToTheNextOne() {
        TimeSplitter.TimeSplit s = split("2020-03-02 07:30:00", "2020-03-03 08:00:00");
        // An entry exactly at 07:30 makes the start segment a full day, 720 in and 720 out, yet it
        // is not counted among fullPeriods.
        assertEquals(720, s.startInside);
        assertEquals(720, s.startOutside);
        assertEquals(0, s.fullPeriods);
        // The remaining 30 minutes, up to 08:00, fall in the end segment, all of them inside.
        assertEquals(30, s.endInside);
        assertEquals(0, s.endOutside);
    }
}
