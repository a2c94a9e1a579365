/*
 * Runs a service that checks every stored reminder once a second and, when one falls due, rings,
 * vibrates and schedules a broadcast. startService starts it, in the foreground where the platform
 * and channel allow, and onStartCommand then posts the silent ongoing notification that foreground
 * mode needs. onCreate starts the scan loop on the main thread. Each pass of hasTodo1 computes a
 * reminder's due time from its date, lead time and fire count, and on a hit it stores the raised
 * count through updateReminder so later passes move on to the next repeat. A Timer started on each
 * hit stops the ringing after about twenty seconds.
 */
package com.bravabex.remindauto.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.SPUtils;
import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.ads.PackageUtils;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.db.ReminderDatabase;
import com.bravabex.remindauto.receiver.AlarmMediaPlayer;
import com.bravabex.remindauto.receiver.AlarmReceiver;
import com.bravabex.remindauto.receiver.AlarmVibrateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {

    private static final String TAG = "AlarmService";
    /**
     * Reminder reloaded by id on a hit; updateReminder writes through it, so it must be set before
     * that call.
     */
    private Reminder mReceivedReminder;
    private ReminderDatabase rb;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private Intent startNotificationIntent;
    /**
     * Seconds counted by the stop timers; this one field is shared by every timer and is reset to
     * 0 when any of them passes 20.
     */
    private int ringTime = 0;
    /**
     * Bound to the main looper, so the scan runs on the main thread; onDestroy clears all its
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static final String ACTION_START_ALARM_SERVICE = "ACTION_START_ALARM_SERVICE";
    private static final String KEY_RINGTONE = "ring_tone";
    private static final String CHANNEL_ID = "com.feisu.remind.Id";
    private static final String CHANNEL_NAME = "Default";

    private Notification notification;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private RemoteViews remoteViewsSmall;
    private static final int NOTIF_ID = 182;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AlarmService 启动时
        rb = new ReminderDatabase(getApplicationContext());
        // The reminder scan runs every second on the main thread, from one second after creation,
        // at the half second of the clock, so a reminder's whole-second time meets the 1 to 2 s
        // window that hasTodo1 checks exactly once.
        handler.postDelayed(new Runnable() {
            public void run() {
                // 查询是否有提醒
                hasTodo1();
                // Example: if this pass ends 200 ms into a second, the delay is 1300 ms and lands
                // on the next half second; if it ends 700 ms in, the delay is 800 ms and does the
                // same.
                handler.postDelayed(this, 1500 - System.currentTimeMillis() % 1000);
            }
        }, 1*1000);
        Log.v(TAG,"服务启动！");
    }


    public static void startService(Context context) {
        String channel = PackageUtils.getAppMetaData(context, "UMENG_CHANNEL");
        Intent startIntent = new Intent(context, AlarmService.class);
        startIntent.setAction(ACTION_START_ALARM_SERVICE);
        // On API 26 and later, outside the '_huawei' channel, the service starts in the
        // foreground, which obliges it to call startForeground soon; onStartCommand checks the
        // same channel, so that call follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channel.equals("_huawei")) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && !action.isEmpty()) {
                switch (action) {
                    case ACTION_START_ALARM_SERVICE:
                        String channel = PackageUtils.getAppMetaData(this, "UMENG_CHANNEL");
                        if (!channel.equals("_huawei")) {
                            startForegroundService();
                        }
                        break;
                }
            }
        }
        // Only an intent carrying ACTION_START_ALARM_SERVICE posts the foreground notification; a
        // null intent or any other action leaves the service as it is.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the scan ends with the service
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Compares every stored reminder with the current time on each scan; an empty list does
     * nothing.
     */
    private void hasTodo1() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 提醒的总数
        List<Reminder> al = rb.getAllReminders();
        Log.v("提醒共有的数量",al.size()+"");
        // Any exception, such as a date not matching the pattern or a null repeatType in the
        // switch, skips that reminder alone.
        for (Reminder rm : al) {
            try {
                int id =  rm.getID();
                String date = rm.getmDateTime();
                String repeatType = rm.getRepeatType();
                String repeat = rm.getRepeat();
                if (repeat == null) {
                    repeat = "no";
                }
                String repeatNo = rm.getRepeatNo();
                // A missing or non-numeric count falls back to 0, meaning no repeat has fired yet.
                int repeatNof = 0;
                try{
                    repeatNof = Integer.parseInt(repeatNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long thisTime = 0;
                // 按提醒类型提前通知
                thisTime = sdf.parse(date).getTime();
                // repeatType is a lead time in minutes (4320 is three days), and the due time
                // moves that far earlier; an unlisted value gives no lead.
                switch (repeatType){
                    case "15":thisTime -= 15 * 60 * 1000L;break;
                    case "30":thisTime -= 30 * 60 * 1000L;break;
                    case "4320":thisTime -= 3 * 24 * 60 * 60 * 1000L;break;
                    case "1440":thisTime -= 24 * 60 * 60 * 1000L;break;
                    case "720":thisTime -= 12 * 60 * 60 * 1000L;break;
                    case "360":thisTime -= 6 * 60 * 60 * 1000L;break;
                    case "180":thisTime -= 3 * 60 * 60 * 1000L;break;
                    case "60":thisTime -= 60 * 60 * 1000L;break;
                    case "0":break;
                }
                // The stored count times the repeat period is added, so the next occurrence is
                // found without rewriting the date. Example: a reminder at 09:00 with lead '30'
                // and repeat 'd' is due at 08:30 two days later after two firings. With 'no' or an
                // unlisted value nothing is added, so after one firing the time stays in the past
                // and never matches again.
                switch (repeat){
                    case "h":
                        if(repeatNof>0){
                            thisTime += repeatNof * 60L * 60 * 1000;
                        }
                        Log.v("提醒进了h",repeatNof+"");
                        break;
                    case "d":
                        if(repeatNof>0){
                            thisTime += repeatNof * 24L * 60 * 60 * 1000;
                        }
                        Log.v("提醒进了d",repeatNof+"");
                        break;
                    case "3d":
                        if(repeatNof>0){
                            thisTime += repeatNof * 3L * 24 * 60 * 60 * 1000;
                        }
                        Log.v("提醒进了3d",repeatNof+"");
                        break;
                    case "7d":
                        if(repeatNof>0){
                            thisTime += repeatNof * 7L * 24 * 60 * 60 * 1000;
                        }
                        Log.v("提醒进了7d",repeatNof+"");
                        break;
                    case "30d":
                        if(repeatNof>0){
                            thisTime += repeatNof * 30L * 24 * 60 * 60 * 1000;
                        }
                        Log.v("提醒进了30d",repeatNof+"");
                        break;
                    case "365d":
                        if(repeatNof>0){
                            thisTime += repeatNof * 365L * 24 * 60 * 60 * 1000;
                        }
                        Log.v("提醒进了365d",repeatNof+"");
                        break;
                    case "no":

                        break;
                }
                Log.v("提醒时间和当前时间",thisTime+"$"+System.currentTimeMillis());
                // Integer division truncates, so this holds only when the due time is 1000 to 1999
                // ms ahead, which exactly one scan a second meets.
                if((thisTime-System.currentTimeMillis())/1000 < 2 && (thisTime-System.currentTimeMillis())/1000 > 0){
                    Log.v(TAG,"被提醒了一条:"+date);
                    Log.v("被提醒时间和当前时间",thisTime+"$"+System.currentTimeMillis());
                    // 记录这一次提醒，次数加 1
                    repeatNof += 1;
                    if (rb != null){
                        mReceivedReminder = rb.getReminder(id);
                        updateReminder(repeatNof);
                    }
                    Log.v("提醒的id",id+"");
                    Log.v("提醒的repeat",repeat);
                    Log.v("提醒的repeatNo",repeatNof+"");

                    // 立即发送提醒
                    startNotificationIntent = new Intent(this, AlarmReceiver.class);
                    startNotificationIntent.putExtra("title", rm.getTitle());
                    startNotificationIntent.putExtra("dsc", rm.getmRemark());
                    String ringTone = SPUtils.getInstance().getString(KEY_RINGTONE, "");
                    startNotificationIntent.putExtra("ringTone", ringTone);
                    // 负责闹铃
                    alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // Using the reminder id as the request code keeps each reminder's broadcast
                    // separate, and FLAG_UPDATE_CURRENT replaces the extras of an earlier
                    // broadcast for that id.
                    pendingIntent = PendingIntent.getBroadcast(this, rm.getID(), startNotificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmVibrateUtil.vibrate(getApplicationContext(), new long[]{500, 500}, 0);
                    AlarmMediaPlayer.playing(getApplicationContext());
                    Log.v(TAG,"发送单次提醒");
                    Log.v(TAG,"标题是:"+rm.getTitle());
                    Log.v(TAG,"时间是:"+thisTime);
                    Log.v(TAG,"日期是:"+System.currentTimeMillis()/1000/60/60/24);
                    Log.v(TAG,"铃声："+ SPUtils.getInstance().getString(KEY_RINGTONE,""));
                    // thisTime is one to two seconds ahead here, so AlarmReceiver gets the title,
                    // remark and ring tone almost at once, on top of the sound and vibration
                    // already started.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, thisTime, pendingIntent);
                    Log.v("alarmManager","setRepeating执行了设置的时间点a="+thisTime);
                    AlarmMediaPlayer.playing(getApplicationContext());
                    // The Timer ticks every second on its own thread, starting now. On the 21st
                    // tick ringTime exceeds 20, so sound, vibration and the pending alarm stop
                    // about twenty seconds after the hit, and the timer cancels itself.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ringTime++;
                            if (ringTime>20){
                                AlarmMediaPlayer.stop();
                                AlarmVibrateUtil.cancelVirate();
                                alarmManager.cancel(pendingIntent);
                                ringTime = 0;
                                timer.cancel();
                                Log.v("alarmManager","alarmManager="+alarmManager.toString());
                            }
                        }
                    }, 0, 1000);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the ongoing notification that foreground mode needs: a custom small layout with a
     * white background that opens HomeActivity when tapped, with sound and default alerts off,
     * shown under NOTIF_ID.
     */
    private void startForegroundService() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME);
        }
        remoteViewsSmall = new RemoteViews(getPackageName(), R.layout.layout_record_notification_small);
        remoteViewsSmall.setInt(R.id.container, "setBackgroundColor", Color.parseColor("#ffffff"));
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(pendingIntent);
        builder.setCustomContentView(remoteViewsSmall);
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(0);
        builder.setSound(null);
        notification = builder.build();
        startForeground(NOTIF_ID, notification);
    }

    /**
     * Creates the channel only when none with that id exists, so later runs keep whatever settings
     * the existing channel has. The channel has high importance but sound, lights and vibration
     * off. It needs notificationManager set first and API 26 or later, both of which
     * startForegroundService ensures.
     */
    private String createNotificationChannel(String channelID, String channelNAME) {
        if (notificationManager.getNotificationChannel(channelID) == null) {
            NotificationChannel channel = new NotificationChannel(channelID,
                    channelNAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        return channelID;
    }

    /**
     * Stores the given fire count as text on mReceivedReminder and saves it; mReceivedReminder
     * must already hold the row to update.
     */
    public void updateReminder(int repeat) {
        mReceivedReminder.setRepeatNo(String.valueOf(repeat));
        rb.updateReminder(mReceivedReminder);
    }
}
