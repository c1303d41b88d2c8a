/*
 * Stand-in for the callback type of the okhttp-utils HTTP helper library, which no registry here
 * serves. Only the members the app calls are here; the app's own HttpClient drives them.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallback {

    /** Runs on the main thread before the request is sent. */
    public void onBefore(Request request) {
    }

    /** Runs on the main thread after onResponse or onError. */
    public void onAfter() {
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Call call, String response);
}
