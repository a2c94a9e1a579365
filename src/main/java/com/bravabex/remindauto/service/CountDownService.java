/*
 * Runs a started service that posts a tick every second on a main-thread Handler and calls
 * RemindApplication.mCountDownCallbacks.onCountDown on each tick, until the tick is removed.
 * onStartCommand dispatches four actions: show or refresh the foreground notification from the
 * title and desc extras, do that and restart the ticks, stop the ticks only, or leave the
 * foreground state and stop the service. A receiver registered in onCreate reloads the selected
 * reminder from ReminderDatabase whenever the screen turns off. It recomputes the seconds left
 * until that reminder with getTimeInterval and stores them in RemindApplication.mCountTime. For
 * anniversaries and lunar birthdays, getTimeInterval rolls a past date forward a year through
 * initNextMemories or initNextBirthday, which call back into it.
 */
package com.bravabex.remindauto.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.ads.PackageUtils;
import com.bravabex.remindauto.base.RemindApplication;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.db.ReminderDatabase;
import com.bravabex.remindauto.utils.LunarCalendar;
import com.bravabex.remindauto.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CountDownService extends Service {
    private final static String TAG = "alservice";
    public final static String ACTION_START_REMIND_SERVICE = "ACTION_START_REMIND_SERVICE";
    public final static String ACTION_STOP_REMIND_SERVICE = "ACTION_STOP_REMIND_SERVICE";
    private static final String CHANNEL_ID = "com.feisu.remind.Id";
    public final static String RESTART_COUNT_REMIND_SERVICE = "RESTART_COUNT_REMIND_SERVICE";
    public final static String STOP_COUNT_REMIND_SERVICE = "STOP_COUNT_REMIND_SERVICE";
    private static final String CHANNEL_NAME = "Default";
    private static final String KEY_RINGTONE = "ring_tone";
    private static final int NOTIF_ID = 0x00b6;
    private NotificationManager notificationManager;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private boolean started = false;
    private Notification notification;
    private RemoteViews remoteViewsSmall;
    private Intent startNotification;
    /**
     * The one Runnable behind the per-second ticks; every schedule call removes it first, so only
     * one chain of ticks is pending at a time.
     */
    TimeCount timeCount;
    private NotificationCompat.Builder builder;
    String title;
    String desc;

    private BroadcastReceiver mReceiver;
    /**
     * Set by the screen-off receiver; initNextMemories reads its lunar flag, so it must be loaded
     * before an anniversary date rolls forward.
     */
    private Reminder mReminder;
    private ReminderDatabase reminderDatabase;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("服务绑定异常");
    }

    /**
     * The no-argument constructor binds to the looper of the thread that builds the service, the
     * main thread here, so ticks and onCountDown run on the UI thread; it only carries posted
     * Runnables.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Returns whole seconds from now until s_startTime, parsed as "yyyy-MM-dd HH:mm:ss". Type "2"
     * (lunar birthday) and "1" (anniversary) roll a past date forward; any other type returns the
     * raw difference, which may be negative. An unparseable string leaves the result at 0.
     */
    public long getTimeInterval(String s_startTime, String s_thingsType, String s_lunarMonth, String s_lunarDay) {
        //农历生日 s_thingsType 2
        if (s_thingsType.equals("2")) {
            long re = 0;
            //格式化，两个日期的格式是完全一样的，否则抛异常
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date beginTime = new Date();
                Date endTime = dfs.parse(s_startTime);
                Log.e("FullScreenget生日", s_startTime + "|" +
                        s_lunarMonth + "月" + s_lunarDay + "日");
                long a = endTime.getTime();
                long b = beginTime.getTime();
                Log.e("FullScreenget生日开始结束时间", "a=" + a + "|b=" + b);

                BigDecimal begindate = new BigDecimal(a);
                BigDecimal enddate = new BigDecimal(b);

                BigDecimal result = begindate.subtract(enddate);
                // Integer division truncates toward zero, so 1999 ms left gives 1 and -1500 ms
                // gives -1.
                re = result.longValue() / 1000;
                //需要处理日期小于今天的时候
                if (re < 0 && Math.abs(re) > 24 * 60 * 60) {
                    Log.e("getTimeInterval今年生日已过", s_startTime + s_lunarMonth + "月" + s_lunarDay + "日");
                    // Only reached when the birthday is more than 86400 seconds past. A birthday
                    // 10 hours ago gives -36000, which is returned unchanged as a negative count.
                    return initNextBirthday(s_thingsType, s_lunarMonth, s_lunarDay);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("FullScreengetTimeInterval结果", re + "");
            return re;
        }

        //纪念日 s_thingsType 1
        else if (s_thingsType.equals("1")) {
            long re = 0;
            //格式化，两个日期的格式是完全一样的，否则抛异常
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date beginTime = new Date();
                Date endTime = dfs.parse(s_startTime);
                Log.e("getTimeInterval纪念日", s_startTime + "|" +
                        s_lunarMonth + "月" + s_lunarDay + "日");
                long a = endTime.getTime();
                long b = beginTime.getTime();
                Log.e("getTimeInterval纪念日开始结束", "a=" + a + "|b=" + b);

                BigDecimal begindate = new BigDecimal(a);
                BigDecimal enddate = new BigDecimal(b);

                BigDecimal result = begindate.subtract(enddate);
                re = result.longValue() / 1000;
                //今年纪念日已经过去，计算下一年的纪念日
                if (re < 0) {
                    Log.e("getTimeInterval今年纪念日已过", s_startTime + s_lunarMonth + "月" + s_lunarDay + "日");
                    // Unlike birthdays, any negative value counts as past here, even one second.
                    return initNextMemories(s_startTime, s_thingsType, s_lunarMonth, s_lunarDay);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果", re + "");
            return re;
        }
        //其他类型直接计算时间差
        else {
            long re = 0;
            //格式化，两个日期的格式是完全一样的，否则抛异常
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date beginTime = new Date();
                Date endTime = dfs.parse(s_startTime);
                long a = endTime.getTime();
                long b = beginTime.getTime();
                BigDecimal begindate = new BigDecimal(a);
                BigDecimal enddate = new BigDecimal(b);
                BigDecimal result = begindate.subtract(enddate);
                // No roll-forward for other types: a time 90 seconds ago returns -90.
                re = result.longValue() / 1000;
                Log.e("FullScreengetTimeInterval", s_startTime + "时间差" + re + "a=" + a + "b=" + b + "re=" + result.longValue());

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return re;


        }
    }

    //返回一个查询下一年的新的时间差
    private long initNextMemories(String s_starTime, String s_thingsType, String s_lunarMonth, String s_lunarDay) {
        String nextTimeStr;
        // Needs mReminder set, since the lunar flag comes from the reminder and not from the
        // arguments; "1" means lunar, "0" solar, and anything else returns the current epoch time
        // in milliseconds.
        String isLunar = mReminder.getmIsLunar();
        //农历
        if (isLunar.equals("1")) {
            // LunarCalendar.nextToSolar gives the solar year, month and day of the next matching
            // lunar date. The three parts are zero-padded into "yyyy-MM-dd 00:00:00", so month 3
            // day 7 becomes "-03-07 00:00:00", which matches the pattern getTimeInterval parses.
            int month = Integer.parseInt(s_lunarMonth);
            int day = Integer.parseInt(s_lunarDay);

            //查询下一个相同农历月日对应的阳历日期
            int[] solarDate = LunarCalendar.nextToSolar(month, day);
            Log.e("initNextMemories", "下一个农历纪念日是:" + month + "月" + day + "日");

            //对应的阳历日期：
            nextTimeStr = new StringBuffer().append(solarDate[0]).append("-").append(solarDate[1] < 10 ? "0" + solarDate[1] : solarDate[1]).append("-").
                    append(solarDate[2] < 10 ? "0" + solarDate[2] : solarDate[2]).append(" ").append("0" + 0).toString() + ":00:00";
            Log.e("initNextMemories", "明年的阳历纪念日是:" + (solarDate[0] + 1) + "年" + solarDate[1] + "月" + solarDate[2] + "日");
            //使用转换后的年月日重新计算时间差
            return getTimeInterval(nextTimeStr, s_thingsType, s_lunarMonth, s_lunarDay);
        }
        //公历
        else if (isLunar.equals("0")) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Adds one year to the stored date and keeps the time of day. If the result is
                // still past, getTimeInterval sends it back here, so a date three years old takes
                // three passes. Calendar.add moves a 29 February to 28 February in a non-leap
                // year.
                calendar.setTimeInMillis(dfs.parse(s_starTime).getTime());
                //调到下一年，时分秒不变
                calendar.add(Calendar.YEAR, 1);
                nextTimeStr = TimeUtils.dateToTimeComplete(calendar.getTimeInMillis());
                //用新的时间再次计算
                return getTimeInterval(nextTimeStr, s_thingsType, s_lunarMonth, s_lunarDay);
            } catch (Exception e) {
                // Any parse or format failure returns the current epoch time in milliseconds
                // instead of an interval.
                return System.currentTimeMillis();
            }
        } else {
            Log.e("initNextMemories", "纪念日标签异常");
            return System.currentTimeMillis();
        }

    }

    //计算明年农历生日的时间差
    private long initNextBirthday(String s_thingsType, String s_lunarMonth, String s_lunarDay) {
        Calendar calendar = Calendar.getInstance();
        // Uses the calendar year after the current one, not the stored year plus one. The
        // resulting date lies in the future, so the call back into getTimeInterval does not roll
        // forward again.
        int Year = calendar.get(Calendar.YEAR) + 1;  // 明年
        //明年农历生日对应的阳历, in the ordinary month: the editors keep a leap month as its number
        int[] solarDate = LunarCalendar.lunarToSolar(Year, Integer.parseInt(s_lunarMonth),
                Integer.parseInt(s_lunarDay), false);
        // Builds the same zero-padded midnight string as the lunar branch of initNextMemories, so
        // the birthday counts down to 00:00:00 of that solar day.
        String nextTimeStr = new StringBuffer().append(solarDate[0]).append("-")
                .append(solarDate[1] < 10 ? "0" + solarDate[1] : solarDate[1]).append("-").
                append(solarDate[2] < 10 ? "0" + solarDate[2] : solarDate[2]).append(" ").append("0" + 0).toString() + ":00:00";
        return getTimeInterval(nextTimeStr, s_thingsType, s_lunarMonth, s_lunarDay);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "服务启动！");
        if (timeCount == null) {
            timeCount = new TimeCount();
        }
        // Ticks start one second after creation; removing first keeps a second chain from being
        // queued if the Runnable is already pending.
        mhandler.removeCallbacks(timeCount);
        mhandler.postDelayed(timeCount, 1000);


        // Screen broadcasts are only delivered to receivers registered at runtime, so this one
        // lives as long as the service and is unregistered in onDestroy.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("countdownservice", "收到广播");
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.e("countdownservice", "收到黑屏广播");
                    try {
                        //黑屏时重新读取选中的提醒并重置倒计时
                        reminderDatabase = RemindApplication.getmReminderDatabase();
                        // If the database is missing, mReminder keeps its previous value. If it is
                        // still null, the catch below absorbs the failure and mCountTime stays as
                        // it was.
                        if (reminderDatabase != null) {
                            mReminder = reminderDatabase.getReminder(RemindApplication.getSelectReminderId());
                        }
                        // 获取你要更新的时间差
                        long interval = getTimeInterval(mReminder.getmDateTime(), mReminder.getmThingsType(),
                                mReminder.getmLunarMonth(), mReminder.getmLunarDay());
                        // Screen-off is the only place that writes the recomputed interval into
                        // the shared count.
                        RemindApplication.mCountTime = interval;
                        Log.e("墙纸的倒数和黑屏重置的倒数2", RemindApplication.mCountTime + "");

                    } catch (Exception ex) {
                        Log.e("countdownservice", "墙纸数据归位异常");
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.e("锁屏广播", "屏幕亮屏广播 :ACTION_SCREEN_ON");
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.e("锁屏广播", "屏幕解锁广播 :ACTION_USER_PRESENT");
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    Log.e("锁屏广播", "ACTION_CLOSE_SYSTEM_DIALOGS");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Screen-on, user-present and close-dialog actions are only logged; screen-off is the only
        // one that changes state.
        registerReceiver(mReceiver, filter);
    }

    //重新开始每秒计时
    private void restartCountDown() {
        if (timeCount == null) {
            timeCount = new TimeCount();
        }
        // Without this remove, each restart would add another self-reposting chain, and
        // onCountDown would fire several times per second.
        mhandler.removeCallbacks(timeCount);
        mhandler.postDelayed(timeCount, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read before the intent checks and compared on both start paths. The "_huawei" channel
        // skips startForeground, so the service runs without a notification there.
        String chanelInfo = PackageUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        String action = intent.getAction();
        if (action == null || action.isEmpty()) return super.onStartCommand(intent, flags, startId);
        // ACTION_START only refreshes the notification, RESTART also restarts the ticks,
        // STOP_COUNT cancels the ticks but leaves the service running, and unknown actions do
        // nothing.
        switch (action) {
            case RESTART_COUNT_REMIND_SERVICE:
                // title and desc are stored in fields because startForegroundService reads them
                // when it builds the RemoteViews.
                title = intent.getStringExtra("title");
                desc = intent.getStringExtra("desc");
                //华为渠道不开启前台服务
                if (!chanelInfo.equals("_huawei")) {
                    startForegroundService();
                }
                restartCountDown();
                break;
            case ACTION_START_REMIND_SERVICE:
                title = intent.getStringExtra("title");
                desc = intent.getStringExtra("desc");
                //华为渠道不开启前台服务
                if (!chanelInfo.equals("_huawei")) {
                    startForegroundService();
                }
                break;
            case ACTION_STOP_REMIND_SERVICE:
                // stopSelf leads to onDestroy, which unregisters the receiver and cancels the
                // ticks.
                stopForegroundService();
                break;
            case STOP_COUNT_REMIND_SERVICE:
                mhandler.removeCallbacks(timeCount);
                break;

        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 服务销毁时注销广播接收器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call and the ticks started in onCreate.
        unregisterReceiver(mReceiver);
        mhandler.removeCallbacks(timeCount);
    }

    private void startForegroundService() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        //适配Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later a notification posted to a channel ID that does not exist
            // is not shown, so the channel must exist before build.
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME);
        }
        remoteViewsSmall = new RemoteViews(getPackageName(), R.layout.layout_record_notification_small);
        //通知背景颜色
        remoteViewsSmall.setInt(R.id.container, "setBackgroundColor", Color.parseColor("#ffffff"));
        remoteViewsSmall.setTextViewText(R.id.tv_title, title);
        remoteViewsSmall.setTextViewText(R.id.tv_desc, desc);

        //通知的点击事件
        Intent startRecordActivity = new Intent(getApplicationContext(), HomeActivity.class);
        startRecordActivity.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        PendingIntent startRecordActivityIntent = PendingIntent.getActivity(getApplicationContext(),
                0, startRecordActivity, 0);
        // Builds a fresh notification on every call. Re-posting under the same NOTIF_ID replaces
        // the shown one, so a later start with new extras updates the title and text.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentIntent(startRecordActivityIntent);
        builder.setCustomContentView(remoteViewsSmall);
        builder.setOnlyAlertOnce(true);
        //后台服务不发出声音或震动(不响)
        builder.setDefaults(0);
        builder.setSound(null);

        //发布通知
        notification = builder.build();
        // Calling startForeground again with the same ID only swaps the notification, so repeated
        // start actions do not stack notifications.
        startForeground(NOTIF_ID, notification);
        started = true;
        Log.e("标题和内容", "->" + title);
        Log.e("标题和内容", "->" + desc);
    }

    private String createNotificationChannel(String channelId, String channelName) {
        // Created only once. Android keeps a channel's importance, sound, lights and vibration
        // after creation, so changing these settings affects only devices where the channel is not
        // yet present.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    private void stopForegroundService() {
        String chanelInfo = PackageUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!chanelInfo.equals("_huawei")) {
            // Passing true also removes the notification; the "_huawei" channel never went
            // foreground, so it skips this.
            stopForeground(true);
        }
        stopSelf();
        started = false;
    }


    //每秒回调一次倒计时
    class TimeCount implements Runnable {
        @Override
        public void run() {
            //更新用户界面
            RemindApplication.mCountDownCallbacks.onCountDown();
            // Re-posts itself after each tick, so the ticks continue until removeCallbacks is
            // called in restartCountDown, STOP_COUNT or onDestroy.
            mhandler.postDelayed(this, 1000);
        }

    }

}
