package com.weldemex.itembank.utils;

import android.app.Application;

/**
 * The running application, for helpers that need resources without a context at hand.
 */
public class Utils {

    private Utils() {
    }

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }
}
