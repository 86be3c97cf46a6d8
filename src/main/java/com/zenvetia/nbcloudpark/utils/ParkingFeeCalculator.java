/*
 * Computes a parking fee in fen from an entry time and an exit time, with the pricing chosen by a
 * numeric fee type. calculateFee dispatches on that type: types 1 and 2 go to calcStandardFee,
 * types 11, 13 and 14 remove whole 24-hour days and then price the remainder per hour inside and
 * outside a daytime window with a daily cap, type 12 does the same with segment prices and a
 * two-hour free start, type 90 is free, and any other type gives 0. calculateFeeWithGrace parses a
 * string type and can first move entry 30 minutes later. The per-part helpers take the inside
 * minutes as the charged duration and add a separate charge for the outside minutes.
 */
package com.zenvetia.nbcloudpark.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 停车计费方法
 */
public class ParkingFeeCalculator {

    /**
     * 超长时间
     *
     * @param carType  车类型
     * @param duration 停车时间，单位：分钟
     * @param freetime 免费时间，单位：分钟
     * @param mode     计费模型
     */
    private static int calcHourlyFee(int carType, int duration, int freetime, int mode) {
        int fee;

        int firstHourFee = carType == 1 ? 300 : 250; //前4个半小时每半小时收费
        int perHourFee = carType == 1 ? 400 : 300; //后续每半小时收费
        int maxFee = carType == 1 ? 500 : 500; //超长最大收费

        // Rounds up to whole half-hours, which durationHour counts despite its name: 61 minutes
        // gives 2 plus 1 for the remainder, so 3 units. A negative duration, which callers can
        // produce by subtracting 15, truncates to 0 units and costs nothing.
        int durationHour = duration / 30;
        if (duration % 30 > 0)
            durationHour += 1;

        // Up to four units cost firstHourFee each. Beyond four, mode 1 charges the first four at
        // firstHourFee and the rest at perHourFee, and any other mode charges every unit at
        // perHourFee. For carType 1 and 150 minutes (5 units), mode 1 gives 4*300+400 = 1600 and
        // mode 0 gives 5*400 = 2000.
        if (durationHour <= 4) {
            fee = durationHour * firstHourFee;
        } else {
            if (mode == 1) {  //超过4个半小时的部分按后续单价收费
                fee = 4 * firstHourFee + (durationHour - 4) * perHourFee;
            } else { // 全部按后续单价收费
                fee = durationHour * perHourFee;
            }
        }

        int discount; //免费时长内的收费
        // The outside minutes add a flat charge whatever their exact length: 250 for 1 to 120
        // minutes, maxFee for more than 120, and nothing for zero or negative values.
        if (freetime > 0 && freetime <= 120) {
            discount = 250;
        } else if (freetime > 120) {
            discount = maxFee;
        } else {
            discount = 0;
        }


        return fee + discount;  //返回总收费
    }

    /**
     * 分段计价规则
     *
     * @param days     整日数
     * @param carType  车类型
     * @param duration 停车时间，单位：分钟
     * @param freetime 免费时间，单位：分钟
     */
    private static int calcSegmentFee(int days, int carType, int duration, int freetime, boolean laststop) {
        int maxFee = 1500; //超长最大收费
        int hourFee = 300; //一小时收费
        int discount = 100; //免费时长内的收费
        //      这个算法，有点不一样，谨慎按照注释修改，不要随意修改
        int durationLong = duration / 60;
        if (duration % 60 > 0)
            durationLong = durationLong + 1;

        // maxFee starts at the 1500 cap. One or two hours cost 300 each, 3 to 13 hours cost 300
        // each only while that stays below 1500, 14 or more hours keep 1500, and zero or negative
        // hours cost nothing. For example 250 minutes is 5 hours, and 5*300 is not below 1500, so
        // the charge stays 1500.
        if (durationLong > 0) {
            if (durationLong <= 2) {
                maxFee = durationLong * hourFee;
            } else if (durationLong > 2 && durationLong < 14) {
                if (durationLong * hourFee < 1500) {
                    maxFee = durationLong * hourFee;
                }
            }
        } else {
            maxFee = 0;
        }

        // Outside minutes cost 100 per started hour up to 240 minutes and a flat 400 beyond that;
        // 130 minutes gives 3 hours, so 300.
        if (freetime > 0 && freetime <= 240) {
            int freetimeLong = freetime / 60;
            if (freetime % 60 > 0)
                freetimeLong += 1;
            discount = freetimeLong * 100;
        } else if (freetime > 240) {
            discount = 400;
        } else {
            discount = 0;
        }

        return discount + maxFee;  //返回总收费
    }

