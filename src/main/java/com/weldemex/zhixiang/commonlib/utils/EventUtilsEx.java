/*
 * Throttles repeated clicks per view by remembering the time of each view's last accepted click.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class EventUtilsEx {
    /**
     * Weak keys let an entry disappear once its view is garbage-collected.
     */
    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    /**
     * 同一个 view 在 duration 毫秒内再次点击算快速点击
     */
    public static boolean isFastClick(View view, long duration) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(view);
        // elapsedRealtime is monotonic, so clock changes don't affect the gap. A fast click does
        // not refresh the stored time: with duration 500, clicks at 0, 300 and 600 ms give false,
        // true, false.
        if (last != null && now - last < duration) {
            return true;
        }
        LAST_CLICK.put(view, now);
        return false;
    }
}
