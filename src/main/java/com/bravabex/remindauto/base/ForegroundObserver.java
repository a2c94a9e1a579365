/*
 * Once registered through init, it counts activities between onStart and onStop and writes whether
 * any is started into the application's isForeground flag. The other lifecycle callbacks do
 * nothing.
 */
package com.bravabex.remindauto.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps RemindApplication.isForeground true while one of the app's activities is started.
 */
public class ForegroundObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities started and not yet stopped; for example, A starts (1), B starts (2) and A stops
     * (1), which leaves the flag true.
     */
    private int mStarted;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ForegroundObserver());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
        RemindApplication.getInstance().isForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted--;
        // Android starts the next activity before stopping the one it replaces, so the count stays
        // above zero across screen changes and the flag drops only when the last one stops.
        RemindApplication.getInstance().isForeground = mStarted > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
