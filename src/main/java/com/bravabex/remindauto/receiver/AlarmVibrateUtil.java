/*
 * Starts and cancels device vibration, keeping the Vibrator in a static field so cancelVirate()
 * can stop a pattern that vibrate() started.
 */
package com.bravabex.remindauto.receiver;

import android.content.Context;
import android.os.Vibrator;

public class AlarmVibrateUtil {
    private static Vibrator sVibrator;

    /**
     * Vibrates in the pattern, repeating from index repeat (-1: once).
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        // Each call replaces the stored Vibrator; a repeat of 0 loops the whole pattern until it
        // is cancelled.
        sVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        sVibrator.vibrate(pattern, repeat);
    }

    public static void cancelVirate() {
        if (sVibrator != null) {
            sVibrator.cancel();
            sVibrator = null;
        }
    }
}
