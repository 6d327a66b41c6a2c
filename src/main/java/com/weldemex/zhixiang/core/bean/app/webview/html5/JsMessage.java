package com.weldemex.zhixiang.core.bean.app.webview.html5;

import java.io.Serializable;

/**
 * A message from the page to a JS action: its payload under "data".
 */
public class JsMessage<T> implements Serializable {
    private T data;

    public T getData() {
        return data;
    }
}
