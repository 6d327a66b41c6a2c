package com.weldemex.zhixiang.core.ui.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开网校的 H5 说明页（购买须知、服务声明），与 X5WebViewActivity 相同的网页页面
 */
public class AgentWebActivity extends X5WebViewActivity {

    public static void toActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
