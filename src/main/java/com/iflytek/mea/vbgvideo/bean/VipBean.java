/*
 * Models the membership plan response: a status code and a list of plans. Each plan has a duration
 * and an active price, kept as the string the server sent.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * 会员套餐接口的返回
 */
public class VipBean {
    private String code;
    private String desc;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int duration;
        private String active_price;

        public int getDuration() {
            return duration;
        }

        public String getActive_price() {
            return active_price;
        }
    }
}
