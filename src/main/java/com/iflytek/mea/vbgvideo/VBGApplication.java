package com.iflytek.mea.vbgvideo;

import android.app.Application;

import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;

public class VBGApplication extends Application {
    private static VBGApplication instance;
    private static boolean urlsPrepared = false;

    public static VBGApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppConfig reads getInstance() when it is loaded, so this comes first.
        instance = this;
        NetworkUtils.init(this);
        prepareUrls();
    }

    /**
     * prependBaseUrl is not idempotent, so it runs once per process. The system property
     * "vbg.server" (for example http://127.0.0.1:2000/) points the app at another server.
     */
    private static synchronized void prepareUrls() {
        if (urlsPrepared) {
            return;
        }
        urlsPrepared = true;
        String server = System.getProperty("vbg.server");
        if (server != null) {
            AppConfig.serverBaseUrl = server + "meav/";
            AppConfig.appUpdateUrl = server + "ssp/common/update?version=";
        }
        AppConfig.prependBaseUrl();
    }
}
