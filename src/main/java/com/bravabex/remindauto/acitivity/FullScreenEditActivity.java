/*
 * Shows one reminder full screen in one of two modes chosen by the jump_flag extra. With flag "2"
 * it loads the reminder from ReminderDatabase, registers with RemindApplication's countdown
 * callbacks, and redraws the countdown on each onCountDown tick from cout_time, a signed count of
 * seconds. In that mode the buttons open the editor, share a screenshot through a FileProvider, or
 * pass the background bitmap to RemindApplication and open the system live-wallpaper chooser for
 * WallPaperService. Any other flag shows text and background taken straight from the intent, and
 * its confirm button returns result code 10000 when the flag is "1". getTimeInterval,
 * initNextMemories and initNextBirthday turn a stored date into seconds from now, moving past
 * birthdays and anniversaries forward to their next occurrence.
 */
package com.bravabex.remindauto.acitivity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import butterknife.ButterKnife;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.base.RemindApplication;
import com.bravabex.remindauto.callback.CountDownCallback;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.db.ReminderDatabase;
import com.bravabex.remindauto.file.BitmapUtil;
import com.bravabex.remindauto.file.ImageSaveUtil;
import com.bravabex.remindauto.file.ScreenShotUtil;
import com.bravabex.remindauto.service.WallPaperService;
import com.bravabex.remindauto.utils.LunarCalendar;
import com.bravabex.remindauto.utils.TimeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements CountDownCallback so RemindApplication can drive the on-screen countdown. The
 * registration made in onCreate's edit branch is removed in onDestroy.
 */
public class FullScreenEditActivity extends AppCompatActivity implements CountDownCallback {
    //标题行控制
    ImageView title_left_text;
    TextView title_content_text;

    ImageView title_right_edit;

    ImageView title_right_share;
    //倒计时
    TextView tv_remind_countdowntime;
    //主题
    TextView tv_remind_title;
    //时间
    TextView tv_remind_time;
    //其他展示
    TextView tv_remind_remark;

    /**
     * Root view that getScreenShot captures for sharing; its size is zero until layout has run.
     */
    ViewGroup ll_root;

    Button btn_setbackground;
    RelativeLayout rel_content;

    ImageView iv_background;


    //生日
    String mLunaronth;
    String mLunarDay;

    //确定设置壁纸
    ImageView iv_confirm_preview;

    ImageView iv_back;

    LinearLayout ll_preview;

    LinearLayout ll_edit;

    /**
     * rb and mReceivedReminder are set only in edit mode (flag "2"). startService and
     * initNextMemories read them, and both run only on paths reached in that mode.
     */
    private ReminderDatabase rb;
    private Reminder mReceivedReminder;
    private int mReceivedID;
    private String mTitle;
    private String dateTime;
    private String title;
    private String mRemark;
    /**
     * Text size flag from the intent; "1" switches the three main texts to smaller sizes in
     * bindView.
     */
    String mSize;
    /**
     * "2" selects edit mode; "1" makes the confirm button return result 10000; other values show
     * the preview and make the confirm button do nothing.
     */
    String mJump_flag;
    /**
     * Countdown colour, later passed to Color.parseColor, so it must be a colour string such as
     * "#RRGGBB".
     */
    String mColor;
    String mDate;
    /**
     * Written by getScreenShot and then read by the share branch, which turns it into a content
     * Uri.
     */
    private String screenPath;
    /**
     * Holds the first capture. Later shares reuse it, so every shared image shows the view as it
     * was at the first share.
     */
    Bitmap bitmap = null;
    private EasyPopup typePop;
    /**
     * "2" is handled as a birthday and "1" as an anniversary, as the log tags show; any other
     * value is a plain countdown or elapsed-time event.
     */
    private String mThingsType;
    String mBackgroundImage;
    /**
     * Seconds, positive while the event is ahead and negative once it has passed; onCountDown
     * lowers it by one per tick.
     */
    long cout_time;//表示剩余时间或者耗时


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        title_left_text = findViewById(com.bravabex.daoshuri.R.id.title_left_text);
        title_content_text = findViewById(com.bravabex.daoshuri.R.id.title_content_text);
        title_right_edit = findViewById(R.id.title_right_edit);
        title_right_share = findViewById(R.id.title_right_share);
        tv_remind_countdowntime = findViewById(R.id.tv_remind_countdowntime);
        tv_remind_title = findViewById(R.id.tv_remind_title);
        tv_remind_time = findViewById(R.id.tv_remind_time);
        tv_remind_remark = findViewById(R.id.tv_remind_remark);
        ll_root = findViewById(com.bravabex.daoshuri.R.id.ll_root);
        btn_setbackground = findViewById(R.id.btn_setbackground);
        rel_content = findViewById(R.id.rel_content);
        iv_background = findViewById(R.id.iv_background);
        iv_back = findViewById(com.bravabex.daoshuri.R.id.iv_back);
        iv_confirm_preview = findViewById(R.id.iv_confirm_preview);
        ll_preview = findViewById(R.id.ll_preview);
        ll_edit = findViewById(R.id.ll_edit);

