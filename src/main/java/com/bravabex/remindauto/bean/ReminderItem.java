/*
 * Holds every field of one reminder as a String, all set once through the constructor. Being
 * Serializable, it can travel as an Intent extra, which works because each field is a String. Only
 * the countdown text can change afterwards, through setmCountDownTime. The constructor's textColor
 * and backImage land in mColor and mImage.
 */
package com.bravabex.remindauto.bean;

import java.io.Serializable;

/**
 * One row of Home's list, handed to the background screen in an Intent.
 */
public class ReminderItem implements Serializable {
    private String mTitle;
    private String mDateTime;
    private String mThingsType;
    private String mCountDownTime;
    private String mDayType;
    private String mIsLunar;
    private String mLunarStr;
    private String mLunarMonth;
    private String mLunarDay;
    /**
     * mRepeat, mRepeatNo, mRepeatType and mActive have no getters here, so they are only kept and
     * serialized along with the item.
     */
    private String mRepeat;
    private String mRepeatNo;
    private String mRepeatType;
    private String mActive;
    private String mColor;
    private String mImage;

    /**
     * All fifteen arguments are positional Strings, so swapping two still compiles; their order
     * decides the field each fills, for example the tenth, repeat, goes to mRepeat.
     */
    public ReminderItem(String title, String dateTime, String thingsType, String countDownTime, String dayType, String isLunar, String lunarStr, String lunarMonth, String lunarDay, String repeat, String repeatNo, String repeatType, String active, String textColor, String backImage) {
        this.mTitle = title;
        this.mDateTime = dateTime;
        this.mThingsType = thingsType;
        this.mCountDownTime = countDownTime;
        this.mDayType = dayType;
        this.mIsLunar = isLunar;
        this.mLunarStr = lunarStr;
        this.mLunarMonth = lunarMonth;
        this.mLunarDay = lunarDay;
        this.mRepeat = repeat;
        this.mRepeatNo = repeatNo;
        this.mRepeatType = repeatType;
        this.mActive = active;
        this.mColor = textColor;
        this.mImage = backImage;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public String getmThingsType() {
        return mThingsType;
    }

    public String getmCountDownTime() {
        return mCountDownTime;
    }

    public String getmDayType() {
        return mDayType;
    }

    public String getmIsLunar() {
        return mIsLunar;
    }

    public String getmLunarStr() {
        return mLunarStr;
    }

    public String getmLunarMonth() {
        return mLunarMonth;
    }

    public String getmLunarDay() {
        return mLunarDay;
    }

    public String getmColor() {
        return mColor;
    }

    public String getmImage() {
        return mImage;
    }

    /**
     * Lets the countdown text be replaced in place without rebuilding the item.
     */
    public void setmCountDownTime(String countDownTime) {
        this.mCountDownTime = countDownTime;
    }
}
