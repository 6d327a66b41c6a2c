/*
 * Builds full URLs for pages in the school's web app by adding a page path to a common prefix.
 */
package com.weldemex.zhixiang.core.util;

import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

/**
 * 网校 H5 页面（{host}/h5/index.html#/...）的地址
 */
public class H5RouterHelper {

    /**
     * The host is read on every call, so a host change applies to every URL built after it;
     * certificate 7 gives host + "/h5/index.html#/certificate/detail/7".
     */
    private static String base() {
        return WeldemexApp.app.host + "/h5/index.html#";
    }

    public static String getItemBankExerciseUrl() {
        return base() + "/more/itemBank";
    }

    public static String getCourseCertificateDetailUrl(int certificateId) {
        return base() + "/certificate/detail/" + certificateId;
    }

    /**
     * 用户购买协议
     */
    public static String getUserBuyProtocolUrl() {
        return base() + "/protocol/purchase";
    }

    /**
     * 平台免责声明
     */
    public static String getESStatementUrl() {
        return base() + "/protocol/statement";
    }
}
