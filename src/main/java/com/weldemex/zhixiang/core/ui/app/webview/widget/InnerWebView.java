package com.weldemex.zhixiang.core.ui.app.webview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Web view inside a page (a text lesson's HTML), with ESWebView's settings.
 */
public class InnerWebView extends ESWebView {

    public InnerWebView(Context context) {
        super(context);
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