    /**
     * 自动取整小时
     */
    private static int calcIntervalFee(int carType, int duration, int freetime, boolean laststop) {
        int discount = 0;
        int maxFee = 500; //前两小时收费
        int hourFee = 400; //第三小时起每小时收费

        int durationHour = duration / 60;
        // With laststop, a partial hour counts only when more than 15 minutes into it; otherwise
        // any remainder rounds up. For example 75 minutes gives 1 hour with laststop and 2 hours
        // without.
        if (laststop) {
            if (duration % 60 > 15) {
                durationHour += 1;
            }
        } else {
            if (duration % 60 > 0) {
                durationHour += 1;
            }
        }
        // The first two hours cost a flat 500 and each further hour 400, with no cap in this
        // method: 4 hours gives 500+2*400 = 1300. Zero hours cost nothing.
        if (durationHour > 0) {
            if (durationHour <= 2) {
                maxFee = 500;
            } else {
                maxFee = 500 + (durationHour - 2) * hourFee;
            }
        } else {
            maxFee = 0;
        }

        // Outside minutes use the same rounding at 100 per hour up to 300 minutes and a flat 500
        // beyond.
        if (freetime > 0 && freetime <= 300) {
            int freetimeHour = freetime / 60;
            if (laststop) {
                if (freetime % 60 > 15) {
                    freetimeHour += 1;
                }
            } else {
                if (freetime % 60 > 0) {
                    freetimeHour += 1;
                }
            }
            discount = freetimeHour * 100;
        } else if (freetime > 300) {
            discount = 500;
        } else {
            discount = 0;
        }

        return discount + maxFee;
    }

    /**
     * 隔夜收费
     */
    private static int calcOvernightFee(int carType, Date inTime, Date outTime) throws ParseException {

        Long inTs = inTime.getTime();
        Long outTs = outTime.getTime();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(inTs);
        // Both instants become whole epoch seconds; the calendar's time zone does not change the
        // instant, and duration is the difference in whole minutes.
        Long inTsInt = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(outTs);
        Long outTsInt = calendar.getTimeInMillis() / 1000;
        Long duration = (outTsInt - inTsInt) / 60;
        int totalFee = 0;
        // Stays of 30 minutes or less are free and skip all pricing.
        if (duration <= 30) {
            System.out.println("免费时长内离开, fee = 0");
        } else {
            // 隔夜时长计算
            int equal = 0;
            // Removes whole 24-hour blocks from the entry time, counting them in equal, so inTsInt
            // ends up at the start of the last partial day; a 50-hour stay gives equal 2 and a
            // 2-hour remainder.
            while (inTsInt + 86400 <= outTsInt) {
                equal++; //equal为入场和出场时间隔夜的日期数
                inTsInt += 86400;
            }
            //======Step 1: 计算去除24小时的倍数的时间起算的停车费
            System.out.print("计算整日之后的时间");
            Date startTimeTmp = DateUtils.toDate(inTsInt * 1000L, "yyyy-MM-dd HH:mm:ss");
            // Splits only the remainder, from the shifted start to the exit, using the window
            // built from 8:00 and 22:00 into start and end parts, each with inside and outside
            // minutes.
            TimeSplitter.TimeSplit timeSplitter = TimeSplitter.create(8, 0, 22, 0).split(startTimeTmp, outTime);
            boolean needFreeTime = false;
            // needFreeTime is set when any one of the four listed pairs has minutes on both sides;
            // it switches calcIntervalFee to the 15-minute rounding grace for both parts.
            if (timeSplitter.startInside > 0 && timeSplitter.startOutside > 0 || timeSplitter.startOutside > 0 && timeSplitter.endInside > 0 ||
                    timeSplitter.startInside > 0 && timeSplitter.endOutside > 0 || timeSplitter.endInside > 0 && timeSplitter.endOutside > 0) {
                needFreeTime = true;
            }
            int fee1 = calcIntervalFee(carType, timeSplitter.startInside, timeSplitter.startOutside, needFreeTime);
            int fee2 = calcIntervalFee(carType, timeSplitter.endInside, timeSplitter.endOutside, needFreeTime);
            totalFee = fee1 + fee2;
            // The remainder is capped at 2500, and each whole day adds 2500: a remainder costing
            // 1300 with equal 2 gives 1300+2*2500 = 6300.
            totalFee = totalFee > 2500 ? 2500 : totalFee;
            totalFee += equal * 2500;
        }
        return totalFee;
    }

