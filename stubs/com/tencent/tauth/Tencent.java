/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, not served): login answers as a QQ account that
 * agreed, with an openid made from the app id and the device's install, and a nickname.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final String mAppId;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String device = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String openId = UUID.nameUUIDFromBytes((mAppId + ":" + device).getBytes()).toString().replace("-", "").toUpperCase();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject response = new JSONObject()
                        .put("ret", 0)
                        .put("openid", openId)
                        .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                        .put("expires_in", 7776000)
                        .put("nickname", "QQ用户" + openId.substring(0, 4));
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
        return 0;
    }

    /**
     * The answer already reached the listener when login ran.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
