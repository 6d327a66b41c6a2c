/*
 * Counts learning seconds with a main-thread Handler and calls the listener once per timeSum
 * ticks.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper.v2;

import android.os.Handler;
import android.os.Looper;

/**
 * 学习计时：在主线程每 interval 毫秒记一秒学习时长，每 timeSum 次回调一次上报。
 * 时长（秒）一直累加，直到上报成功后 setDuration(0) 清零；pause 停止计时但保留时长，
 * stop 停止计时并清零，resume 继续计时。
 */
public class TaskDoingTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mInterval;
    private final int mTimeSum;
    private final TaskDoingEventListener mListener;

    private int mDuration;
    private int mTicks;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that runs after mRunning was cleared.
            if (!mRunning) {
                return;
            }
            mDuration++;
            mTicks++;
            // Example: an interval of 1000 and a timeSum of 60 give one callback every 60 ticks,
            // about once a minute, while mDuration keeps rising until something resets it.
            if (mTicks >= mTimeSum) {
                mTicks = 0;
                if (mListener != null) {
                    mListener.onTaskDoingEvent();
                }
            }
            // Rechecked after the callback, since the listener may pause or stop the timer, and
            // reposting at that point would restart it.
            if (mRunning) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public TaskDoingTimer(int interval, int timeSum, TaskDoingEventListener listener) {
        mInterval = interval;
        mTimeSum = timeSum;
        mListener = listener;
    }

    public void start() {
        // Only the tick count resets; duration carries over. If the timer is already running, the
        // current schedule is left untouched.
        mTicks = 0;
        run();
    }

    public void resume() {
        run();
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void stop() {
        pause();
        mTicks = 0;
        mDuration = 0;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    private void run() {
        // Prevents two tick chains from running at once, which would count each interval twice.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.postDelayed(mTick, mInterval);
    }
}
