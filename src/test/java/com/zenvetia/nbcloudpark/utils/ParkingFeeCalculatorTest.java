/*
 * Pins the amounts ParkingFeeCalculator returns for stays given as yyyy-MM-dd HH:mm:ss strings. It
 * covers short stays, whole 24-hour periods with their start and end segments, the separate rules
 * of types 11 to 14, the plate cut-off and the grace shift. Expected totals are written as sums of
 * their parts, so a failing assertion shows which segment changed.
 */
package com.zenvetia.nbcloudpark.utils;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class ParkingFeeCalculatorTest {

    /**
     * This plate is charged where the other one in the cut-off test pays nothing, so the remaining
     * tests bill without that exemption.
     */
    private static final String LISTED = "浙BK023A";

    private static Date at(String time) {
        return DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Passes the type through as an int and always bills LISTED; any checked exception from
     * calculateFee fails the test.
     */
    private static int fee(int type, String in, String out) throws Exception {
        return ParkingFeeCalculator.calculateFee(type, at(in), at(out), LISTED);
    }

    @Test
    public void standardShortStays() throws Exception {
        // free up to 15 minutes for type 1
        assertEquals(0, fee(1, "2020-03-02 10:00:00", "2020-03-02 10:15:00"));
        // up to 45 minutes with both parts: 15 off each, 15 inside = 300
        assertEquals(300, fee(1, "2020-03-02 19:00:00", "2020-03-02 19:40:00"));
        // start inside only, 60 minutes: 2 half hours at 300
        assertEquals(600, fee(1, "2020-03-02 10:00:00", "2020-03-02 11:00:00"));
        // type 2 has 30 free minutes
        assertEquals(0, fee(2, "2020-03-02 10:00:00", "2020-03-02 10:30:00"));
    }

    @Test
    public void wholePeriodBilledHourlyEqualsMaxFee() throws Exception {
        // An entry at 07:30 lasting exactly 24 hours gives one whole period: 9700 for type 1 and
        // 7200 for type 2.
        assertEquals(9700, fee(1, "2020-03-02 07:30:00", "2020-03-03 07:30:00"));
        assertEquals(7200, fee(2, "2020-03-02 07:30:00", "2020-03-03 07:30:00"));
    }

    @Test
    public void fullPeriodsAfterEmptyOrInsideStart() throws Exception {
        // outside start 250, first period maxFee, second hourFee
        assertEquals(250 + 9700 + 10100, fee(1, "2020-03-02 07:00:00", "2020-03-04 07:30:00"));
        // Type 2 has the same 250 outside start, then 7200 for the first period and 7400 for the
        // second.
        assertEquals(250 + 7200 + 7400, fee(2, "2020-03-02 07:00:00", "2020-03-04 07:30:00"));
        // inside start (570-15 min: 19 half hours) 7700, then every period at hourFee
        assertEquals(7700 + 10100, fee(1, "2020-03-02 10:00:00", "2020-03-04 07:30:00"));
    }

    @Test
    public void endSegmentModeAndDeduction() throws Exception {
        // nothing billed inside before: end in mode 1 (165 min -> 4 x 300 + 2 x 400)
        assertEquals(250 + 2000, fee(1, "2020-03-02 06:00:00", "2020-03-02 10:30:00"));
        // after an inside start: end in mode 0 (165 min -> 6 x 400)
        assertEquals(1400 + 2400, fee(1, "2020-03-02 18:00:00", "2020-03-03 10:30:00"));
        // end with both parts: 15 off the outside part (10 -> -5, nothing added)
        assertEquals(250 + 9700 + 9600, fee(1, "2020-03-02 06:00:00", "2020-03-03 19:40:00"));
    }

    @Test
    public void unlistedPlatesAreFreeBeforeTheCutOff() throws Exception {
        String in = "2019-05-04 10:00:00";
        // The other plate leaves a stay that ends before the cut-off free altogether.
        assertEquals(0, ParkingFeeCalculator.calculateFee(1, at(in), at("2019-05-04 23:00:00"), "浙A12345"));
        // entry moved to 2019-05-05 00:00: one outside hour
        assertEquals(250, ParkingFeeCalculator.calculateFee(1, at(in), at("2019-05-05 01:00:00"), "浙A12345"));
        // The listed plate gets no such shift and pays 7700 from its 10:00 entry.
        assertEquals(7700, ParkingFeeCalculator.calculateFee(1, at(in), at("2019-05-05 01:00:00"), LISTED));
    }

    @Test
    public void graceMovesEntryHalfAnHourLater() throws Exception {
        Date in = at("2020-03-02 10:00:00");
        // Without grace the 40-minute stay is charged 600.
        assertEquals(600, ParkingFeeCalculator.calculateFeeWithGrace("1", in, at("2020-03-02 10:40:00"), LISTED, false));
        // With grace the entry counts from 10:30, which leaves 10 minutes, inside type 1's 15 free
        // ones.
        assertEquals(0, ParkingFeeCalculator.calculateFeeWithGrace("1", in, at("2020-03-02 10:40:00"), LISTED, true));
        // An exit before the shifted entry makes the stay negative, and that still comes out as 0
        // rather than a throw.
        assertEquals(0, ParkingFeeCalculator.calculateFeeWithGrace("1", in, at("2020-03-02 10:20:00"), LISTED, true));
    }

    @Test
    public void overnightType11() throws Exception {
        // Type 11 leaves a 30-minute stay free.
        assertEquals(0, fee(11, "2020-03-02 10:00:00", "2020-03-02 10:30:00"));
        assertEquals(900, fee(11, "2020-03-02 10:00:00", "2020-03-02 13:00:00"));
        // inside 60 and outside 70: a 10-minute tail is not charged
        assertEquals(600, fee(11, "2020-03-02 21:00:00", "2020-03-02 23:10:00"));
        // 14 hours capped at 2500
        assertEquals(2500, fee(11, "2020-03-02 08:00:00", "2020-03-02 22:00:00"));
        // two whole days at 2500 plus a 2-hour remainder
        assertEquals(500 + 2 * 2500, fee(11, "2020-03-02 10:00:00", "2020-03-04 12:00:00"));
    }

    @Test
    public void longStayType12() throws Exception {
        assertEquals(0, fee(12, "2020-03-02 10:00:00", "2020-03-02 12:00:00"));
        // the first 120 minutes are skipped: 3 hours = 900
        assertEquals(900, fee(12, "2020-03-02 10:00:00", "2020-03-02 15:00:00"));
        // start 07:00 in the 06:00-08:00 band: 1900 + 2000 for two days
        assertEquals(100 + 300 + 1900 + 2000, fee(12, "2020-03-02 07:00:00", "2020-03-04 09:00:00"));
        assertEquals(600 + 2000, fee(12, "2020-03-02 10:00:00", "2020-03-03 12:00:00"));
    }

    @Test
    public void tierTypes13And14AndFreeType() throws Exception {
        // Type 13 charges 700 for three hours and holds a 14-hour day at 1500.
        assertEquals(700, fee(13, "2020-03-02 10:00:00", "2020-03-02 13:00:00"));
        assertEquals(1500, fee(13, "2020-03-02 08:00:00", "2020-03-02 22:00:00"));
        assertEquals(700 + 1900, fee(13, "2020-03-02 10:00:00", "2020-03-03 13:00:00"));
        // The same 27-hour stay adds 1900 after the first day for type 13, but 2000 for type 14.
        assertEquals(700 + 2000, fee(14, "2020-03-02 10:00:00", "2020-03-03 13:00:00"));
        // Types 90 and 5 come out at 0 even over 27 hours.
        assertEquals(0, fee(90, "2020-03-02 10:00:00", "2020-03-03 13:00:00"));
        assertEquals(0, fee(5, "2020-03-02 10:00:00", "2020-03-03 13:00:00"));
    }
}
