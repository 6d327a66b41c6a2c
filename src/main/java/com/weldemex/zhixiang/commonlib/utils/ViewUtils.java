/*
 * Finds the root of an activity's own layout. Before any content view is set, the content
 * container itself is returned.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * 界面布局文件的根 view（content 容器的第一个子 view）
     */
    public static View getActivityXmlRootView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }
}
