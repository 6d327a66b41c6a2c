/*
 * Reports a course task's study progress to the server and decides when the task may be marked
 * finished. ON_RESUME clears the stored lastTime, calls doing() and starts a 60-second timer that
 * keeps calling doing(). ON_STOP, or ON_DESTROY for audio, calls doing() once more and cancels the
 * timer. A "doing" request sends back the lastTime from the previous response. Each response
 * updates mCourseTask.result and notifies the ActionListener. finish() picks, by task type,
 * whether to post "finish", hand off to stickyFinish, or show a toast explaining the unmet
 * requirement. Live tasks skip lifecycle tracking entirely, and media tasks also drive a
 * MediaAudioTaskWatchHelper.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.study.common.helper.v2.TaskFinishHolder;
import com.weldemex.zhixiang.core.ui.study.tasks.live.helper.LiveTaskTimeOnPageHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskFinishHelperV1 extends BaseTaskFinishHelper implements LifecycleObserver {

    /**
     * Created only when isMediaType() holds and null otherwise, which is why each use checks for
     * null.
     */
    private MediaAudioTaskWatchHelper mMediaAudioTaskWatchHelper;
    protected Timer mTimer;
    private static final int INTERVAL = 60 * 1000;
    /**
     * Marker returned by the server and sent back on the next "doing" request. While it is empty,
     * the field is left out.
     */
    private String mLastTime = "";
    /**
     * Request-field map reused across calls. It is cleared before each "doing" request so earlier
     * keys never carry over.
     */
    private final Map<String, String> mFieldMaps = new HashMap<>();

    public TaskFinishHelperV1(TaskFinishHelper.Builder builder) {
        super(builder);
        if (isMediaType()) {
            // video/audio 自动支持
            mMediaAudioTaskWatchHelper = new MediaAudioTaskWatchHelper.Builder()
                    .setCourseId(mCourseId)
                    .setCourseTask(mCourseTask)
                    .build();
        }
    }

    @Override
    public void onInvoke(AppCompatActivity appCompatActivity) {
        invokeAction(appCompatActivity);
    }

    @Override
    public void onInvoke(Fragment fragment) {
        invokeAction(fragment);
    }

    /**
     * Live tasks return before any observer is registered, so this class's lifecycle callbacks
     * never fire for them. Any object that is not an AppCompatActivity is cast to Fragment.
     */
    private void invokeAction(Object object) {
        if (isLiveType()) {
            LiveTaskTimeOnPageHelper.create(mCourseId, mEnableFinish, mCourseTask);
            return;
        }
        if (object instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity)object;
            registerLifecycleObserver(appCompatActivity);
            if (mMediaAudioTaskWatchHelper != null) {
                mMediaAudioTaskWatchHelper.onInvoke(appCompatActivity);
            }
        } else {
            Fragment fragment = (Fragment)object;
            registerLifecycleObserver(fragment);
            if (mMediaAudioTaskWatchHelper != null) {
                mMediaAudioTaskWatchHelper.onInvoke(fragment);
            }
        }
    }

    public void registerLifecycleObserver(AppCompatActivity appCompatActivity) {
        appCompatActivity.getLifecycle().addObserver(this);
    }

    public void registerLifecycleObserver(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
    }

    /**
     * Removes this task's entry, keyed by task id, from TaskFinishHolder. Nothing happens when
     * there is no task.
     */
    @Override
    public void onUnInvoke() {
        if (mCourseTask != null) {
            TaskFinishHolder.remove(mCourseTask.id);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void onResume() {
        // Clearing mLastTime first means the next "doing" request built by setTaskResult omits the
        // lastTime field.
        mLastTime = "";
        doing();
        startTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void onStop() {
        // Audio may keep playing after the page is hidden, so for audio the last doing() call and
        // the timer cancel wait for ON_DESTROY.
        if (!StringUtils.equals("audio", mType)) {
            doing();
            destroyTimer();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StringUtils.equals("audio", mType)) {
            doing();
            destroyTimer();
        }
    }

    // 记录开始记录
    @Override
    public void onDoingRecord() {
        // A task and an ActionListener are both required; if either is missing this throws instead
        // of posting.
        if (mCourseTask == null) {
            throw new RuntimeException("CourseTask is null");
        }
        if (mActionListener == null) {
            throw new RuntimeException("actionListener cannot be null!");
        }
        setTaskResult("doing")
                .subscribe(new BaseSubscriber<TaskEvent>() {
                    @Override
                    public void onNext(TaskEvent taskEvent) {
                        // The new lastTime is saved before the listener is notified, so the next
                        // "doing" request sends it back.
                        mLastTime = taskEvent.lastTime;
                        // A "finish" status calls onFinish only if the task was not yet finished
                        // locally. The result is written afterwards, so this check sees the
                        // previous state.
                        if (StringUtils.equals(taskEvent.getResult().getStatus(), "finish")) {
                            if (!mCourseTask.isFinished() && mActionListener != null) {
                                mActionListener.onFinish(taskEvent);
                            }
                        } else if (StringUtils.equals(taskEvent.getResult().getStatus(), "start")) {
                            if (mActionListener != null) {
                                mActionListener.onDoing(taskEvent);
                            }
                        }
                        mCourseTask.result = taskEvent.getResult();
                    }
                });
    }

    @Override
    public boolean finish() {
        return toFinish();
    }

    // 记录完成条件
    @Override
    public void onFinishRecord() {
        // Nothing is posted when the task is missing or already finished.
        if (mCourseTask == null) {
            return;
        }
        if (mCourseTask.isFinished()) {
            return;
        }
        setTaskResult("finish")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TaskEvent>() {
                    @Override
                    public void onNext(TaskEvent taskEvent) {
                        mCourseTask.result = taskEvent.getResult();
                        mLastTime = taskEvent.lastTime;
                        // Here the result is stored before dispatch, and a "finish" status opens
                        // the finish dialog rather than calling onFinish.
                        if (StringUtils.equals(taskEvent.getResult().getStatus(), "finish")) {
                            if (mActionListener != null) {
                                mActionListener.onShowFinishDialog(taskEvent);
                            }
                        } else if (StringUtils.equals(taskEvent.getResult().getStatus(), "start")) {
                            if (mActionListener != null) {
                                mActionListener.onDoing(taskEvent);
                            }
                        }
                    }
                });
    }

    /**
     * "doing" posts to setCourseTaskDoing, with lastTime when one is known. Every other status
     * posts to setCourseTaskFinish. mCourseTask must be non-null.
     */
    private Observable<TaskEvent> setTaskResult(String status) {
        if (StringUtils.equals(status, "doing")) {
            mFieldMaps.clear();
            if (!StringUtils.isEmpty(mLastTime)) {
                mFieldMaps.put("lastTime", mLastTime);
            }
            return mStudyCommonService.setCourseTaskDoing(ApiTokenUtils.getToken(), mCourseId, mCourseTask.id, mFieldMaps);
        }
        return mStudyCommonService.setCourseTaskFinish(ApiTokenUtils.getToken(), mCourseId, mCourseTask.id);
    }

    /**
     * The first tick comes after a full INTERVAL (60 s), since onResume has just reported. Each
     * call cancels any running Timer first, so only one periodic task is ever scheduled.
     */
    private void startTimer() {
        destroyTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timerRunOnUiThread();
                            }
                        },
                INTERVAL,
                INTERVAL
        );
    }

    /**
     * Timer ticks run on the Timer's own thread; doing() is moved to the UI thread.
     */
    private void timerRunOnUiThread() {
        ViewUtils.runOnUiThread(() -> {
            doing();
        });
    }

    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Returns true exactly when it calls onFinishRecord; every other path returns false, with or
     * without a toast.
     */
    private boolean toFinish() {
        switch (mCourseTask.type) {
            case "testpaper": {
                String finishType = mCourseTask.activity.finishType;
                // For a test paper, "submit" hands off to stickyFinish. "score" parses
                // finishDetail as the pass mark: with finishDetail "60", an mScore of 72 calls
                // stickyFinish and an mScore of 50 calls doing(). Other finish types do nothing.
                if (StringUtils.equals(finishType, "submit")) {
                    stickyFinish();
                    return false;
                } else if (StringUtils.equals(finishType, "score")) {
                    double passScore = Double.parseDouble(mCourseTask.activity.finishDetail);
                    if (mScore >= passScore) {
                        stickyFinish();
                        return false;
                    }
                    doing();
                }
                return false;
            }
            case "homework":
            case "exercise":
                onFinishRecord();
                return true;
            case "doc":
            case "text":
                // mEnableFinish equal to 1 means the requirement is met. Any other value shows the
                // limit message built with finishDetail.
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                } else {
                    ToastUtils.showLong(StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail));
                    return false;
                }
            case "ppt":
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                } else {
                    // A finishType of "time" (any case) shows the time limit with finishDetail;
                    // otherwise the ppt-specific message is shown.
                    ToastUtils.showLong("time".equalsIgnoreCase(mCourseTask.activity.finishType) ? StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail) : StringUtils.getString(R.string.ppt_task_finish_limit));
                    return false;
                }
            // A live task whose replay status is "videoGenerated" falls through to the video rule.
            // Any other live task returns false without a toast.
            case "live":
                if (!StringUtils.equals(mCourseTask.activity.replayStatus, "videoGenerated")) {
                    return false;
                }
                // 已生成回放的直播按视频处理
            case "video":
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                } else {
                    ToastUtils.showLong("time".equalsIgnoreCase(mCourseTask.activity.finishType) ? StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail) : StringUtils.getString(R.string.video_task_finish_limit));
                    return false;
                }
            case "audio":
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                } else {
                    ToastUtils.showLong(R.string.audio_task_finish_limit);
                    return false;
                }
            case "download":
            case "discuss":
                if (mEnableFinish == 1) {
                    onFinishRecord();
                    return true;
                } else {
                    ToastUtils.showLong(R.string.finish_requirement);
                    return false;
                }
            default:
                return false;
        }
    }

    @Override
    public void continuePlay() {
        resumePlay();
    }

    @Override
    public void resumePlay() {
        if (mMediaAudioTaskWatchHelper != null) {
            mMediaAudioTaskWatchHelper.resume();
        }
    }

    @Override
    public void pausePlay(boolean isUploadData) {
        // Stops the watch helper if there is one, then always posts a doing record, whatever
        // isUploadData holds.
        if (mMediaAudioTaskWatchHelper != null) {
            mMediaAudioTaskWatchHelper.stop();
        }
        // 停止播放上报数据
        onDoingRecord();
    }

    @Override
    public void pause(boolean isUploadData) {

    }

    @Override
    public void finishPlay() {
        // Finishes the watch helper, then posts the finish record; that post is skipped if the
        // task is already finished.
        if (mMediaAudioTaskWatchHelper != null) {
            mMediaAudioTaskWatchHelper.finish();
        }
        onFinishRecord();
    }

    @Override
    public void finishTaskLive() {

    }
}
