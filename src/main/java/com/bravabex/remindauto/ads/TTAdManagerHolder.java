package com.bravabex.remindauto.ads;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Toutiao ads SDK once, with the app id of the ad config.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static void init(Application application) {
        if (sInit) {
            return;
        }
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId(ADConstants.TOUTIAO_ID)
                .appName(PackageUtils.getAppName(application))
                .build());
        sInit = true;
    }
}
