/*
 * Opens school list and profile pages by building a path in the school's web app and opening it in
 * the in-app web activity on top of the current screen; the article list opens a native screen
 * instead.
 */
package com.weldemex.zhixiang.core.util;

import android.app.Activity;

import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.zhixiang.core.ui.school.ArticleActivity;

/**
 * 旧版网校的列表 / 个人页：这些页面由网校的 H5 页面提供，在应用内网页中打开（资讯列表除外）
 */
public class FlutterRouterHelper {

    /**
     * With no top activity nothing opens, and no error is raised.
     */
    private static void open(String path) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            HTML5WebViewActivity.toActivity(activity, WeldemexApp.app.host + "/h5/index.html#" + path);
        }
    }

    public static void openMoreCourseSets(String type) {
        // The type is appended without encoding, so "live" yields host +
        // "/h5/index.html#/more/course?type=live".
        open("/more/course?type=" + type);
    }

    public static void openMoreClassrooms() {
        open("/more/classroom");
    }

    /**
     * 资讯列表由原生页面提供
     */
    public static void openArticleList() {
        ArticleActivity.launch();
    }

    public static void openStudentProfile(int userId) {
        // For userId 42 the page path is "/user/42".
        open("/user/" + userId);
    }
}
