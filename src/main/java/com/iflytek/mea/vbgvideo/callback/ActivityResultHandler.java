/*
 * Lets a component receive the result of an activity that was started for a result.
 */
package com.iflytek.mea.vbgvideo.callback;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
