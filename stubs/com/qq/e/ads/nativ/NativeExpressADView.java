/* Stand-in for the GDT ads SDK (not served): a plain placeholder ad, listeners called in the SDK's order. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.PlaceholderAd;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    /**
     * Fixed data in this stub, the same for every ad, unlike the GDT SDK, which gives each loaded
     * ad its own title and description.
     */
    private final AdData data = new AdData() {
        @Override
        public String getTitle() {
            return "AD";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public <T> T getProperty(Class<T> type) {
            return null;
        }
    };

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return data;
    }

    public void destroy() {
        removeAllViews();
    }

    public void render() {
        removeAllViews();
        addView(PlaceholderAd.view(getContext(), "原生"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }
}
