package com.weldemex.zhixiang.core.bean.app.webview.html5;

import java.io.Serializable;

/**
 * The page's message for a photo action: the size (px) the photo is wanted in.
 */
public class JsParam implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
