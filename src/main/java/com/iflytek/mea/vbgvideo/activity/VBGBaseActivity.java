/*
 * Base activity whose resume and pause hooks report each screen's visits to the MobclickAgent
 * analytics library, so every subclass is tracked just by extending it.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 各页面的基类：页面进入与离开计入统计
 */
public class VBGBaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
