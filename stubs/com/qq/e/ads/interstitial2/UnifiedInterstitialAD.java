/* Stand-in for the GDT ads SDK (not served): a plain placeholder ad, listeners called in the SDK's order. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.managers.PlaceholderAd;

/**
 * A placeholder interstitial in a dialog; closing the dialog closes the ad.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.load(posId, listener::onNoAD, () -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    /**
     * Shows the ad once it is loaded and not already showing.
     */
    public void show() {
        if (!loaded || dialog != null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(PlaceholderAd.view(activity, "插屏"));
        dialog.setOnDismissListener(d -> {
            dialog = null;
            loaded = false;
            listener.onADClosed();
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
