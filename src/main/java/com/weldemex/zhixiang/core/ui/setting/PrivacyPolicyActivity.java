/*
 * Loads the school's privacy policy page from the app's host into the layout's web view, with
 * scripts and file-URL access turned off. It tears the web view down when the activity is
 * destroyed.
 */
package com.weldemex.zhixiang.core.ui.setting;

import android.webkit.WebSettings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityPrivacyBinding;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

/**
 * 隐私政策页: the school's privacy policy, host followed by "/mapi_v2/School/getPrivacyPolicy"
 * (opened by plugin name from the consent dialogs and the login screen).
 */
public class PrivacyPolicyActivity extends BaseActivity<ActivityPrivacyBinding, IBasePresenter> {

    @Override
    protected void initView() {
        initToolBar(getResources().getString(R.string.privacy_policy));
        WebSettings settings = getBinding().webView.getSettings();
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(false);
        // Used when the page declares no encoding of its own.
        settings.setDefaultTextEncodingName("utf-8");

        getBinding().webView.loadUrl(WeldemexApp.app.host + "/mapi_v2/School/getPrivacyPolicy");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy(). Nothing may touch the web view after
        // destroy().
        getBinding().webView.removeAllViews();
        getBinding().webView.destroy();
    }
}