    /**
     * 计算收费
     *
     * @param type    计费方法id
     * @param license 车牌号
     * @return 总金额:分
     */
    public static int calculateFee(int type, Date inTime, Date outTime, String license) throws ParseException {
        int fee = 0;
        if (type == 1 || type == 2) {
            //不在名单中的车牌: 5月5日前离场则本次停车免费
            //5月5日前入场的, 从5月5日起算停车费
            String pkgarray = "浙BK023A,浙BW55B3,浙K872F2,浙BP7F00,浙B372ZL,浙BQ706R," +
                    "浙B10Y80,浙B767UE,浙BAAAAA,浙B01M98,浙BW55B3,浙BBBBBB,浙BCCCCC,浙BDDDDD" +
                    ",浙BEEEEE,浙BFFFFF,浙BGGGGG,浙BHHHHH,浙B205D3,浙B2QQ06,浙BK2C68,浙B7M6C8," +
                    "浙B79P97,浙B9R507,浙B7M8Z9,浙BN16H5,浙BS286N,浙B812FQ,浙BA8111,浙BA3H63," +
                    "浙B2A339,浙BY525Q,浙B850VD,浙B12UC7,浙BW1V16,浙B19GR7,浙H5227K,浙BY75Q6," +
                    "浙B027CN,浙B155AB,浙B9UK26,浙B3572N,浙B0251H,浙B75767,浙BA766E,浙B385XE,浙B207D8,浙BS6K19,浙BP15E6";

            // A plate counts as listed only when it equals one entry of the list. Unlisted plates
            // leaving before the cutoff pay nothing; those entering before it are billed from the
            // cutoff.
            if (!Arrays.asList(pkgarray.split(",")).contains(license)) {
                Date freeTime = DateUtils.parseDate("2019-05-05 00:00:00", "yyyy-MM-dd HH:mm:ss");
                if (DateUtils.isAfter(freeTime, outTime)) {
                    return 0;
                } else if (DateUtils.isAfter(freeTime, inTime))
                    inTime = freeTime;
            }
            // inTime may already have been moved to the cutoff above before standard pricing runs.
            fee = calcStandardFee(type, inTime, outTime);
        } else if (type == 11) {
            fee = calcOvernightFee(type, inTime, outTime);
        } else if (type == 12) {
            fee = calcLongStayFee(type, inTime, outTime);
        } else if (type == 13) {
            fee = calcTier2Fee(type, inTime, outTime);
        } else if (type == 14) {
            fee = calcTier3Fee(type, inTime, outTime);
        } else if (type == 90) {
            // Type 90 is always free; types not matched by any branch also return the initial 0.
            fee = 0;
        }
        return fee;
    }

