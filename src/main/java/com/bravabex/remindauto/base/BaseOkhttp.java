package com.bravabex.remindauto.base;

import com.bravabex.remindauto.ads.ADConstants;
import com.bravabex.remindauto.ads.retrofitnet.Logger;
import com.bravabex.remindauto.ads.retrofitnet.LoggingInterceptor;
import com.bravabex.remindauto.utils.HttpUtils;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Requests to the ad-config server. Its address is the system property "remindauto.adconfig",
 * ADConstants.YTK_ADCONFIG by default.
 */
public class BaseOkhttp {
    private static BaseOkhttp sInstance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor(new Logger()))
            .build();

    public interface RequestCallback extends HttpUtils.RequestCallback {
    }

    public static synchronized BaseOkhttp getInstance() {
        if (sInstance == null) {
            sInstance = new BaseOkhttp();
        }
        return sInstance;
    }

    /**
     * GET with the params as query; the callback runs on the main thread.
     */
    public void getAdConfig(Map<String, String> params, RequestCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("remindauto.adconfig", ADConstants.YTK_ADCONFIG)).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        HttpUtils.enqueue(mClient, new Request.Builder().url(url.build()).build(), callback);
    }
}
