/*
 * Shows an HTML string from the intent in an X5 web view under a toolbar title. launch builds the
 * intent from whichever activity is on top, and initView sets the toolbar and the web settings,
 * with wide viewport and zoom chosen by the type extra. loadData loads the string as the page, and
 * onDestroy releases the web view.
 */
package com.weldemex.zhixiang.core.ui.app.webview;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.weldemex.zhixiang.core.databinding.ActivityX5WebviewBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

/**
 * Shows an HTML string (a contract or an agreement) under a title: extras "content" and "title".
 * Type 1 marks a document page, which may be zoomed.
 */
public class WebViewDataActivity extends BaseActivity<ActivityX5WebviewBinding, IBasePresenter> {

    private static final String CONTENT = "content";
    private static final String TITLE = "title";
    private static final String TYPE = "type";

    public static void launch(String content, String title, int type) {
        // The page is started from the activity currently on top, and no NEW_TASK flag is added,
        // so a foreground activity is needed when this is called.
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, WebViewDataActivity.class);
        intent.putExtra(CONTENT, content);
        intent.putExtra(TITLE, title);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(TITLE), true);
        WebSettings webSettings = getBinding().webView.getSettings();
        // Pages loaded from file URLs may read neither other files nor any other origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        // Only type 1 gets the page's own wide viewport and pinch zoom; any other value, for
        // example 0, keeps the normal viewport with no zoom.
        webSettings.setUseWideViewPort(getInt(TYPE) == 1);
        webSettings.setBuiltInZoomControls(getInt(TYPE) == 1);
        // Zoom stays pinch-only, with no on-screen zoom buttons.
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        String content = getString(CONTENT);
        // With a null base URL, relative links and resources in the HTML have no origin to resolve
        // against; a missing content extra loads an empty page instead of null.
        getBinding().webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        getBinding().webView.destroy();
        super.onDestroy();
    }
}
