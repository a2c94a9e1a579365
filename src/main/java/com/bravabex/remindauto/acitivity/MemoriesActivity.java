/*
 * Runs the screen that creates a countdown record or edits a stored one. onCreate looks for a
 * "reminder_id" intent extra. When it is present, the stored Reminder is loaded and its fields are
 * copied into member state and widgets. When it is absent, a default background JPEG is written to
 * app-private storage and the colour starts as white. The date dialogs and popups all write into
 * shared fields such as mSelectDate, mDateTime, mRepeat, mRepeatType, day_type and hasSelectTime.
 * The confirm click then routes to saveReminder or updateReminder, which check the advance time,
 * write those fields to ReminderDatabase and finish.
 */
package com.bravabex.remindauto.acitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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
import com.bravabex.remindauto.utils.LunarCalendar;
import com.bravabex.remindauto.utils.MessageTools;
import com.bravabex.remindauto.utils.TimeUtils;
import com.bravabex.remindauto.wiget.DateDayDialog;
import com.bravabex.remindauto.wiget.DateDetail;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;
import com.zyyoona7.popup.EasyPopup;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the colour listener for its own palette adapter, so a swatch tap lands in onColorChanged
 * and updates both the preview and the colour value that gets saved.
 */
public class MemoriesActivity extends AppCompatActivity implements HorizontalColorsAdapter.OnColorChanged {
    TextView img_cancel;
    TextView img_confirm;
    MaterialEditText edit_title;
    MaterialEditText edit_remark;
    TextView tv_datetime;
    TextView tv_activity_title;
    Switch sw_remind;
    LinearLayout ll_type;//类型弹窗
    LinearLayout ll_repeat_type;//提醒弹窗
    RelativeLayout rel_setbackground;
    LinearLayout ll_setbackground;
    LinearLayout ll_ring_tong;

    private EasyPopup mReapeatPop;//下拉菜单popup
    private EasyPopup typePop;
    TextView tv_dhms;
    ImageView img_time_type;
    private EasyPopup timeTypePop;
    TextView tv_ringtong;//选择的铃声显示
    ImageView iv_backimage;//背景显示
    TextView tv_remind_type;
    TextView tv_repeat;
    FrameLayout ll_ad_native;
    RecyclerView rv_color;

    /**
     * Assigned only in onCreate's edit branch, and updateReminder writes through it; saveReminder
     * opens its own local instance instead.
     */
    private ReminderDatabase rb;
    // database object
    private String mTitle;
    private String mDateTime;
    /**
     * Advance notice in minutes, kept as a string ("0" means on time, "1440" means one day).
     * saveReminder and updateReminder parse it back to a long for timeIsOver.
     */
    private String mRepeatType = "0";
    private String mRemark;
    private CustomDatePicker mDatePicker;
    private CustomDatePicker mTimerPicker;
    private EasyPopup mRepeatTypePop;
    private String mRingtong;
    /**
     * The strings "true" and "false" mirror sw_remind and are stored as they are; onCreate
     * compares against "true" to restore the switch.
     */
    private String mActive = "false";
    /**
     * Seeded from the "things_type" intent extra; the edit branch then overwrites it with the
     * stored value.
     */
    private String mThingsType = null;
    private int mReceivedID;//得到的id
    private Reminder mReceivedReminder;//得到的项
    private boolean mEditOrAdd = false;//用于标记增加或修改
    /**
     * The number of zeros picks the display units: "0000" shows days, hours, minutes and seconds,
     * and each shorter string drops the smallest unit, down to "0" for days only.
     */
    private String day_type = "0000";//用于标记时间显示类型
    /**
     * Chooses which picker a tap on tv_datetime opens, and is stored as "1" or "0" so onCreate can
     * restore it.
     */
    private boolean mIsLunar = false;
    private String counttime;
    /**
     * The date-time string that is persisted. After a pick it has the form "yyyy-MM-dd HH:mm:ss",
     * so the seconds-precision parse in timeIsOver accepts it.
     */
    private String mSelectDate;
    /**
     * The lunar month and day come from the dialog's DateDetail, with months above 12 folded down
     * by 12. Both are saved and written back as strings.
     */
    private String lunarMonth;
    private String lunarDAY;
    HorizontalColorsAdapter colorAdapter;
    String mRepeatNo;
    String mRepeat;
    String mColor;
    /**
     * A file path: the JPEG written in the add branch, the stored path when editing, or the value
     * returned under request code 303.
     */
    String mBackgroundImage;
    private AdController builder;
    /**
     * Gate for the repeat and advance popups and for checkEdit. Only the two date-pick callbacks
     * set it, so it stays false until the user picks a date in this session.
     */
    private boolean hasSelectTime = false;

