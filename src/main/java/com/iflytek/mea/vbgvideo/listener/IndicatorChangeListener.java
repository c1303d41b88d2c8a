/*
 * Receives the tab index FragmentIndicator selects, also when the current tab is chosen again.
 */
package com.iflytek.mea.vbgvideo.listener;

public interface IndicatorChangeListener {
    void onIndicatorChange(int currentItem);
}
