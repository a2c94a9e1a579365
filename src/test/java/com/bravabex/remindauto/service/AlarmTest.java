/*
 * Runs AlarmService and the reminder editor under Robolectric. It checks when alarms are
 * scheduled, how the ring and vibration start and stop, and which tone is played. dueIn() stores
 * reminders whose times are relative to the wall clock. run() then moves the main looper and the
 * wall clock forward together, so the service's time checks and its posted handlers agree. Results
 * are read from the shadow AlarmManager, the shadow Vibrator, the posted notifications, and the
 * static player held by AlarmMediaPlayer, which player() reads.
 */
package com.bravabex.remindauto.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bravabex.remindauto.HomeTest;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.acitivity.EditorsTest;
import com.bravabex.remindauto.acitivity.ReminderEditActivity;
import com.bravabex.remindauto.acitivity.RingtongSettingsActivity;
import com.bravabex.remindauto.db.Reminder;
import com.bravabex.remindauto.fragment.SettingsFragment;
import com.bravabex.remindauto.receiver.AlarmMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private Context context;
    private AlarmManager alarms;

    @Before
    public void device() {
        context = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ShadowMediaPlayer needs MediaInfo registered for a data source before a player can use
        // it. Here the default alarm tone is given a 60,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /**
     * A reminder due in the given seconds, as the app's clock tells.
     */
    static int dueIn(long seconds, String repeat, String advanceMinutes) {
        // Formats the target time in the default time zone, in the same pattern the reminder
        // stores. For example, dueIn(5, ...) gives the time 5,000 ms from now. The same string
        // also fills the reminder's second date field.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000));
        return HomeTest.db().addReminder(new Reminder("吃药", time, "8", "饭后一片", "0000", "0", time, "", "", repeat, "0",
                advanceMinutes, "true", "#FFFFFF", ""));
    }

    /**
     * The app reads the wall clock and its handlers run on the looper's: both go on together.
     */
    static void run(long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        // Works in 100 ms steps: each step advances the looper 100 ms and then sleeps until start
        // + t on the wall clock. run(1200) makes 12 steps. An ms below 100 does nothing, and a
        // remainder under 100 is dropped.
        for (long t = 100; t <= ms; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
        }
    }

    static MediaPlayer player() throws Exception {
        // sPlayer is a private static field, so it is read through reflection with a null
        // receiver. It is null once the ring has stopped.
        Field player = AlarmMediaPlayer.class.getDeclaredField("sPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    private Vibrator vibrator() {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void aReminderRingsAtItsTimeAndARepeatMovesItOnePeriod() throws Exception {
        int id = dueIn(5, "d", "0");
        Robolectric.buildService(AlarmService.class).create();
        run(1200);
        // At 1.2 s the reminder is not yet due, so nothing is scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        run(3300);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // By 4.5 s the due time has come, and the scheduled alarm fires within 2 s of now.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 2000);
        assertTrue(shadowOf(vibrator()).isVibrating());
        assertTrue(player().isPlaying());
        assertEquals("1", HomeTest.db().getReminder(id).getRepeatNo());

        // Sends the scheduled PendingIntent by hand, as AlarmManager would at trigger time. The
        // notification checked below comes from handling it.
        alarm.operation.send();
        run(100);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("吃药", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("饭后一片", posted.extras.getString(Notification.EXTRA_TEXT));

        // the ring stops about 20 s later, and its alarm is done
        run(21_000);
        assertNull(player());
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // the next ring is a day on, not now
        run(3000);
        // The repeat value is unchanged three seconds after the ring stops, so the daily reminder
        // has not rung again right away.
        assertEquals("1", HomeTest.db().getReminder(id).getRepeatNo());
    }

    @Test
    public void anAdvanceNoticeRingsEarlyAndAPastReminderNever() throws Exception {
        // This reminder's time passed a minute ago and it has no repeat, so it must never be
        // scheduled.
        dueIn(-60, "no", "0");
        org.robolectric.android.controller.ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class).create();
        run(3000);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // This reminder is due in 15 minutes and 4 seconds with 15 minutes of advance notice. It
        // is added after the service was created, and its alarm must appear within 4.5 s.
        dueIn(15 * 60 + 4, "no", "15");
        run(4500);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm() != null);
        // Ends the ring of the advance notice so it does not carry into the next check.
        AlarmMediaPlayer.stop();

        // a stopped service rings no more
        service.destroy();
        dueIn(3, "no", "0");
        run(4500);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        AlarmMediaPlayer.stop();
    }

    @Test
    public void theRingtonePickedInTheEditorIsShownAndIsTheAlarmsTone() throws Exception {
        ReminderEditActivity editor = EditorsTest.open(ReminderEditActivity.class, "things_type", "0");
        EditorsTest.click(editor.findViewById(R.id.ll_ring_tong));
        Intent settings = shadowOf(editor).getNextStartedActivity();
        // The settings screen is built from the exact intent the editor started. run(100) then
        // lets its fragment attach.
        RingtongSettingsActivity screen = Robolectric.buildActivity(RingtongSettingsActivity.class, settings).setup().get();
        run(100);
        SettingsFragment fragment = (SettingsFragment) screen.getFragmentManager().findFragmentById(R.id.content_frame);
        Preference tone = fragment.findPreference(SettingsFragment.KEY_RINGTONE);
        Uri picked = Uri.parse("content://media/internal/audio/media/42");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, picked), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // what the ringtone picker's answer does: the preference takes it and keeps it
        assertTrue(tone.getOnPreferenceChangeListener().onPreferenceChange(tone, picked.toString()));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SettingsFragment.KEY_RINGTONE, picked.toString()).commit();
        String name = SPUtils.getInstance().getString("ring_tone");
        // Once the listener accepts the tone, a non-empty display name must be stored under
        // ring_tone.
        assertFalse(name.isEmpty());

        screen.findViewById(R.id.tv_back).performClick();
        // Back returns result code 3. That code and the result intent are fed to the editor, whose
        // ringtone text must then match the stored name.
        assertEquals(3, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(settings, 3, shadowOf(screen).getResultIntent());
        assertEquals(name, ((TextView) editor.findViewById(R.id.tv_ringtong)).getText().toString());

        AlarmMediaPlayer.playing(context);
        // The player must take the picked URI as its data source. This works because MediaInfo was
        // registered for that URI above.
        assertEquals(DataSource.toDataSource(context, picked), shadowOf(player()).getDataSource());
        AlarmMediaPlayer.stop();
    }
}