    /**
     * Color.parseColor throws on a string it cannot read. The palette hands back only the hex
     * strings added in initColorRecycler.
     */
    @Override
    public void onColorChanged(String color) {
        iv_backimage.setBackgroundColor(Color.parseColor(color));
        mColor = color;
    }

    DateDayDialog timeDateDialog;
    /**
     * Filled once by initColorRecycler and handed to the adapter, which renders these entries in
     * this order.
     */
    List<ColorsBean> colorList = new ArrayList<>();

    /**
     * Builds the fixed palette and attaches a horizontal list. rv_color must already be looked up,
     * which is why onCreate calls this after its findViewById block.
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
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(layoutManager);
        // The third argument is this activity as the OnColorChanged listener, which connects
        // swatch taps to onColorChanged.
        colorAdapter = new HorizontalColorsAdapter(colorList, this, MemoriesActivity.this);
        rv_color.setAdapter(colorAdapter);
    }

    /**
     * The order of steps matters here. The views are looked up first because every init method
     * touches them. initTimerPicker writes "now" into tv_datetime before initTimeDate reads it.
     * The edit branch then overwrites that text. bindView runs after both branches so that
     * mSelectDate captures whichever date is on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_remind_edit_memoris);
        // Views are then fetched explicitly, from two different generated R classes, so each id
        // must exist in the layout inflated above.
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
        ll_repeat_type = findViewById(R.id.ll_repeat_type);
        ll_setbackground = findViewById(com.bravabex.daoshuri.R.id.ll_setbackground);
        ll_ring_tong = findViewById(com.bravabex.daoshuri.R.id.ll_ring_tong);
        tv_dhms = findViewById(com.bravabex.daoshuri.R.id.tv_dhms);
        img_time_type = findViewById(com.bravabex.daoshuri.R.id.img_time_type);
        tv_ringtong = findViewById(com.bravabex.daoshuri.R.id.tv_ringtong);
        iv_backimage = findViewById(com.bravabex.daoshuri.R.id.iv_backimage);
        tv_remind_type = findViewById(com.bravabex.daoshuri.R.id.tv_remind_type);
        tv_repeat = findViewById(com.bravabex.daoshuri.R.id.tv_repeat);
        ll_ad_native = findViewById(com.bravabex.daoshuri.R.id.ll_ad_native);
        rv_color = findViewById(com.bravabex.daoshuri.R.id.rv_color);
        // Each popup only builds its content and listeners here; onViewClicked shows them later.
        initTypePop();
        initReapeat();
        initRepeatType();
        // Must come before initTimeDate, which seeds the lunar dialog from the text this call
        // places in tv_datetime.
        initTimerPicker();
        initTimeDate();
        initColorRecycler();
        mThingsType = getIntent().getStringExtra("things_type");
        //判断是修改还是新建
        if (getIntent().getStringExtra("reminder_id") != null) {
            // Integer.parseInt throws NumberFormatException if the extra is not a decimal integer.
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
            // This is the only place the field rb is assigned, and updateReminder writes back
            // through it.
            rb = new ReminderDatabase(this);
            // Holds the loaded record; updateReminder later mutates this same object and passes it
            // back to the database.
            mReceivedReminder = rb.getReminder(mReceivedID);
            this.mTitle = mReceivedReminder.getTitle();
            this.mDateTime = mReceivedReminder.getmDateTime();
            // an update writes these back, so they are the stored ones until a new pick
            this.mIsLunar = "1".equals(mReceivedReminder.getmIsLunar());
            this.lunarMonth = mReceivedReminder.getmLunarMonth();
            this.lunarDAY = mReceivedReminder.getmLunarDay();
            this.mRemark = mReceivedReminder.getmRemark();
            this.mThingsType = mReceivedReminder.getmThingsType();
            this.mRepeatType = mReceivedReminder.getRepeatType();
            this.mActive = mReceivedReminder.getActive();
            this.mRepeat = mReceivedReminder.getRepeat();
            // A switch on a null String throws NullPointerException, so a missing repeat code
            // falls back to "no" before the switch below.
            if (mRepeat == null) {
                mRepeat = "no";
            }
            this.mRepeatNo = mReceivedReminder.getRepeatNo();
            this.day_type = mReceivedReminder.getmDayType();
            //就是设置开关的按钮状态
            if (mActive.equals("true")) {
                sw_remind.setChecked(true);
            } else {
                sw_remind.setChecked(false);
            }
            mColor = mReceivedReminder.getmTextColor();
            // Falls back to white for a null or empty stored colour, so parseColor below always
            // gets a hex string.
            if (mColor == null || mColor.length() <= 0) {
                mColor = "#FFFFFF";
            }
            iv_backimage.setBackgroundColor(Color.parseColor(mColor));
            this.mBackgroundImage = mReceivedReminder.getmBackImage();
            edit_title.setText(mTitle);
            tv_datetime.setText(mDateTime);
            //提醒方式里的选项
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
            // Maps the repeat code to its label. The codes match those written by the repeat popup
            // in initReapeat.
            switch (mRepeat) {
                case "h":
                    tv_repeat.setText("每小时");
                    break;
                case "d":
                    tv_repeat.setText("每天");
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
                case "no":
                    tv_repeat.setText("不重复");
                    break;
            }
            //获取铃声的Ring
            mRingtong = SPUtils.getInstance().getString("ring_tone", "");
            tv_ringtong.setText(mRingtong);
            counttime = getIntent().getStringExtra("counttime");
            // Makes img_confirm call updateReminder instead of saveReminder.
            mEditOrAdd = true;//标记为修改
        } else {
            // The add branch re-encodes the bundled background as a quality-100 JPEG named
            // main_background.jpg in app-private storage. MODE_PRIVATE replaces any existing file
            // with that name.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.background_new);
            FileOutputStream out = null;
            try {
                /**
                 * 根据image保存的时候保存的文件名获取输出流
                 * 该方法可以传递两个参数：filename , mode
                 */
                out = this.openFileOutput("main_background.jpg", Context.MODE_PRIVATE);
                //该方法要求传递三个参数：format , quality , stream
                //format:图片的格式枚举 jpeg ,png,webp
                //quality:图片质量(100~0)100 百分百   0代表不压缩
                //stream :流
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // If compress throws, this close is skipped. Both catch blocks only print the
                // trace, and the path below is still assigned.
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Builds the same path that openFileOutput wrote to, because context files live under
            // getFilesDir().
            mBackgroundImage = getFilesDir() + "/main_background.jpg";
            mColor = "#FFFFFF";
            mEditOrAdd = false;
        }
        // Runs after both branches. tv_datetime now shows the stored date when editing, or the
        // current minute from initTimerPicker when adding, and bindView copies it into
        // mSelectDate.
        bindView();
        // a stored lunar date shows (and is saved again as) its lunar text
        if (mIsLunar) {
            tv_datetime.setText(mReceivedReminder.getmLunarStr());
        }
    }

    /**
     * Finishes setting up the widgets once the state is known. It must follow the branch in
     * onCreate because it reads tv_datetime, mRemark and day_type.
     */
    private void bindView() {
        // Gives mSelectDate a non-empty starting value, so updateReminder writes the shown date
        // back even when no new pick is made.
        mSelectDate = tv_datetime.getText().toString();
        edit_remark.setText(mRemark);
        // Hides the soft keyboard when the remark field loses focus; the null check covers a
        // missing system service.
        edit_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Keeps mActive in step with later toggles, storing it as a string to match the record's
        // field type.
        sw_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mActive = "true";
                } else {
                    mActive = "false";
                }
            }
        });
        edit_title.setHint("记录某一天重要的日子");
        // Same zero-count mapping as the type popup. Any other day_type leaves tv_dhms unchanged.
        if(day_type.equals("0000")){
            tv_dhms.setText("天时分秒");
        }else if(day_type.equals("000")){
            tv_dhms.setText("天时分");
        }else if(day_type.equals("00")){
            tv_dhms.setText("天时");
        }else if(day_type.equals("0")){
            tv_dhms.setText("天");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session start, paired with the onPause call below so each visible period is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Sets up the solar date-time picker. It also puts the current minute into tv_datetime, which
     * later steps read as the default date.
     */
    private void initTimerPicker() {
        String now = DateFormatUtils.long2Str(System.currentTimeMillis(), true);//获得当前时间
        tv_datetime.setText(now);
        mSelectDate = tv_datetime.getText().toString();
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String now = DateFormatUtils.long2Str(timestamp, true);

                tv_datetime.setText(now);
                // The picker text stops at minutes, so ":00" is appended; "08:30" becomes
                // "08:30:00", which the "yyyy-MM-dd HH:mm:ss" parse in timeIsOver needs.
                mSelectDate = now + ":00";
                // Both fields are updated so that the save paths (mSelectDate) and the advance
                // check (mDateTime) see the same pick.
                mDateTime = mSelectDate;
                // Unlocks the repeat and advance popups and passes the time check in checkEdit.
                hasSelectTime = true;
            }
        }, "1999-10-01 08:00", "2029-10-01 08:00");
        mTimerPicker.setCancelable(true);
        // Precise mode lets the user choose hours and minutes as well as a date.
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * Builds the lunar/solar day dialog. Its callback validates the choice, fills the shared date
     * fields and returns whether the choice was accepted.
     */
    private void initTimeDate() {
        String lunarDate = tv_datetime.getText().toString().trim();
        // Drops the last two characters of the displayed text before seeding the dialog. Text of
        // three characters or fewer passes unchanged.
        if (lunarDate != null && lunarDate.length() > 3) {
            lunarDate = lunarDate.substring(0, lunarDate.length() - 2);
        }
        timeDateDialog = new DateDayDialog(MemoriesActivity.this, lunarDate, new DateDayDialog.DateDialogValue() {
            @Override
            public boolean findDateDialogValue(String value, DateDetail detail, boolean isLunar) {
                mIsLunar = isLunar;
                if (isLunar) {
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    int year = cal.get(java.util.Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so 1 is added to get the human month.
                    int monthOfYear = cal.get(java.util.Calendar.MONTH) + 1;
                    int dayOfMonth = cal.get(java.util.Calendar.DAY_OF_MONTH);
                    int month = detail.getMonth();
                    // Months above 12 from the dialog are folded down; 13 becomes 1 and 24 becomes
                    // 12.
                    if (month > 12) {
                        month = month - 12;
                    }
                    int day = detail.getDay();
                    int hour = detail.getHour();
                    LunarCalendar.solarToLunar(year, monthOfYear, dayOfMonth);
                    int[] dateNow = {year, monthOfYear, dayOfMonth};
                    StringBuffer ss = new StringBuffer();
                    ss.append(dateNow[0]).append("-").append(dateNow[1] < 10 ? "0" + dateNow[1] : dateNow[1]).append("-").append(dateNow[2] < 10 ? "0" + dateNow[2] : dateNow[2]).append(" ").append(hour < 10 ? "0" + hour : hour);
                    String hourStr = "";
                    // Turns the 24-hour value into one of twelve two-hour period names. Hours 23
                    // and 0 share the first name, and each later pair of hours shares the next. A
                    // value outside 0 to 23 leaves hourStr empty.
                    switch (hour) {
                        case 23:
                        case 0:
                            hourStr = "子时";
                            break;
                        case 1:
                        case 2:
                            hourStr = "丑时";
                            break;
                        case 3:
                        case 4:
                            hourStr = "寅时";
                            break;
                        case 5:
                        case 6:
                            hourStr = "卯时";
                            break;
                        case 7:
                        case 8:
                            hourStr = "辰时";
                            break;
                        case 9:
                        case 10:
                            hourStr = "巳时";
                            break;
                        case 11:
                        case 12:
                            hourStr = "午时";
                            break;
                        case 13:
                        case 14:
                            hourStr = "未时";
                            break;
                        case 15:
                        case 16:
                            hourStr = "申时";
                            break;
                        case 17:
                        case 18:
                            hourStr = "酉时";
                            break;
                        case 19:
                        case 20:
                            hourStr = "戌时";
                            break;
                        case 21:
                        case 22:
                            hourStr = "亥时";
                            break;
                    }
                    // Compares the chosen value with today's "yyyy-MM-dd" through TimeUtils. A
                    // result of zero or more is accepted; a negative result is rejected below.
                    Long diffe = TimeUtils.getDaysOfTowDiffDate(value, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    if (diffe >= 0) {
                        // The value ends at the hour, so ":00:00" completes it; a value ending
                        // "08" becomes "08:00:00".
                        mSelectDate = value + ":00:00";
                        // timeIsOver reads mDateTime, as after a pick in mTimerPicker
                        mDateTime = mSelectDate;
                        Date date = null;
                        try {
                            // SimpleDateFormat.parse(String) stops after the date pattern and
                            // ignores the trailing hour. If it throws, date stays null and is
                            // passed on as null.
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(value);
                        } catch (Exception e) {
                        }
                        ChineseCalendar calendar = new ChineseCalendar(date);
                        // The lunar text plus the period name becomes the display, and the save
                        // paths store this same text as the lunar string.
                        tv_datetime.setText(calendar.toRemindAutoString() + hourStr);
                        hasSelectTime = true;
                        // Lunar month and day are updated only on an accepted pick, so a rejection
                        // keeps the earlier values.
                        lunarMonth = String.valueOf(month);
                        lunarDAY = String.valueOf(day);
                    } else {
                        MessageTools.showToast(MemoriesActivity.this, "请设置今天之前的日期");
                        return false;
                    }
                } else {
                    // The solar path applies the same date check and shows the time as
                    // mTimerPicker does.
                    Long diffe = TimeUtils.getDaysOfTowDiffDate(value, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    if (diffe >= 0) {
                        mSelectDate = value + ":00:00";
                        mDateTime = mSelectDate;
                        // ":00" is appended to show minutes, as the solar picker does, while
                        // mSelectDate above keeps the full seconds form.
                        tv_datetime.setText(value + ":00");
                        hasSelectTime = true;
                    } else {
                        MessageTools.showToast(MemoriesActivity.this, "请设置今天之前的日期");
                        return false;
                    }
                    // Even in solar mode, the month and day from DateDetail are stored as
                    // lunarMonth and lunarDAY, with the same fold above 12.
                    int month = detail.getMonth();
                    if (month > 12) {
                        month = month - 12;
                    }
                    int day = detail.getDay();
                    lunarMonth = String.valueOf(month);
                    lunarDAY = String.valueOf(day);
                }
                return true;
            }
        }).builder().setPositiveButton("确定", null).setNegativeButton("取消", null);
    }

    /*
     * Check if time has already gone
     *
     * */
    private boolean timeIsOver(long current) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mDateTime);
            long systemTime = System.currentTimeMillis();
            // Converts minutes to milliseconds; 1440 × 60 × 1000 = 86,400,000, one day.
            long selectTime = date.getTime() - current * 60 * 1000;
            long diff = (selectTime - systemTime);
            // Integer division truncates toward zero, so a diff between −999 ms and −1 ms becomes
            // 0 and still counts as valid.
            if (diff / 1000 < 0) {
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
     * Builds the repeat popup. Every option first checks hasSelectTime: with no pick it shows a
     * toast, dismisses and leaves mRepeat as it was. Otherwise it writes one of the codes "no",
     * "h", "d", "3d", "7d", "30d" or "365d", which onCreate's switch maps back to labels.
     */
    private void initReapeat() {
        mReapeatPop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_repeat)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup easyPopup) {
                        view.findViewById(R.id.tv_do_not).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    tv_repeat.setText("不重复");
                                    mRepeat = "no";
                                    easyPopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_hour).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    tv_repeat.setText("每小时");
                                    mRepeat = "h";
                                    easyPopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    tv_repeat.setText("每天");
                                    mRepeat = "d";
                                    easyPopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    tv_repeat.setText("每三天");
                                    mRepeat = "3d";
                                    easyPopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_7day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    tv_repeat.setText("每七天");
                                    mRepeat = "7d";
                                    easyPopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_30day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    tv_repeat.setText("每月");
                                    mRepeat = "30d";
                                    easyPopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_365day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    tv_repeat.setText("每年");
                                    mRepeat = "365d";
                                    easyPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Builds the advance-notice popup. Every option requires hasSelectTime first. "On time" sets
     * "0" without any further check; each other option calls timeIsOver with its minute count and
     * keeps the value only if that returns true. On failure, mRepeatType drops back to "0" but the
     * label keeps its previous text, and two toasts appear: one from timeIsOver and one from here.
     */
    private void initRepeatType() {
        mRepeatTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_in_time)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup easyPopup) {
                        view.findViewById(R.id.tv_on_time).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    tv_remind_type.setText("准时");
                                    mRepeatType = "0";
                                    easyPopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_15min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    // 15 minutes ahead must still lie in the future; timeIsOver
                                    // gets the same number stored in mRepeatType.
                                    if (timeIsOver(15)) {
                                        tv_remind_type.setText("提前15分钟");
                                        mRepeatType = "15";
                                        easyPopup.dismiss();
                                    } else {
                                        Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        easyPopup.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_30min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    if (timeIsOver(30)) {
                                        tv_remind_type.setText("提前30分钟");
                                        mRepeatType = "30";
                                        easyPopup.dismiss();
                                    } else {
                                        Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        easyPopup.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_60min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    if (timeIsOver(60)) {
                                        tv_remind_type.setText("提前1小时");
                                        mRepeatType = "60";
                                        easyPopup.dismiss();
                                    } else {
                                        Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        easyPopup.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_180min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    if (timeIsOver(180)) {
                                        tv_remind_type.setText("提前3小时");
                                        mRepeatType = "180";
                                        easyPopup.dismiss();
                                    } else {
                                        Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        easyPopup.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_360min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    if (timeIsOver(360)) {
                                        tv_remind_type.setText("提前6小时");
                                        mRepeatType = "360";
                                        easyPopup.dismiss();
                                    } else {
                                        Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        easyPopup.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_720min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    if (timeIsOver(720)) {
                                        tv_remind_type.setText("提前12小时");
                                        mRepeatType = "720";
                                        easyPopup.dismiss();
                                    } else {
                                        Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        easyPopup.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_1day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    // 1440 minutes is 24 hours; the alert time must still lie in
                                    // the future.
                                    if (timeIsOver(1440)) {
                                        tv_remind_type.setText("提前1天");
                                        mRepeatType = "1440";
                                        easyPopup.dismiss();
                                    } else {
                                        Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        easyPopup.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    easyPopup.dismiss();
                                } else {
                                    // 4320 minutes is 3 × 1440, three days ahead.
                                    if (timeIsOver(4320)) {
                                        tv_remind_type.setText("提前三天");
                                        mRepeatType = "4320";
                                        easyPopup.dismiss();
                                    } else {
                                        Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        easyPopup.dismiss();
                                    }
                                }
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Builds the display-unit popup. Unlike the time popups, it has no hasSelectTime gate, and
     * each option writes a label and the matching day_type zero string.
     */
    private void initTypePop() {
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(final View view, final EasyPopup easyPopup) {
                        // This id is looked up inside the popup's own view, not the activity's
                        // tv_dhms field, although both have the same name.
                        view.findViewById(com.bravabex.daoshuri.R.id.tv_dhms).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时分秒");
                                day_type = "0000";
                                easyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_dhm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时分");
                                day_type = "000";
                                easyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_dh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时");
                                day_type = "00";
                                easyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_d).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天");
                                day_type = "0";
                                easyPopup.dismiss();
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Builds a two-option popup that sets the calendar icon and mIsLunar, the same effect as the
     * img_time_type case in onViewClicked.
     */
    private void iniTimeTypePop() {
        timeTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_time_type_pop)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup easyPopup) {
                        view.findViewById(R.id.tv_type_yangli).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                img_time_type.setImageResource(R.mipmap.icon_yangli);
                                mIsLunar = false;
                                easyPopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_yinli).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                img_time_type.setImageResource(R.mipmap.icon_yinli);
                                mIsLunar = true;
                                easyPopup.dismiss();
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Dispatches clicks by view id. Only the ids listed here react; any other id falls through
     * with no effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.bravabex.daoshuri.R.id.ll_type:
                typePop.showAtAnchorView(view, 2, 0);
                break;
            case com.bravabex.daoshuri.R.id.tv_remind_type:
                mRepeatTypePop.showAtAnchorView(view, 2, 0);
                break;
            case com.bravabex.daoshuri.R.id.tv_repeat:
                mReapeatPop.showAtAnchorView(view, 2, 0);
                break;
            // The advance popup opens from either its row or its label.
            case R.id.ll_repeat_type:
                mRepeatTypePop.showAtAnchorView(view, 2, 0);
                break;
            // The mode decides the editor: lunar mode opens the day dialog and switches it to
            // lunar after showing it, while solar mode opens the time picker seeded with the
            // current text.
            case com.bravabex.daoshuri.R.id.tv_datetime:
                if (mIsLunar) {
                    timeDateDialog.show();
                    timeDateDialog.setLunar();
                } else {
                    mTimerPicker.show(tv_datetime.getText().toString());
                }
                break;
            case com.bravabex.daoshuri.R.id.img_confirm:
                // mEditOrAdd was fixed in onCreate by whether "reminder_id" was supplied.
                if (mEditOrAdd) {
                    updateReminder();//修改状态则更新
                } else {
                    saveReminder();//保存
                }
                break;
            case com.bravabex.daoshuri.R.id.img_cancel:
                finish();
                break;
            // Flips only the mode and icon; the shown date stays until the next pick, which the
            // flipped mode will route to the other editor.
            case com.bravabex.daoshuri.R.id.img_time_type:
                if (mIsLunar) {
                    img_time_type.setImageResource(R.mipmap.icon_yangli);
                    mIsLunar = false;
                } else {
                    img_time_type.setImageResource(R.mipmap.icon_yinli);
                    mIsLunar = true;
                }
                break;
            case com.bravabex.daoshuri.R.id.ll_ring_tong:
                Intent intent = new Intent(this, RingtongSettingsActivity.class);
                // Request code 119 is the one onActivityResult matches to read the chosen
                // ringtone.
                startActivityForResult(intent, 119);
                break;
            case com.bravabex.daoshuri.R.id.rel_setbackground:
                // Toggles the background options panel between GONE and VISIBLE.
                if (ll_setbackground.getVisibility() == View.GONE) {
                    ll_setbackground.setVisibility(View.VISIBLE);
                } else {
                    ll_setbackground.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 119 && data != null) {
            mRingtong = data.getStringExtra("ring_tong");
            tv_ringtong.setText(mRingtong);
        }
        if (requestCode == 303) {
            // Replaces both the colour and the image path from the returned extras.
            mColor = data.getStringExtra("color");
            mBackgroundImage = data.getStringExtra("image");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picker created in initTimerPicker; builder is released only if it was set.
        mTimerPicker.onDestroy();
        if (builder != null) {
            builder.destroy();
        }
    }

    /**
     * 验证所有可写入项目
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
     * Saves a new record. It validates with checkEdit, re-runs the advance check because time may
     * have passed since the popup choice, then inserts the record and finishes.
     */
    public void saveReminder() {
        if (!checkEdit()) {
            return;
        }
        long time = 0;
        try {
            // A non-numeric mRepeatType leaves time at 0, which skips the advance check below.
            time = Long.parseLong(mRepeatType);
        } catch (Exception e) {
        }
        // Zero means "on time" and needs no check; any other value must still give an alert time
        // in the future.
        if (time != 0 && !timeIsOver(time)) {
            Toast.makeText(this, "提前时间不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        ReminderDatabase rb = new ReminderDatabase(this);
        // Builds the record from the current state. mIsLunar is stored as "1" or "0" to match
        // onCreate's reading, and the displayed date text is stored as the lunar string.
        Reminder reminder = new Reminder(edit_title.getText().toString(), mSelectDate, mThingsType, edit_remark.getText().toString(), day_type, mIsLunar ? "1" : "0", tv_datetime.getText().toString(), lunarMonth, lunarDAY, mRepeat, "0", mRepeatType, mActive, mColor, mBackgroundImage);
        rb.addReminder(reminder);
        Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Writes the edited fields back into the loaded record. It runs only the advance check, not
     * checkEdit, and then updates through the rb opened in onCreate.
     */
    public void updateReminder() {
        long time = 0;
        try {
            time = Long.parseLong(mRepeatType);
        } catch (Exception e) {
        }
        if (time != 0 && !timeIsOver(time)) {
            Toast.makeText(this, "提前时间不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        mReceivedReminder.setTitle(edit_title.getText().toString());
        // bindView filled mSelectDate from the displayed date, so without a new pick the stored
        // date goes back; mDateTime is used only when mSelectDate is empty.
        if (mSelectDate != null && mSelectDate.length() > 0) {
            mReceivedReminder.setmDateTime(mSelectDate);
        } else {
            mReceivedReminder.setmDateTime(mDateTime);
        }
        // The displayed text is stored as the lunar string in either mode; onCreate shows it again
        // only when the record is marked lunar.
        mReceivedReminder.setmLunarStr(tv_datetime.getText().toString());
        mReceivedReminder.setmIsLunar(mIsLunar ? "1" : "0");
        mReceivedReminder.setmDayType(day_type);
        mReceivedReminder.setmThingsType(mThingsType);
        mReceivedReminder.setmLunarMonth(lunarMonth);
        mReceivedReminder.setmLunarDay(lunarDAY);
        mReceivedReminder.setRepeat(mRepeat);
        mReceivedReminder.setRepeatNo(mRepeatNo);
        mReceivedReminder.setRepeatType(mRepeatType);
        mReceivedReminder.setmRemark(edit_remark.getText().toString());
        mReceivedReminder.setActive(mActive);
        mReceivedReminder.setmTextColor(mColor);
        mReceivedReminder.setmBackImage(mBackgroundImage);
        // Persists the mutated object, then the activity closes with a toast.
        rb.updateReminder(mReceivedReminder);
        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
