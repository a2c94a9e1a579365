/* Stand-in for the GDT ads SDK (not served): a plain placeholder ad, listeners called in the SDK's order. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.PlaceholderAd;

import java.util.HashMap;

/**
 * A placeholder video that plays to its end in five seconds, then rewards and closes.
 */
public class RewardVideoAD {
    private static final long DURATION = 5000;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.load(posId, listener::onError, () -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        PlaceholderAd.HANDLER.postDelayed(() -> {
            listener.onVideoComplete();
            HashMap<String, Object> info = new HashMap<>();
            info.put("transId", posId + System.currentTimeMillis());
            listener.onReward(info);
            listener.onADClose();
        }, DURATION);
    }
}
