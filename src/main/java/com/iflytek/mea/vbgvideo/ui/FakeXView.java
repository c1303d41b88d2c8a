/*
 * Banner page bound to AppConfig.zbsqBannerUrl; the two-argument constructor is the one layout
 * inflation calls.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.mea.vbgvideo.config.AppConfig;

/**
 * 创客广场第一页：装逼神器的 banner 列表
 */
public class FakeXView extends BannerListView {

    public FakeXView(Context context, AttributeSet attrs) {
        super(context, attrs, AppConfig.zbsqBannerUrl);
    }
}
