package com.iflytek.mea.vbgvideo.listener;

public interface NetworkListener {
    /**
     * index 0 when the server could not be reached, 1 when it answered
     */
    void onNetStatusChanged(int index, int statusCode);
}
