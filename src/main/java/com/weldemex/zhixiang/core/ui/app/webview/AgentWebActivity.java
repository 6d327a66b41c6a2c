/*
 * Opens the same web page screen as X5WebViewActivity, launched under its own activity class.
 */
package com.weldemex.zhixiang.core.ui.app.webview;

import android.content.Context;

/**
 * 打开网校的 H5 说明页（购买须知、服务声明），与 X5WebViewActivity 相同的网页页面
 */
public class AgentWebActivity extends X5WebViewActivity {

    public static void toActivity(Context context, String url, String title) {
        launch(context, AgentWebActivity.class, url, title);
    }
}
