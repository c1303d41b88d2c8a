/*
 * Title bar whose two text views are built in code: a white 18sp title centered in the bar and a
 * white menu label pinned to the right edge at full height.
 */
package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：居中的标题与右侧的菜单文字
 */
public class TitleHeaderView extends RelativeLayout {
    private final TextView titleTv;
    private final TextView menuTv;

    public TitleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered in the whole bar with no rule tied to the menu, so a long title can overlap the
        // menu text.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleTv, titleParams);

        menuTv = new TextView(context);
        menuTv.setTextColor(Color.WHITE);
        menuTv.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(menuTv, menuParams);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * An empty text hides the menu.
     */
    public void setMenuText(String text) {
        menuTv.setText(text);
        // Before the first call the menu is visible with no text.
        menuTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
