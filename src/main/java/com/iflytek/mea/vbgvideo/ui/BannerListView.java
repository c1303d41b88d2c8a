/*
 * Fetches a banner list from the URL passed to the constructor and stacks it vertically, one cover
 * image and one title per banner. Loading starts in the constructor and again on each reload;
 * HttpClient delivers the reply on the main thread, JsonUtils parses it, and the old views are
 * replaced only when the reply is usable.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.bean.TemplateDetail;
import com.iflytek.mea.vbgvideo.bean.TemplateListBean;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.wsagvideo.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * A page of the maker square: loads its banner list and shows each banner's cover and title.
 */
public class BannerListView extends LinearLayout {
    private final String bannerUrl;

    public BannerListView(Context context, AttributeSet attrs, String bannerUrl) {
        super(context, attrs);
        this.bannerUrl = bannerUrl;
        setOrientation(VERTICAL);
        // Loading starts as soon as the view is built, before it is attached or measured.
        reload();
    }

    public void reload() {
        HttpClient.getInstance(getContext()).get(bannerUrl, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d("BannerListView", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, String response) {
                TemplateListBean banners = JsonUtils.fromJson(response, TemplateListBean.class);
                // Unparsable text, a code other than "0000" or no result leaves the shown banners
                // as they are; request errors are only logged.
                if (banners == null || !"0000".equals(banners.getCode()) || banners.getResult() == null) {
                    return;
                }
                // Clearing first makes a reload replace the banners rather than append a second
                // set.
                removeAllViews();
                for (TemplateDetail banner : banners.getResult()) {
                    ImageView cover = new ImageView(getContext());
                    cover.setImageResource(R.drawable.banner_default);
                    cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.banner_height)));
                    // Loading through the application context keeps the request from ending with
                    // the hosting activity; the default drawable shows until the cover arrives.
                    Glide.with(getContext().getApplicationContext()).load(banner.getCover())
                            .placeholder(R.drawable.banner_default).into(cover);
                    TextView title = new TextView(getContext());
                    title.setText(banner.getTitle());
                    // Padding is in pixels, not dp.
                    title.setPadding(16, 8, 16, 16);
                    addView(title);
                }
            }
        });
    }
}
