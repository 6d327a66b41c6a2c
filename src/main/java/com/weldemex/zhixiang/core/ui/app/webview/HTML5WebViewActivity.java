package com.weldemex.zhixiang.core.ui.app.webview;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.weldemex.zhixiang.core.util.webview.html5.action.JsTakePhoto;

import java.io.File;

/**
 * Hosts one of the school's H5 pages (custom links, item bank lists, certificate details); the
 * toolbar shows the page's own title.
 */
public class HTML5WebViewActivity extends X5WebViewActivity {

    private File mCameraFile;

    public static void toActivity(Context context, String url) {
        launch(context, HTML5WebViewActivity.class, url, "");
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
        getBinding().webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                initToolBar(title, true);
            }
        });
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
}
