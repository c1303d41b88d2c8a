/*
 * One list entry parsed from JSON, used for templates and also for works, favorites, items and
 * banners. metadata is JSON text that CategoryFragment2 parses for the resolution.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * 一个模板（也用于作品、收藏、道具和 banner 列表的条目）
 */
public class TemplateDetail {
    private String id;
    private String title;
    private String cover;
    private String url;
    private String metadata;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getMetadata() {
        return metadata;
    }
}