    public static int calculateFeeWithGrace(String feetype, Date inTime, Date outTime, String license, boolean needFreeTime) throws ParseException {
        // Integer.parseInt throws NumberFormatException for a non-numeric feetype.
        Integer feeType = Integer.parseInt(feetype);
        if (needFreeTime) {
            Long inTs = inTime.getTime();
            // Moves entry 30 minutes (1800 seconds) later; if the shifted entry is after exit, the
            // stay fell within the grace period and costs 0, otherwise only the time after the
            // grace is priced.
            inTs = inTs + 1800 * 1000;
            inTime = DateUtils.toDate(inTs, "yyyy-MM-dd HH:mm:ss");
            if (DateUtils.isAfter(inTime, outTime))
                return 0;
        }

        return calculateFee(feeType, inTime, outTime, license);
    }

    /**
     * 按照时,分构造时间对象
     *
     * @param hour   时
     * @param minute 分
     * @return 构造的时间, 年月日部分为参考时间的日期
     */
    private static Date buildTime(Date refTime, int hour, int minute) throws ParseException {
        // Formats the date part of refTime and parses it back with the given hour and minute,
        // using the default time zone for both steps.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String refDate = dateFormat.format(refTime);
        String refTimeDate = refDate + String.format(" %2d:%2d:00", hour, minute);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return timeFormat.parse(refTimeDate);
    }

    private static int calcTierFee(int carType, int duration, int freetime, boolean laststop) {
        int discount = 0;
        int maxFee = 1500;      //封顶收费
        int firstHourFee = 400; //前两小时收费
        int hourFee = 300;      //第三小时起每小时收费

        // Uses the same rounding as calcIntervalFee: with laststop a partial hour counts only
        // after 15 minutes, otherwise any remainder rounds up.
        int durationHour = duration / 60;
        if (laststop) {
            if (duration % 60 > 15) {
                durationHour += 1;
            }
        } else {
            if (duration % 60 > 0) {
                durationHour += 1;
            }
        }
        // Up to two hours cost a flat 400. From three hours the charge is 400 plus 300 per hour
        // beyond two while that stays below 1500, otherwise 1500. So 5 hours gives 400+3*300 =
        // 1300, and 6 hours would be 1600, so it stays at 1500.
        if (durationHour > 0) {
            if (durationHour <= 2) {
                maxFee =  firstHourFee;
            } else {
                if (firstHourFee + (durationHour - 2) * hourFee < 1500) {
                    maxFee = firstHourFee + (durationHour - 2) * hourFee;
                }
            }
        } else {
            maxFee = 0;
        }

        // Outside minutes cost 100 per hour with the same rounding up to 240 minutes, and a flat
        // 400 beyond that.
        if (freetime > 0 && freetime <= 240) {
            int freetimeHour = freetime / 60;
            if (laststop) {
                if (freetime % 60 > 15) {
                    freetimeHour += 1;
                }
            } else {
                if (freetime % 60 > 0) {
                    freetimeHour += 1;
                }
            }
            discount = freetimeHour * 100;
        } else if (freetime > 240) {
            discount = 400;
        } else {
            discount = 0;
        }
        return discount + maxFee;
    }

