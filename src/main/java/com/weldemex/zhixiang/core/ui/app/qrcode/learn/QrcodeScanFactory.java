/*
 * Turns a scanned string into an Action that the caller runs with its activity. Matching URLs
 * switch the school through QRSchoolChangeHandler, and any other text opens in the web page
 * screen.
 */
package com.weldemex.zhixiang.core.ui.app.qrcode.learn;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.zhixiang.core.ui.app.searchschool.helper.QRSchoolChangeHandler;
import com.weldemex.zhixiang.core.ui.app.webview.X5WebViewActivity;

/**
 * 扫码得到的地址交给对应的处理：网校二维码（mapi_v2 / schoolVersion 地址）切换网校，其余地址用网页打开
 */
public class QrcodeScanFactory {

    public static Action create(String url) {
        if (url.contains("/mapi_v2") || url.contains("schoolVersion")) {
            return activity -> new QRSchoolChangeHandler.Builder(activity).build().setSchoolCodeUrl(url);
        }
        return activity -> X5WebViewActivity.toActivity(activity, url, "");
    }

    public interface Action {
        void execute(FragmentActivity activity);
    }
}
