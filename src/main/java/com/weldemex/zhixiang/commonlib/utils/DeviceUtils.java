/*
 * Reports whether external storage is mounted, and gives the screen width and height in pixels
 * from the Application's current display metrics.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.os.Environment;

public class DeviceUtils {

    /**
     * 外部存储（SD 卡）已挂载
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
