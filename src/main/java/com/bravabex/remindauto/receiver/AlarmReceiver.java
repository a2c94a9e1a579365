/*
 * Turns an alarm broadcast into a high-priority notification built from its "title" and "dsc"
 * extras; tapping it opens HomeActivity.
 */
package com.bravabex.remindauto.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bravabex.remindauto.HomeActivity;
import com.bravabex.remindauto.R;

/**
 * At a reminder's time: its notification, with its title and remark.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "com.bravabex.remindauto.alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0; this one is created the first time it
        // is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        // Request code 0 with the same intent each time, so every notification shares one
        // PendingIntent. FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        String title = intent.getStringExtra("title");
        // The notification id is the title's hash, so a later alarm with the same title replaces
        // the earlier notification; a missing title uses id 0.
        manager.notify(title == null ? 0 : title.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(intent.getStringExtra("dsc"))
                .setContentIntent(open)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build());
    }
}
