/*
 * Forwards error logging, with or without a tag, to the LogUtils of the ads package.
 */
package com.bravabex.remindauto.utils;

public class LogUtils {

    public static void e(String msg) {
        com.bravabex.remindauto.ads.LogUtils.e(msg);
    }

    public static void e(String tag, String msg) {
        com.bravabex.remindauto.ads.LogUtils.e(tag, msg);
    }
}
