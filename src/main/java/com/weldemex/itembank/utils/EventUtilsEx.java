package com.weldemex.itembank.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class EventUtilsEx {

    /**
     * When each view was last clicked, weakly held so views can go away.
     */
    private static final Map<View, Long> sLastClickTimes = new WeakHashMap<>();

    private EventUtilsEx() {
    }

    /**
     * True when the same view was clicked less than intervalMillis ago. A click that is not fast
     * becomes the one later clicks are measured from.
     */
    public static boolean isFastClick(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClickTimes.get(view);
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        sLastClickTimes.put(view, now);
        return false;
    }
}
