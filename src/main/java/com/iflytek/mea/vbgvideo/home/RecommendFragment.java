/*
 * Builds the template URLs the parent loads: one per third-level category id passed in the
 * arguments, in argument order, or the parent's own URLs when none are given.
 */
package com.iflytek.mea.vbgvideo.home;

import java.util.ArrayList;
import java.util.List;

/**
 * "推荐" 页：列出各三级分类（参数 thirdCatagoryIds）的模板；没有三级分类时列出自己的模板
 */
public class RecommendFragment extends CategoryFragment2 {

    @Override
    protected List<String> listUrls() {
        // Arguments must have been set on the fragment; a null bundle throws here.
        List<String> thirdIds = getArguments().getStringArrayList("thirdCatagoryIds");
        if (thirdIds == null || thirdIds.isEmpty()) {
            return super.listUrls();
        }
        List<String> urls = new ArrayList<>();
        for (String id : thirdIds) {
            urls.add(templatesUrl(id));
        }
        return urls;
    }
}