        // The intent must carry jump_flag, because equals is called on it without a null check.
        mJump_flag = getIntent().getStringExtra("jump_flag");

        if (mJump_flag.equals("2")) {
            if (ll_edit.getVisibility() == View.GONE) {
                ll_edit.setVisibility(View.VISIBLE);
                ll_preview.setVisibility(View.GONE);
            }
            // Registers only in edit mode, so preview screens receive no ticks.
            RemindApplication.mCountDownCallbacks.addCountDownCallback(this);
            // reminder_id arrives as a string and must parse as an int, or parseInt throws
            // NumberFormatException.
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
            mJump_flag = getIntent().getStringExtra("jump_flag");
            dateTime = getIntent().getStringExtra("date_time");//设置界面的时间
            title = getIntent().getStringExtra("title");
            mSize = getIntent().getStringExtra("text_size");
            String color = getIntent().getStringExtra("text_color");

            rb = new ReminderDatabase(this);
            // The reminder is dereferenced straight away, so the id must exist in the database.
            mReceivedReminder = rb.getReminder(mReceivedID);

            mThingsType = mReceivedReminder.getmThingsType();
            mLunaronth = mReceivedReminder.getmLunarMonth();
            mLunarDay = mReceivedReminder.getmLunarDay();
            mDate = mReceivedReminder.getmDateTime();
            mColor = mReceivedReminder.getmTextColor();
            mBackgroundImage = mReceivedReminder.getmBackImage();
            Log.e("设置的背景", mBackgroundImage);
            // Defaults to 0 when the extra is missing. That shows "0天0小时0分0秒" for ordinary types
            // and "生日快乐！" for a birthday, since 0 falls inside the one-day window.
            cout_time = getIntent().getLongExtra("cout_time", 0);//表示剩余时间或者耗时

            // Builds the popup only; nothing in this activity shows it.
            initTypePop();
            // Falls back to the text_color extra when the stored reminder has no colour.
            if (mColor == null || mColor.length() <= 0) {
                mColor = color;
            }

            // Runs last because it reads every field set above.
            bindView();
        } else {
            if (ll_preview.getVisibility() == View.GONE) {
                ll_preview.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
            }
            // Preview mode gets display-ready strings, so no database lookup or time arithmetic
            // happens here.
            mBackgroundImage = getIntent().getStringExtra("background");
            String title = getIntent().getStringExtra("title");
            String time = getIntent().getStringExtra("time");
            String couttime = getIntent().getStringExtra("couttime");
            getIntent().getStringExtra("textcolor");


            int titleColor;
            try {
                titleColor = Color.parseColor("#4D4D4D");
            } catch (Exception e) {
                titleColor = Color.parseColor("#4D4D4D");
            }
            int countDownColor;
            try {
                countDownColor = Color.parseColor("#FF7361");
            } catch (Exception e) {
                countDownColor = Color.parseColor("#FF7361");
            }
            tv_remind_countdowntime.setText(couttime);
            tv_remind_countdowntime.setTextColor(countDownColor);
            tv_remind_title.setText(title);
            tv_remind_title.setTextColor(titleColor);
            tv_remind_time.setText(time);
            tv_remind_time.setTextColor(titleColor);
            tv_remind_remark.setTextColor(titleColor);

            // Shows the placeholder until the image loads. RESOURCE caches the decoded and
            // transformed image on disk rather than the source bytes.
            Glide.with(this).load(mBackgroundImage).placeholder(R.mipmap.background_new)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv_background);
            btn_setbackground.setText("设为背景");
        }

        Log.e("FullScreenEditActivity", cout_time + "");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the edit-mode views from the fields set in onCreate and turns cout_time into text
     * through getInterval1.
     */
    private void bindView() {
        btn_setbackground.setText("设为壁纸");
        tv_remind_countdowntime.setText(getInterval1(cout_time, mThingsType));
        tv_remind_title.setText(title);
        tv_remind_time.setText(dateTime);
        tv_remind_remark.setText(mReceivedReminder.getmRemark());

        tv_remind_title.setTextColor(Color.parseColor("#FFFFFF"));
        tv_remind_time.setTextColor(Color.parseColor("#FFFFFF"));
        tv_remind_remark.setTextColor(Color.parseColor("#FFFFFF"));
        // Color.parseColor throws IllegalArgumentException on an empty or malformed mColor.
        tv_remind_countdowntime.setTextColor(Color.parseColor(mColor));
        // mSize must not be null. Any value other than "1" leaves the sizes from the layout.
        if (mSize.equals("1")) {
            tv_remind_countdowntime.setTextSize(17);
            tv_remind_title.setTextSize(15);
            tv_remind_time.setTextSize(13);
        }

        Glide.with(this).load(mBackgroundImage).placeholder(R.mipmap.background_new)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv_background);
    }

    //监听回调
    @Override
    public void onCountDown() {
        // Each callback counts as one second, so the display stays correct only if the callback
        // fires about once a second.
        cout_time = cout_time - 1;
        if (tv_remind_countdowntime != null) {
            tv_remind_countdowntime.setText(getInterval1(cout_time, mThingsType));
            // Passes the current title, seconds and date to RemindApplication on each tick.
            RemindApplication.setWallData(title, cout_time, dateTime);
        }
    }

    /**
     * Splits signed seconds into days, hours, minutes and seconds. For example, 90061 gives 1 day
     * (86400), 1 hour (3600), 1 minute (60) and 1 second, shown as "1天1小时1分1秒".
     */
    public String getInterval1(long time, String thingsType) {
        String content = "";
        if (thingsType.equals("2")) {
            Log.e("FullScreengetInterval1", "时间差time=" + time + "TimeCountBean的time=");
            if (time > 0) {
                long day = time / (24 * 60 * 60);
                long hour = (time % (24 * 60 * 60)) / 3600;
                long minute = (time % 3600) / 60;
                long second = time % 60;
                content = day + "天" + hour + "小时" + minute + "分" + second + "秒";
            } else {
                long absTime = -time;
                // A birthday passed by less than a day, e.g. time = -3600, shows the greeting. A
                // larger gap, such as -90000, shows the countdown to the next birthday instead.
                if (absTime == 0 || absTime < (24 * 60 * 60)) {
                    content = "生日快乐！";
                } else {
                    // initNextBirthday returns seconds until next year's lunar birthday, so it is
                    // formatted exactly like a positive time.
                    long nextBirthday = initNextBirthday(thingsType, mLunaronth, mLunarDay);
                    // the countdown to the next birthday, days included
                    long day = nextBirthday / (24 * 60 * 60);
                    long hour = (nextBirthday % (24 * 60 * 60)) / 3600;
                    long minute = (nextBirthday % 3600) / 60;
                    long second = nextBirthday % 60;
                    content = day + "天" + hour + "小时" + minute + "分" + second + "秒";
                }
            }
        } else {
            // Zero counts as ahead here, so it shows all zeros rather than going through the
            // negative branch.
            if (time >= 0) {
                long day = time / (24 * 60 * 60);
                long hour = (time % (24 * 60 * 60)) / 3600;
                long minute = (time % 3600) / 60;
                long second = time % 60;
                content = day + "天" + hour + "小时" + minute + "分" + second + "秒";
                Log.e("FullScreengetInterval1", time + "-----" + day + "日-" + hour + "时-" + minute + "分-" + second + "秒-");
            } else {
                // The sign is dropped, so elapsed time looks the same as remaining time. For
                // example, -3661 shows "0天1小时1分1秒".
                long absTime = -time;
                long day = absTime / (24 * 60 * 60);
                long hour = (absTime % (24 * 60 * 60)) / 3600;
                long minute = (absTime % 3600) / 60;
                long second = absTime % 60;
                Log.e("FullScreengetInterval1", absTime + "-----" + day + "日-" + hour + "时-" + minute + "分-" + second + "秒-");
                content = day + "天" + hour + "小时" + minute + "分" + second + "秒";
            }
        }

        return content;
    }

    /**
     * Parses warnDate as "yyyy-MM-dd HH:mm:ss" and returns (warnDate - now) in seconds. Birthdays
     * and anniversaries that have passed are replaced by the interval to their next occurrence.
     */
    public long getTimeInterval(String warnDate, String thingsType, String lunarMonth, String lunarDay) {
        if (thingsType.equals("2")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = 0L;
            try {
                Date now_date = new Date();
                Date birth_date = simpleDateFormat.parse(warnDate);
                Log.e("FullScreenget生日", warnDate + "|" + lunarMonth + "月" + lunarDay + "日");
                long a = birth_date.getTime();
                long b = now_date.getTime();
                Log.e("FullScreenget生日开始结束时间", "a=" + a + "|b=" + b);
                BigDecimal big1 = new BigDecimal(a);
                BigDecimal big2 = new BigDecimal(b);
                BigDecimal re1 = big1.subtract(big2);
                // Integer division truncates toward zero, so a difference of -1500 ms becomes -1
                // s.
                time = re1.longValue() / 1000;
                if (time < 0) {
                    // Only a birthday more than a day in the past rolls forward. A smaller
                    // negative value is returned as is, so getInterval1 can show the greeting for
                    // that day.
                    if (Math.abs(time) > (24 * 60 * 60)) {
                        Log.e("getTimeInterval今年生日已过", warnDate + lunarMonth + "月" + lunarDay + "日");
                        return initNextBirthday(thingsType, lunarMonth, lunarDay);
                    }
                }
            } catch (ParseException e) {
                // On a parse error, time stays 0 and is returned as 0.
                e.printStackTrace();
            }
            Log.e("FullScreengetTimeInterval结果", time + "");
            return time;
        } else if (thingsType.equals("1")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = 0L;
            try {
                Date now_date = new Date();
                Date souvenir_date = simpleDateFormat.parse(warnDate);
                Log.e("getTimeInterval纪念日", warnDate + "|" + lunarMonth + "月" + lunarDay + "日");
                long a = souvenir_date.getTime();
                long b = now_date.getTime();
                Log.e("getTimeInterval纪念日开始结束", "a=" + a + "|b=" + b);
                BigDecimal big1 = new BigDecimal(a);
                BigDecimal big2 = new BigDecimal(b);
                BigDecimal re1 = big1.subtract(big2);
                time = re1.longValue() / 1000;
                // Any past anniversary, even by one second, moves to the next one.
                if (time < 0) {
                    Log.e("getTimeInterval今年纪念日已过", warnDate + lunarMonth + "月" + lunarDay + "日");
                    return initNextMemories(warnDate, thingsType, lunarMonth, lunarDay);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果", time + "");
            return time;
        } else {
            // Other types return the signed difference unchanged, so past events give negative
            // values.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = 0L;
            try {
                Date now_date = new Date();
                Date booktime = simpleDateFormat.parse(warnDate);
                long a = booktime.getTime();
                long b = now_date.getTime();
                BigDecimal big1 = new BigDecimal(a);
                BigDecimal big2 = new BigDecimal(b);
                BigDecimal re1 = big1.subtract(big2);
                time = re1.longValue() / 1000;
                Log.e("FullScreengetTimeInterval", warnDate + "时间差" + time + "a=" + a + "b=" + b + "re=" + re1.longValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return time;
        }
    }

    /**
     * Finds the next anniversary after warnDate and returns its distance in seconds. The lunar or
     * solar choice comes from the loaded reminder, so mReceivedReminder must be set.
     */
    private long initNextMemories(String warnDate, String thingsType, String lunarMonth, String lunarDay) {
        //比较特殊，硬拼接：XXXX-后一年+月份+日份
        long time = 0L;
        String til = mReceivedReminder.getmIsLunar();
        // getmIsLunar must not be null. "1" means lunar, "0" means solar, and any other value
        // falls into the error branch.
        if (til.equals("1")) {//农历
            // The year comes from today's lunar year (this one or the next), not from warnDate. The
            // stored lunar month and day must be numeric strings, or parseInt throws.
            int nextLunar_month = Integer.parseInt(lunarMonth);
            int nextLunar_day = Integer.parseInt(lunarDay);
            //带着这个时间再转回阳历: this lunar year's while it is still ahead, else the next one's
            int[] solarDate = LunarCalendar.nextToSolar(nextLunar_month, nextLunar_day);
            Log.e("initNextMemories", "下一个农历纪念日是:" + nextLunar_month + "月" + nextLunar_day + "日");
            StringBuilder stringBuilder = new StringBuilder();
            // Zero-pads month and day and adds the "00" hour. For example, {year, 3, 7} becomes
            // "year-03-07 00" and then "year-03-07 00:00:00".
            stringBuilder.append(new StringBuffer().append(solarDate[0]).append("-").append(solarDate[1] < 10 ? "0" + solarDate[1] : solarDate[1]).append("-")
                    .append(solarDate[2] < 10 ? "0" + solarDate[2] : solarDate[2]).append(" ").append("0" + 0));
            String dateTime = stringBuilder.toString() + ":00:00";
            Log.e("initNextMemories", "明年的阳历纪念日是:" + (solarDate[0] + 1) + "年" + solarDate[1] + "月" + solarDate[2] + "日");
            // Goes back through getTimeInterval with the same type, so a date that is still in the
            // past is rolled forward again.
            time = getTimeInterval(dateTime, thingsType, lunarMonth, lunarDay);
        } else if (til.equals("0")) {//阳历
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startTime = formatter.parse(warnDate);
                calendar.setTimeInMillis(startTime.getTime());
                // Adds one year and lets getTimeInterval check again. An anniversary several years
                // back is moved forward one year per call until it lies ahead.
                calendar.add(Calendar.YEAR, 1);
                time = getTimeInterval(TimeUtils.dateToTimeComplete(calendar.getTimeInMillis()), thingsType, lunarMonth, lunarDay);
            } catch (Exception ex) {
                // If parsing or formatting fails, the current epoch milliseconds are returned as
                // the value.
                time = System.currentTimeMillis();
            }
        } else {
            Log.e("initNextMemories", "纪念日标签异常");
            time = System.currentTimeMillis();
        }

        return time;
    }

    /**
     * Converts next year's lunar birthday to a solar date at midnight and returns the seconds
     * until then.
     */
    private long initNextBirthday(String thingsType, String lunM, String lunD) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Always uses the lunar year after the current Gregorian year, whether or not this year's
        // lunar birthday is still ahead.
        int nextLunar_year = year + 1;
        int nextLunar_month = Integer.parseInt(lunM);
        // Both parts must be numeric strings, or parseInt throws NumberFormatException.
        int nextLunar_day = Integer.parseInt(lunD);
        // in the ordinary month: the editors keep a leap month as its number
        int[] solarDate = LunarCalendar.lunarToSolar(nextLunar_year, nextLunar_month, nextLunar_day, false);
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuffer().append(solarDate[0]).append("-").append(solarDate[1] < 10 ? "0" + solarDate[1] : solarDate[1]).append("-")
                .append(solarDate[2] < 10 ? "0" + solarDate[2] : solarDate[2]).append(" ").append("0" + 0));
        String dateTime = sb.toString() + ":00:00";
        // Because the type is passed on, a result that is still more than a day in the past would
        // be rolled forward again by getTimeInterval.
        return getTimeInterval(dateTime, thingsType, lunM, lunD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the callback list no longer refers to this finished activity.
        RemindApplication.mCountDownCallbacks.removeCountDownCallback(this);
    }

    private void initTypePop() {
        // Builds a popup from layout_things_type that takes focus, closes on an outside touch and
        // dims the screen behind it to 40%. initViews binds nothing.
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {

                    }
                })
                .apply();
    }

    /**
     * Dispatches clicks by view id. The ids come from two R classes, and the case labels must
     * match the layout's ids.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.bravabex.daoshuri.R.id.iv_back:
                finish();
                break;
            case com.bravabex.daoshuri.R.id.title_left_text:
                finish();
                break;
            case R.id.iv_confirm_preview:
            case R.id.btn_setbackground:
                // Both the button and the preview tick share this path. Edit mode starts the
                // wallpaper flow, flag "1" returns 10000 to the caller, and any other flag does
                // nothing.
                if (mJump_flag.equals("2")) {
                    startService(WallPaperService.class);
                } else if (mJump_flag.equals("1")) {
                    this.setResult(10000);
                    finish();
                }
                break;
            // All three type branches send the same extras, taken from the text on screen, and the
            // activity then finishes so the editor replaces it.
            case R.id.title_right_edit:
                if (mThingsType.equals("1")) {
                    Intent editIntent = new Intent(this, ReminderEditActivity.class);
                    editIntent.putExtra("reminder_id", String.valueOf(mReceivedID));
                    editIntent.putExtra("things_type", mThingsType);
                    editIntent.putExtra("title", tv_remind_title.getText().toString());
                    editIntent.putExtra("counttime", tv_remind_countdowntime.getText().toString());
                    editIntent.putExtra("dateTime", tv_remind_time.getText().toString());
                    startActivity(editIntent);
                } else if (mThingsType.equals("2")) {
                    Intent editIntent = new Intent(this, ReminderEditActivity.class);
                    editIntent.putExtra("reminder_id", String.valueOf(mReceivedID));
                    editIntent.putExtra("things_type", mThingsType);
                    editIntent.putExtra("title", tv_remind_title.getText().toString());
                    editIntent.putExtra("counttime", tv_remind_countdowntime.getText().toString());
                    editIntent.putExtra("dateTime", tv_remind_time.getText().toString());
                    startActivity(editIntent);
                } else {
                    Intent editIntent = new Intent(this, ReminderEditActivity.class);
                    editIntent.putExtra("reminder_id", String.valueOf(mReceivedID));
                    editIntent.putExtra("things_type", mThingsType);
                    editIntent.putExtra("title", tv_remind_title.getText().toString());
                    editIntent.putExtra("counttime", tv_remind_countdowntime.getText().toString());
                    editIntent.putExtra("dateTime", tv_remind_time.getText().toString());
                    startActivity(editIntent);
                }
                finish();
                break;
            case R.id.title_right_share: {
                // Must run first: it sets screenPath and writes the PNG that the share intent
                // points to.
                getScreenShot();

                Intent intent = new Intent(Intent.ACTION_SEND);//定义intent
                // The authority is the package name plus ".app_file_provider", and it must match a
                // provider declared in the manifest.
                Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".app_file_provider", new File(screenPath));
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(intent);//启动intent
                break;
            }
        }
    }

    /**
     * Captures ll_root once, then writes that bitmap as a PNG to a new timestamped path under the
     * app's external files directory on every call.
     */
    public Bitmap getScreenShot() {
        int w = ll_root.getWidth();
        int h = ll_root.getHeight();

        screenPath = getExternalFilesDir("") + "/remindauto_" + System.currentTimeMillis() + ".png";
        Log.e("getScreenShot", "h=" + h + "w=" + w);

        // A width or height of zero means layout has not run yet. In that case it reads the file
        // at the newly built path instead of capturing.
        if (w != 0 && h != 0) {
            if (bitmap == null) {
                bitmap = ScreenShotUtil.capture(ll_root, w, h, true, Bitmap.Config.ARGB_4444);
            }
            // 每次分享都使用新路径，需重新写入文件
            ImageSaveUtil.saveBitmapPng(bitmap, screenPath);

        } else {
            return BitmapUtil.loadFromFile(screenPath);
        }
        return bitmap;
    }

    /**
     * Passes the current background to RemindApplication, then asks the system to preview cls as a
     * live wallpaper.
     */
    private void startService(Class cls) {
        //把图片转成bitmap对象
        iv_background.buildDrawingCache();
        Bitmap bitmap = iv_background.getDrawingCache();
        Log.e("墙纸bitmap对象服务前", bitmap.toString());
        // Stores the reminder id, the database and the bitmap in RemindApplication before the
        // chooser opens.
        RemindApplication.setmSelectReminder(mReceivedID, rb, bitmap);

        //跳转到系统的设置动态壁纸进行设置
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component names the wallpaper service class inside this package, so the chooser
        // opens straight on that wallpaper.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, cls));
        // Request code 118 is the one onActivityResult checks.
        startActivityForResult(intent, 118);
    }


    /*      第二步，响应返回，在点击系统设置的onActivityResult()中响应返回的请求码。*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or any result other than RESULT_OK, shows the cancel toast.
        if (requestCode == 118 && resultCode == RESULT_OK) {
            Toast.makeText(this, "设置壁纸成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "取消设置壁纸", Toast.LENGTH_SHORT).show();
        }
    }


}
