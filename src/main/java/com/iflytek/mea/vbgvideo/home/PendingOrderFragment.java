/*
 * Inherits all behaviour from CompletedOrderFragment and only swaps the list URL for the user's
 * rendering-video list.
 */
package com.iflytek.mea.vbgvideo.home;

import com.iflytek.mea.vbgvideo.config.AppConfig;

/**
 * 待制作的订单：当前用户还在合成的视频
 */
public class PendingOrderFragment extends CompletedOrderFragment {

    @Override
    protected String videosUrl(String userId) {
        return AppConfig.renderingVideoListUrl + userId;
    }
}
