/*
 * Converts a Gregorian date to a lunar month and day and writes both in Chinese. getLunarMonthDay
 * counts days from lunar new year 1900 (Gregorian 1900-01-31) and first subtracts whole lunar
 * years sized by yearDays. It then subtracts months sized by monthDays and leapDays, and what
 * remains is the day. Every length comes from bits of LUNAR_INFO, indexed by year - 1900, and day
 * numbers are taken in GMT so that subtracting two of them gives whole days.
 */
package com.obtavel.tv.cloudgs.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历日期换算农历（1900 - 2100 年）。
 */
public class ChinaDate {

    /**
     * 农历 1900 - 2100 年每年的数据：低 4 位为闰月月份（0 为无闰月），第 16 位为闰月是否大月（30 天），
     * 第 15 位到第 4 位依次为正月到腊月是否大月（30 天，否则 29 天）。
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };

    private static final String[] MONTH_NAMES = {
            "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * DAY_TENS is indexed by day / 10 and DIGITS by day % 10, so day 21 gives "廿" + "一".
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private ChinaDate() {
    }

    /**
     * 今天的公历和农历日期，例如 "1月24日\n农历腊月十四"。
     */
    public static String getCurrentCalendar() {
        Calendar today = Calendar.getInstance();
        // Today's date is read in the default time zone; only the day arithmetic in
        // getLunarMonthDay runs in GMT.
        return (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日\n"
                + "农历" + getLunarMonthDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 公历 year-month-day 的农历月日，例如 "腊月十四"、"闰四月初一"。
     */
    static String getLunarMonthDay(int year, int month, int day) {
        // 农历 1900 年正月初一为公历 1900-01-31
        int offset = (int) (utcDays(year, month, day) - utcDays(1900, 1, 31));

        int lunarYear = 1900;
        // Each pass removes one whole lunar year, and the loop stops at the first year longer than
        // the days left. offset then becomes the day index within lunarYear, and lunarYear never
        // goes past 2100.
        for (; lunarYear < 2100 && offset >= yearDays(lunarYear); lunarYear++) {
            offset -= yearDays(lunarYear);
        }
        int leapMonth = LUNAR_INFO[lunarYear - 1900] & 0xf;
        boolean isLeap = false;
        int lunarMonth = 1;
        // Months are walked in order, with the leap month right after the regular month of the
        // same number: with leapMonth 4 the sequence is 1, 2, 3, 4, leap 4, 5 and so on. leapMonth
        // 0 never matches because lunarMonth starts at 1.
        while (lunarMonth <= 12) {
            int days = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!isLeap && lunarMonth == leapMonth) {
                isLeap = true;
            } else {
                isLeap = false;
                lunarMonth++;
            }
        }
        // offset 0 is the first day of the month, so day numbers start at 1.
        int lunarDay = offset + 1;
        return (isLeap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月" + dayName(lunarDay);
    }

    private static long utcDays(int year, int month, int day) {
        // clear() zeroes the time fields, so each value is midnight GMT and the division by
        // 86,400,000 ms is exact; for example, 1900-01-31 and 1900-02-01 differ by exactly 1.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / 86400000L;
    }

    private static String dayName(int day) {
        // Days 10 and 20 need their own names because the table formula would give "十十" and "廿十";
        // other days combine directly, so 1 is "初一" and 14 is "十四".
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_TENS[day / 10] + DIGITS[day % 10];
    }

    private static int yearDays(int year) {
        // Starts from twelve 29-day months (348 days) and adds one day for each set big-month bit
        // from 0x8000 down to 0x10; the loop stops once the bit reaches 0x8.
        int sum = 29 * 12;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[year - 1900] & bit) != 0) sum++;
        }
        return sum + leapDays(year);
    }

    private static int leapDays(int year) {
        if ((LUNAR_INFO[year - 1900] & 0xf) == 0) return 0;
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        // Month 1 tests 0x10000 >> 1 = 0x8000 and month 12 tests 0x10000 >> 12 = 0x10, the same
        // bits that yearDays counts.
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }
}
