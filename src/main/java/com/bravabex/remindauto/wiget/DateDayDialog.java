/*
 * builder must be called first: it creates the dialog and the four pickers, and the button setters
 * and show then use them. The pickers always hold the values of the page being shown. solar()
 * turns those values into a Gregorian date when one is needed. fitMonths and fitDays rebuild the
 * month and day ranges whenever the year, the month or the page changes. mLunar and mLeapMonth are
 * the shared state that decides how every picker value is read.
 */
package com.bravabex.remindauto.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.utils.LunarCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and hour dialog with a Gregorian page and a Chinese lunar page. The callback gets the
 * Gregorian date as "yyyy-MM-dd HH", the picked values (lunar ones on the lunar page) and the
 * page; the dialog closes when it answers true.
 */
public class DateDayDialog {
    private static final int FIRST_YEAR = 1901;
    private static final int LAST_YEAR = 2099;
    private final Context mContext;
    private final String mInitial;
    private final DateDialogValue mCallback;
    private Dialog mDialog;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    /**
     * Decides whether solar, fitDays and the positive button read the pickers as lunar or
     * Gregorian values.
     */
    private boolean mLunar;
    // on the lunar page: the leap month of the shown year, 0 for none
    private int mLeapMonth;

    public interface DateDialogValue {
        boolean findDateDialogValue(String date, DateDetail detail, boolean isLunar);
    }

    public interface DateTimeChooseCallBack {
        boolean onDateTimeChoose(String time, DateDetail simpleDate, boolean isLunar);
    }

    public DateDayDialog(Context context, String initial, DateDialogValue callback) {
        mContext = context;
        mInitial = initial;
        mCallback = callback;
    }

    public DateDayDialog(Context context, String initial, DateTimeChooseCallBack callback) {
        // The cast selects the DateDialogValue constructor and adapts the other callback shape
        // through a method reference.
        this(context, initial, (DateDialogValue) callback::onDateTimeChoose);
    }

    public DateDayDialog builder() {
        mDialog = new Dialog(mContext, R.style.my_dialog);
        mDialog.setContentView(R.layout.dialog_date_day);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mYear = mDialog.findViewById(R.id.np_year);
        mMonth = mDialog.findViewById(R.id.np_month);
        mDay = mDialog.findViewById(R.id.np_day);
        mHour = mDialog.findViewById(R.id.np_hour);
        mYear.setMinValue(FIRST_YEAR);
        mYear.setMaxValue(LAST_YEAR);
        mHour.setMinValue(0);
        mHour.setMaxValue(23);
        // A year change can add or drop the lunar leap month, and on the Gregorian page it can
        // change February's length.
        mYear.setOnValueChangedListener((p, o, n) -> fitMonthsAndDays());
        mMonth.setOnValueChangedListener((p, o, n) -> fitDays());
        mDialog.findViewById(R.id.tv_solar).setOnClickListener(v -> setPage(false));
        mDialog.findViewById(R.id.tv_lunar).setOnClickListener(v -> setPage(true));
        Calendar start = Calendar.getInstance();
        try {
            // the callers hand in "yyyy-MM-dd HH" with anything after it
            start.setTime(new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).parse(mInitial));
        } catch (ParseException | NullPointerException e) {
            // not a date (a label or a lunar text): today
        }
        // Calendar months are 0-based, so the month is shifted to the 1–12 range the month picker
        // uses.
        showSolar(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(start.get(Calendar.HOUR_OF_DAY));
        return this;
    }

    public DateDayDialog setPositiveButton(String text, View.OnClickListener listener) {
        Button button = mDialog.findViewById(R.id.btn_pos);
        button.setText(text);
        button.setOnClickListener(v -> {
            int[] solar = solar();
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d %02d", solar[0], solar[1], solar[2], mHour.getValue());
            // A leap month is sent as its number plus 12. For example, with leap month 4 and
            // picker value 5, isLeap is true and lunarMonth gives 4, so 16 is sent.
            int month = mLunar ? lunarMonth() + (isLeap() ? 12 : 0) : mMonth.getValue();
            boolean accepted = mCallback.findDateDialogValue(date,
                    new DateDetail(month, mDay.getValue(), mHour.getValue()), mLunar);
            if (listener != null) {
                listener.onClick(v);
            }
            // The extra listener runs whatever the callback answered. Only a true answer closes
            // the dialog, so the callback can keep it open to reject the date.
            if (accepted) {
                mDialog.dismiss();
            }
        });
        return this;
    }

