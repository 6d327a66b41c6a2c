/*
 * Reports a learner's progress on one course task to the study service and decides when the task
 * may be marked finished. The first resume sends a start request with the sign last stored for
 * this user, saves the flow sign that comes back in Room, starts the timers and keeps the returned
 * TaskEvent. From then on, timer callbacks report elapsed time with that flow sign through the
 * doing endpoints, and the server's learn control can cut uploads off. finish() uses the task type
 * either to send the finish request, to show what is still required, or to hand off to the
 * test-paper and live rules. onUnInvoke tears everything down and unregisters the task from
 * TaskFinishHolder.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper.v2;

import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.common.db.TaskSignDB;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class TaskFinishHelperV2 extends BaseTaskFinishHelper {
    private static final int INTERVAL = 1000;
    private static final int TIME_SUM = 60;
    /**
     * Timer for the general doing reports; its getDuration value is sent in both the doing and the
     * finish requests. It stays null when the constructor returns early without a login.
     */
    private TaskDoingTimer mTaskDoingTimer;
    /**
     * Second timer, created only when isMediaType() is true; it feeds the media doing endpoint and
     * is driven on its own by the play and pause callbacks.
     */
    private TaskDoingTimer mTaskMediaDoingTimer;

    /**
     * Key of the stored sign row, so one sign is kept per user rather than per task.
     */
    private int userId;
    private String mLastSign;
    /**
     * Null until a start request succeeds and null again after onDestroy; both listeners and both
     * report methods do nothing while it, or its record, is missing.
     */
    private TaskEvent mTaskEvent;
    /**
     * Guards the start request: it is cleared when a request is sent and set again in onFinish, so
     * two calls to onResume cannot send two start requests at once.
     */
    private boolean isCallStartEvent = true;
    /**
     * Cleared only after the server denies learning for kick_previous, which silences both timer
     * listeners until continuePlay sets it again.
     */
    private boolean isUploadData = true;
    /**
     * Sent with every doing report; both start at 0, and the kick_previous denial or continuePlay
     * sets them to 1. Nothing in this class sets them back to 0.
     */
    private int STUDY_STATUS = 0;
    private int STUDY_ReActive = 0;
    /**
     * Runs when the general timer calls back and forwards to setCourseTaskDoing only once a
     * started event exists and uploads are allowed.
     */
    private final TaskDoingEventListener mTaskDoingEventListener = new TaskDoingEventListener() {
        @Override
        public void onTaskDoingEvent() {
            LogUtils.d("TaskFinishHelperV2 onTaskDoingEvent task " + mCourseTask.id);
            if (mTaskEvent != null && null != mTaskEvent.record && isUploadData) {
                setCourseTaskDoing();
            }
        }
    };
    private final TaskDoingEventListener mTaskMediaDoingEventListener = new TaskDoingEventListener() {
        @Override
        public void onTaskDoingEvent() {
            LogUtils.d("TaskFinishHelperV2 onTaskDoingEvent task media " + mCourseTask.id);
            if (mTaskEvent != null && null != mTaskEvent.record && isUploadData) {
                setCourseTaskDoingForMedia();
            }
        }
    };

    /**
     * Without a token or a stored user the constructor stops early: userId stays 0, no sign is
     * read and no timer exists. Every timer helper null-checks for this case.
     */
    public TaskFinishHelperV2(TaskFinishHelper.Builder builder) {
        super(builder);

        User user = ApiTokenUtils.getUserInfo();
        if (StringUtils.isEmpty(WeldemexApp.app.token) || null == user) {
            return;
        }

        userId = user.id;
        TaskSignDB taskSignDB = getTaskSignDB();
        // An empty string is used when this user has no stored sign.
        mLastSign = taskSignDB == null ? "" : taskSignDB.sign;

        isCallStartEvent = true;
        initTimer();
    }

    /**
     * Both timers take the same INTERVAL and TIME_SUM values, differing only in the listener they
     * call back.
     */
    private void initTimer() {
        mTaskDoingTimer = new TaskDoingTimer(INTERVAL, TIME_SUM, mTaskDoingEventListener);

        if (isMediaType()) {
            mTaskMediaDoingTimer = new TaskDoingTimer(INTERVAL, TIME_SUM, mTaskMediaDoingEventListener);
        }
    }

    private void startAllTimer() {
        if (null != mTaskDoingTimer) {
            mTaskDoingTimer.start();
        }

        if (null != mTaskMediaDoingTimer) {
            mTaskMediaDoingTimer.start();
        }
    }

    private void stopAllTimer() {
        if (null != mTaskDoingTimer) {
            mTaskDoingTimer.stop();
        }

        if (null != mTaskMediaDoingTimer) {
            mTaskMediaDoingTimer.stop();
        }
    }

    private void pauseAllTimer() {
        if (null != mTaskDoingTimer) {
            mTaskDoingTimer.pause();
        }

        if (null != mTaskMediaDoingTimer) {
            mTaskMediaDoingTimer.pause();
        }
    }

    @Override
    public void onInvoke(AppCompatActivity activity) {
        invokeAction(activity);
    }

    @Override
    public void onInvoke(Fragment fragment) {
        invokeAction(fragment);
    }

    /**
     * The activity or fragment argument is not used; both onInvoke overloads only trigger
     * onResume.
     */
    private void invokeAction(Object object) {
        onResume();
    }

    /**
     * onDestroy runs before the task id is removed from TaskFinishHolder, so the timers are
     * stopped before the helper is unregistered.
     */
    @Override
    public void onUnInvoke() {
        onDestroy();
        if (null != mCourseTask) {
            TaskFinishHolder.remove(mCourseTask.id);
        }
    }

    /**
     * The first resume, or the first after onDestroy, starts the task; later resumes only restart
     * the general timer. The media timer is resumed through resumePlay instead.
     */
    @Override
    public void onResume() {
        if (mTaskEvent == null) {
            start();
        } else {
            if (null != mTaskDoingTimer) {
                mTaskDoingTimer.resume();
            }
        }
    }

    /**
     * Leaving the screen does not pause anything here; callers stop the timers through pause or
     * pausePlay.
     */
    @Override
    public void onStop() {

    }

    /**
     * Sends the same start request as start(), but right after success it also sends the finish
     * record, so a started live task is reported straight away. Nothing happens when an event
     * already exists or a start is in flight.
     */
    @Override
    public void finishTaskLive() {
        if (mTaskEvent == null && isCallStartEvent) {
            isCallStartEvent = false;
            mStudyCommonService.setCourseTaskStartV2(WeldemexApp.app.token, mCourseId, mCourseTask.id, mLastSign)
                    .subscribe(new SimpleSubscriber<TaskEvent>(mSubscriptions) {
                        @Override
                        public void onSuccess(TaskEvent taskEvent) {
                            LogUtils.d("TaskFinishHelperV2 start onSuccess ");
                            saveTaskSignDB(taskEvent.record.getFlowSign());
                            startAllTimer();
                            // The event is stored before onFinishRecord runs because that method
                            // returns early while mTaskEvent is null.
                            mTaskEvent = taskEvent;
                            onFinishRecord();
                        }
                        @Override
                        public void onFinish() {
                            isCallStartEvent = true;
                        }
                    });
        }
    }

    /**
     * Clearing the event and resetting the guard means the next onResume sends a fresh start
     * request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("TaskFinishHelperV2 onDestroy " + mCourseTask.id);
        stopAllTimer();
        mTaskEvent = null;
        isCallStartEvent = true;
    }

    /**
     * Sends a doing report at once, without waiting for the timer to call back.
     */
    @Override
    protected void onDoingRecord() {
        LogUtils.d("TaskFinishHelperV2 onDoingRecord ");
        setCourseTaskDoing();
    }

    @Override
    public boolean finish() {
        return toFinish();
    }

    /**
     * The parameter shadows the field of the same name and does not change it. True pauses both
     * timers and false stops them.
     */
    @Override
    public void pause(boolean isUploadData) {
        LogUtils.d("TaskFinishHelperV2 pause " + mCourseTask.id);
        if (isUploadData) {
            pauseAllTimer();
        } else {
            stopAllTimer();
        }
    }

    /**
     * Only the media timer is touched; the general timer follows onResume.
     */
    @Override
    public void resumePlay() { // 恢复
        LogUtils.d("TaskFinishHelperV2 resumePlay " + mCourseTask.id);
        if (null != mTaskMediaDoingTimer) {
            mTaskMediaDoingTimer.resume();
        }
    }

    /**
     * Undoes the kick_previous state: uploads are allowed again, and later reports carry status
     * and reactivation values of 1.
     */
    @Override
    public void continuePlay() { // 恢复
        LogUtils.d("TaskFinishHelperV2 continuePlay " + mCourseTask.id);
        isUploadData = true;
        STUDY_STATUS = 1;
        STUDY_ReActive = 1;
        resumePlay();
    }

    /**
     * Affects the media timer only. The kick_previous handler calls this with false, so that timer
     * is stopped rather than paused.
     */
    @Override
    public void pausePlay(boolean isUploadData) { // 暂停\停止
        LogUtils.d("TaskFinishHelperV2 pausePlay " + mCourseTask.id + "->isUploadData: " + isUploadData);
        if (null != mTaskMediaDoingTimer) {
            if (isUploadData) {
                mTaskMediaDoingTimer.pause();
            } else {
                mTaskMediaDoingTimer.stop();
            }
        }
    }

    /**
     * The media timer is paused before the finish request so that no further media reports are
     * counted for this play.
     */
    @Override
    public void finishPlay() {
        LogUtils.d("TaskFinishHelperV2 finishPlay " + mCourseTask.id);
        pausePlay(true);
        onFinishRecord();
    }

    /**
     * The subscriber is tied to mSubscriptions, unlike the doing and finish subscribers, which are
     * created without it.
     */
    private void start() {
        LogUtils.d("TaskFinishHelperV2 start " + mCourseTask.id);
        if (isCallStartEvent) {
            isCallStartEvent = false;
            mStudyCommonService.setCourseTaskStartV2(WeldemexApp.app.token, mCourseId, mCourseTask.id, mLastSign)
                    .subscribe(new SimpleSubscriber<TaskEvent>(mSubscriptions) {
                        @Override
                        public void onSuccess(TaskEvent taskEvent) {
                            LogUtils.d("TaskFinishHelperV2 start onSuccess ");
                            // The new flow sign is saved before the timers start, so the next
                            // helper built for this user sends it as mLastSign.
                            saveTaskSignDB(taskEvent.record.getFlowSign());
                            startAllTimer();
                            mTaskEvent = taskEvent;
                        }

                        @Override
                        public void onFinish() {
                            isCallStartEvent = true;
                        }
                    });
        }
    }

    /**
     * Sends the general timer's duration under the current flow sign. On success the duration is
     * set to 0, so each report carries only the time counted since the last successful one.
     */
    private void setCourseTaskDoing() {
        LogUtils.d(Thread.currentThread().getName() + "-TaskFinishHelperV2 setCourseTaskDoing ");
        if (mTaskEvent == null || null == mTaskEvent.record) {
            return;
        }

        mStudyCommonService.setCourseTaskDoingV2(WeldemexApp.app.token, mCourseId, mCourseTask.id, mTaskEvent.record.getFlowSign(), mTaskDoingTimer.getDuration(), STUDY_STATUS, STUDY_ReActive)
                .subscribe(new SimpleSubscriber<TaskEvent>() {
                    @Override
                    public void onSuccess(TaskEvent taskEvent) {
                        LogUtils.d("TaskFinishHelperV2 setCourseTaskDoing onSuccess");
                        if (mTaskEvent != null) {
                            // learnedTime is kept on the event because toFinish passes it to
                            // showRequirement to compute the remaining time.
                            mTaskEvent.learnedTime = taskEvent.learnedTime;
                        }

                        if (null != mTaskDoingTimer) {
                            mTaskDoingTimer.setDuration(0);
                        }

                        // When the server refuses learning, a MessageEvent with code 52 carries
                        // the learn control to subscribers. For kick_previous, uploads are also
                        // switched off and the media timer is stopped.
                        if (null != taskEvent.learnControl && !taskEvent.learnControl.isAllowLearn()) { // 开始学习失败回调
                            EventBus.getDefault().post(new MessageEvent<>(taskEvent.learnControl, 52));
                            if (taskEvent.learnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                                isUploadData = false;
                                STUDY_STATUS = 1;
                                STUDY_ReActive = 1;
                                pausePlay(false);
                            }

                        } else {
                            if (mActionListener != null) {
                                // A "finish" status only triggers something while the local task
                                // is not yet finished. Live tasks post a sticky MessageEvent with
                                // code 4; other types call onFinish. A "start" status calls
                                // onDoing.
                                if (StringUtils.equals(taskEvent.getResult().getStatus(), "finish")) {
                                    if (!mCourseTask.isFinished()) {
                                        if (null != mCourseTask && StringUtils.equals("live", mCourseTask.type)) {
                                            EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                                        } else {
                                            mActionListener.onFinish(taskEvent);
                                        }
                                    }
                                } else if (StringUtils.equals(taskEvent.getResult().getStatus(), "start")) {
                                    mActionListener.onDoing(taskEvent);
                                }
                            }

                            if (null != mCourseTask) {
                                // The server result is written onto the shared task object, and
                                // later checks of mCourseTask read it.
                                mCourseTask.result = taskEvent.getResult();
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors setCourseTaskDoing for the media timer, using the same flow sign and study flags. On
     * success it only resets the media timer's duration.
     */
    private void setCourseTaskDoingForMedia() {
        LogUtils.d(Thread.currentThread().getName() + "-TaskFinishHelperV2 setCourseTaskDoingForMedia ");
        if (mTaskEvent == null || null == mTaskEvent.record) {
            return;
        }

        mStudyCommonService.setCourseTaskMediaDoingV2(WeldemexApp.app.token, mCourseId, mCourseTask.id, mTaskEvent.record.getFlowSign(), mTaskMediaDoingTimer.getDuration(), STUDY_STATUS, STUDY_ReActive)
                .subscribe(new SimpleSubscriber<TaskEvent>() {
                    @Override
                    public void onSuccess(TaskEvent taskEvent) {
                        LogUtils.d("TaskFinishHelperV2 setCourseTaskDoingForMedia onSuccess");
                        if (null != mTaskMediaDoingTimer) {
                            mTaskMediaDoingTimer.setDuration(0);
                        }
                        if (null != taskEvent.learnControl) {
                            taskEvent.learnControl.isAllowLearn();
                        }
                    }
                });
    }

    @Override
    protected void onFinishRecord() {
        LogUtils.d(Thread.currentThread().getName() + "-TaskFinishHelperV2 onFinishRecord ");
        if (null == mCourseTask || mCourseTask.isFinished()) {
            return;
        }

        if (mTaskEvent == null || null == mTaskEvent.record) {
            return;
        }

        String flowSign = mTaskEvent.record.getFlowSign();
        int second = mTaskDoingTimer == null ? 0 : mTaskDoingTimer.getDuration();
        mStudyCommonService.setCourseTaskFinishV2(WeldemexApp.app.token, mCourseId, mCourseTask.id, flowSign, second)
                .subscribe(new SimpleSubscriber<TaskEvent>() {
                    @Override
                    public void onSuccess(TaskEvent taskEvent) {
                        LogUtils.d("TaskFinishHelperV2 onFinishRecord onSuccess");
                        if (mTaskEvent != null) {
                            mTaskEvent.learnedTime = taskEvent.learnedTime;
                        }
                        if (null != mCourseTask) {
                            mCourseTask.result = taskEvent.getResult();
                        }
                        if (mActionListener != null) {
                            if (StringUtils.equals(taskEvent.getResult().getStatus(), "finish")) {
                                mActionListener.onShowFinishDialog(taskEvent);
                            } else if (StringUtils.equals(taskEvent.getResult().getStatus(), "start")) {
                                mActionListener.onDoing(taskEvent);
                            }
                        }
                    }
                });
    }

    /**
     * Reads the sign row by user id alone, so every task of the same user shares one stored sign.
     */
    private TaskSignDB getTaskSignDB() {
        return RoomDatabase.getInstance().getTaskSignDao().getById(userId);
    }

    private void saveTaskSignDB(String lastSign) {
        RoomDatabase.getInstance().getTaskSignDao().save(new TaskSignDB(userId, lastSign));
    }

    /**
     * Example: a video task with mEnableFinish 1 sends the finish record and returns true. With
     * any other value it shows the requirement and manual hint and returns false. A live relay
     * task whose type is not in the requirement list shows only the generic toast. Exercise and
     * homework always send the record, and all other types go to doSpecialTaskFinish and return
     * false.
     */
    private boolean toFinish() {
        if (isRequirementFinish(mCourseTask.type) || mCourseTask.isLiveRelayGenerated()) {
            if (mEnableFinish == 1) {
                onFinishRecord();
                return true;
            } else if (!isRequirementFinish(mCourseTask.type)) {
                ToastUtils.showLong(R.string.finish_requirement);
                return false;
            } else {
                showRequirement(mCourseTask.type, mTaskEvent != null ? mTaskEvent.learnedTime : 0);
                showManually(mCourseTask.type);
                return false;
            }
        } else if (isExerciseFinish(mCourseTask.type)) {
            onFinishRecord();
            return true;
        } else {
            doSpecialTaskFinish(mCourseTask.type);
            return false;
        }
    }

    /**
     * Adds the hint for types that showRequirement leaves without a message. Audio picks its text
     * by CompatibleUtils.isSupportVersion(20); discuss and download share the generic requirement
     * text.
     */
    private void showManually(String type) {
        switch (type) {
            case "audio":
                if (CompatibleUtils.isSupportVersion(20)) {
                    ToastUtils.showLong(R.string.audio_task_finish_time_limit);
                } else {
                    ToastUtils.showLong(R.string.audio_task_finish_limit);
                }
                break;
            case "discuss":
            case "download":
                ToastUtils.showLong(R.string.finish_requirement);
                break;
        }
    }

    /**
     * The text depends on type, on isSupportVersion(20) and on finishType ("time", and "watchTime"
     * for video), with finishDetail and, in the newer strings, the remaining time filled in. Audio
     * is covered by showManually, which toFinish calls next.
     */
    private void showRequirement(String type, int learnedTime) {
        String msg = "";
        switch (type) {
            case "video":
                if (CompatibleUtils.isSupportVersion(20)) {
                    if ("time".equalsIgnoreCase(mCourseTask.activity.finishType)) {
                        msg = StringUtils.getString(R.string.task_finish_time_limit, mCourseTask.activity.finishDetail, getRemainTime(learnedTime));
                    } else if ("watchTime".equalsIgnoreCase(mCourseTask.activity.finishType)) {
                        msg = StringUtils.getString(R.string.task_finish_watch_time_limit, mCourseTask.activity.finishDetail, getRemainTime(learnedTime));
                    } else {
                        msg = StringUtils.getString(R.string.video_task_finish_time_limit);
                    }
                } else {
                    if ("time".equalsIgnoreCase(mCourseTask.activity.finishType)) {
                        msg = StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail);
                    } else {
                        msg = StringUtils.getString(R.string.video_task_finish_limit);
                    }
                }
                break;
            case "ppt":
                if (CompatibleUtils.isSupportVersion(20)) {
                    if ("time".equalsIgnoreCase(mCourseTask.activity.finishType)) {
                        msg = StringUtils.getString(R.string.task_finish_time_limit, mCourseTask.activity.finishDetail, getRemainTime(learnedTime));
                    } else {
                        msg = StringUtils.getString(R.string.ppt_task_finish_time_limit);
                    }
                } else {
                    if ("time".equalsIgnoreCase(mCourseTask.activity.finishType)) {
                        msg = StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail);
                    } else {
                        msg = StringUtils.getString(R.string.ppt_task_finish_limit);
                    }
                }
                break;
            case "audio":
                break;
            case "text":
            case "doc":
                if (CompatibleUtils.isSupportVersion(20)) {
                    msg = StringUtils.getString(R.string.task_finish_time_limit, mCourseTask.activity.finishDetail, getRemainTime(learnedTime));
                } else {
                    msg = StringUtils.getString(R.string.task_finish_limit, mCourseTask.activity.finishDetail);
                }
                break;
        }
        // The formatted resource strings are passed through Html.fromHtml, so markup inside them
        // is rendered in the toast.
        ToastUtils.showLong(Html.fromHtml(msg));
    }

    /**
     * learnedTime is divided by 60 with integer division before it is subtracted from
     * finishDetail. Example: finishDetail "10" and learnedTime 150 gives 10 - 2 = 8, while
     * learnedTime 900 gives -5, which is clamped to 0. A finishDetail that is not an integer makes
     * parseInt throw NumberFormatException.
     */
    public int getRemainTime(int learnedTime) {
        int finishMin = Integer.parseInt(mCourseTask.activity.finishDetail) - learnedTime / 60;
        return finishMin < 0 ? 0 : finishMin;
    }

    /**
     * A test paper finishes on "submit", or on "score" once mScore reaches finishDetail parsed as
     * a double; otherwise doing() is called. Any other finishType does nothing. A live task
     * finishes only when its replay status is "videoGenerated".
     */
    private void doSpecialTaskFinish(String type) {
        switch (type) {
            case "testpaper":
                String finishType = mCourseTask.activity.finishType;
                if (StringUtils.equals(finishType, "submit")) {
                    stickyFinish();
                } else if (StringUtils.equals(finishType, "score")) {
                    if (mScore >= Double.parseDouble(mCourseTask.activity.finishDetail)) {
                        stickyFinish();
                    } else {
                        doing();
                    }
                }
                break;
            case "live":
                if (StringUtils.equals(mCourseTask.getReplayStatus(), "videoGenerated")) {
                    stickyFinish();
                }
                break;
        }
    }

    /**
     * Seven types whose completion depends on mEnableFinish; toFinish checks this list before
     * isExerciseFinish.
     */
    private boolean isRequirementFinish(String type) {
        return Arrays.asList(new String[]{"video", "audio", "text", "doc", "ppt", "discuss", "download"}).contains(type);
    }

    /**
     * Exercise and homework are finished by sending the record, with no further check.
     */
    private boolean isExerciseFinish(String type) {
        return Arrays.asList(new String[]{"exercise", "homework"}).contains(type);
    }
}
