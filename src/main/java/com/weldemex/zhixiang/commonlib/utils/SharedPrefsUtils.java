package com.weldemex.zhixiang.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's named SharedPreferences files (private mode unless a mode is given).
 */
public class SharedPrefsUtils {

    public static SharedPreferences getInstance(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInstance(String name, int mode) {
        return Utils.getApp().getSharedPreferences(name, mode);
    }
}
