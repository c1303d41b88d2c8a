/*
 * Shows a splash image for one second and then routes the user. The first launch goes to the
 * SecondWelComeActivity guide, and later launches go straight to MainActivity. The first-launch
 * flag is stored under "isFirstRun" in the private "share" preferences.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.wsagvideo.R;

public class WelComeActvitiy extends VBGBaseActivity {

    private SharedPreferences.Editor editor;
    private boolean isFirstRun;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        final ImageView welcomeIV = (ImageView) findViewById(R.id.wel_image);
        if("prod_vbg".equals(AppConfig.productEnv)) {
            welcomeIV.setImageResource(R.drawable.splashwsag);
        }else {
            welcomeIV.setImageResource(R.drawable.splashwsag);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        // Defaults to true, so a fresh install with no stored value counts as a first run.
        isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        editor = sharedPreferences.edit();

        // The Handler is created on the main thread, so run() executes there after the 1000 ms
        // delay, unless the screen is closed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFirstRun){
                    Log.d("debug","第一次运行");
                    Intent intent = new Intent(WelComeActvitiy.this,SecondWelComeActivity.class);
                    startActivity(intent);
                    finish();
                    // The flag is cleared only after the guide has been started. If this screen is
                    // destroyed before the delay ends, the flag stays true and the guide shows on
                    // the next launch. commit writes synchronously.
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();
                }else {
                    Log.d("debug","不是第一次运行");
                    Intent intent = new Intent(WelComeActvitiy.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        },1000);

    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending Runnable and message on this handler, so the delayed
        // redirect cannot fire after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
