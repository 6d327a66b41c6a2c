package com.weldemex.zhixiang.commonlib.utils;

import android.app.Application;

/**
 * Holds the Application so that helpers without a Context can reach it. WeldemexApp sets it in
 * onCreate; before that the blankj holder (filled by its own start-up provider) is used.
 */
public class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
        com.blankj.utilcode.util.Utils.init(app);
    }

    public static Application getApp() {
        if (sApp == null) {
            sApp = com.blankj.utilcode.util.Utils.getApp();
        }
        return sApp;
    }
}
