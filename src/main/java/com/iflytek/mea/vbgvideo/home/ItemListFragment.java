/*
 * Loads the fixed item list from AppConfig.itemsUrl into CategoryFragment2's list; its rows do not
 * open template details.
 */
package com.iflytek.mea.vbgvideo.home;

import com.iflytek.mea.vbgvideo.config.AppConfig;

import java.util.Collections;
import java.util.List;

/**
 * 道具列表
 */
public class ItemListFragment extends CategoryFragment2 {

    @Override
    protected List<String> listUrls() {
        return Collections.singletonList(AppConfig.itemsUrl);
    }

    @Override
    protected boolean opensTemplates() {
        return false;
    }
}