    /**
     * Uses the same whole-day split as calcOvernightFee but prices both parts with calcTierFee,
     * capping the remainder and charging each whole day at 1900.
     */
    private static int calcTier2Fee(int carType, Date inTime, Date outTime) throws ParseException {
        int totalFee = 0;

        Long inTs = inTime.getTime();
        Long outTs = outTime.getTime();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(inTs);
        Long inTsInt = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(outTs);
        Long outTsInt = calendar.getTimeInMillis() / 1000;
        Long duration = (outTsInt - inTsInt) / 60;

        if (duration <= 30) {
            System.out.println("免费时长内离开, fee = 0");
        } else {
            // 隔夜时长计算
            int equal = 0;
            while (inTsInt + 86400 <= outTsInt) {
                equal++; //equal为入场和出场时间隔夜的日期数
                inTsInt += 86400;
            }
            //======Step 1: 计算去除24小时的倍数的时间起算的停车费
            System.out.print("计算整日之后的时间");
            Date startTimeTmp = DateUtils.toDate(inTsInt * 1000L, "yyyy-MM-dd HH:mm:ss");
            TimeSplitter.TimeSplit timeSplitter = TimeSplitter.create(8, 0, 22, 0).split(startTimeTmp, outTime);
            boolean needFreeTime = false;
            if (timeSplitter.startInside > 0 && timeSplitter.startOutside > 0 || timeSplitter.startOutside > 0 && timeSplitter.endInside > 0 ||
                    timeSplitter.startInside > 0 && timeSplitter.endOutside > 0 || timeSplitter.endInside > 0 && timeSplitter.endOutside > 0) {
                needFreeTime = true;
            }
            int fee1 = calcTierFee(carType, timeSplitter.startInside, timeSplitter.startOutside, needFreeTime);
            int fee2 = calcTierFee(carType, timeSplitter.endInside, timeSplitter.endOutside, needFreeTime);
            totalFee = fee1 + fee2;
            // For example, parts costing 1300 and 900 sum to 2200, which is capped to 1900, and
            // equal 1 then adds another 1900 for 3800.
            totalFee = totalFee > 1900 ? 1900 : totalFee;
            totalFee += equal * 1900;
        }
        return totalFee;
    }

    /**
     * Same flow as calcTier2Fee, with the remainder cap and the per-day charge both at 2000.
     */
    private static int calcTier3Fee(int carType, Date inTime, Date outTime) throws ParseException {
        int totalFee = 0;

        Long inTs = inTime.getTime();
        Long outTs = outTime.getTime();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(inTs);
        Long inTsInt = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(outTs);
        Long outTsInt = calendar.getTimeInMillis() / 1000;
        Long duration = (outTsInt - inTsInt) / 60;

        if (duration <= 30) {
            System.out.println("免费时长内离开, fee = 0");
        } else {
            // 隔夜时长计算
            int equal = 0;
            while (inTsInt + 86400 <= outTsInt) {
                equal++; //equal为入场和出场时间隔夜的日期数
                inTsInt += 86400;
            }
            //======Step 1: 计算去除24小时的倍数的时间起算的停车费
            System.out.print("计算整日之后的时间");
            Date startTimeTmp = DateUtils.toDate(inTsInt * 1000L, "yyyy-MM-dd HH:mm:ss");
            TimeSplitter.TimeSplit timeSplitter = TimeSplitter.create(8, 0, 22, 0).split(startTimeTmp, outTime);
            boolean needFreeTime = false;
            if (timeSplitter.startInside > 0 && timeSplitter.startOutside > 0 || timeSplitter.startOutside > 0 && timeSplitter.endInside > 0 ||
                    timeSplitter.startInside > 0 && timeSplitter.endOutside > 0 || timeSplitter.endInside > 0 && timeSplitter.endOutside > 0) {
                needFreeTime = true;
            }
            int fee1 = calcTierFee(carType, timeSplitter.startInside, timeSplitter.startOutside, needFreeTime);
            int fee2 = calcTierFee(carType, timeSplitter.endInside, timeSplitter.endOutside, needFreeTime);
            totalFee = fee1 + fee2;
            totalFee = totalFee > 2000 ? 2000 : totalFee;
            totalFee += equal * 2000;
        }
        return totalFee;
    }

