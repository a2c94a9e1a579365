/*
 * Plays one looping alarm sound at a time through a single static MediaPlayer: playing() starts it
 * and stop() stops and releases it. The tone's address is read from the default SharedPreferences
 * under the ringtone settings' key, and an empty value falls back to the system's default alarm
 * tone.
 */
package com.bravabex.remindauto.receiver;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.bravabex.remindauto.fragment.SettingsFragment;

/**
 * The alarm's sound: the tone picked in the ringtone settings, else the device's alarm tone.
 */
public class AlarmMediaPlayer {
    private static MediaPlayer sPlayer;

    public static void playing(Context context) {
        // While a sound is playing, further calls do nothing, so repeated alarms do not stack
        // players.
        if (sPlayer != null) {
            return;
        }
        String picked = PreferenceManager.getDefaultSharedPreferences(context).getString(SettingsFragment.KEY_RINGTONE, "");
        Uri uri = picked.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(picked);
        try {
            MediaPlayer player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setDataSource(context, uri);
            // Loops until stop(); prepare() loads the source synchronously on the calling thread.
            player.setLooping(true);
            player.prepare();
            player.start();
            // Set only once start() has returned; on any exception sPlayer stays null, so the next
            // call tries again.
            sPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        if (sPlayer != null) {
            sPlayer.stop();
            sPlayer.release();
            sPlayer = null;
        }
    }
}
