package com.bravabex.remindauto.base;

import android.os.Handler;
import android.os.Looper;

import com.bravabex.remindauto.ads.ADConstants;
import com.bravabex.remindauto.ads.retrofitnet.Logger;
import com.bravabex.remindauto.ads.retrofitnet.LoggingInterceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the ad-config server. Its address is the system property "remindauto.adconfig",
 * ADConstants.YTK_ADCONFIG by default.
 */
public class BaseOkhttp {
    private static BaseOkhttp sInstance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor(new Logger()))
            .build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface RequestCallback {
        void onSuccess(String result);

        void onFailure(String msg, Exception e);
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
    public void getAdConfig(Map<String, String> params, final RequestCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("remindauto.adconfig", ADConstants.YTK_ADCONFIG)).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        mClient.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(() -> callback.onFailure(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final int code = response.code();
                mHandler.post(() -> {
                    if (code == 200) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure("HTTP " + code, null);
                    }
                });
            }
        });
    }
}
