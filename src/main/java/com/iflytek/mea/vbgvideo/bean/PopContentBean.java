/*
 * The parsed content of a link-type pop activity: the target url and its cover image.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * 弹框活动外链内容
 */
public class PopContentBean {
    private String url;
    private String cover;

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
