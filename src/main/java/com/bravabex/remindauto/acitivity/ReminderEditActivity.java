/*
 * Lets the user create a countdown reminder or edit a stored one; the mode depends on whether the
 * launching intent carries a "reminder_id" extra. onCreate finds the views and builds the three
 * popups, both date pickers and the color strip. It then either loads the stored Reminder into
 * fields and labels or writes a default background JPEG to app-private storage, and runs bindView
 * last. Picker callbacks, popup taps, the color adapter and the ringtone and background activities
 * write shared fields such as mDateTime, mSelectDate, mIsLunar, mRepeat, mRepeatType, day_type and
 * mColor. On confirm, saveReminder or updateReminder checks the advance time with timeIsOver and
 * writes through ReminderDatabase.
 */
package com.bravabex.remindauto.acitivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import butterknife.ButterKnife;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.adapter.HorizontalColorsAdapter;
import com.bravabex.remindauto.ads.AdController;
import com.bravabex.remindauto.bean.ColorsBean;
import com.bravabex.remindauto.datepicker.CustomDatePicker;
import com.bravabex.remindauto.datepicker.DateFormatUtils;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.db.ReminderDatabase;
import com.bravabex.remindauto.utils.ChineseCalendar;
import com.bravabex.remindauto.utils.TimeUtils;
import com.bravabex.remindauto.wiget.DateDayDialog;
import com.bravabex.remindauto.wiget.DateDetail;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zyyoona7.popup.EasyPopup;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the color adapter's OnColorChanged callback so that a tap in the horizontal color
 * strip can recolor the preview; initColorRecycler hands this activity to HorizontalColorsAdapter.
 */
public class ReminderEditActivity extends AppCompatActivity  implements HorizontalColorsAdapter.OnColorChanged {

    /**
     * Result code set only by saveReminder just before finishing, so the launching screen can tell
     * that a new reminder was stored; updateReminder finishes without setting any result.
     */
    public static final int OK_TASK = 235;
    TextView edit_titile_1;
    private String mTitle;
    String mRepeat, mRepeatNo;
    private String mRingtong;
    /**
     * After a pick in either picker, mDateTime and mSelectDate hold the same "yyyy-MM-dd HH:mm:ss"
     * text, which is the form timeIsOver parses; mSelectDate is what gets stored as the reminder's
     * date.
     */
    private String mDateTime, mSelectDate, mRemark;
    /**
     * Parsed from the string extra "reminder_id" and used once to load the stored reminder.
     */
    private int mReceivedID;
    private EasyPopup typePop;
    private EasyPopup mReapeatPop;
    private EasyPopup mRepeatTypePop;
    TextView img_cancel;
    TextView img_confirm;

    Switch sw_remind;
    LinearLayout ll_type;
    RelativeLayout rel_setbackground;
    TextView tv_dhms;
    LinearLayout ll_ring_tong;
    TextView tv_ringtong;
    ImageView iv_backimage;
    TextView tv_datetime;
    TextView tv_remind_type;
    TextView tv_repeat;
    TextView tv_activity_title;
    ImageView img_time_type;
    LinearLayout ll_setbackground;
    FrameLayout ll_ad_native;
    MaterialEditText edit_title;
    MaterialEditText edit_remark;
    private RingtonePreference mRingtone;
    private PreferenceScreen preferenceScreen;
    private ReminderDatabase rb;
    private Reminder mReceivedReminder;
    private CustomDatePicker mDatePicker; //自定义日期选择器
    private CustomDatePicker mTimerPicker; //自定义时间选择器
    /**
     * Kept as the text "true" or "false" because that is how the stored Reminder holds it; it
     * mirrors the sw_remind switch.
     */
    private String mActive = "false";
    /**
     * Category code "0" to "9" that picks the header and hint texts in bindView; it comes from the
     * intent, but in edit mode the stored value replaces it.
     */
    private String mThingsType = null;
    /**
     * In add mode this is the absolute path of the JPEG written in onCreate; afterwards it is
     * whatever BackgroundActivity2 returns under request code 303.
     */
    String mBackgroundImage;
    /**
     * A color string that must be parseable by Color.parseColor, such as "#4D4D4D"; it is saved as
     * the reminder's text color and forwarded to BackgroundActivity2.
     */
    String mColor;
    //true为编辑界面
    private boolean mEditOrAdd = false;
    /**
     * Chooses which picker a tap on tv_datetime opens and is stored as "1" for lunar or "0"
     * otherwise; a pick in the lunar dialog overwrites it with the dialog's own lunar flag.
     */
    private boolean mIsLunar = false;
    /**
     * The number of "0" characters selects the countdown granularity label: "0000" shows days,
     * hours, minutes and seconds, and "0" shows days only; bindView and initTypePop share this
     * mapping.
     */
    private String day_type = "0000";
    /**
     * Read from the intent only in the edit path and passed through unchanged to
     * BackgroundActivity2.
     */
    private String counttime;
    /**
     * Set only by a pick in the timer picker or the lunar dialog, not by loading a stored
     * reminder; checkEdit and the repeat and remind-time popups all refuse to proceed while it is
     * false.
     */
    private boolean hasSelectTime = false;
    /**
     * Header text used only for the custom category code "9".
     */
    private String ownTitle = "";
    /**
     * Advance warning in minutes, kept as text; "0" means on time. For example, "1440" makes
     * timeIsOver subtract 1440 * 60 * 1000 ms, which is one day, from the target time.
     */
    private String mRepeatType = "0";
    /**
     * Destroyed in onDestroy when it has been set.
     */
    private AdController builder;
    /**
     * Date dialog that can return a lunar or a Gregorian pick; it is built in initTimeDate and
     * shown from onViewClicked while mIsLunar is true.
     */
    DateDayDialog timeDateDialog;

