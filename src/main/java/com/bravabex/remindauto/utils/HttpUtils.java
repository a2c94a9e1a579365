/*
 * Posts forms to the account server with one shared OkHttpClient and delivers results on the main
 * thread through RequestCallback. getData() builds the form, "method" first and then each param,
 * and enqueue() runs the call asynchronously. The body is read on OkHttp's thread and the result
 * is posted to the main Handler. Only status 200 counts as success; network errors and other codes
 * both go to onFailure with a ready-made message.
 */
package com.bravabex.remindauto.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The account server's passport.* methods: a form POST of method and params. The server's address
 * is the system property "remindauto.passport".
 */
public class HttpUtils {
    /**
     * One client for every request, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface RequestCallback {
        void onSuccess(String response);

        void onFailure(String msg, Exception e);
    }

    /**
     * The callback runs on the main thread.
     */
    public static void getData(Map<String, String> params, String method, final RequestCallback callback) {
        FormBody.Builder form = new FormBody.Builder().add("method", method);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // FormBody's builder does not accept null values, so a null, such as an openid that
            // was never stored, is sent as an empty field.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        // Read on every call, so a change to the property applies to the next request.
        String url = System.getProperty("remindauto.passport", "http://127.0.0.1:8080/passport");
        enqueue(CLIENT, new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /**
     * Sends the request; the callback runs on the main thread, with success for HTTP 200 alone.
     */
    public static void enqueue(OkHttpClient client, Request request, final RequestCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HANDLER.post(() -> callback.onFailure("网络连接失败", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here, on OkHttp's thread, because string() does blocking I/O and consumes
                // the body; it also closes the body.
                final String body = response.body().string();
                final int code = response.code();
                HANDLER.post(() -> {
                    // For example, a 500 reply calls onFailure with the code in its message, and
                    // the reply's body is dropped.
                    if (code == 200) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure("服务器错误 " + code, new IOException("HTTP " + code));
                    }
                });
            }
        });
    }
}
