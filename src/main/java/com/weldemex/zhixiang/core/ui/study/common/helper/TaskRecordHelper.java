/*
 * Saves and restores a player's position for one task, both on the server and in a local
 * SharedPreferences store keyed by "userId-taskId". onInvoke registers the helper as a lifecycle
 * observer. The first ON_RESUME starts a 60-second Timer whose ticks, like ON_STOP, call save().
 * save() reads the position from TaskRecordListener and posts it only when it differs from the
 * last saved value. ON_DESTROY cancels the Timer, so ticks continue while the page is stopped.
 * get() reads the server value first and falls back to the stored one. Without a listener, nothing
 * is saved automatically.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ViewUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.module.study.tasks.video.service.IVideoService;
import com.weldemex.zhixiang.core.module.study.tasks.video.service.VideoServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 播放器记录观看时间
 *  1.生命周期结束(停止播放 、关闭当前页面)上报时间
 *  2.播放进行1分钟上报一次时间
 *  3.获取当前播放的地方上报数据
 */
public class TaskRecordHelper implements LifecycleObserver {

    private Context mContext;
    private TaskRecordListener mTaskRecordListener;
    private Timer mTimer;
    private int mUserId;
    private int mCourseId;
    private int mTaskId;
    private static final int INTERVAL = 60 * 1000;
    private IVideoService mVideoService = new VideoServiceImpl();
    /**
     * Last position saved. It starts at 0, so an automatic save of position 0 is skipped until a
     * different position has been saved.
     */
    private int mLastPosition;

    private TaskRecordHelper(Builder builder) {
        mUserId = builder.userId;
        mCourseId = builder.courseId;
        mTaskId = builder.taskId;
        mTaskRecordListener = builder.taskRecordListener;
        mContext = builder.context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (mTaskRecordListener != null) {
            save();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // This is the only place the Timer is cancelled; ON_STOP saves but leaves it running.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void onInvoke(AppCompatActivity appCompatActivity) {
        appCompatActivity.getLifecycle().addObserver(this);
    }

    public void onInvoke(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
    }

    /**
     * An explicit save posts and stores the given value even when it has not changed. It also
     * updates mLastPosition, so a later automatic save of the same value is skipped.
     */
    public void save(int lastString) {
        mLastPosition = lastString;
        mVideoService.saveTaskRecord(ApiTokenUtils.getToken(), mCourseId, mTaskId, lastString)
                .subscribe(new BaseSubscriber<>());
        // The local copy is the fallback for get(). The key comes from getFormatPosition, for
        // example user 12 and task 345 give "12-345".
        SharedPrefsUtils.getInstance("task_learning_record").edit().putInt(getFormatPosition(), lastString).apply();
    }

    public void save() {
        // Needs a non-null listener; both callers check for one first.
        int currentPosition = mTaskRecordListener.getCurrentPosition();
        // Skips unchanged positions: a paused player sitting at 9000 is posted once, not on every
        // later tick.
        if (mLastPosition == currentPosition) {
            return;
        }
        mLastPosition = currentPosition;
        mVideoService.saveTaskRecord(ApiTokenUtils.getToken(), mCourseId, mTaskId, currentPosition)
                .subscribe(new BaseSubscriber<>());
        SharedPrefsUtils.getInstance("task_learning_record").edit().putInt(getFormatPosition(), currentPosition).apply();
    }

    // 先从网络获取，失败再从本地获取
    public Observable<Integer> get() {
        // The disk source is subscribed only after the network source completes or fails, and
        // first() keeps the first value. A nonzero server position therefore wins; otherwise the
        // stored position, or 0 when none exists, is used.
        return Observable.concatDelayError(getDataFromNetwork(), getDataFromDisk())
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Integer> getDataFromDisk() {
        return Observable.create(subscriber -> {
            // Returns 0 when nothing has been stored for this user and task.
            int position = SharedPrefsUtils.getInstance("task_learning_record").getInt(getFormatPosition(), 0);
            subscriber.onNext(position);
            subscriber.onCompleted();
        });
    }

    private Observable<Integer> getDataFromNetwork() {
        // A non-numeric lastLearnTime makes parseInt fail, which ends this source with an error,
        // and get() then moves on to the disk value. A zero is filtered out the same way.
        return mVideoService.getTaskRecord(ApiTokenUtils.getToken(), mCourseId, mTaskId)
                .flatMap(result -> Observable.just(Integer.parseInt(result.lastLearnTime)))
                .filter(integer -> integer != 0);
    }

    private String getFormatPosition() {
        return String.format("%d-%d", mUserId, mTaskId);
    }

    /**
     * The Timer is created only while none exists, so repeated ON_RESUME events add no extra
     * tasks. The first tick comes after a full INTERVAL.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerRunOnUiThread();
                }
            }, INTERVAL, INTERVAL);
        }
    }

    /**
     * The tick is moved to the UI thread before the listener is asked for the current position.
     */
    private void timerRunOnUiThread() {
        ViewUtils.runOnUiThread(() -> {
            if (mTaskRecordListener != null) {
                save();
            }
        });
    }

    public static final class Builder {
        private Context context;
        private int userId;
        private int courseId;
        private int taskId;
        private TaskRecordListener taskRecordListener;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setTaskRecordListener(TaskRecordListener taskRecordListener) {
            this.taskRecordListener = taskRecordListener;
            return this;
        }

        public TaskRecordHelper build() {
            return new TaskRecordHelper(this);
        }
    }

    /**
     * Returns the player's current position; save stores it as given, in the same unit.
     */
    public interface TaskRecordListener {
        int getCurrentPosition();
    }
}
