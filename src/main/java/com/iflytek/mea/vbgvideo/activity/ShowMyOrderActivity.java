/*
 * Shows one order list chosen by the "myorder" extra. A value of 1 titles the header as completed
 * and shows CompletedOrderFragment; 2 titles it as pending and shows PendingOrderFragment. The
 * header is restyled first. A missing extra (-1) or any other value leaves the title unset and the
 * container empty.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.LinearLayout;

import com.iflytek.mea.vbgvideo.home.CompletedOrderFragment;
import com.iflytek.mea.vbgvideo.home.PendingOrderFragment;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.wsagvideo.R;

public class ShowMyOrderActivity extends FragmentActivity {
    private static final String TAG = ShowMyOrderActivity.class.getSimpleName();
    private int orderType;
    private LinearLayout contentLayout;
    private TitleHeaderView titleHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_my_order);
        Log.d(TAG, "onCreate: ");
        contentLayout  = (LinearLayout) findViewById(R.id.frament_contant);
        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        // Clears the header's menu text before the title is chosen.
        titleHeader.setMenuText("");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        Intent intent = getIntent();
        orderType = intent.getIntExtra("myorder",-1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (orderType){
            case 1:
                titleHeader.setTitle("已完成");
                CompletedOrderFragment completedOrderFragment = new CompletedOrderFragment();
               // commit only schedules the transaction, so the fragment is attached after onCreate
               // returns.
               transaction.replace(R.id.frament_contant,completedOrderFragment).commit();
                break;
            case 2:
                titleHeader.setTitle("待制作");
                PendingOrderFragment pendingOrderFragment = new PendingOrderFragment();
                transaction.replace(R.id.frament_contant,pendingOrderFragment).commit();
                break;
        }
    }
}
