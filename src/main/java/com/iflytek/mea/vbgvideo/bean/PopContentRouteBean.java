/*
 * The parsed content of a route-type pop activity: a route name, a cover image, and params that
 * describe where to land (scene, template id and title, template metadata and a child category
 * name).
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * 弹框活动内页跳转内容
 */
public class PopContentRouteBean {
    private String route;
    private String cover;
    /**
     * params is null when the JSON omits it.
     */
    private Params params;

    public String getRoute() {
        return route;
    }

    public String getCover() {
        return cover;
    }

    public Params getParams() {
        return params;
    }

    public static class Params {
        private String scene;
        private String templateId;
        private String templateTitle;
        private String metadata;
        private String childCategoryName;

        public String getScene() {
            return scene;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public String getMetadata() {
            return metadata;
        }

        public String getChildCategoryName() {
            return childCategoryName;
        }
    }
}
