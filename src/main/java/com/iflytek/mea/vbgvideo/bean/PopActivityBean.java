/*
 * Models the launch pop-up response: a status code, a description and a list of pop activities.
 * Each entry's content is itself JSON text that must be parsed a second time, into PopContentBean
 * or PopContentRouteBean according to its type.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * 启动弹框活动接口的返回
 */
public class PopActivityBean {
    private String code;
    private String desc;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<PopActivityListBean> popActivityList;

        public List<PopActivityListBean> getPopActivityList() {
            return popActivityList;
        }

        /**
         * Entries carry no id of their own; type alone decides how content is parsed.
         */
        public static class PopActivityListBean {
            /**
             * 1 外链, 2 内页跳转, 其他只显示封面
             */
            private int type;
            /**
             * JSON text of a PopContentBean (type 1) or a PopContentRouteBean (type 2)
             */
            private String content;

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
