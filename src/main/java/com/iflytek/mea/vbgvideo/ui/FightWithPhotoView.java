/*
 * Banner page that differs from BannerListView only by loading AppConfig.dtgcBannerUrl; layouts
 * can inflate it through this constructor.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.mea.vbgvideo.config.AppConfig;

/**
 * 创客广场第二页：斗图广场的 banner 列表
 */
public class FightWithPhotoView extends BannerListView {

    public FightWithPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs, AppConfig.dtgcBannerUrl);
    }
}
