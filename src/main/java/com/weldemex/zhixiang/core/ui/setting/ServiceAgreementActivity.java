/*
 * Displays the service agreement in a WebView. It loads the URL passed through toActivity's "url"
 * extra or, when that is empty, a fixed path on the app host. initView stores the extra in the url
 * field before calling initWebviewUrl, which reads it, so that order must stay. Because
 * initWebviewUrl is protected, a subclass can choose another page.
 */
package com.weldemex.zhixiang.core.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityPrivacyBinding;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

public class ServiceAgreementActivity extends BaseActivity<ActivityPrivacyBinding, IBasePresenter> {

    private String url;

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        initToolBar(getResources().getString(R.string.service_agreement));
        WebSettings settings = getBinding().webView.getSettings();
        // File-URL access and JavaScript are disabled before the first loadUrl.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(false);
        //设置编码
        settings.setDefaultTextEncodingName("utf-8");

        getBinding().webView.loadUrl(initWebviewUrl());
    }

    /**
     * TextUtils.isEmpty covers both null and "". For example, toActivity(ctx, null) loads
     * WeldemexApp.app.host followed by "/mapi_v2/School/getUserterms".
     */
    protected String initWebviewUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        return WeldemexApp.app.host + "/mapi_v2/School/getUserterms";
    }

    /**
     * A null or empty url is allowed and selects the default agreement page.
     */
    public static void toActivity(Context context, String url) {
        Intent intent = new Intent(context, ServiceAgreementActivity.class);
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from view and destroyed only when the binding holds one.
        if (getBinding().webView != null) {
            getBinding().webView.removeAllViews();
            getBinding().webView.destroy();
        }
    }
}
