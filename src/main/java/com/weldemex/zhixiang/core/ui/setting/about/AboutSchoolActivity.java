/*
 * Shows school information in an embedded WebView that loads a local HTML5 page whose URL comes
 * from the school service. onCreate creates and destroys a throwaway WebView before the base class
 * runs. initView sets up the binding's WebView, keeps link clicks inside it and maps the back key
 * to its history. loadData then starts the page load, and three taps on the debug label within
 * three seconds open a debug options dialog.
 */
package com.weldemex.zhixiang.core.ui.setting.about;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityAboutSchoolBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.DebugOptionDialog;
import com.weldemex.zhixiang.core.util.MultiClickForDurationHelper;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AboutSchoolActivity extends BaseActivity<ActivityAboutSchoolBinding, IBasePresenter> {
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在加载布局前先创建并销毁一个 WebView
        new WebView(this).destroy();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.about_welcome));
        // This is a static switch, so in debuggable builds it turns on remote debugging for every
        // WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        getBinding().webView.getSettings().setJavaScriptEnabled(true);
        getBinding().webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A wide viewport lets the page's own viewport settings decide its layout width.
        getBinding().webView.getSettings().setUseWideViewPort(true);
        getBinding().webView.setWebViewClient(new WebViewClient() {
            // Every link opens in this same WebView rather than another app, and returning true
            // marks the load as handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        getBinding().webView.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on key-down keeps one back press from going back twice, once on the down
            // event and again on the up event.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && getBinding().webView.canGoBack()) {
                getBinding().webView.goBack();
                return true;
            }
            // With no history left, returning false lets the activity handle back normally.
            return false;
        });

        // 3 秒内连续点击 3 次，弹出调试选项
        new MultiClickForDurationHelper(3, 3000).bind(getBinding().tvDebugMode, () -> {
            DebugOptionDialog dialog = new DebugOptionDialog();
            dialog.show(getSupportFragmentManager());
        });
    }

    @Override
    protected void loadData() {
        loadContent();
    }

    private void loadContent() {
        // The school service turns the relative path into the full local URL that is loaded.
        getBinding().webView.loadUrl(mSchoolService.getLocalHTML5Url("School/getSchoolInfo"));
    }
}
