/*
 * Converts dp to pixels with the system density, rounded to nearest: 10 dp at density 2.75 gives
 * 27.5 + 0.5, so 28 px.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.content.res.Resources;

public class ConvertUtils {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
