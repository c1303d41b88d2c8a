/*
 * Static helpers for connectivity checks, a click throttle, a server reachability probe, an update
 * check with its download dialog, analytics events and device details. getAppContext returns null
 * until init has run, since the context lives in a static field. The probe and the update check
 * both go through HttpClient, so their callbacks and any dialog run on the main thread. Version
 * comparison works numerically on dotted parts through compareVersions and parsePart.
 */
package com.iflytek.mea.vbgvideo.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.listener.NetworkListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 网络、版本更新、统计上报与设备信息
 */
public class NetworkUtils {
    private static final String TAG = NetworkUtils.class.getSimpleName();
    /**
     * Sent with every app_launch event; any code can reassign it before reportLaunch runs.
     */
    public static String envName = "prod";
    /**
     * Set by init from the application context, so keeping it static holds no activity.
     */
    private static Context appContext;
    /**
     * Time of the last click let through, shared by all callers; starting at 0 lets the first real
     * click pass.
     */
    private static long lastClickTime = 0;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for a second click within 500 ms of the last one that counted.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Clicks at 1000, 1300 and 1600 ms return false, true, false: the blocked click at 1300
        // does not move the window.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Asks the server, then tells each NetworkListener fragment of the activity: index 1 (status
     * 200) when it answered, index 0 (status -1) when it failed or answered with an error status.
     */
    public static void checkNetwork(final Context context) {
        HttpClient.getInstance(context).get(AppConfig.configUrl, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                notifyListeners(context, 0, -1);
            }

            @Override
            public void onResponse(Call call, String response) {
                // Any 2xx reply counts as reachable whatever its body; timeouts, bad URLs and
                // other statuses go to onError.
                notifyListeners(context, 1, 200);
            }
        });
    }

    private static void notifyListeners(Context context, int index, int statusCode) {
        // Only fragments of a FragmentActivity hear about it; any other context makes this a
        // no-op.
        if (context instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                // Fragments not currently added to the activity are skipped, so a removed fragment
                // is not called back.
                if (fragment instanceof NetworkListener && fragment.isAdded()) {
                    ((NetworkListener) fragment).onNetStatusChanged(index, statusCode);
                }
            }
        }
    }

    /**
     * Asks appUpdateUrl with this version and offers the download when the server holds a newer
     * one.
     */
    public static void checkUpdate(final Activity activity) {
        // Read before the request so the comparison uses the same version sent in the URL; a
        // lookup failure sends an empty string.
        final String current = getAppVersionName(activity);
        HttpClient.getInstance(activity).get(AppConfig.appUpdateUrl + current, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "checkUpdate onError: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, String response) {
                JsonObject reply = JsonUtils.fromJson(response, JsonObject.class);
                // Stops on unparsable JSON, a missing or non-object result, or an activity that is
                // already finishing.
                if (reply == null || !reply.has("result") || !reply.get("result").isJsonObject()
                        || activity.isFinishing()) {
                    return;
                }
                JsonObject update = reply.getAsJsonObject("result");
                // Both fields are needed; a reply lacking either offers nothing.
                if (!update.has("versionName") || !update.has("downloadUrl")) {
                    return;
                }
                String latest = update.get("versionName").getAsString();
                // Only a strictly newer server version opens the dialog: "1.10" against "1.9"
                // does, "1.9" against "1.9" does not.
                if (compareVersions(latest, current) > 0) {
                    showUpdateDialog(activity, latest, update.get("downloadUrl").getAsString());
                }
            }
        });
    }

    private static void showUpdateDialog(final Activity activity, String version, final String url) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本 " + version + " 已发布，是否立即更新？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When no app can open the URL, this is logged instead of crashing the
                        // activity.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Log.d(TAG, "no app for " + url);
                        }
                    }
                })
                .show();
    }

    /**
     * Compares dotted versions part by part as numbers; "1.10" is newer than "1.9".
     */
    static int compareVersions(String a, String b) {
        // A null version has no parts and so compares as all zeros.
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        // The shorter version is padded with zeros, so "1.2" equals "1.2.0" and "1.2.1" is newer.
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parsePart(left[i]) : 0;
            int r = i < right.length ? parsePart(right[i]) : 0;
            if (l != r) {
                // The first differing part decides.
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        try {
            // Non-digits are stripped first, so "3-beta" reads as 3; a part with no digits, or too
            // long for an int, gives 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void reportLaunch(Context context) {
        MobclickAgent.onEvent(context, "app_launch", envName);
    }

    public static void reportUserProfile(Context context) {
        Map<String, String> profile = new HashMap<>();
        // String.valueOf gives the text "null" when no push token is set.
        profile.put("userId", String.valueOf(AppConfig.pushToken));
        profile.put("loginType", String.valueOf(AppConfig.loginType));
        MobclickAgent.onEvent(context, "user_profile", profile);
    }

    public static void reportDeviceProfile(Context context) {
        Map<String, String> profile = new HashMap<>();
        profile.put("model", Build.MODEL);
        profile.put("os", String.valueOf(Build.VERSION.SDK_INT));
        profile.put("version", getAppVersionName(context));
        // The device id is an empty string when the system returns none.
        profile.put("deviceId", getDeviceId(context));
        MobclickAgent.onEvent(context, "device_profile", profile);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Only shows the system prompt; the answer comes to the activity's onRequestPermissionsResult
     * with this requestCode.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }
}
