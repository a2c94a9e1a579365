/*
 * Pairs a row's countdown text and its signed seconds with the row's fixed display data: day and
 * things type, lunar month and day, colour and image. Only the text and the seconds have setters,
 * so a tick can update them in place while the rest stays as constructed.
 */
package com.bravabex.remindauto.bean;

/**
 * A row's countdown: its text and the seconds left to its time (negative once passed).
 */
public class TimeCountBean {
    private String timeStr;
    /**
     * For example, 90 means a minute and a half to go, and -90 means the time passed a minute and
     * a half ago.
     */
    private long time;
    private final String dayType;
    private final String thingsType;
    private final String lunarMonth;
    private final String lunarDay;
    private final String color;
    private final String image;

    public TimeCountBean(String timeStr, long time, String dayType, String thingsType, String lunarMonth,
                         String lunarDay, String color, String image) {
        this.timeStr = timeStr;
        this.time = time;
        this.dayType = dayType;
        this.thingsType = thingsType;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.color = color;
        this.image = image;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDayType() {
        return dayType;
    }

    public String getThingsType() {
        return thingsType;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}
