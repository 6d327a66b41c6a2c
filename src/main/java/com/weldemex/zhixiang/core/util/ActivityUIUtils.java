/*
 * Static helpers built on the app's activity tracking. One places a view over the top activity's
 * content, one opens this app's system detail settings page, and two set the system UI flags on an
 * activity's decor view.
 */
package com.weldemex.zhixiang.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.commonlib.utils.Utils;

/**
 * 界面层杂项：在栈顶界面上方铺一层提示（权限说明等），打开本应用的系统权限设置，显示 / 隐藏导航栏
 */
public class ActivityUIUtils {

    /**
     * 把 view 加到栈顶界面内容区的最上层，宽度铺满，贴在顶部
     */
    public static void attachAndFill(View view) {
        // With no top activity the view is not attached at all.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A view can have only one parent, so it is detached first. A repeated call therefore
        // moves the view instead of failing on add.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void launchPermissionSetting() {
        Context context = Utils.getApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The application context is not an activity, so starting an activity from it needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 全屏：隐藏导航栏与状态栏（沉浸式）
     */
    public static void hideNavKey(Context context) {
        if (context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            // With IMMERSIVE_STICKY, bars revealed by a swipe hide again on their own. A context
            // that is not an activity is ignored here and in showNavKey.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 恢复为给定的系统界面标志（0 为都显示）
     */
    public static void showNavKey(Context context, int systemUiVisibility) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }
}
