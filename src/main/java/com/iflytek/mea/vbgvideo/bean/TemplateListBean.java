/*
 * Shared list response. Callers accept result only when code is "0000" and result is non-null.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * 列表接口（模板、道具、收藏、作品、banner）的返回
 */
public class TemplateListBean {
    private String code;
    private String desc;
    private List<TemplateDetail> result;

    public String getCode() {
        return code;
    }

    public List<TemplateDetail> getResult() {
        return result;
    }
}
