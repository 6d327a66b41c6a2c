/*
 * Measures how long an audio or video task plays and reports it through the course task doing
 * request. resume() marks a start time; stop(), finish() and the owner's destroy each fold the
 * open span into a running total and send its whole seconds. Any remainder under a second carries
 * over to the next report, and a successful response updates the task's result in place.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.module.study.common.service.IStudyCommonService;
import com.weldemex.zhixiang.core.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.util.BaseLifecycleObserverHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 音视频任务的观看时长（V1）：resume 到 stop / finish 之间算作在播放，
 * 播放停止、播完或页面销毁时把这段观看秒数作为 watchTime 随学习中上报发出（页面销毁后也要发完，不随页面取消）。
 */
public class MediaAudioTaskWatchHelper extends BaseLifecycleObserverHelper {

    private final IStudyCommonService mStudyCommonService = new StudyCommonServiceImpl();
    private final int mCourseId;
    private final CourseTaskBean mCourseTask;
    /**
     * 本次开始播放的时刻，0 表示未在播放
     */
    private long mPlayStartAt;
    /**
     * Milliseconds measured but not yet sent; this keeps fractions of a second between reports.
     */
    private long mWatchedMillis;

    private MediaAudioTaskWatchHelper(Builder builder) {
        mCourseId = builder.mCourseId;
        mCourseTask = builder.mCourseTask;
    }

    public void onInvoke(AppCompatActivity activity) {
        addLifecycleObserver(activity);
    }

    public void onInvoke(Fragment fragment) {
        addLifecycleObserver(fragment);
    }

    /**
     * Repeated resume calls while already playing keep the first start time, so the span runs from
     * the first call.
     */
    public void resume() {
        if (mPlayStartAt == 0) {
            mPlayStartAt = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        upload();
    }

    public void finish() {
        upload();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        upload();
        super.onDestroy(owner);
    }

    /**
     * Elapsed time comes from elapsedRealtime, which keeps counting during deep sleep and ignores
     * wall-clock changes.
     */
    private void upload() {
        if (mPlayStartAt != 0) {
            mWatchedMillis += SystemClock.elapsedRealtime() - mPlayStartAt;
            mPlayStartAt = 0;
        }
        // Example: 2,500 ms watched gives a watchTime of 2 and leaves 500 ms for the next report;
        // anything under 1,000 ms sends nothing.
        int watchTime = (int) (mWatchedMillis / 1000);
        // With no task, the total keeps growing and nothing is sent.
        if (watchTime <= 0 || mCourseTask == null) {
            return;
        }
        mWatchedMillis -= watchTime * 1000L;
        Map<String, String> fields = new HashMap<>();
        fields.put("watchTime", String.valueOf(watchTime));
        mStudyCommonService.setCourseTaskDoing(ApiTokenUtils.getToken(), mCourseId, mCourseTask.id, fields)
                .subscribe(new SimpleSubscriber<TaskEvent>() {
                    @Override
                    public void onSuccess(TaskEvent taskEvent) {
                        mCourseTask.result = taskEvent.getResult();
                    }
                });
    }

    public static class Builder {
        private int mCourseId;
        private CourseTaskBean mCourseTask;

        public Builder setCourseId(int courseId) {
            mCourseId = courseId;
            return this;
        }

        public Builder setCourseTask(CourseTaskBean courseTask) {
            mCourseTask = courseTask;
            return this;
        }

        public MediaAudioTaskWatchHelper build() {
            return new MediaAudioTaskWatchHelper(this);
        }
    }
}
