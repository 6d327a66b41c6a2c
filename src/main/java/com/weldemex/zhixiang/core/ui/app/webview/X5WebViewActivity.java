/*
 * Opens a web address in an X5 web view with scripts and DOM storage enabled. toActivity and
 * launch put the address and title into the intent, initView sets up the toolbar and settings, and
 * loadData loads the address. Back presses walk the web history before closing the page, and
 * onDestroy releases the web view; subclasses reuse launch with their own class.
 */
package com.weldemex.zhixiang.core.ui.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.weldemex.zhixiang.core.databinding.ActivityX5WebviewBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

/**
 * 用 X5 内核打开一个网页：extra "web_url" 为地址，"title" 为标题（AI 助教的资讯链接也由此打开）
 */
public class X5WebViewActivity extends BaseActivity<ActivityX5WebviewBinding, IBasePresenter> {

    private static final String WEB_URL = "web_url";
    private static final String TITLE = "title";

    /**
     * Always opens this class itself; a subclass calls launch with its own class instead.
     */
    public static void toActivity(Context context, String url, String title) {
        launch(context, X5WebViewActivity.class, url, title);
    }

    /**
     * Opens url in the given page class (this one or a subclass) under the title.
     */
    protected static void launch(Context context, Class<? extends X5WebViewActivity> page, String url, String title) {
        Intent intent = new Intent(context, page);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(TITLE, title);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(TITLE), true);
        WebSettings webSettings = getBinding().webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Links open inside this page instead of an outside browser.
        getBinding().webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadData() {
        super.loadData();
        getBinding().webView.loadUrl(getString(WEB_URL));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited inside the view: after following two links,
        // two presses return to the first page and a third closes the activity.
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        getBinding().webView.destroy();
        super.onDestroy();
    }
}
