/* Stand-in for the GDT ads SDK (not served): a plain placeholder ad, listeners called in the SDK's order. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.PlaceholderAd;

/**
 * A five-second placeholder splash with its own 跳过 button.
 */
public class SplashAD {
    private static final long DURATION = 5000;
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private FrameLayout adView;
    private long left;
    private boolean loaded;
    private boolean ended;

    /**
     * fetchDelay is ignored in this stub, unlike the GDT SDK, which takes it as the time allowed
     * for fetching the ad.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchFullScreenAdOnly() {
        PlaceholderAd.load(posId, listener::onNoAD, () -> {
            loaded = true;
            // A fixed expiry, thirty minutes on, in this stub, where the GDT SDK reports the
            // fetched ad's own expiry time.
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        });
    }

    /**
     * Shows the fetched ad; before it has loaded there is nothing to show.
     */
    public void showFullScreenAd(final ViewGroup container) {
        if (!loaded) {
            return;
        }
        adView = new FrameLayout(context);
        adView.addView(PlaceholderAd.view(context, "开屏"), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(android.graphics.Color.WHITE);
        skip.setPadding(24, 24, 24, 24);
        skip.setOnClickListener(v -> end(container));
        adView.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.END));
        left = DURATION;
        container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        tick(container);
    }

    private void tick(final ViewGroup container) {
        if (ended) {
            return;
        }
        if (left <= 0) {
            end(container);
            return;
        }
        listener.onADTick(left);
        left -= 1000;
        PlaceholderAd.HANDLER.postDelayed(() -> tick(container), 1000);
    }

    private void end(ViewGroup container) {
        if (ended) {
            return;
        }
        ended = true;
        container.removeView(adView);
        listener.onADDismissed();
    }
}
