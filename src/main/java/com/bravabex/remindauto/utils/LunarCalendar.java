package com.bravabex.remindauto.utils;

import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Gregorian and Chinese lunar dates, on the platform's ICU Chinese calendar. Lunar years are
 * numbered as the Gregorian year in which they begin.
 */
public class LunarCalendar {
    // ICU counts Chinese years from 2637 BC
    private static final int EPOCH_OFFSET = 2637;

    /**
     * {lunarYear, lunarMonth, lunarDay, isLeap (1 or 0)} of a Gregorian date (month 1-12).
     */
    public static int[] solarToLunar(int year, int month, int day) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        return new int[]{chinese.get(Calendar.EXTENDED_YEAR) - EPOCH_OFFSET, chinese.get(Calendar.MONTH) + 1,
                chinese.get(Calendar.DAY_OF_MONTH), chinese.get(Calendar.IS_LEAP_MONTH)};
    }

    /**
     * {year, month (1-12), day} of a lunar date. The leap month is taken when isLeapMonth is set and
     * lunarMonth is that year's leap month.
     */
    public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay, boolean isLeapMonth) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.clear();
        chinese.set(Calendar.EXTENDED_YEAR, lunarYear + EPOCH_OFFSET);
        chinese.set(Calendar.MONTH, lunarMonth - 1);
        chinese.set(Calendar.IS_LEAP_MONTH, isLeapMonth && leapMonth(lunarYear) == lunarMonth ? 1 : 0);
        chinese.set(Calendar.DAY_OF_MONTH, lunarDay);
        chinese.set(Calendar.HOUR_OF_DAY, 12);
        GregorianCalendar solar = new GregorianCalendar();
        solar.setTimeInMillis(chinese.getTimeInMillis());
        return new int[]{solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * {year, month (1-12), day} of the next time an ordinary lunar month and day come round: in this
     * lunar year while that day is still ahead of today, else in the next one.
     */
    public static int[] nextToSolar(int lunarMonth, int lunarDay) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = solarToLunar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH))[0];
        int[] date = lunarToSolar(year, lunarMonth, lunarDay, false);
        if (new java.util.GregorianCalendar(date[0], date[1] - 1, date[2]).before(today)) {
            date = lunarToSolar(year + 1, lunarMonth, lunarDay, false);
        }
        return date;
    }

    /**
     * The leap month (1-12) of the lunar year, or 0 when it has none.
     */
    public static int leapMonth(int lunarYear) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.clear();
        chinese.set(Calendar.EXTENDED_YEAR, lunarYear + EPOCH_OFFSET);
        chinese.set(Calendar.MONTH, 0);
        chinese.set(Calendar.DAY_OF_MONTH, 1);
        chinese.set(Calendar.HOUR_OF_DAY, 12);
        for (int i = 0; i < 13; i++) {
            if (chinese.get(Calendar.EXTENDED_YEAR) != lunarYear + EPOCH_OFFSET) {
                break;
            }
            if (chinese.get(Calendar.IS_LEAP_MONTH) == 1) {
                return chinese.get(Calendar.MONTH) + 1;
            }
            chinese.add(Calendar.MONTH, 1);
        }
        return 0;
    }
}
