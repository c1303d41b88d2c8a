/*
 * Bottom tab bar built from the indicator_titles array, one equal-width text tab per title. A
 * click, or a direct call to setCurrentFragmentIndex, records the index, recolors every tab and
 * then notifies the listener if one is set.
 */
package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.listener.IndicatorChangeListener;
import com.iflytek.wsagvideo.R;

/**
 * 底部 tab 栏：0 首页，1 创作，2 创客广场，3 我的
 */
public class FragmentIndicator extends LinearLayout {
    private final TextView[] tabs;
    private IndicatorChangeListener listener;
    private int currentIndex = 0;
    private int lastIndex = 0;

    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] titles = context.getResources().getStringArray(R.array.indicator_titles);
        tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // A final copy per pass, so each click listener keeps its own tab number.
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(titles[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentFragmentIndex(index);
                }
            });
            // Zero width with weight 1 splits the bar's width equally among the tabs.
            addView(tabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Tab 0 starts marked, before any listener is set, so nobody is notified.
        markTabs();
    }

    public void setIndicatorChangerListener(IndicatorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab and tells the listener, also when the tab was already current.
     */
    public void setCurrentFragmentIndex(int index) {
        // The index is not range-checked: one outside the tabs leaves none marked but still
        // reaches the listener.
        currentIndex = index;
        markTabs();
        if (listener != null) {
            listener.onIndicatorChange(index);
        }
    }

    public void setLastFragmentIndex(int index) {
        lastIndex = index;
    }

    private void markTabs() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == currentIndex);
            tabs[i].setTextColor(getResources().getColor(i == currentIndex ? R.color.tab_selected : R.color.tab_normal));
        }
    }
}
