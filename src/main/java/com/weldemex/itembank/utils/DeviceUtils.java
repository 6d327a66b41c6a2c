/*
 * Reports the screen width in pixels from the context's display metrics.
 */
package com.weldemex.itembank.utils;

import android.content.Context;

public class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