    public DateDayDialog setNegativeButton(String text, View.OnClickListener listener) {
        Button button = mDialog.findViewById(R.id.btn_neg);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            mDialog.dismiss();
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Turns to the lunar page, on the same day.
     */
    public void setLunar() {
        setPage(true);
    }

    private void setPage(boolean lunar) {
        // Turning to the page already shown does nothing, so the date is not converted a second
        // time.
        if (lunar == mLunar) {
            return;
        }
        // The Gregorian date is read before mLunar changes, because solar() reads the pickers
        // according to the current page.
        int[] solar = solar();
        if (lunar) {
            int[] date = LunarCalendar.solarToLunar(solar[0], solar[1], solar[2]);
            mLunar = true;
            // The year is set before fitMonths, which takes the leap month from the year picker.
            mYear.setValue(date[0]);
            fitMonths();
            // the picker's index of a month: months after the leap month move one on
            mMonth.setValue(date[1] + (date[3] == 1 || (mLeapMonth != 0 && date[1] > mLeapMonth) ? 1 : 0));
            fitDays();
            mDay.setValue(date[2]);
        } else {
            mLunar = false;
            showSolar(solar[0], solar[1], solar[2]);
        }
        mDialog.findViewById(R.id.tv_solar).setSelected(!mLunar);
        mDialog.findViewById(R.id.tv_lunar).setSelected(mLunar);
    }

    private void showSolar(int year, int month, int day) {
        mYear.setValue(year);
        fitMonths();
        mMonth.setValue(month);
        fitDays();
        mDay.setValue(day);
        mDialog.findViewById(R.id.tv_solar).setSelected(true);
    }

    private void fitMonthsAndDays() {
        fitMonths();
        fitDays();
    }

    private void fitMonths() {
        // The old month names are cleared before the range changes. Otherwise the picker could
        // pair a 12-name array with a 13-month range, or keep lunar names on the Gregorian page.
        mMonth.setDisplayedValues(null);
        mMonth.setMinValue(1);
        if (!mLunar) {
            mMonth.setMaxValue(12);
            return;
        }
        // mLeapMonth is refreshed only on the lunar page. Its stale value on the Gregorian page
        // goes unread, because every use of isLeap and lunarMonth is behind mLunar.
        mLeapMonth = LunarCalendar.leapMonth(mYear.getValue());
        String[] names = new String[mLeapMonth == 0 ? 12 : 13];
        for (int i = 0; i < names.length; i++) {
            // With leap month 4, indexes 0–12 give 1月, 2月, 3月, 4月, 闰4月, 5月 … 12月, so picker value
            // 5 is the leap month and value 6 is the 5th month.
            int month = mLeapMonth != 0 && i >= mLeapMonth ? i : i + 1;
            names[i] = (mLeapMonth != 0 && i == mLeapMonth ? "闰" : "") + month + "月";
        }
        mMonth.setMaxValue(names.length);
        mMonth.setDisplayedValues(names);
    }

    private boolean isLeap() {
        return mLeapMonth != 0 && mMonth.getValue() == mLeapMonth + 1;
    }

    private int lunarMonth() {
        // Turns a picker value back into a month number: with leap month 4, value 5 gives 4 and
        // value 6 gives 5. isLeap tells the two 4s apart.
        return mLeapMonth != 0 && mMonth.getValue() > mLeapMonth ? mMonth.getValue() - 1 : mMonth.getValue();
    }

    private void fitDays() {
        int max;
        if (mLunar) {
            // a lunar month has 30 days when its 30th is still in it
            int[] day30 = LunarCalendar.lunarToSolar(mYear.getValue(), lunarMonth(), 30, isLeap());
            int[] back = LunarCalendar.solarToLunar(day30[0], day30[1], day30[2]);
            // Day 30 is converted to Gregorian and back; if anything other than 30 returns, the
            // month is taken to stop at 29.
            max = back[2] == 30 ? 30 : 29;
        } else {
            Calendar month = Calendar.getInstance();
            // clear() drops the current time fields, so only the year and the 0-based month set
            // next count.
            month.clear();
            month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
            // For example, February 2024 gives 29 and February 2023 gives 28.
            max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        mDay.setMinValue(1);
        mDay.setMaxValue(max);
    }

    /**
     * {year, month, day} of the shown date in the Gregorian calendar.
     */
    private int[] solar() {
        if (mLunar) {
            return LunarCalendar.lunarToSolar(mYear.getValue(), lunarMonth(), mDay.getValue(), isLeap());
        }
        return new int[]{mYear.getValue(), mMonth.getValue(), mDay.getValue()};
    }
}
