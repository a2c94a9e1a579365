/*
 * Wraps the private preferences file "remindauto" in a process-wide singleton with typed getters
 * and setters. init must run before getInstance, which returns null until then. Calling init again
 * replaces the wrapper, but the new one opens the same named file, so earlier values stay
 * readable. Each put writes asynchronously with apply, and a getter without a default falls back
 * to false, "" or 0.
 */
package com.bravabex.remindauto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, one file for every key.
 */
public class SPUtil {
    private static SPUtil sInstance;
    private final SharedPreferences mPreferences;

    private SPUtil(Context context) {
        mPreferences = context.getSharedPreferences("remindauto", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity.
        sInstance = new SPUtil(context.getApplicationContext());
    }

    public static SPUtil getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Stores the object's text; callers hand in JSON.
     */
    public void putObject(String key, Object value) {
        // A null value is stored as the text "null".
        putString(key, String.valueOf(value));
    }
}
