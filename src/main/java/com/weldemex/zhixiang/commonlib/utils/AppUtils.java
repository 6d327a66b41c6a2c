/*
 * Reads build values by reflection from the app's BuildConfig and the core module's BuildConfig,
 * reports the system auto-rotate setting and moves this app's task to the front.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 应用信息：BuildConfig 里的构建值（应用的和核心模块的），屏幕自动旋转开关，把应用调回前台
 */
public class AppUtils {
    private static final String ES_BUILD_CONFIG = "com.weldemex.zhixiang.core.BuildConfig";

    public static int getAppVersionCode() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode();
    }

    /**
     * 应用 BuildConfig（包名.BuildConfig）中名为 key 的字段值，没有时为 null
     */
    public static Object getBuildConfigValue(Context context, String key) {
        // The class name is built from the runtime package name, so it resolves only when that
        // name equals the Java package of the BuildConfig; otherwise the result is null.
        return readField(context.getPackageName() + ".BuildConfig", key);
    }

    /**
     * 核心模块 BuildConfig 中名为 key 的字段值，没有时为 null
     */
    public static Object getESBuildConfigValue(String key) {
        // The value comes back boxed; for example, "POLICY_VERSION" gives Integer 1.
        return readField(ES_BUILD_CONFIG, key);
    }

    private static Object readField(String className, String key) {
        try {
            // getField sees public fields only, and get(null) reads the field as a static value.
            Field field = Class.forName(className).getField(key);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static boolean isScreenAutoRotate(Context context) {
        try {
            // Value 1 means auto-rotate is on. Any other value, or a missing setting, gives false.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * 把本应用的任务移到前台（如画中画返回时）
     */
    public static void setTopApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            // Only the first task this app owns is brought forward; with no tasks nothing happens.
            tasks.get(0).moveToFront();
        }
    }
}
