/*
 * Holds the new-video count response: a status code, its description, and the count itself as a
 * string in result.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * 新视频个数接口的返回
 */
public class CountBean {
    private String code;
    private String desc;
    private String result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getResult() {
        return result;
    }
}
