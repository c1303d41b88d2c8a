/*
 * Wraps one shared OkHttpClient for GET requests and hands each outcome to a StringCallback on the
 * main thread. get posts onBefore and enqueues the call; OkHttp's worker thread turns the reply
 * into a body string or an error and passes it to deliver, which posts onResponse or onError
 * followed by onAfter. Because onBefore and the result go through the same main-thread Handler,
 * onBefore runs first.
 */
package com.iflytek.mea.vbgvideo.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests whose callbacks all run on the main thread: onBefore, then onResponse (2xx body)
 * or onError, then onAfter.
 */
public class HttpClient {
    private static HttpClient instance;
    private final OkHttpClient client;
    /**
     * Tied to the main looper, so callbacks reach the UI thread whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
        // Ten seconds to connect and fifteen between reads; running past either ends in onFailure
        // and so in onError.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized, so two threads calling first at once cannot build two clients.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void get(String url, final StringCallback callback) {
        final Request request;
        try {
            // A malformed or non-http(s) URL throws here and is reported through onError and
            // onAfter, with no onBefore.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            deliver(callback, null, null, new IOException("bad url: " + url, e));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only 2xx counts as success; a 404, for example, reaches onError as "HTTP
                    // 404".
                    if (response.isSuccessful()) {
                        deliver(callback, call, response.body().string(), null);
                    } else {
                        deliver(callback, call, null, new IOException("HTTP " + response.code()));
                    }
                } catch (IOException e) {
                    deliver(callback, call, null, e);
                } finally {
                    // Closing in finally frees the connection whatever happened, including a
                    // failed body read.
                    response.close();
                }
            }
        });
    }

    private void deliver(final StringCallback callback, final Call call, final String body, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onResponse(call, body);
                } else {
                    callback.onError(call, error);
                }
                callback.onAfter();
            }
        });
    }
}
