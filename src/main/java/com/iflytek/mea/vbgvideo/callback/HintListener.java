/*
 * Asks the implementer to show a hint popup anchored at the given image view.
 */
package com.iflytek.mea.vbgvideo.callback;

import android.widget.ImageView;

public interface HintListener {
    void onPopHint(ImageView anchor);
}
