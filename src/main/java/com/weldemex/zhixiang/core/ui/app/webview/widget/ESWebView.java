package com.weldemex.zhixiang.core.ui.app.webview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view for HTML content inside a page (question and topic bodies): scripts and DOM
 * storage on, pages from file URLs may not read other files, the text fits the view's width.
 */
public class ESWebView extends WebView {

    public ESWebView(Context context) {
        super(context);
        initSettings();
    }

    public ESWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
    }
}