    RecyclerView rv_color;
    HorizontalColorsAdapter colorAdapter;
    /**
     * Backing list for the color strip; initColorRecycler appends to it, so calling that method a
     * second time would duplicate the entries.
     */
    List<ColorsBean> colorList = new ArrayList<>();

    @Override
    public void onColorChanged(String colorName) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // adapter must pass well-formed hex text such as the palette entries.
        iv_backimage.setBackgroundColor(Color.parseColor(colorName));
        mColor = colorName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findViewById below must run after setContentView; the init calls after them use
        // tv_datetime and rv_color, so they must also come after the lookups.
        setContentView(R.layout.acitivity_remind_edit_things);
        ButterKnife.bind(this);
        edit_title = findViewById(com.bravabex.daoshuri.R.id.edit_title);
        edit_remark = findViewById(com.bravabex.daoshuri.R.id.edit_remark);
        img_cancel = findViewById(com.bravabex.daoshuri.R.id.img_cancel);
        img_confirm = findViewById(com.bravabex.daoshuri.R.id.img_confirm);
        tv_activity_title = findViewById(R.id.tv_activity_title);
        tv_datetime = findViewById(com.bravabex.daoshuri.R.id.tv_datetime);
        sw_remind = findViewById(com.bravabex.daoshuri.R.id.sw_remind);
        ll_type = findViewById(com.bravabex.daoshuri.R.id.ll_type);
        rel_setbackground = findViewById(com.bravabex.daoshuri.R.id.rel_setbackground);
        img_time_type = findViewById(com.bravabex.daoshuri.R.id.img_time_type);
        tv_dhms = findViewById(com.bravabex.daoshuri.R.id.tv_dhms);
        ll_ring_tong = findViewById(com.bravabex.daoshuri.R.id.ll_ring_tong);
        tv_ringtong = findViewById(com.bravabex.daoshuri.R.id.tv_ringtong);
        iv_backimage = findViewById(com.bravabex.daoshuri.R.id.iv_backimage);
        tv_remind_type = findViewById(com.bravabex.daoshuri.R.id.tv_remind_type);
        edit_titile_1 = findViewById(R.id.edit_title_1);
        tv_repeat = findViewById(com.bravabex.daoshuri.R.id.tv_repeat);
        ll_setbackground = findViewById(com.bravabex.daoshuri.R.id.ll_setbackground);
        ll_ad_native = findViewById(com.bravabex.daoshuri.R.id.ll_ad_native);
        rv_color = findViewById(com.bravabex.daoshuri.R.id.rv_color);
        // The init calls run before the intent is read: initTimerPicker writes the current time
        // into tv_datetime, and initTimeDate seeds its dialog from that text, so the lunar dialog
        // starts at the current time even in edit mode.
        initTypePop();
        initRepeatType();
        initReapeat();
        initTimerPicker();
        initTimeDate();

