/*
 * Keeps one shared registry of the pages that play a course in the background, keyed by course id.
 * Callers register a page with addActivity and drop it with removeActivity or clearActivity. The
 * lookup and close methods scan that registry and count a page as picture-in-picture only on API
 * 26 or later, and only while the activity reports that mode. Entries stay in the map until they
 * are removed, so each page should be removed when it finishes.
 */
package com.weldemex.zhixiang.core.util;

import android.app.Activity;
import android.os.Build;
import android.util.SparseArray;

public class PIPManager {

    public static final PIPManager INSTANCE = new PIPManager();
    /**
     * Keyed by course id, so adding a second page for the same id replaces the first.
     */
    private SparseArray<Activity> activityArray = new SparseArray<>();

    //添加正在后台播放的页面
    public void addActivity(int courseId, Activity activity) {
        activityArray.put(courseId, activity);
    }

    public Activity getActivity(int courseId) {
        return activityArray.get(courseId);
    }

    public void removeActivity(int courseId) {
        activityArray.remove(courseId);
    }

    public void clearActivity() {
        activityArray.clear();
    }

    /**
     * 是否已经有后台播放页面的存在
     */
    public boolean havePIPActivity() {
        return getPIPActivity() != null;
    }

    /**
     * 获取后台播放的页面
     */
    public Activity getPIPActivity() {
        for (int i = 0; i < activityArray.size(); i++) {
            Activity activity = activityArray.valueAt(i);
            // The SDK check comes before isInPictureInPictureMode, so on devices below API 26 no
            // page ever matches and the lookup returns null.
            if (activity != null && Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode()) {
                return activity;
            }
        }

        return null;
    }

    public int getCourseIdForPIPActivity() {
        for (int i = 0; i < activityArray.size(); i++) {
            Activity activity = activityArray.valueAt(i);
            if (activity != null && Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode()) {
                return activityArray.keyAt(i);
            }
        }

        // 0 means no page is in picture-in-picture mode, so a caller can't tell this apart from a
        // real course id of 0.
        return 0;
    }

    /**
     * 获取后台播放的页面
     */
    public Activity getPIPActivity(int courseId) {
        Activity activity = getActivity(courseId);
        // Unlike getActivity, this returns null when the course's page exists but is not in
        // picture-in-picture mode.
        return (activity != null && Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode()) ? activity : null;
    }

    /**
     * 将后台播放的页面finish掉
     */
    public void closePIPActivity(int courseId) {
        // Finishes the course's page if it is in picture-in-picture mode, then removes its entry.
        if (getPIPActivity(courseId) != null) {
            getPIPActivity(courseId).finish();
            removeActivity(courseId);
        }
    }

    public void closeAllPIPActivity() {
        for (int i = 0; i < activityArray.size(); i++) {
            Activity activity = activityArray.valueAt(i);
            if (activity != null && Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode()) {
                // Finishing the page ends it, and removing its key drops the registry's reference
                // to it.
                activity.finish();
                removeActivity(activityArray.keyAt(i));
            }
        }

    }

}
