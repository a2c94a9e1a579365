/* Stand-in for the GDT ads SDK (not served): a plain placeholder ad, listeners called in the SDK's order. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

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
     * Answers a load on the main thread: the SDK's error for a slot without an id, else the ad.
     */
    public static void load(String posId, Consumer<AdError> noAd, Runnable loaded) {
        HANDLER.post(posId == null || posId.isEmpty() ? () -> noAd.accept(new AdError(5004, "没有广告")) : loaded);
    }
}
