package com.bravabex.remindauto.utils;

import android.app.Application;

/**
 * Holds the application for code that has no context of its own.
 */
public class AppCache {
    private static final AppCache INSTANCE = new AppCache();
    private Application mApplication;

    public static AppCache get() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }
}
