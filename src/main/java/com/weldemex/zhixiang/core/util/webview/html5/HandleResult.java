package com.weldemex.zhixiang.core.util.webview.html5;

/**
 * Posted on RxBus when a JS action has been handled; data is what the action hands on (for
 * "kuozhi_call" the action itself).
 */
public class HandleResult {

    private Object mData;

    public void setData(Object data) {
        mData = data;
    }
}
