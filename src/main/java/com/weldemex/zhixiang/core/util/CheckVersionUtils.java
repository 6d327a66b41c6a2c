/*
 * Compares the saved school's server version with the minimum needed for client-side exams. When
 * the version is too low, it shows a short toast and finishes the given activity; a true result
 * tells the caller to stop.
 */
package com.weldemex.zhixiang.core.util;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 网校服务端版本检查
 */
public class CheckVersionUtils {
    /**
     * 客户端考试需要的最低服务端版本（与新版 _v3 接口同时提供）
     */
    private static final int TESTPAPER_MIN_VERSION = 6;

    /**
     * 网校版本不支持在客户端考试时提示并关闭界面，返回 true
     */
    public static boolean checkTestpaper(Activity activity) {
        if (CompatibleUtils.isSupportVersion(TESTPAPER_MIN_VERSION)) {
            return false;
        }
        ToastUtils.showShort("网校版本过低，暂不支持在客户端考试");
        activity.finish();
        return true;
    }
}
