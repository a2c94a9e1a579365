package com.bravabex.remindauto.utils;

/**
 * A list position with the date text of the reminder at it.
 */
public class DateTimeSorter {
    private final int index;
    private final String dateTime;

    public DateTimeSorter(int index, String dateTime) {
        this.index = index;
        this.dateTime = dateTime;
    }

    public int getIndex() {
        return index;
    }

    public String getDateTime() {
        return dateTime;
    }
}
