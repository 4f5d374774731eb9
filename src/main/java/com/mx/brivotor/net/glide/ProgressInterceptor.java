/*
 * Sits in an OkHttp chain and, once each response arrives, swaps its body for a
 * ProgressResponseBody built with the request's URL string. LISTENER_MAP is a static registry
 * keyed by URL that addListener and removeListener fill and empty from any thread.
 */
package com.mx.brivotor.net.glide;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.net.progress.ProgressListener;
import app.net.progress.ProgressResponseBody;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Glide's OkHttp interceptor: wraps each response body so that the listener registered for the
 * request's URL hears the download progress.
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * One map shared by every instance and touched from UI and network threads, hence
     * ConcurrentHashMap; an entry stays until removeListener is called with the same key.
     */
    public static final Map<String, ProgressListener> LISTENER_MAP = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // This is OkHttp's normalised form of the URL, and it is the string the wrapped body is
        // given, so keys passed to addListener should be written in that same form.
        String url = request.url().toString();
        return response.newBuilder().body(new ProgressResponseBody(url, response.body())).build();
    }
}
