/*
 * The method and URL are logged before the call proceeds, then the status code and body
 * afterwards. The response is returned as it came.
 */
package com.bravabex.remindauto.ads.retrofitnet;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hands each request's address and its answer's body to a Logger.
 */
public class LoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log(request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies at most 64 KiB (65536 bytes) without consuming the body, so the caller
        // can still read all of it, while longer bodies are logged cut short.
        logger.log(response.code() + " " + response.peekBody(64 * 1024).string());
        return response;
    }
}