    private static int calcLongStayFee(int carType, Date inTime, Date outTime) throws ParseException {
        int fee;

        Long inTs = inTime.getTime();
        Long outTs = outTime.getTime();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(inTs);
        Long inTsInt = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(outTs);
        Long outTsInt = calendar.getTimeInMillis() / 1000;
        Long duration = (outTsInt - inTsInt) / 60;

        int freeTime = 120;
        // The first 120 minutes are free, so stays of up to two hours cost 0.
        if (duration <= freeTime) {
            System.out.println("免费时长内离开, fee = 0");
            fee = 0;
        } else {
            // 隔夜时长计算
            int equal = 0;
            while (inTsInt + 86400 <= outTsInt) {
                equal++; //equal为入场和出场时间隔夜的日期数
                inTsInt += 86400;
            }
            //======Step 1: 计算去除24小时的倍数的时间起算的停车费
            System.out.print("计算整日之后的时间");
            // The priced remainder starts 120 minutes after entry only when no whole day was
            // removed, so the free two hours are not charged; with whole days it starts at the
            // last day boundary. For example, a 5-hour stay is priced for its last 3 hours.
            Date startTimeTmp = DateUtils.toDate((equal == 0 ? (inTsInt + 120 * 60) : inTsInt) * 1000L, "yyyy-MM-dd HH:mm:ss");
            TimeSplitter.TimeSplit timeSplitter = TimeSplitter.create(8, 0, 22, 0).split(startTimeTmp, outTime);
            // Both parts use calcSegmentFee without the 15-minute grace, and their sum is capped
            // at 2000.
            int fee1 = calcSegmentFee(equal, carType, timeSplitter.startInside, timeSplitter.startOutside, false);
            int fee2 = calcSegmentFee(equal, carType, timeSplitter.endInside, timeSplitter.endOutside, false);
            fee = fee1 + fee2;
            fee = fee > 2000 ? 2000 : fee;
            // Builds the 6:00–8:00 and 20:00–22:00 ranges on the date of the remainder's start.
            Date beginTime1 = buildTime(startTimeTmp, 6, 0);
            Date endTime1 = buildTime(startTimeTmp, 8, 0);
            Date beginTime2 = buildTime(startTimeTmp,20, 0);
            Date endTime2 = buildTime(startTimeTmp, 22, 0);
            // With whole days, a remainder starting inside either range (bounds included) makes
            // the first day add 1900 and the rest 2000 each, and any other start adds 2000 per
            // day. For example, equal 3 starting at 7:00 adds 1900+2*2000 = 5900.
            if (equal >= 1) {
                if (startTimeTmp.getTime() >= beginTime1.getTime() && startTimeTmp.getTime() <= endTime1.getTime())
                    fee += 1900 + (equal - 1) * 2000; //一日计入上限19元, 其余每日上限20元
                else if (startTimeTmp.getTime() >= beginTime2.getTime() && startTimeTmp.getTime() <= endTime2.getTime())
                    fee += 1900 + (equal - 1) * 2000; //一日计入上限19元, 其余每日上限20元
                else
                    fee += equal * 2000; //计入上限20
            }
        }
        return fee;
    }

