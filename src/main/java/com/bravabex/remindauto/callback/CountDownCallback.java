package com.bravabex.remindauto.callback;

/**
 * Called once a second on the main thread while CountDownService runs.
 */
public interface CountDownCallback {
    void onCountDown();
}
