/*
 * Lists the current user's finished videos. It builds on CategoryFragment2 with a per-user URL and
 * rows that do not open templates.
 */
package com.iflytek.mea.vbgvideo.home;

import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.db.UserManager;

import java.util.Collections;
import java.util.List;

/**
 * 已完成的订单：当前用户合成完成的视频
 */
public class CompletedOrderFragment extends CategoryFragment2 {

    @Override
    protected List<String> listUrls() {
        User user = UserManager.getInstance(getContext()).getCurrentUser();
        // With no stored user the list is empty, so no request is sent and the screen stays blank.
        if (user == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(videosUrl(user.getUserId()));
    }

    protected String videosUrl(String userId) {
        return AppConfig.userVideoListUrl + "userId=" + userId;
    }

    @Override
    protected boolean opensTemplates() {
        return false;
    }
}
