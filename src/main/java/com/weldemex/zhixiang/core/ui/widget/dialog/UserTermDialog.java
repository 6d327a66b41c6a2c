/*
 * Opens full-screen and not cancelable, loads the page at the url saved in its arguments into a
 * web view, and closes through the agree view. The web view runs JavaScript and DOM storage, but
 * file URLs may not reach other files or origins. The plain WebViewClient keeps link navigation
 * inside the view. The web view is destroyed in onDestroyView before the base teardown runs, while
 * the binding can still be reached.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.weldemex.zhixiang.core.databinding.DialogUserTermBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

/**
 * 下单前展示用户购买协议（网页），只能点“我已阅读并同意”关闭
 */
public class UserTermDialog extends BaseDialogFragment<DialogUserTermBinding, IBasePresenter> {

    private static final String URL = "url";

    public static UserTermDialog newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        UserTermDialog dialog = new UserTermDialog();
        dialog.setArguments(bundle);
        // Because it is not cancelable, back presses and outside taps leave the dialog open.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void setDialogStyle() {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initView(View view) {
        WebSettings webSettings = getBinding().webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        getBinding().webView.setWebViewClient(new WebViewClient());
        getBinding().webView.loadUrl(getString(URL));
        getBinding().tvAgree.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        getBinding().webView.destroy();
        super.onDestroyView();
    }
}
