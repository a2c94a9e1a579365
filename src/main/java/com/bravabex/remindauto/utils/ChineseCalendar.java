package com.bravabex.remindauto.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * The lunar date of a day, as text: 干支年（生肖年）M月D日, with 闰 before a leap month.
 */
public class ChineseCalendar {
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private final int[] mLunar;

    /**
     * A null date is today.
     */
    public ChineseCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        mLunar = LunarCalendar.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public String toRemindAutoString() {
        // 1984 was a 甲子 year
        int cycle = ((mLunar[0] - 1984) % 60 + 60) % 60;
        return "" + GAN.charAt(cycle % 10) + ZHI.charAt(cycle % 12) + "年（" + ANIMALS.charAt(cycle % 12) + "年）"
                + (mLunar[3] == 1 ? "闰" : "") + mLunar[1] + "月" + mLunar[2] + "日";
    }
}
