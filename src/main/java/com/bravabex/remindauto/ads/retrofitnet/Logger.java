/*
 * Sends each logging-interceptor message to LogUtils at error level under a fixed tag.
 */
package com.bravabex.remindauto.ads.retrofitnet;

import com.bravabex.remindauto.ads.LogUtils;

public class Logger implements LoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.e("返回的数据: ",message);
    }
}
