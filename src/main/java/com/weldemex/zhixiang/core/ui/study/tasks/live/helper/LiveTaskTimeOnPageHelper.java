/*
 * Implements ActivityLifecycleCallbacks, but all its state is static, so every registered instance
 * shares one tracked page and one task. create() arms it with a course id and task. The next
 * activity created becomes the tracked page. sDoingRunnable runs on the main looper and reports
 * the task as in progress every INTERVAL while that page is resumed. Each successful report stores
 * the returned result in the task object that was current when the report was sent.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.live.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.module.study.common.service.IStudyCommonService;
import com.weldemex.zhixiang.core.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.HashMap;

/**
 * 旧版网校（v18 以前）的直播任务计时：create() 记下要计时的直播任务，
 * 之后打开的第一个页面就是直播页，它在前台时每分钟上报一次学习中，离开前台时再报一次，
 * 页面销毁后结束计时。直播任务没有观看条件，完成由学习中上报的结果决定。
 */
public class LiveTaskTimeOnPageHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * 60 * 1000 = 60000 ms, so one report a minute.
     */
    private static final int INTERVAL = 60 * 1000;

    private static final IStudyCommonService sStudyCommonService = new StudyCommonServiceImpl();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static int sCourseId;
    private static CourseTaskBean sCourseTask;
    /**
     * 正在计时的直播页
     */
    private static Activity sLiveActivity;

    /**
     * The runnable posts itself again after each report, so once started it repeats until
     * removeCallbacks cancels it.
     */
    private static final Runnable sDoingRunnable = new Runnable() {
        @Override
        public void run() {
            doing();
            sHandler.postDelayed(this, INTERVAL);
        }
    };

    public static void create(int courseId, int enableFinish, CourseTaskBean courseTask) {
        sCourseId = courseId;
        sCourseTask = courseTask;
        // Clearing the page here lets the next created activity be picked up, even if an earlier
        // page was still held.
        sLiveActivity = null;
    }

    private static void doing() {
        // The task is captured in a local variable so the callback writes into the task that was
        // reported, even if sCourseTask is cleared or replaced before the response arrives.
        final CourseTaskBean task = sCourseTask;
        if (task == null) {
            return;
        }
        // An empty map is sent as the extra request parameters.
        sStudyCommonService.setCourseTaskDoing(ApiTokenUtils.getToken(), sCourseId, task.id, new HashMap<String, String>())
                .subscribe(new SimpleSubscriber<TaskEvent>() {
                    @Override
                    public void onSuccess(TaskEvent taskEvent) {
                        task.result = taskEvent.getResult();
                    }
                });
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only the first activity created after create() is tracked; activities created later are
        // ignored until the next create().
        if (sCourseTask != null && sLiveActivity == null) {
            sLiveActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity == sLiveActivity) {
            // Removing before posting keeps repeated resumes from starting a second chain. The
            // first report comes a full minute after resuming, not at once.
            sHandler.removeCallbacks(sDoingRunnable);
            sHandler.postDelayed(sDoingRunnable, INTERVAL);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity == sLiveActivity) {
            sHandler.removeCallbacks(sDoingRunnable);
            // Reporting right away on pause counts the time since the last minute tick, which the
            // cancelled runnable would otherwise lose.
            doing();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == sLiveActivity) {
            sHandler.removeCallbacks(sDoingRunnable);
            sLiveActivity = null;
            // With the task cleared, doing() returns early, and no new activity is picked up until
            // create() is called again.
            sCourseTask = null;
        }
    }
}
