/*
 * Shows short toasts through the application context. Each getInstance call builds a new wrapper,
 * so nothing is shared between calls.
 */
package com.bravabex.remindauto.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private final Context mContext;

    private ToastUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ToastUtils getInstance(Context context) {
        return new ToastUtils(context);
    }

    public void showShortToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
