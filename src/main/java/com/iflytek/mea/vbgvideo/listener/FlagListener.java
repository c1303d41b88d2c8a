/*
 * Callback for a chosen pay type and a toggled VIP option.
 */
package com.iflytek.mea.vbgvideo.listener;

public interface FlagListener {
    void onPayTypeSelected(int payType);

    void onVipChecked(boolean isChecked);
}
