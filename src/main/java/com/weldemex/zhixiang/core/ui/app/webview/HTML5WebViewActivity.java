package com.weldemex.zhixiang.core.ui.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.weldemex.zhixiang.core.databinding.ActivityX5WebviewBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.webview.html5.action.JsTakePhoto;

import java.io.File;

/**
 * Hosts one of the school's H5 pages (custom links, item bank lists, certificate details); the
 * toolbar shows the page's own title.
 */
public class HTML5WebViewActivity extends BaseActivity<ActivityX5WebviewBinding, IBasePresenter> {

    private static final String URL = "url";

    private File mCameraFile;

    public static void toActivity(Context context, String url) {
        Intent intent = new Intent(context, HTML5WebViewActivity.class);
        intent.putExtra(URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The file the camera, started for the page, writes its photo to.
     */
    public void setCameraFile(File cameraFile) {
        mCameraFile = cameraFile;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("", true);
        WebSettings webSettings = getBinding().webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        getBinding().webView.setWebViewClient(new WebViewClient());
        getBinding().webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                initToolBar(title, true);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        getBinding().webView.loadUrl(getString(URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot leaves an empty temporary file behind; it is removed.
        if (requestCode == JsTakePhoto.REQUEST_CODE && resultCode != RESULT_OK && mCameraFile != null) {
            mCameraFile.delete();
            mCameraFile = null;
        }
    }

    @Override
    public void onBackPressed() {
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
