/*
 * Holds one reminder's fields as nullable strings, filled through the constructors or setters.
 * JvmName annotations keep Java-style accessor names such as getmRemark. The lunar month and day
 * getters fill in missing values from the Gregorian mDateTime and cache the result in the field.
 * mDateTime should therefore be set before either of them is read.
 */
package com.bravabex.remindauto.db

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class Reminder {
     /**
      * Only the full constructor sets iD; otherwise it stays 0.
      */
     var iD: Int = 0
     var title: String? = null
     @get:JvmName("getmThingsType") @set:JvmName("setmThingsType")
     var mThingsType: String? = null
     @get:JvmName("getmRemark") @set:JvmName("setmRemark")
     var mRemark: String? = null
     @get:JvmName("getmDayType") @set:JvmName("setmDayType")
     var mDayType: String? = null
     @get:JvmName("getmIsLunar") @set:JvmName("setmIsLunar")
     var mIsLunar: String? = null
     @get:JvmName("getmDateTime") @set:JvmName("setmDateTime")
     var mDateTime: String? = null
     var time: String? = null
     @get:JvmName("getmLunarStr") @set:JvmName("setmLunarStr")
     var mLunarStr: String? = null
     var repeat: String? = null
     var repeatNo: String? = null
     var repeatType: String? = null
     var active: String? = null

                    @get:JvmName("getmTextColor") @set:JvmName("setmTextColor")
                    var mTextColor:String? = null
                @get:JvmName("getmBackImage") @set:JvmName("setmBackImage")
                var mBackImage:String? = null

     //如果农历日期是空的
     @get:JvmName("getmLunarMonth") @set:JvmName("setmLunarMonth")
     var mLunarMonth: String? = null
         get() {
             // A null or empty value triggers the fallback, while any stored non-empty value is
             // returned untouched.
             if(field.isNullOrEmpty()){
                 try {
                     val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                     val calendar = Calendar.getInstance()
                     // mDateTime must match the yyyy-MM-dd HH:mm:ss pattern; a string in any other
                     // form throws and lands in the catch.
                     calendar.time = sdf.parse(this.mDateTime)
                     val month = calendar.get(Calendar.MONTH)
                     // Calendar.MONTH counts from 0, so a March date yields 2 and stores "3".
                     // Assigning the property here goes through the setter, so later reads skip
                     // parsing.
                     mLunarMonth = (month+1).toString()
                 }catch (e:Exception){
                     // On failure "1" is returned but not stored, so the next read tries parsing
                     // again.
                     return "1"
                 }
             }
             return field
         }
         set(value) {
             field = value
         }

     //如果农历日是空的，取日期中的日
     @get:JvmName("getmLunarDay") @set:JvmName("setmLunarDay")
     var mLunarDay : String? = null
         get() {
             if(field.isNullOrEmpty()){
                 try {
                     val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                     val calendar = Calendar.getInstance()
                     calendar.time = sdf.parse(this.mDateTime)
                     // Calendar.DATE is the day of the month, so the 15th stores "15". As with the
                     // month, the value is cached, and a parse failure returns "1" without saving
                     // it.
                     mLunarDay = calendar.get(Calendar.DATE).toString()
                 }catch (e:Exception){
                     return "1"
                 }
             }
             return field
         }
         set(value) {
             field = value
         }

    /**
     * Leaves every field null and iD at 0, for callers that fill the reminder through setters.
     */
    constructor() {}

    constructor(
        iD: Int, title: String?, mDateTime: String?, mThingsType: String?, mRemark: String?, mDayType: String?,
        mIsLunar: String?, mLunarStr: String?, mLunarMonth: String?, mLunarDay: String?,
        repeat: String?, repeatNo: String?, repeatType: String?, active: String?,
        textColor: String?,backImage : String?
    ) {

        this.iD = iD
        this.title = title
        this.mDateTime = mDateTime
        this.mThingsType = mThingsType
        this.mRemark = mRemark
        this.mDayType = mDayType
        this.mIsLunar = mIsLunar
        this.mLunarStr = mLunarStr
        // A null or empty lunar month or day passed here is derived from mDateTime on first read.
        this.mLunarMonth = mLunarMonth
        this.mLunarDay = mLunarDay
        this.repeat = repeat
        this.repeatNo = repeatNo
        this.repeatType = repeatType
        this.active = active
        this.mTextColor = textColor
        this.mBackImage = backImage
    }

    /**
     * Same as the full constructor without iD, which keeps its default of 0.
     */
    constructor(
        title: String?, mDateTime: String?, mThingsType: String?, mRemark: String?, mDayType: String?,
        mIsLunar: String?, mLunarStr: String?, mLunarMonth: String?, mLunarDay: String?,
        repeat: String?, repeatNo: String?, repeatType: String?, active: String?,
        textColor: String?,backImage : String?
    ) {
        this.title = title
        this.mDateTime = mDateTime
        this.mThingsType = mThingsType
        this.mRemark = mRemark
        this.mDayType = mDayType
        this.mIsLunar = mIsLunar
        this.mLunarStr = mLunarStr
        this.mLunarMonth = mLunarMonth
        this.mLunarDay = mLunarDay
        this.repeat = repeat
        this.repeatNo = repeatNo
        this.repeatType = repeatType
        this.active = active
        this.mTextColor = textColor
        this.mBackImage = backImage
    }
}
