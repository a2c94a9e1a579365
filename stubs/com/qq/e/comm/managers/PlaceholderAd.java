/* Stand-in for the GDT ads SDK (not served): a plain placeholder ad, listeners called in the SDK's order. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * What every stand-in ad shows: a solid block marked "AD"; and the main-thread handler its
 * listeners are called on.
 */
public class PlaceholderAd {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static TextView view(Context context, String kind) {
        TextView view = new TextView(context);
        view.setText("AD " + kind);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        view.setMinHeight(120);
        return view;
    }

    /**
     * The SDK's answer for a slot without an id; null when the slot has one.
     */
    public static AdError noAd(String posId) {
        return posId == null || posId.isEmpty() ? new AdError(5004, "没有广告") : null;
    }
}
