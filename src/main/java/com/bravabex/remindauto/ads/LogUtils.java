/*
 * Thin wrappers over android.util.Log. The forms without a tag use the shared "remindauto" tag,
 * and showLog logs at debug level.
 */
package com.bravabex.remindauto.ads;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "remindauto";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showLog(String msg) {
        Log.d(TAG, msg);
    }
}