    private static int calcStandardFee(int carType, Date inTime, Date outTime) throws ParseException {
        int fee;
        
        int freeTime = carType == 1 ? 15 : 30; // 类型1为15分钟内免费, 其他为30分钟内免费
        // overTime becomes the end minute of the window passed to TimeSplitter, so type 1's window
        // runs 7:30 to 19:30 and other types' 7:30 to 19:00.
        int overTime = carType == 1 ? 30 : 0;
        // maxFee and hourFee price fullPeriods: the first period costs maxFee when the start part
        // has no inside minutes, and otherwise every period costs hourFee.
        int maxFee = carType == 1 ? 9700 : 7200;
        int hourFee = carType == 1 ? 10100 : 7400;
        TimeSplitter.TimeSplit timeSplitter = TimeSplitter.create(7, 30, 19, overTime).split(inTime, outTime);
        // Three cases by total minutes: within freeTime it costs 0, up to 30 minutes more it is
        // priced as one short stay, and longer stays price the start part, the full periods and
        // the end part separately.
        if (timeSplitter.totalMinutes <= freeTime) {
            System.out.println("免费时长内离开, fee = 0");
            fee = 0;
        } else if (timeSplitter.totalMinutes <= freeTime + 30) {
            int insideMinutes = timeSplitter.getInsideMinutes();
            int outsideMinutes = timeSplitter.getOutsideMinutes();
            // A short stay crossing the window edge drops 15 minutes from each side before
            // pricing. For type 2, 50 minutes split as 20 inside and 30 outside becomes 5 and 15,
            // which calcHourlyFee prices as 250+250 = 500.
            if (insideMinutes > 0 && outsideMinutes > 0) {
                insideMinutes -= 15;
                outsideMinutes -= 15;
            }
            fee = calcHourlyFee(carType, insideMinutes, outsideMinutes, 1);
        } else {
            // 起始段的时长扣减
            if (timeSplitter.startInside > 0 && timeSplitter.startOutside > 0) {
                // Each 15-minute deduction can push a part to zero or below, and calcHourlyFee
                // then charges nothing for it.
                if (timeSplitter.fullPeriods == 0 && timeSplitter.endInside == 0 && timeSplitter.endOutside == 0) { // 单纯起步费用的情况
                    timeSplitter.startInside -= 15;
                    timeSplitter.startOutside -= 15;
                } else {
                    timeSplitter.startInside -= 15; // 非单纯起步费用的情况, 起始时长减去15分钟
                }
            } else if (timeSplitter.startInside > 0 && timeSplitter.startOutside == 0) {
                if (timeSplitter.endInside > 0 || timeSplitter.endOutside > 0) { // 结束段有时长时, 起始时长减去15分钟
                    timeSplitter.startInside -= 15;
                }
            } else if (timeSplitter.startInside == 0 && timeSplitter.startOutside > 0) { // 结束段有时长时, 起始免费时长减去15分钟
                if (timeSplitter.endInside > 0 || timeSplitter.endOutside > 0) {
                    timeSplitter.startOutside -= 15;
                }
            }
            // The start part always uses mode 1, so the cheaper first four half-hours apply to it.
            int fee1 = calcHourlyFee(carType, timeSplitter.startInside, timeSplitter.startOutside, 1);

            int fee2;
            if (timeSplitter.fullPeriods > 0) { //完整时间段的收费
                if (timeSplitter.startInside == 0) { // 起始段没有时长, 则按照: maxFee + hourFee * (N - 1)计算
                    fee2 = hourFee * (timeSplitter.fullPeriods - 1) + maxFee * 1;
                } else {
                    fee2 = hourFee * timeSplitter.fullPeriods;
                }
            } else {
                fee2 = 0;
            }
            // 结束段的时长扣减15分钟
            if (timeSplitter.endInside > 0 && timeSplitter.endOutside > 0) { //两段都有时长时, 免费时长减去15分钟
                timeSplitter.endOutside -= 15;
            } else if (timeSplitter.endInside > 0 && timeSplitter.endOutside == 0) {
                timeSplitter.endInside -= 15;
            } else if (timeSplitter.endInside == 0 && timeSplitter.endOutside > 0) {
                timeSplitter.endOutside -= 15;
            }
            // With no full periods and no start inside minutes, the end part is priced alone in
            // mode 1 and replaces fee2. Otherwise it is added in mode 0, so an end part of more
            // than four half-hours pays perHourFee for every unit.
            if (timeSplitter.fullPeriods == 0 && timeSplitter.startInside == 0) {
                fee2 = calcHourlyFee(carType, timeSplitter.endInside, timeSplitter.endOutside, 1);
            } else {
                fee2 += calcHourlyFee(carType, timeSplitter.endInside, timeSplitter.endOutside, 0);
            }
            fee = fee1 + fee2;
        }
        return fee;
    }

}
