package com.bravabex.remindauto.wiget;

/**
 * A date picked in DateDayDialog. On the lunar page these are lunar values, and a leap month is
 * its month number plus 12.
 */
public class DateDetail {
    private final int month;
    private final int day;
    private final int hour;

    public DateDetail(int month, int day, int hour) {
        this.month = month;
        this.day = day;
        this.hour = hour;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }
}
