/*
 * Shows the my-orders screen with two entries that both open ShowMyOrderActivity, passing the
 * "myorder" extra as 1 for the completed entry and 2 for the pending one.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.wsagvideo.R;

/**
 * 我的订单：已完成与待制作两个入口
 */
public class MyOrderActivity extends VBGBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        TitleHeaderView titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setTitle("我的订单");
        titleHeader.setMenuText("");
        bindEntry(R.id.completed_tv, 1);
        bindEntry(R.id.pending_tv, 2);
    }

    /**
     * orderType is final because the anonymous listener captures it. Each call builds its own
     * listener, so the two entries never share a value.
     */
    private void bindEntry(int viewId, final int orderType) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderActivity.this, ShowMyOrderActivity.class);
                intent.putExtra("myorder", orderType);
                startActivity(intent);
            }
        });
    }
}
