/*
 * Shows a template's title and cover image from the launching Intent. It sizes the cover box from
 * the screen width, so portrait and landscape templates keep their shape.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.wsagvideo.R;

/**
 * 模板详情：标题与封面；reoslutionIndex 为 2 时是竖屏模板，封面框也是竖的
 */
public class TemplateDetailActivity extends VBGBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_detail);
        Intent intent = getIntent();
        // The key is spelled "reoslutionIndex" to match the extra CategoryFragment2 puts. Any
        // value other than 2, including the default 1 when the extra is absent, gives the
        // landscape box.
        int resolutionIndex = intent.getIntExtra("reoslutionIndex", 1);

        TitleHeaderView titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setTitle(intent.getStringExtra("title"));
        titleHeader.setMenuText("");

        ImageView coverImg = (ImageView) findViewById(R.id.cover_img);
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = coverImg.getLayoutParams();
        // On a 1080-pixel-wide screen a portrait cover is 540 by 960, which is 9:16. A landscape
        // cover is 1080 by 607, because 1080*9/16 = 607.5 is truncated.
        if (resolutionIndex == 2) {
            params.width = width / 2;
            params.height = width * 8 / 9;
        } else {
            params.width = width;
            params.height = width * 9 / 16;
        }
        coverImg.setLayoutParams(params);
        Glide.with(getApplicationContext()).load(intent.getStringExtra("cover"))
                .placeholder(R.drawable.banner_default).into(coverImg);
    }
}
