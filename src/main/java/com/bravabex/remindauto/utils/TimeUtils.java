package com.bravabex.remindauto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String COMPLETE = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd HH:mm:ss" to a date; null when the text does not parse.
     */
    public static Date StrToDate(String str) {
        try {
            return new SimpleDateFormat(COMPLETE, Locale.CHINA).parse(str);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The date as shown in the lists, "yyyy年MM月dd日"; "" for no date.
     */
    public static String DateToStr(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    public static String dateToTimeComplete(long millis) {
        return new SimpleDateFormat(COMPLETE, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Whole days from date1 to date2 (date2 - date1), each read as "yyyy-MM-dd" from its start;
     * 0 when either does not parse.
     */
    public static long getDaysOfTowDiffDate(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            long from = format.parse(date1).getTime();
            long to = format.parse(date2).getTime();
            // the hours between, rounded, absorb a daylight-saving hour
            return Math.round((to - from) / 3600000.0) / 24;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
