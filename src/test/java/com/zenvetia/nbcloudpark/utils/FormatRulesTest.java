/*
 * Checks three formatting rules: version strings compare part by part as numbers, durations become
 * day, hour, minute and second text, and an amount in fen prints as yuan with two decimals.
 */
package com.zenvetia.nbcloudpark.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormatRulesTest {

    @Test
    public void versionsCompareNumericallyByPart() {
        assertTrue(MoneyFormat.isNewerVersion("1.10", "1.9"));
        assertTrue(MoneyFormat.isNewerVersion("1.0.1", "1.0"));
        assertFalse(MoneyFormat.isNewerVersion("1.0", "1.0.0"));
        assertFalse(MoneyFormat.isNewerVersion("1.2", "1.10"));
    }

    @Test
    public void durationInMinutesOrSeconds() {
        assertEquals("5分", DateUtils.formatDuration(5));
        assertEquals("1小时0分", DateUtils.formatDuration(60));
        assertEquals("1天0小时5分", DateUtils.formatDuration(24 * 60 + 5));
        // A long argument is read as seconds, so 125 gives 2 minutes 5 seconds; the int calls
        // above take minutes.
        assertEquals("2分5秒", DateUtils.formatDuration(125L));
        assertEquals("59秒", DateUtils.formatDuration(59L));
    }

    @Test
    public void moneyIsFenAsYuan() {
        assertEquals("0.00", MoneyFormat.format(0));
        assertEquals("15.05", MoneyFormat.format(1505));
    }
}
