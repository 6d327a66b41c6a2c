/*
 * Opens the school's password-reset web page in the shared X5WebViewActivity screen, with the URL
 * built from the app's host.
 */
package com.weldemex.zhixiang.core.ui.user.v8_2_35.forgetPassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.webview.X5WebViewActivity;

/**
 * 找回密码（8.2.35 及更早的网校）：这些网校的接口没有找回密码，在网校的找回密码网页上完成。
 */
public class ForgetPasswordActivity extends X5WebViewActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        // The same extras X5WebViewActivity reads.
        intent.putExtra("web_url", WeldemexApp.app.host + "/password/reset");
        intent.putExtra("title", context.getString(R.string.find_password));
        // A non-Activity context, such as the application, cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
