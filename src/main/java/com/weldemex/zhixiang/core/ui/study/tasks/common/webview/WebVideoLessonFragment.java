/*
 * Plays a task's video in a WebView that loads the "url" argument with JavaScript on and autoplay
 * allowed. The WebView follows the fragment's pause and resume and is destroyed with its view.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.common.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 非云视频任务：在网页里播放任务给出的视频地址（参数 url），页面内跳转留在本页。
 */
public class WebVideoLessonFragment extends Fragment {

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Lets the page start media without a tap.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // requireArguments throws when no arguments were set; a missing url only leaves the page
        // blank.
        String url = requireArguments().getString("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super so the WebView stops its work while the view is still attached.
        mWebView.destroy();
        super.onDestroyView();
    }
}
