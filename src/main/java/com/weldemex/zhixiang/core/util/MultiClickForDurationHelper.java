/*
 * Records the times of recent clicks in a fixed window and runs an action when enough clicks fall
 * inside the time limit.
 */
package com.weldemex.zhixiang.core.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 在 duration 毫秒内连续点击 count 次时触发（如打开调试选项）
 */
public class MultiClickForDurationHelper {
    private final long[] mHits;
    private final long mDuration;

    public MultiClickForDurationHelper(int count, long duration) {
        mHits = new long[count];
        mDuration = duration;
    }

    public void bind(View view, Runnable action) {
        view.setOnClickListener(v -> {
            // Shifts the window left, dropping the oldest time to make room for the newest at the
            // end.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // A zero first slot means fewer than count clicks since the last reset; with count 5
            // and duration 2000, a fifth click 1800 ms after the first triggers, and one at 2100
            // ms does not.
            if (mHits[0] > 0 && mHits[mHits.length - 1] - mHits[0] <= mDuration) {
                for (int i = 0; i < mHits.length; i++) {
                    // Clearing the window means the next trigger again needs a full set of count
                    // clicks.
                    mHits[i] = 0;
                }
                action.run();
            }
        });
    }
}
