package com.bravabex.remindauto.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each tick of CountDownService on to every registered screen.
 */
public class CountDownCallbackImp implements CountDownCallback {
    private static final CountDownCallbackImp INSTANCE = new CountDownCallbackImp();
    private final List<CountDownCallback> mCallbacks = new ArrayList<>();

    public static CountDownCallbackImp getInstance() {
        return INSTANCE;
    }

    public void addCountDownCallback(CountDownCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCountDownCallback(CountDownCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onCountDown() {
        // A copy, as a screen may unregister while the tick runs
        for (CountDownCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onCountDown();
        }
    }
}
