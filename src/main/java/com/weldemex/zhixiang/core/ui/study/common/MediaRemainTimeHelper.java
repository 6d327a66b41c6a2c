/*
 * Counts down a remaining play time in one-second steps and calls the listener's stopAction when
 * the count reaches zero, driven by the host's lifecycle. Build it with Builder, including a
 * listener, and then call onInvoke: that registers the helper as a lifecycle observer and starts a
 * Timer whose ticks switch to the UI thread, where mRemainTime and isStop are read and written.
 * ON_RESUME resumes counting. ON_STOP pauses it except for the "audio" type, which only pauses at
 * ON_DESTROY, so audio keeps counting while the page is hidden. ON_DESTROY also cancels the Timer.
 */
package com.weldemex.zhixiang.core.ui.study.common;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频及音频计算剩余播放时间模块，随生命周期销毁
 * 1s 一个周期
 */
public class MediaRemainTimeHelper implements LifecycleObserver {

    private Timer mTimer;
    private TimerTask mTimerTask;
    private static final int INTERVAL = 1000;
    /**
     * Checked on every tick. While it is true, ticks still fire but leave mRemainTime untouched.
     */
    private boolean isStop = false;
    private String mType;
    /**
     * Seconds left. Only the UI-thread tick changes it, by one per tick.
     */
    private int mRemainTime;
    private RemainTimeListener mRemainTimeListener;

    private MediaRemainTimeHelper(Builder builder) {
        mType = builder.type;
        mRemainTime = builder.remainTime;
        mRemainTimeListener = builder.remainTimeListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (!StringUtils.equals(mType, "audio")) {
            stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (StringUtils.equals(mType, "audio")) {
            stop();
        }
        destroy();
    }

    /**
     * addObserver replays lifecycle events up to the host's current state, so an already resumed
     * host gets onResume right away.
     */
    public void onInvoke(AppCompatActivity appCompatActivity) {
        appCompatActivity.getLifecycle().addObserver(this);
        start();
    }

    public void onInvoke(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
        start();
    }

    private void start() {
        if (mRemainTimeListener == null) {
            throw new RuntimeException("RemainTimeListener must be implement!");
        }
        // Only the first call creates the Timer and schedules the task, because mTimerTask stays
        // set afterwards and later calls skip scheduling.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    timerRunOnUiThread();
                }
            };
            // The first tick runs at once (delay 0), then one follows every INTERVAL ms.
            mTimer.schedule(mTimerTask, 0, INTERVAL);
        }
    }

    private void timerRunOnUiThread() {
        ViewUtils.runOnUiThread(() -> {
            if (!isStop) {
                // Example: with remainTime 2, the tick at 0 s leaves 1, the tick at 1 s leaves 0,
                // and the tick at 2 s sets isStop and calls stopAction. A start value of 0 or less
                // fires stopAction on the first tick.
                if (mRemainTime <= 0) {
                    isStop = true;
                    mRemainTimeListener.stopAction();
                } else {
                    // 循环一次时间减一秒
                    mRemainTime--;
                }
            }
        });
    }

    private void resume() {
        isStop = false;
    }

    // 停止计算
    private void stop() {
        isStop = true;
    }

    /**
     * Cancelling the Timer ends all further ticks, whatever isStop holds.
     */
    private void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public static final class Builder {
        private int remainTime;
        private String type;
        private RemainTimeListener remainTimeListener;

        public Builder() {
        }

        public Builder setRemainTime(int remainTime) {
            this.remainTime = remainTime;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setRemainTimeListener(RemainTimeListener remainTimeListener) {
            this.remainTimeListener = remainTimeListener;
            return this;
        }

        public MediaRemainTimeHelper build() {
            return new MediaRemainTimeHelper(this);
        }
    }

    /**
     * stopAction is called on the UI thread when the countdown reaches zero. start throws if no
     * listener was set.
     */
    public interface RemainTimeListener {

        void stopAction();
    }
}
