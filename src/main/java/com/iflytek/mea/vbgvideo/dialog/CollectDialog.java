/*
 * A dialog with no title bar and two buttons, close and collect. Callers attach behaviour through
 * the two setters; the dialog sets no listener of its own and does not dismiss itself.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.iflytek.wsagvideo.R;

/**
 * 提示收藏的弹窗：一个关闭按钮、一个收藏按钮
 */
public class CollectDialog extends Dialog {

    public CollectDialog(Context context) {
        super(context, R.style.WaitDialogStyle);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_collect);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        findViewById(R.id.close_btn).setOnClickListener(listener);
    }

    public void setCollectClickListener(View.OnClickListener listener) {
        findViewById(R.id.collect_btn).setOnClickListener(listener);
    }
}
