/*
 * A ViewPager with nothing added, so it pages exactly as ViewPager does, under this class name.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 创客广场的分页容器
 */
public class VBGViewPager extends ViewPager {

    public VBGViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
