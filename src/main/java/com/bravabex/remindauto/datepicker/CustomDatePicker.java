/*
 * Builds a bottom-anchored dialog of five NumberPicker wheels, found in its layout and given
 * ranges; the year wheel spans the years of begin and end. show() sets the wheels from a date
 * string clamped to [begin, end] and opens the dialog. Confirm reads the wheels back into
 * milliseconds, clamps them again and hands them to the Callback. A year or month change re-fits
 * the day wheel's maximum through fitDays(), which show() also calls before it sets the day. The
 * setters use the same dialog, so they must run before onDestroy() clears it.
 */
package com.bravabex.remindauto.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bravabex.remindauto.R;

import java.util.Calendar;

/**
 * A bottom dialog of year, month, day (and hour, minute) wheels within [begin, end].
 */
public class CustomDatePicker {
    private final Callback mCallback;
    /**
     * Bounds in milliseconds, parsed from the constructor strings; a string that does not parse
     * gives 0, which puts the year wheel's minimum at the epoch's year in the default time zone.
     */
    private final long mBegin;
    private final long mEnd;
    /**
     * Not final because onDestroy() clears it; show() and the setters then find it null.
     */
    private Dialog mDialog;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    /**
     * begin and end as "yyyy-MM-dd HH:mm".
     */
    public CustomDatePicker(Context context, Callback callback, String begin, String end) {
        mCallback = callback;
        mBegin = DateFormatUtils.str2Long(begin, true);
        mEnd = DateFormatUtils.str2Long(end, true);
        // The content view must be set before picker() runs, since picker() finds the wheels
        // inside it.
        mDialog = new Dialog(context, R.style.my_dialog);
        mDialog.setContentView(R.layout.dialog_date_picker);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // For example, begin 2020-01-01 00:00 and end 2030-12-31 23:59 give years 2020..2030. Day
        // starts at 1..31 and fitDays() narrows it.
        mYear = picker(R.id.dpv_year, year(mBegin), year(mEnd));
        mMonth = picker(R.id.dpv_month, 1, 12);
        mDay = picker(R.id.dpv_day, 1, 31);
        mHour = picker(R.id.dpv_hour, 0, 23);
        mMinute = picker(R.id.dpv_minute, 0, 59);
        // Only year and month can change a month's length, such as February 2024 having 29 days.
        // NumberPicker lowers the current day itself when it is above the new maximum.
        NumberPicker.OnValueChangeListener days = (picker, oldVal, newVal) -> fitDays();
        mYear.setOnValueChangedListener(days);
        mMonth.setOnValueChangedListener(days);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> mDialog.dismiss());
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // clear() zeroes seconds and milliseconds, so the result is an exact minute; Calendar
            // months are 0-based, hence the -1.
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), mHour.getValue(), mMinute.getValue());
            // The wheels can reach times outside the bounds, such as an earlier month in begin's
            // year, so the result is clamped to [mBegin, mEnd] before the callback.
            mCallback.onTimeSelected(Math.max(mBegin, Math.min(mEnd, picked.getTimeInMillis())));
            mDialog.dismiss();
        });
    }

    /**
     * Year of the instant in the device's default time zone.
     */
    private static int year(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Finds a wheel in the dialog's layout and sets its inclusive range.
     */
    private NumberPicker picker(int id, int min, int max) {
        NumberPicker picker = mDialog.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    /**
     * The date is built after clear() on day 1, so no leftover field can shift the month before
     * the month's actual length is read.
     */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * Whether the hour and minute wheels show.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        // Hidden wheels keep their values, so confirm still uses the hour and minute that show()
        // set on them.
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        for (int id : new int[]{R.id.dpv_hour, R.id.tv_hour_unit, R.id.dpv_minute, R.id.tv_minute_unit}) {
            mDialog.findViewById(id).setVisibility(visibility);
        }
    }

    public void setScrollLoop(boolean canLoop) {
        for (NumberPicker picker : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMinute}) {
            picker.setWrapSelectorWheel(canLoop);
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        // 0 means no window animation; otherwise the input-method slide animation is used.
        mDialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
    }

    /**
     * Opens on the date of "yyyy-MM-dd HH:mm..." text, or on begin when it does not parse, kept
     * within [begin, end].
     */
    public void show(String dateStr) {
        String text = dateStr == null ? "" : dateStr.trim();
        // Only the first 16 characters, the length of "yyyy-MM-dd HH:mm", are parsed, so text such
        // as "2024-05-01 08:30:59" opens on 08:30.
        long millis = DateFormatUtils.str2Long(text.length() > 16 ? text.substring(0, 16) : text, true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Math.max(mBegin, Math.min(mEnd, millis)));
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // Must run after year and month are set and before the day. With a stale maximum of 28
        // left from February, setting day 31 would be cut to 28.
        fitDays();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(calendar.get(Calendar.MINUTE));
        mDialog.show();
    }

    /**
     * A second call finds the dialog null and does nothing.
     */
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
