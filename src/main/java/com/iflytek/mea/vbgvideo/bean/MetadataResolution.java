/*
 * Holds the resolution parsed from template metadata; CategoryFragment2.isPortrait splits it on
 * "*".
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * 模板元数据中的分辨率，形如 "1080*1920"
 */
public class MetadataResolution {
    private String resolution;

    public String getResolution() {
        return resolution;
    }
}
