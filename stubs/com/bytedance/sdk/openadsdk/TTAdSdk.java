/* Stand-in for the Toutiao (Pangle) ads SDK (not served), as far as TTAdManagerHolder needs it: it keeps the config. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }
}
