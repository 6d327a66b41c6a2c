package com.weldemex.zhixiang.core.bean.app.webview.html5;

import java.io.Serializable;

/**
 * The page's message for "kuozhi_call": the number to dial.
 */
public class JsCallEntity implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
