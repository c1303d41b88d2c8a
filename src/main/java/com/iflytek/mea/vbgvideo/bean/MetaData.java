/*
 * Describes one replaceable material of a template. It holds the fields parsed from JSON (type,
 * text, limits, edit reference, size) plus local state that the app sets while the user edits the
 * material.
 */
package com.iflytek.mea.vbgvideo.bean;

import android.net.Uri;

/**
 * 模板的可替换素材
 */
public class MetaData {

    public static class Material {
        private String type;
        private String text;
        /**
         * max, min, width and height are kept as the strings that were parsed, so any numeric use
         * needs a parse first.
         */
        private String max;
        private String min;
        private String edit_ref;
        private String width;
        private String height;
        private String localImgPath;
        /**
         * added and localUri are not read from the response; they are set through their setters.
         * localUri is transient, so serializers that honour that modifier leave it out.
         */
        private boolean added;
        private transient Uri localUri;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getEdit_ref() {
            return edit_ref;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getLocalImgPath() {
            return localImgPath;
        }

        public boolean isAdded() {
            return added;
        }

        public void setAdded(boolean added) {
            this.added = added;
        }

        public Uri getLocalUri() {
            return localUri;
        }

        public void setLocalUri(Uri localUri) {
            this.localUri = localUri;
        }
    }
}
