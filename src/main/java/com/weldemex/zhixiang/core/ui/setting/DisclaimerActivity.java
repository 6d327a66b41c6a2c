/*
 * Shows a disclaimer page by loading a caller-supplied URL into a WebView. Callers go through
 * launch, which stores the URL in the "url" extra that initView reads. initView sets up the
 * WebView settings before loading, and onDestroy tears the WebView down.
 */
package com.weldemex.zhixiang.core.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityPrivacyBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

/**
 * 免责声明页
 */

public class DisclaimerActivity extends BaseActivity<ActivityPrivacyBinding, IBasePresenter> {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, DisclaimerActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        initToolBar(getResources().getString(R.string.disclaimer_agreement));
        WebSettings settings = getBinding().webView.getSettings();
        // File-URL access and JavaScript are switched off before loadUrl, so these settings
        // already apply to the first page load.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(false);
        // Pages that declare no encoding are decoded as UTF-8.
        settings.setDefaultTextEncodingName("utf-8");

        getBinding().webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy(), because the WebView must not be used once it
        // has been destroyed.
        getBinding().webView.removeAllViews();
        getBinding().webView.destroy();
    }

}