        initColorRecycler();

        // In edit mode the stored category replaces this intent value at the next block.
        mThingsType = getIntent().getStringExtra("things_type");
        ownTitle = getIntent().getStringExtra("ownTitle");

        // The presence of "reminder_id" selects edit mode; its value must be decimal integer text,
        // or Integer.parseInt throws NumberFormatException.
        if (getIntent().getStringExtra("reminder_id") != null) {
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
            // Kept in the field because updateReminder writes through this same instance.
            rb = new ReminderDatabase(this);
            mReceivedReminder = rb.getReminder(mReceivedID);
            mTitle = mReceivedReminder.getTitle();
            mDateTime = mReceivedReminder.getmDateTime();
            // an update writes it back, so it is the stored one until a new pick
            mIsLunar = "1".equals(mReceivedReminder.getmIsLunar());
            mRemark = mReceivedReminder.getmRemark();
            mThingsType = mReceivedReminder.getmThingsType();
            day_type = mReceivedReminder.getmDayType();
            mActive = mReceivedReminder.getActive();
            mRepeat = mReceivedReminder.getRepeat();
            mColor = mReceivedReminder.getmTextColor();
            // A null repeat code is replaced with "no", because a switch on a null String throws a
            // NullPointerException at the switch below.
            if (mRepeat == null) {
                mRepeat = "no";
            }
            mRepeatNo = mReceivedReminder.getRepeatNo();
            mRepeatType = mReceivedReminder.getRepeatType();

            // The switch is set here, before bindView attaches its listener, so this call does not
            // trigger the listener; mActive already holds the stored value.
            if (mActive.equals("true")) {
                sw_remind.setChecked(true);
            } else {
                sw_remind.setChecked(false);
            }

            mColor = mReceivedReminder.getmTextColor();
            // A missing or empty stored color falls back to white before Color.parseColor, which
            // would otherwise throw.
            if (mColor == null || mColor.length() <= 0)
                mColor = "#FFFFFF";
            iv_backimage.setBackgroundColor(Color.parseColor(mColor));

            // Only the color is applied to iv_backimage here; the image path is drawn by Glide
            // only after BackgroundActivity2 returns a new one.
            mBackgroundImage = mReceivedReminder.getmBackImage();
            edit_title.setText(mTitle);
            tv_datetime.setText(mDateTime);


            // Maps the stored advance minutes back to the label that initRepeatType shows for the
            // same code; a code outside this list leaves the label as the layout defines it.
            switch (mRepeatType) {
                case "0":
                    tv_remind_type.setText("准时");
                    break;
                case "15":
                    tv_remind_type.setText("提前15分钟");
                    break;
                case "30":
                    tv_remind_type.setText("提前30分钟");
                    break;
                case "60":
                    tv_remind_type.setText("提前1小时");
                    break;
                case "180":
                    tv_remind_type.setText("提前3小时");
                    break;
                case "360":
                    tv_remind_type.setText("提前6小时");
                    break;
                case "720":
                    tv_remind_type.setText("提前12小时");
                    break;
                case "1440":
                    tv_remind_type.setText("提前1天");
                    break;
                case "4320":
                    tv_remind_type.setText("提前3天");
                    break;
            }

            // Maps the stored repeat code to its label, using the same codes that initReapeat
            // writes, for example "30d" or "365d".
            switch (mRepeat) {
                case "d":
                    //每天
                    tv_repeat.setText("每天");
                    break;
                case "h":
                    //小时
                    tv_repeat.setText("每小时");
                    break;
                case "no":
                    //不重复
                    tv_repeat.setText("不重复");
                    break;
                case "3d":
                    tv_repeat.setText("每三天");
                    break;
                case "7d":
                    tv_repeat.setText("每七天");
                    break;
                case "30d":
                    tv_repeat.setText("每月");
                    break;
                case "365d":
                    tv_repeat.setText("每年");
                    break;
            }
            // The ringtone name shown comes from shared preferences under "ring_tone", not from
            // the stored reminder, and neither saveReminder nor updateReminder writes it back.
            mRingtong = SPUtils.getInstance().getString("ring_tone", "");
            tv_ringtong.setText(mRingtong);
            counttime = getIntent().getStringExtra("counttime");
            // Routes the confirm tap in onViewClicked to updateReminder instead of saveReminder.
            mEditOrAdd = true;
            Log.e("埋点onCreate3", mSelectDate + "|" + mDateTime);
        } else {
            // Add mode: the bundled background is decoded and written as a JPEG at quality 100 to
            // "main_background.jpg" in app-private storage with MODE_PRIVATE, which replaces any
            // earlier file of that name.
            Bitmap btp = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.background_new);
            try {
                FileOutputStream fos = this.openFileOutput("main_background" + ".jpg", MODE_PRIVATE);
                btp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//转换完成
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mBackgroundImage = this.getFilesDir() + "/" + "main_background" + ".jpg";
            // Default color for a new reminder before the user picks one from the strip.
            mColor = "#4D4D4D";
            mEditOrAdd = false;
        }
        // Runs after both branches so that bindView can copy the date text that either branch left
        // in tv_datetime into mSelectDate.
        bindView();
        // a stored lunar date shows (and is saved again as) its lunar text
        if (mIsLunar) {
            // No picker has fired yet at this point, so mIsLunar can be true only from the edit
            // path, where mReceivedReminder is loaded; mSelectDate was captured in bindView before
            // this and keeps the stored Gregorian mDateTime.
            tv_datetime.setText(mReceivedReminder.getmLunarStr());
        }
    }

    /**
     * Fills a fixed palette of hex strings and shows it in a horizontal RecyclerView; taps come
     * back through onColorChanged.
     */
    private void initColorRecycler() {
        colorList.add(new ColorsBean("#FFFFFF"));
        colorList.add(new ColorsBean("#000000"));
        colorList.add(new ColorsBean("#747474"));
        colorList.add(new ColorsBean("#FF1A6B"));
        colorList.add(new ColorsBean("#FF2A2A"));
        colorList.add(new ColorsBean("#FF5801"));
        colorList.add(new ColorsBean("#FFBB00"));
        colorList.add(new ColorsBean("#A8FF10"));
        colorList.add(new ColorsBean("#00FFEE"));
        colorList.add(new ColorsBean("#0AF6C6"));
        colorList.add(new ColorsBean("#3F51B5"));
        colorList.add(new ColorsBean("#3F51B5"));
        colorList.add(new ColorsBean("#FD2E4A"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(layoutManager);
        colorAdapter = new HorizontalColorsAdapter(colorList, this, this);
        rv_color.setAdapter(colorAdapter);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Redraws the color strip on every resume, including the return from BackgroundActivity2
        // or the ringtone screen.
        colorAdapter.notifyDataSetChanged();
    }

    private void bindView() {
        // In edit mode this is the stored mDateTime; in add mode it is the current-time text from
        // initTimerPicker, which is never saved because checkEdit first requires a pick.
        mSelectDate = tv_datetime.getText().toString();
        edit_remark.setText(mRemark);

        // Hides the soft keyboard when the remark field loses focus; the InputMethodManager null
        // check guards a missing system service.
        edit_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    //收键盘方法
                    InputMethodManager inputMethodManager = (InputMethodManager) ReminderEditActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Attached after the edit path has already set the switch, so from here on mActive changes
        // only on user toggles.
        sw_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mActive = "true";
                else
                    mActive = "false";
            }
        });

        // A null category leaves both texts as the layout defines them; a code outside "0" to "9"
        // does the same.
        if (mThingsType != null) {
            switch (mThingsType) {
                case "0":
                    tv_activity_title.setText("记工作");
                    edit_titile_1.setText("备忘工作事项进展情况");
                    break;
                case "1":
                    tv_activity_title.setText("纪念日");
                    edit_titile_1.setText("记录某一天重要的日子");
                    break;
                case "2":
                    tv_activity_title.setText("生日");
                    edit_titile_1.setText("生日倒数写下你的祝福");
                    break;
                case "3":
                    tv_activity_title.setText("记娱乐");
                    edit_titile_1.setText("距离上次聚会是多久了");
                    break;
                case "4":
                    tv_activity_title.setText("记学习");
                    edit_titile_1.setText("更加专注高效提升学习");
                    break;
                case "5":
                    tv_activity_title.setText("记爱情");
                    edit_titile_1.setText("你和爱人在一起多久了");
                    break;
                case "6":
                    tv_activity_title.setText("记节日");
                    edit_titile_1.setText("倒数传统节日等放假");
                    break;
                case "7":
                    tv_activity_title.setText("记事件");
                    edit_titile_1.setText("每个小计划通通写下来");
                    break;
                case "8":
                    tv_activity_title.setText("记生活");
                    edit_titile_1.setText("更加专注高效提升学习");
                    break;
                case "9":
                    // Shows the free-text title passed by the launching screen; for the other
                    // codes the header text is fixed.
                    tv_activity_title.setText(ownTitle);
                    edit_titile_1.setText("自定义你的分类");
                    break;

            }
        }
        // Labels the stored or default granularity; a value other than these four leaves tv_dhms
        // unchanged.
        if (day_type.equals("0000")) {
            tv_dhms.setText("天时分秒");
        } else if (day_type.equals("000")) {
            tv_dhms.setText("天时分");
        } else if (day_type.equals("00")) {
            tv_dhms.setText("天时");
        } else if (day_type.equals("0")) {
            tv_dhms.setText("天");
        }

    }

    /**
     * Builds the Gregorian date-and-time picker within the fixed begin and end strings, and seeds
     * tv_datetime with the current time as a placeholder.
     */
    private void initTimerPicker() {
        String beginTime = "1999-10-01 08:00";
        String endTime = "2029-10-01 08:00";
        String frTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        tv_datetime.setText(frTime);
        Log.e("埋点initTimerPicker1", mSelectDate + "|" + mDateTime);
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // long2Str formats the picked timestamp with hour and minute; appending ":00"
                // seconds yields the text that timeIsOver parses with "yyyy-MM-dd HH:mm:ss".
                String now = DateFormatUtils.long2Str(timestamp, true);
                tv_datetime.setText(now);
                mSelectDate = now + ":00";
                mDateTime = mSelectDate;
                // Unlocks the repeat and remind-time popups and lets checkEdit pass.
                hasSelectTime = true;
                Log.e("埋点initTimerPicker2", mSelectDate + "|" + mDateTime);
            }
        }, beginTime, endTime);
        mTimerPicker.setCancelable(true);
        //显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        //允许循环滚动
        mTimerPicker.setScrollLoop(true);
        //允许滚动动画
        mTimerPicker.setCanShowAnim(true);

    }

    /**
     * The dialog is seeded from tv_datetime as it reads when onCreate calls this method, with the
     * last two characters removed whenever the trimmed text is longer than three characters.
     */
    private void initTimeDate() {
        String time = tv_datetime.getText().toString().trim();
        if (time != null && time.length() > 3) {
            time = time.substring(0, time.length() - 2);
        }
        timeDateDialog = new DateDayDialog(this, time, new DateDayDialog.DateDialogValue() {
            @Override
            public boolean findDateDialogValue(String date, DateDetail date_str, boolean isblunar) {
                // The lunar flag comes from the dialog itself, so a pick here can turn lunar mode
                // on or off regardless of the img_time_type toggle.
                mIsLunar = isblunar;
                if (isblunar) {
                    //选择的是农历时间
                    int shichen = date_str.getHour();
                    String xhour_str = "";
                    switch (shichen) {
                        case 0:
                        case 23:
                            xhour_str = "子时";
                            break;
                        case 1:
                        case 2:
                            xhour_str = "丑时";
                            break;
                        case 3:
                        case 4:
                            xhour_str = "寅时";
                            break;
                        case 5:
                        case 6:
                            xhour_str = "卯时";
                            break;
                        case 7:
                        case 8:
                            xhour_str = "辰时";
                            break;
                        case 9:
                        case 10:
                            xhour_str = "巳时";
                            break;
                        case 11:
                        case 12:
                            xhour_str = "午时";
                            break;
                        case 13:
                        case 14:
                            xhour_str = "未时";
                            break;
                        case 15:
                        case 16:
                            xhour_str = "申时";
                            break;
                        case 17:
                        case 18:
                            xhour_str = "酉时";
                            break;
                        case 19:
                        case 20:
                            xhour_str = "戌时";
                            break;
                        case 21:
                        case 22:
                            xhour_str = "亥时";
                            break;
                    }
                    TimeUtils.getDaysOfTowDiffDate(date, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    // Appending ":00:00" to the picked text gives the full pattern only when date
                    // is shaped "yyyy-MM-dd HH"; otherwise timeIsOver fails to parse it and
                    // returns false.
                    mSelectDate = date + ":00:00";
                    // timeIsOver reads mDateTime, as after a pick in mTimerPicker
                    mDateTime = mSelectDate;
                    Date calendarDate = null;
                    try {
                        // If parsing fails, calendarDate stays null and is still handed to
                        // ChineseCalendar.
                        calendarDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                    } catch (Exception e) {

                    }
                    ChineseCalendar cd = new ChineseCalendar(calendarDate);
                    // The shown text combines the lunar date and the period name; saveReminder and
                    // updateReminder store exactly this text as the reminder's lunar string.
                    tv_datetime.setText(cd.toRemindAutoString() + xhour_str);
                    hasSelectTime = true;
                } else {
                    TimeUtils.getDaysOfTowDiffDate(date, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    mSelectDate = date + ":00:00";
                    mDateTime = mSelectDate;
                    // shown as mTimerPicker shows a time
                    tv_datetime.setText(date + ":00");
                    hasSelectTime = true;
                }
                return true;
            }
        }).builder().setPositiveButton("确定", null).setNegativeButton("取消", null);

    }

    /**
     * Returns true when the target time in mDateTime minus the advance minutes is not earlier than
     * now. For example, with a 10:00 target and 60 minutes, now at 08:30 leaves +30 min, so true,
     * while now at 09:15 leaves -15 min, so false with a toast.
     */
    private boolean timeIsOver(long beforeminte) {
        try {
            // Parsing fails on a null mDateTime or text in another pattern; the catch then falls
            // through to return false without any toast.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mDateTime);
            long time = date.getTime() - (beforeminte * 60 * 1000) - System.currentTimeMillis();
            // Integer division truncates toward zero, so a gap of, say, -500 ms becomes 0 seconds
            // and still passes the check below.
            time = time / 1000;
            if (time < 0) {
                Toast.makeText(this, "提前时间小于当前时间不合法", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Builds the repeat popup. Each option first requires a picked time, otherwise it shows a
     * toast and closes with mRepeat unchanged; a valid tap stores one of the codes "no", "h", "d",
     * "3d", "7d", "30d" or "365d", which onCreate maps back to labels.
     */
    private void initReapeat() {
        mReapeatPop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_repeat)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)  //设置背景阴影值，越大越暗 ，范围0~1.0f
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup popup) {
                        view.findViewById(R.id.tv_do_not).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("不重复");
                                mRepeat = "no";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_hour).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每小时");
                                mRepeat = "h";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每天");
                                mRepeat = "d";
                                popup.dismiss();
                            }
                        });

                        view.findViewById(R.id.tv_every_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每三天");
                                mRepeat = "3d";
                                popup.dismiss();
                            }
                        });

                        view.findViewById(R.id.tv_every_7day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每七天");
                                mRepeat = "7d";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_30day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每月");
                                mRepeat = "30d";
                                popup.dismiss();
                            }
                        });

                        view.findViewById(R.id.tv_every_365day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每年");
                                mRepeat = "365d";
                                popup.dismiss();
                            }
                        });
                    }
                })
                .apply();

    }

    /**
     * Builds the remind-time popup. The on-time option needs only a picked time; each advance
     * option also calls timeIsOver with its minute count, and the code it stores is that same
     * count as text.
     */
    private void initRepeatType() {
        mRepeatTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_in_time)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)  //设置背景阴影值，越大越暗 ，范围0~1.0f
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup popup) {
                        view.findViewById(R.id.tv_on_time).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_remind_type.setText("准时");
                                mRepeatType = "0";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_before_15min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }

                                if (timeIsOver(15)) {
                                    tv_remind_type.setText("提前15分钟");
                                    mRepeatType = "15";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });

                        view.findViewById(R.id.tv_before_30min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (timeIsOver(30)) {
                                    tv_remind_type.setText("提前30分钟");
                                    mRepeatType = "30";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_60min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (timeIsOver(60)) {
                                    tv_remind_type.setText("提前1小时");
                                    mRepeatType = "60";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_180min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (timeIsOver(180)) {
                                    tv_remind_type.setText("提前3小时");
                                    mRepeatType = "180";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_360min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (timeIsOver(360)) {
                                    tv_remind_type.setText("提前6小时");
                                    mRepeatType = "360";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });

                        view.findViewById(R.id.tv_before_720min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (timeIsOver(720)) {
                                    tv_remind_type.setText("提前12小时");
                                    mRepeatType = "720";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });

                        view.findViewById(R.id.tv_before_1day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if (timeIsOver(1440)) {
                                    tv_remind_type.setText("提前1天");
                                    mRepeatType = "1440";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });

                        view.findViewById(R.id.tv_before_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 1440 * 3 = 4320 minutes, which matches the stored code "4320"
                                // that onCreate maps back to a label.
                                if (timeIsOver(1440 * 3)) {
                                    tv_remind_type.setText("提前三天");
                                    mRepeatType = "4320";
                                    popup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                    }
                })
                .apply();

    }

    /**
     * Builds the granularity popup; unlike the other two popups it needs no picked time, and each
     * option writes the same day_type code and label pair that bindView uses.
     */
    private void initTypePop() {
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)  //设置背景阴影值，越大越暗 ，范围0~1.0f
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup popup) {
                        // Looked up on the popup's own view, so this finds the popup item that
                        // shares the tv_dhms id name, not the screen's tv_dhms field.
                        view.findViewById(com.bravabex.daoshuri.R.id.tv_dhms).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_dhms.setText("天时分秒");
                                day_type = "0000";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_dhm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_dhms.setText("天时分");
                                day_type = "000";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_dh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_dhms.setText("天时");
                                day_type = "00";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_d).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_dhms.setText("天");
                                day_type = "0";
                                popup.dismiss();
                            }
                        });

                    }
                })
                .apply();

    }

    /**
     * Dispatches taps by view id for the toolbar buttons, the popups, the background and ringtone
     * screens, the calendar toggle and the date field.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.bravabex.daoshuri.R.id.img_cancel:
                finish();
                break;
            case com.bravabex.daoshuri.R.id.img_confirm:
                //保存
                if (mEditOrAdd) {
                    //编辑
                    updateReminder();
                } else {
                    saveReminder();
                }
                break;
            case com.bravabex.daoshuri.R.id.ll_type:
                //分类
                typePop.showAtAnchorView(view, 2, 0);
                break;
            case com.bravabex.daoshuri.R.id.rel_setbackground:
                // Sends the current color, image, title, counttime and date; the returned color
                // and image are read in onActivityResult under request code 303.
                Intent iv = new Intent(this, BackgroundActivity2.class);
                iv.putExtra("color", mColor);
                iv.putExtra("image", mBackgroundImage);
                iv.putExtra("title", edit_title.getText().toString());
                iv.putExtra("counttime", counttime);
                iv.putExtra("dateTime", mDateTime);
                startActivityForResult(iv, 303);
                break;
            case com.bravabex.daoshuri.R.id.img_time_type:
                //公历农历
                if (mIsLunar) {
                    img_time_type.setImageResource(R.mipmap.ic_grecalendar);
                    mIsLunar = false;
                } else {
                    img_time_type.setImageResource(R.mipmap.ic_lunarcalendar);
                    mIsLunar = true;
                }
                break;
            case com.bravabex.daoshuri.R.id.ll_ring_tong:
                //弹出设置提示音页面
                Intent i = new Intent(this, RingtongSettingsActivity.class);
                startActivityForResult(i, 119);
                break;
            case com.bravabex.daoshuri.R.id.tv_datetime:
                if (mIsLunar) {
                    // The dialog is shown first and switched to lunar mode afterwards.
                    timeDateDialog.show();
                    timeDateDialog.setLunar();
                } else {
                    // The timer picker is seeded from whatever tv_datetime currently shows.
                    mTimerPicker.show(tv_datetime.getText().toString());
                }
                break;
            case com.bravabex.daoshuri.R.id.tv_remind_type:
                mRepeatTypePop.showAtAnchorView(view, 2, 0);
                break;
            case com.bravabex.daoshuri.R.id.tv_repeat:
                mReapeatPop.showAtAnchorView(view, 2, 0);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; any returned intent updates the ringtone name, and a null
        // intent leaves it unchanged.
        if (requestCode == 119 && data != null) {
            mRingtong = data.getStringExtra("ring_tong");
            tv_ringtong.setText(mRingtong);
        }
        if (requestCode == 303) {
            if (data != null) {
                // Both values are replaced from the returned intent, and Glide loads the image
                // into iv_backimage with the RESOURCE disk cache strategy.
                mColor = data.getStringExtra("color");
                mBackgroundImage = data.getStringExtra("image");
                Glide.with(this).load(mBackgroundImage).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv_backimage);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 不再需要日期选择器需释放：
        mTimerPicker.onDestroy();
        if (builder != null) {
            builder.destroy();
        }

    }

    /**
     * Checks the picked time before the title, so when both are missing only the time toast
     * appears; a title that contains only spaces passes.
     */
    private boolean checkEdit() {
        String title = edit_title.getText().toString();
        if (!hasSelectTime) {
            Toast.makeText(this, "请选择目标时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (title.length() == 0 || title == null) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * Validates, builds a new Reminder from the current fields and stores it. mSelectDate becomes
     * the date, tv_datetime's text becomes the lunar string even for a Gregorian pick, and mRepeat
     * stays null unless the repeat popup was used.
     */
    public void saveReminder() {
        if (!checkEdit()) {
            return;
        }

        long timeOffset = 0;
        try {
            // Text that cannot be parsed as a number leaves timeOffset at 0, which is treated like
            // on time and skips the check below.
            timeOffset = Long.parseLong(mRepeatType);
        } catch (Exception e) {

        }
        if (timeOffset != 0) {
            // Checked again at save time because time may have passed since the popup accepted the
            // advance, for example when the screen was left open.
            if (!timeIsOver(timeOffset)) {
                Toast.makeText(this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A local database instance; the rb field is set only in the edit path.
        ReminderDatabase rb = new ReminderDatabase(this);
        Reminder item;
        item = new Reminder(edit_title.getText().toString(), mSelectDate, mThingsType, edit_remark.getText().toString()
                , day_type, mIsLunar ? "1" : "0", tv_datetime.getText().toString()
                , "", "", mRepeat, "0", mRepeatType, mActive, mColor, mBackgroundImage);
        rb.addReminder(item);
        Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
        setResult(OK_TASK);
        finish();
    }

    /**
     * Writes the current fields into the loaded reminder. Unlike saveReminder it skips checkEdit,
     * so neither a new pick nor a non-empty title is required, and it finishes without setting a
     * result code.
     */
    public void updateReminder() {
        Log.e("埋点updateReminder", mSelectDate + "|" + mDateTime);
        long timeOffset = 0;
        try {
            timeOffset = Long.parseLong(mRepeatType);
        } catch (Exception e) {

        }
        if (timeOffset != 0) {
            // timeIsOver reads mDateTime, which still holds the stored value unless a picker has
            // fired since onCreate.
            if (!timeIsOver(timeOffset)) {
                Toast.makeText(this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mReceivedReminder.setTitle(edit_title.getText().toString());
        // mSelectDate is normally non-empty here, because bindView copied the date text into it;
        // it is set again after each pick.
        if (mSelectDate != null && mSelectDate.length() > 0) {
            mReceivedReminder.setmDateTime(mSelectDate);
        } else {
            mReceivedReminder.setmDateTime(mDateTime);
        }
        // When a stored lunar reminder has not been re-picked, tv_datetime still shows the lunar
        // text set at the end of onCreate, so the same lunar string is written back.
        mReceivedReminder.setmLunarStr(tv_datetime.getText().toString());
        mReceivedReminder.setmIsLunar(mIsLunar ? "1" : "0");
        mReceivedReminder.setmDayType(day_type);
        mReceivedReminder.setmRemark(edit_remark.getText().toString());
        mReceivedReminder.setmThingsType(mThingsType);
        mReceivedReminder.setRepeat(mRepeat);
        mReceivedReminder.setRepeatType(mRepeatType);
        mReceivedReminder.setActive(mActive);
        mReceivedReminder.setmTextColor(mColor);
        mReceivedReminder.setmBackImage(mBackgroundImage);
        // Uses the rb instance created in the edit path of onCreate.
        rb.updateReminder(mReceivedReminder);

        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
