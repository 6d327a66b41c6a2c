/*
 * Finishes activities in the order of the utility library's activity list until a given class is
 * reached, and exposes that library's top activity.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.app.Activity;

import java.util.List;

/**
 * 界面栈工具：取栈顶界面，关闭到某个界面为止
 */
public class ActivityUtils {

    public static Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }

    /**
     * 从栈顶起关闭界面，直到遇到 clz；isIncludeSelf 为 true 时 clz 也关闭。栈中没有 clz 时不关闭任何界面。
     */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> activities = com.blankj.utilcode.util.ActivityUtils.getActivityList();
        boolean found = false;
        // This first pass only checks that clz is present, so an absent class finishes nothing and
        // returns false. The match is on the exact class, so a subclass of clz does not count.
        for (Activity activity : activities) {
            if (activity.getClass().equals(clz)) {
                found = true;
                break;
            }
        }
        if (!found) {
            return false;
        }
        // Activities before the first instance of clz in the list are finished. Later ones,
        // including further instances of clz, stay open.
        for (Activity activity : activities) {
            if (activity.getClass().equals(clz)) {
                if (isIncludeSelf) {
                    activity.finish();
                }
                return true;
            }
            activity.finish();
        }
        return true;
    }
}
