/*
 * Stand-in for the push service SDK, which no registry here serves and whose servers can't be
 * reached. It keeps what the app hands it, so the app's start-up runs and can be checked.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.SparseArray;

public class PushManager {
    private static String apiKey;
    private static int loginType = -1;
    private static final SparseArray<CustomPushNotificationBuilder> builders = new SparseArray<>();

    public static void startWork(Context context, int loginValue, String key) {
        loginType = loginValue;
        apiKey = key;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static boolean isStarted() {
        return apiKey != null;
    }

    public static CustomPushNotificationBuilder getNotificationBuilder(int id) {
        return builders.get(id);
    }
}
