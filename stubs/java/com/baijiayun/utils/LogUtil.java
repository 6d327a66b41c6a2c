/*
 * Stand-in for the Baijiayun SDK's LogUtil (vendor repository, not served): info logging.
 */
package com.baijiayun.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
