/*
 * Receives a tap on an original image, with its aspect ratio and its edit reference.
 */
package com.iflytek.mea.vbgvideo.callback;

public interface EditCallback {
    void onOrigImageClick(float ratio, String editRef);
}
