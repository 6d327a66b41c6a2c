/*
 * Opens the right study screen for one course task, chosen by the task's type string. A caller
 * builds the helper with an activity, a course mode and, if known, a project and task. It then
 * calls toLearnTask, which fetches the project and task first, or learnTask directly. learnTask
 * may ask the server whether learning is allowed, then handleTaskType routes to video, audio, live
 * or replay, test paper, PPT, homework, exercise, discussion, download, or a not-supported notice.
 * Every route reads the shared mCourseProject and mCourseTaskBean, and an optional
 * OnLearnTaskEventListener can take over several steps by returning true. On resume and destroy
 * the helper pauses, releases or clears the task-timing helpers kept in TaskFinishHolder.
 */
package com.weldemex.zhixiang.core.ui.study.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.commonlib.utils.ClipboardUtils;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.setting.CourseSetting;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.common.db.TaskSignDB;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CloudSDK;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.common.service.IStudyCommonService;
import com.weldemex.zhixiang.core.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.ILiveService;
import com.weldemex.zhixiang.core.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.summary.service.SummaryService;
import com.weldemex.zhixiang.core.module.study.tasks.summary.service.SummaryServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.FragmentPageActivity;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentReportActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.TestMainAssessmentReportActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.v2.TaskFinishHolder;
import com.weldemex.zhixiang.core.ui.study.course.v2.ICourseStudySupport;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.CloudLessonAudioPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.IAudioPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.LessonAudioPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.audio.document.AudioDocumentActivity2;
import com.weldemex.zhixiang.core.ui.study.tasks.common.webview.WebVideoLessonFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.download.MaterialLessonActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseIntroduceActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseSummaryActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.live.LiveReplayListDialogFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.live.helper.LiveTaskLauncher;
import com.weldemex.zhixiang.core.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.TestpaperIntroActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.video.CloudLessonVideoPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.video.IVideoPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.video.LessonVideoPlayerActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.video.LessonVideoPlayerFragment;
import com.weldemex.zhixiang.core.ui.study.thread.course.TaskCourseQAActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadingDialog;
import com.weldemex.zhixiang.core.util.BaseLifecycleObserverHelper;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.PIPManager;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 课时学习：根据任务类型打开对应的学习页面
 */
public class LessonLearnTaskHelper extends BaseLifecycleObserverHelper {
    public static final String TAG = "LessonLearnTaskHelper";

    /**
     * Each helper makes its own service objects once, at construction. They return Rx observables,
     * and the methods below subscribe to those through BaseSubscriber or SimpleSubscriber with the
     * helper's mSubscriptions.
     */
    private final SummaryService mSummaryService = new SummaryServiceImpl();
    private final ITaskService mTaskService = new TaskServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    private final ILiveService mLiveService = new LiveServiceImpl();
    private final IStudyCommonService mStudyCommonService = new StudyCommonServiceImpl();
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    /**
     * Host screen: it launches every study activity and supplies the FragmentManager for dialogs.
     * The constructor casts the Builder's FragmentActivity to this type, so passing a plain
     * FragmentActivity fails with a ClassCastException.
     */
    private final AppCompatActivity mActivity;
    /**
     * Loading dialog now on screen, or null. showLoadingDialog replaces it and
     * dismissLoadingDialog clears it, so at most one reference is held at a time.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Picks the endpoints. Normal mode uses token calls, membership lookups, the learn-permission
     * check and finish tracking; open mode uses the open-course calls. The Builder sets no
     * default, so a null mode fails every "== CourseMode.normal" test and takes the open-course
     * branches.
     */
    private CourseMode mCourseMode;
    /**
     * Filled either by the Builder or by the fetch in toLearnTask. learnTask refuses to run unless
     * both this and mCourseTaskBean are non-null.
     */
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTaskBean;

    /**
     * Read once in the constructor, so a login after construction does not change it. It is 0 when
     * no user info exists, and it is the key for the stored TaskSignDB row sent with the
     * permission check.
     */
    private int mUserId;
    /**
     * Copied onto the task's preview flag at the start of every learnTask call.
     */
    private boolean mPreview;

    /**
     * 页面可通过该监听自行处理学习流程中的部分步骤
     */
    public OnLearnTaskEventListener mOnLearnTaskEventListener;

    /**
     * Copies the Builder's choices and records the current user id. It then hands the activity to
     * the base helper's addLifecycleObserver, which ties the onResume and onDestroy overrides
     * below to this activity.
     */
    private LessonLearnTaskHelper(Builder builder) {
        mActivity = (AppCompatActivity) builder.mActivity;
        mCourseMode = builder.mCourseMode;
        User userInfo = new UserServiceImpl().getUserInfo();
        mUserId = userInfo == null ? 0 : userInfo.id;
        mPreview = builder.mPreview;
        mCourseProject = builder.mCourseProject;
        mCourseTaskBean = builder.mCourseTaskBean;
        addLifecycleObserver(mActivity);
    }

    /**
     * Static factory that picks a video player fragment from the task alone, without helper state.
     * Only the cloud fragment receives isFullScreen, showEnterPIPView and isPictureInPictureMode;
     * the legacy fragment gets just the first six arguments.
     */
    public static IVideoPlayerFragment createLessonVideoFragment(CourseTaskBean task,
                                                                 LessonItemBean lessonItem,
                                                                 CourseProject courseProject,
                                                                 boolean join,
                                                                 int isMobileNetwork,
                                                                 boolean isAudioOn,
                                                                 boolean isFullScreen,
                                                                 boolean showEnterPIPView,
                                                                 boolean isPictureInPictureMode) {
        // "liveOpen" tasks get the cloud player only when version 25 is supported. Otherwise they
        // skip the else-if and fall through to the legacy player, even if the cloud player is
        // available.
        if (StringUtils.equals("liveOpen", task.type)) {
            if (CompatibleUtils.isSupportVersion(25)) {
                return CloudLessonVideoPlayerFragment
                        .newInstance(task,
                                     lessonItem,
                                     courseProject,
                                     join,
                                     isMobileNetwork,
                                     isAudioOn,
                                     isFullScreen,
                                     showEnterPIPView,
                                     isPictureInPictureMode);
            }
        } else if (CloudSupportHelper.isSupportPasSCloudPlayer() &&
                   !CloudSupportHelper.isPlayOldM3U8CacheResource(ApiTokenUtils.getUserInfo(), task.id)) {
            return CloudLessonVideoPlayerFragment
                    .newInstance(task, lessonItem, courseProject, join, isMobileNetwork, isAudioOn, isFullScreen,
                                 showEnterPIPView, isPictureInPictureMode);
        }
        // Reached when neither cloud condition holds, for example a "video" task on a device
        // without cloud player support.
        return LessonVideoPlayerFragment.newInstance(task, lessonItem, courseProject, join, isMobileNetwork, isAudioOn);
    }

    /**
     * Audio counterpart of the factory above, chosen only by cloud player support. The legacy
     * fragment takes no isFullScreen argument, so that flag has no effect on the fallback path.
     */
    public static IAudioPlayerFragment createLessonAudioFragment(String coverImageUrl,
                                                                 boolean join,
                                                                 LessonItemBean lessonItem,
                                                                 CourseTaskBean taskBean,
                                                                 CourseProject courseProject,
                                                                 int isMobileNetWork,
                                                                 boolean isFullScreen) {
        if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
            return CloudLessonAudioPlayerFragment.newInstance(coverImageUrl, join, lessonItem, taskBean,
                                                              courseProject, isMobileNetWork,
                                                              isFullScreen);
        }
        return LessonAudioPlayerFragment.newInstance(coverImageUrl, join, lessonItem, taskBean, courseProject,
                                                     isMobileNetWork);
    }

    /**
     * Entry point when the page has only ids. Normal mode fetches the course and the task by both
     * ids. Open mode fetches by courseId only and ignores taskId; the task then comes from the
     * Builder or, failing that, from the returned project's lesson.
     */
    public void toLearnTask(int courseId, int taskId) {
        // Runs the base helper's unSubscription before a new fetch starts, so a second tap begins
        // from a fresh request set.
        unSubscription();
        if (mCourseMode == CourseMode.normal) {
            getNormalCourseProjectAndCourseTaskData(courseId, taskId);
        } else {
            getOpenCourseProjectAndCourseTaskData(courseId, taskId);
        }
    }

    /**
     * The open course arrives in one response. onStart shows the loading dialog and onFinish hides
     * it, so the dialog spans the request.
     */
    private void getOpenCourseProjectAndCourseTaskData(int courseId, int taskId) {
        mTaskService.getOpenCourseTask(courseId)
                .subscribe(new BaseSubscriber<CourseProject>(mSubscriptions, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(CourseProject courseProject) {
                        // The project is always replaced by the fetched one. A task supplied by
                        // the Builder is kept, and only a null task is taken from
                        // courseProject.lesson. If both are null the user gets a retry toast and
                        // nothing opens.
                        mCourseProject = courseProject;
                        if (mCourseTaskBean == null) {
                            mCourseTaskBean = courseProject.lesson;
                        }
                        if (mCourseTaskBean != null) {
                            learnTask();
                        } else {
                            ToastUtils.showShort("数据请求失败，请重试～");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Normal mode needs two calls, each on an io thread. Rx zip waits for both and pairs them, and
     * the result is moved to the main thread before learnTask touches the UI. The loading dialog
     * is shown before subscribing, and onFinish hides it after success or failure.
     */
    private void getNormalCourseProjectAndCourseTaskData(int courseId, int taskId) {
        showLoadingDialog();
        rx.Observable.zip(mCourseService.getCourse(courseId, WeldemexApp.app.token).subscribeOn(Schedulers.io()),
                          mTaskService.getCourseTask(courseId, taskId, WeldemexApp.app.token)
                                  .subscribeOn(Schedulers.io()), (mCourseProject, mCourseTaskBean) -> {
                    // The lambda's parameters share the field names, so the fields are qualified
                    // with LessonLearnTaskHelper.this. Both are written even when one is null; the
                    // lambda then emits false and the retry toast is shown.
                    LessonLearnTaskHelper.this.mCourseTaskBean = mCourseTaskBean;
                    LessonLearnTaskHelper.this.mCourseProject = mCourseProject;
                    return mCourseProject != null && mCourseTaskBean != null;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>(mSubscriptions, true) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            learnTask();
                        } else {
                            ToastUtils.showShort("数据请求失败，请重试～");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Main pipeline after data is ready: set the preview flag, offer the listener a veto,
     * optionally ask the server for permission, then route by type. Calling it directly without a
     * Builder-supplied project and task throws.
     */
    public void learnTask() {
        if (mCourseProject == null || mCourseTaskBean == null) {
            throw new RuntimeException("CourseProject|CourseTaskBean is null!");
        }
        // Written into the task so later screens, which receive this task object through bundles
        // and extras, carry the preview flag.
        mCourseTaskBean.preview = mPreview;
        final boolean isLogin = UserHelper.isLogin();
        // 课时任务参数获取完成后：回调到页面
        if (mOnLearnTaskEventListener != null) {
            // A listener returning true ends the flow here. No permission check runs and no screen
            // opens; the page handles the task itself.
            if (mOnLearnTaskEventListener.onLearnTask(mCourseTaskBean)) {
                return;
            }
        }
        // v18 : 学习前校验是否允许学习
        if (mCourseMode == CourseMode.normal && CompatibleUtils.isSupportVersion(18) && isLogin) {
            // The permission check runs only in normal mode, when version 18 is supported and the
            // user is logged in. It sends the stored sign for this user, or "" when no row exists.
            TaskSignDB sign = RoomDatabase.getInstance().getTaskSignDao().getById(mUserId);
            mStudyCommonService.checkLearn(WeldemexApp.app.token, mCourseProject.id, mCourseTaskBean.id,
                                           sign != null ? sign.sign : "")
                    .subscribe(new SimpleSubscriber<TaskLearnControl>(mSubscriptions, true) {
                        @Override
                        public void onSuccess(TaskLearnControl taskLearnControl) {
                            // A null control counts as allowed, and only an explicit disallow
                            // blocks the task. The disallow is posted as a sticky EventBus
                            // MessageEvent with code 52, so a subscriber that registers later
                            // still receives it, and routing stops.
                            if (taskLearnControl != null && !taskLearnControl.isAllowLearn()) {
                                EventBus.getDefault().postSticky(new MessageEvent<>(taskLearnControl, 52));
                            } else {
                                handleTaskType(mCourseTaskBean);
                            }
                        }
                    });
        } else {
            // Open mode, older versions and guests skip the permission check and route at once.
            handleTaskType(mCourseTaskBean);
        }
    }

    /**
     * Closes a picture-in-picture screen belonging to another course, offers the listener a second
     * veto, then dispatches on task.type. The listener receives mCourseTaskBean, which is the same
     * object as task when called from learnTask.
     */
    private void handleTaskType(CourseTaskBean task) {
        // Only a PIP activity that implements ICourseStudySupport can be compared by course id;
        // any other kind is left open.
        Activity activity = PIPManager.INSTANCE.getPIPActivity();
        if (activity instanceof ICourseStudySupport) {
            int oldCourseId = ((ICourseStudySupport) activity).getCourseId();
            // A PIP screen of the same course stays open. One of a different course is finished
            // before the new task starts.
            if (oldCourseId != mCourseProject.id) {
                // 画中画页面属于其他课程时，关闭画中画页面
                activity.finish();
            }
        }

        if (mOnLearnTaskEventListener != null) {
            if (mOnLearnTaskEventListener.onHandleTaskType(mCourseTaskBean)) {
                return;
            }
        }
        switch (task.type) {
            case "video":
                // Plain video always goes through the lesson-item fetch in playCloudVideo, which
                // then picks the cloud player, a web page or a notice.
                playCloudVideo();
                break;
            case "replay":
            case "live":
            case "liveOpen":
                // All three live-type tasks are split by replay status in handleLiveAction, not by
                // their type string.
                handleLiveAction();
                break;
            case "audio":
                playCloudAudio();
                break;
            case "text":
            case "doc":
                // Text and document tasks open the "LessonActivity" plugin with member_state fixed
                // to true.
                toLessonActivity(true);
                break;
            case "testpaper":
                // The test paper is fetched fresh by its id to decide between the intro page and
                // the report. This subscriber is not added to mSubscriptions, and no loading
                // dialog is shown.
                new TestpaperServiceImpl()
                        .getTestpaperInfo(mCourseTaskBean.activity.testpaperInfo.getTestpaperId(), "task",
                                          mCourseTaskBean.id, ApiTokenUtils.getToken())
                        .subscribe(new BaseSubscriber<TestpaperInfo>() {
                            @Override
                            public void onNext(TestpaperInfo testpaperInfo) {
                                // An expired paper, or one with no attempts left, always opens the
                                // intro page, even if a finished result exists.
                                if (testpaperInfo.task.activity.testpaperInfo.isTestExpired() ||
                                    testpaperInfo.task.activity.testpaperInfo.isNoExamTimes()) {
                                    TestpaperIntroActivity.launch(mActivity, mCourseTaskBean, mCourseProject);
                                    return;
                                }
                                // A finished or reviewing result opens the assessment report for
                                // that result id. For example, status "doing" falls to the intro
                                // page.
                                if (isTestpaperFinished(testpaperInfo)) {
                                    TestMainAssessmentReportActivity
                                            .launch(mActivity, mCourseProject, mCourseTaskBean, TestType.ASSESSMENT,
                                                    testpaperInfo.testpaperResult.id);
                                } else {
                                    TestpaperIntroActivity.launch(mActivity, mCourseTaskBean, mCourseProject);
                                }
                            }

                            @Override
                            public void onError(ErrorResult.Error error) {
                                ToastUtils.showShort(error.message);

                            }
                        });
                break;
            // PPT, homework, exercise and download each have their own method; those are public,
            // so a page can also call them directly.
            case "ppt":
                toPPTLessonActivity();
                break;
            case "homework":
                toHomeworkSummaryActivity();
                break;
            case "exercise":
                toExerciseSummaryActivity();
                break;
            case "discuss":
                // Discussion opens the task Q&A screen straight away, with no request first.
                TaskCourseQAActivity.launch(mActivity, mCourseTaskBean.id,
                                            mCourseProject.id, mCourseTaskBean, mCourseProject);
                break;
            case "download":
                toDownloadMaterial();
                break;
            case "flash":
            default:
                // "flash" shares the default branch, so it gets the same notice as any unknown
                // type.
                showNoSupportNotice();
                break;
        }
    }

    /**
     * True only when a result exists and its status is "finished" or "reviewing". A null
     * testpaperResult, meaning no attempt yet, gives false.
     */
    private boolean isTestpaperFinished(TestpaperInfo testpaperInfo) {
        if (testpaperInfo.testpaperResult == null) {
            return false;
        }
        return StringUtils.equals(testpaperInfo.testpaperResult.status, "finished")
               || StringUtils.equals(testpaperInfo.testpaperResult.status, "reviewing");
    }


    /**
     * Routes by replay status. "ungenerated" joins the live room, "generated" opens the live
     * replay, and "videoGenerated" plays the recording as a cloud video. Any other status, null
     * included, only shows a toast.
     */
    private void handleLiveAction() {
        if (StringUtils.equals("ungenerated", mCourseTaskBean.getReplayStatus())) {
            // 直播
            playLive();
        } else if (StringUtils.equals("generated", mCourseTaskBean.getReplayStatus())) {
            // 直播回放
            playLiveReplay();
        } else if (StringUtils.equals("videoGenerated", mCourseTaskBean.getReplayStatus())) {
            // 云点播
            playCloudVideo();
        } else {
            ToastUtils.showShort("课时回放不存在!");
        }
    }

    /**
     * Gets the live entry data. The loading dialog shown first covers both modes; each branch's
     * onFinish hides it.
     */
    private void playLive() {
        showLoadingDialog();
        if (mCourseMode == CourseMode.normal) {
            // Normal mode returns a ticket object whose "no" field is taken as a string. That
            // string is then used to poll for the ticket's details.
            mLiveService.getLiveTicket(mCourseTaskBean.id, WeldemexApp.app.token)
                    .flatMap(object -> Observable.just(object.get("no").getAsString()))
                    // 轮询ticket信息，直到返回可用的直播数据
                    .flatMap(new Func1<String, Observable<JsonObject>>() {
                        @Override
                        public Observable<JsonObject> call(String ticket) {
                            // repeatWhen re-subscribes 500 ms after each completed fetch.
                            // takeUntil lets through the first object that has "user" and either
                            // "extra" or "roomUrl", then completes. filter drops the incomplete
                            // objects seen before it, so onNext receives only the ready ticket.
                            return getLiveTicketInfoObservable(ticket)
                                    .repeatWhen(observable -> observable.delay(500, TimeUnit.MILLISECONDS))
                                    .takeUntil(
                                            object -> object != null && object.get("user") != null &&
                                                      (object.get("extra") != null || object.get("roomUrl") != null))
                                    .filter(object -> object != null && object.get("user") != null &&
                                                      (object.get("extra") != null ||
                                                       object.get("roomUrl") != null));
                        }
                    }).subscribe(new BaseSubscriber<JsonObject>(mSubscriptions, true) {

                @Override
                public void onNext(JsonObject liveTicket) {
                    // A ticket with "nonsupport" true only shows the unsupported-live toast. A
                    // missing or false flag continues.
                    if (liveTicket.get("nonsupport") != null && liveTicket.get("nonsupport").getAsBoolean()) {
                        ToastUtils.showShort(R.string.live_task_unsupport);
                        return;
                    }
                    // replayState false marks the ticket as live, not replay, for
                    // launchLiveOrReplayTask and LiveTaskLauncher.
                    liveTicket.addProperty("replayState", false);
                    launchLiveOrReplayTask(liveTicket);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
        } else {
            // Open mode takes the ticket from one call, with no polling step, and applies the same
            // nonsupport check and replayState flag.
            mLiveService.getOpenLiveTicket(mCourseTaskBean.id)
                    .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions, true) {
                        @Override
                        public void onNext(JsonObject liveTicket) {
                            if (liveTicket.get("nonsupport") != null && liveTicket.get("nonsupport").getAsBoolean()) {
                                ToastUtils.showShort(R.string.live_task_unsupport);
                                return;
                            }
                            liveTicket.addProperty("replayState", false);
                            launchLiveOrReplayTask(liveTicket);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * 第一步：直播-获取直播ticket
     */
    public Observable<JsonObject> getLiveTicketObservable() {
        // Public first step of live entry, choosing the same two ticket endpoints that playLive
        // uses, so a page can run the steps itself.
        if (mCourseMode == CourseMode.normal) {
            return mLiveService.getLiveTicket(mCourseTaskBean.id, WeldemexApp.app.token);
        } else {
            return mLiveService.getOpenLiveTicket(mCourseTaskBean.id);
        }
    }

    /**
     * 第二步：直播-获取直播ticket信息。
     * <p>
     * @param ticket 第一步获取到的ticket
     */
    public Observable<JsonObject> getLiveTicketInfoObservable(String ticket) {
        // Second step. It needs the ticket number from the first step and always sends the app
        // token, whatever the course mode.
        return mLiveService.getLiveTicketInfo(mCourseTaskBean.id, ticket, WeldemexApp.app.token);
    }

    /**
     * 直播回放-获取直播回放数据
     */
    public Observable<JsonObject> getLiveReplayObservable() {
        // The open-course replay call also needs the course id, while the normal call needs only
        // the task id and token.
        if (mCourseMode == CourseMode.normal) {
            return mLiveService.getLiveReplay(mCourseTaskBean.id, WeldemexApp.app.token);
        } else {
            return mLiveService.getOpenLiveReplay(mCourseProject.id, mCourseTaskBean.id);
        }
    }

    /**
     * Decides how a replay opens, in this order. A "nonsupport" flag shows a toast. An "error"
     * field shows its text. "cloud_sdk" plays through a lesson-item fetch. "replays" opens a
     * choice of recordings. Otherwise the object itself is launched as a replay.
     */
    private void playLiveReplay() {
        getLiveReplayObservable().subscribe(new BaseSubscriber<JsonObject>(mSubscriptions, true) {
            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
            }

            @Override
            public void onNext(JsonObject liveTicket) {
                if (liveTicket.get("nonsupport") != null && liveTicket.get("nonsupport").getAsBoolean()) {
                    ToastUtils.showShort(R.string.replay_task_unsupport);
                    return;
                }
                if (liveTicket.get("error") != null) {
                    ToastUtils.showShort(liveTicket.get("error").getAsString());
                    return;
                }
                if (liveTicket.has("cloud_sdk")) {
                    // The cloud_sdk JSON is turned into CloudSDK and sent back to fetch a
                    // LessonItemBean. That item then follows the same playVideo rules as a normal
                    // video.
                    CloudSDK sdk = GsonUtils.parseJson(liveTicket.get("cloud_sdk").toString(),
                                                       CloudSDK.class);
                    mTaskService.getLiveReplay(mCourseTaskBean.id, sdk, WeldemexApp.app.token)
                            .subscribe(new BaseSubscriber<LessonItemBean>(LessonLearnTaskHelper.this.mSubscriptions) {
                                @Override
                                public void onNext(LessonItemBean lessonItem) {
                                    playVideo(lessonItem);
                                }

                                @Override
                                public void onError(ErrorResult.Error error) {
                                    ToastUtils.showShort(error.message);
                                }
                            });
                } else if (liveTicket.has("replays")) {
                    toReplayListActivity(liveTicket);
                } else {
                    liveTicket.addProperty("replayState", true);
                    launchLiveOrReplayTask(liveTicket);
                }
            }
        });
    }

    /**
     * The "replays" array is parsed into JsonObjects. A null or empty list returns silently, with
     * no toast.
     */
    private void toReplayListActivity(JsonObject jsonObject) {
        List<JsonObject> liveTickets = GsonUtils.parseJson(jsonObject.get("replays").toString(),
                                                           new TypeToken<List<JsonObject>>() {
                                                           });
        if (CollectionUtils.isEmpty(liveTickets)) {
            return;
        }
        ArrayList<String> dataList = new ArrayList<>();
        for (int i = 0; i < liveTickets.size(); i++) {
            JsonObject object = liveTickets.get(i);
            if (object.has("title")) {
                dataList.add(object.get("title").getAsString());
            } else {
                // Untitled entries get 1-based labels, so three untitled recordings appear as
                // 回放录像1, 回放录像2 and 回放录像3.
                dataList.add(String.format("回放录像%d", (i + 1)));
            }
            // Every entry is flagged as a replay before the choice, so both the direct launch and
            // a later pick from the list carry replayState true.
            object.addProperty("replayState", true);
        }

        // A single recording skips the chooser and launches at once; two or more show the list.
        if (dataList.size() == 1) {
            launchLiveOrReplayTask(liveTickets.get(0));
        } else {
            showLiveReplayListPage(dataList, liveTickets);
        }
    }

    /**
     * Offers the list to the listener first. Its JsonObjects already have replayState set and can
     * go straight to launchLiveOrReplayTask.
     */
    private void showLiveReplayListPage(ArrayList<String> dataList, List<JsonObject> liveTickets) {
        if (mOnLearnTaskEventListener != null) {
            if (mOnLearnTaskEventListener.onShowLiveReplayListPage(dataList, liveTickets)) {
                return;
            }
        }
        LiveReplayListDialogFragment.newInstance(dataList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dataList and liveTickets were filled in the same loop order, so a clicked
                // position indexes the matching ticket.
                launchLiveOrReplayTask(liveTickets.get(position));
            }
        }).show(mActivity.getSupportFragmentManager());
    }

    /**
     * 启动直播或直播回放，并处理任务完成状态。
     */
    public void launchLiveOrReplayTask(JsonObject liveTicket) {
        // Launches the live room or replay through LiveTaskLauncher once the video-protection
        // setting is known. The task-finish handling below runs right after subscribing and does
        // not wait for this callback.
        mSchoolService.isCourseProtectSyncOn()
                .subscribe(new BaseSubscriber<CourseSetting>() {
                    @Override
                    public void onNext(CourseSetting courseSetting) {
                        LiveTaskLauncher.build().init(mActivity)
                                .setVideoProtect(courseSetting.isVideoProtectionOn())
                                .setCourseProject(mCourseProject)
                                .setCourseTask(mCourseTaskBean)
                                .setLiveTick(liveTicket)
                                .build()
                                .launch();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // If the setting request fails, the launch still happens, using the
                        // protection flag from mSchoolService.isVideoProtectOn().
                        LiveTaskLauncher.build().init(mActivity)
                                .setVideoProtect(mSchoolService.isVideoProtectOn())
                                .setCourseProject(mCourseProject)
                                .setCourseTask(mCourseTaskBean)
                                .setLiveTick(liveTicket)
                                .build()
                                .launch();
                    }
                });

        // 普通课程需要处理任务完成状态
        if (mCourseMode == CourseMode.normal) {
            // Finish tracking applies only to a normal-course task that is unfinished, is not a
            // replay and asks for a finish modal. This branch requires !isReplay(), so the setType
            // ternary below yields "live" here.
            if (!mCourseTaskBean.isFinished() && !mCourseTaskBean.isReplay() &&
                mCourseTaskBean.isShowFinishModal()) {
                // Finishes any timer already held for this task id before a new TaskFinishHelper
                // for it is built.
                finishTaskAction(mCourseTaskBean);
                new TaskFinishHelper.Builder()
                        .setCourseId(mCourseProject.id)
                        .setCourseTask(mCourseTaskBean)
                        .setEnableFinish(mCourseProject.enableFinish)
                        .setType(mCourseTaskBean.isReplay() ? "video" : "live")
                        .setActionListener(new SimpleTaskFinishActionListener() {
                            @Override
                            public void onShowFinishDialog(TaskEvent taskEvent) {
                                // 通知更新任务完成状态
                                EventBus.getDefault().post(new MessageEvent<>(mCourseTaskBean, 4));
                                // 通知显示任务完成弹窗
                                EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                            }
                        })
                        .setHolderTask(true)
                        .build().get().finishTaskLive();
                // Returning skips startLiveTaskFinish, so a task tracked here is not also tracked
                // as a video.
                return;
            }
            // Otherwise a live task whose recording became a video may still start video-type
            // tracking.
            startLiveTaskFinish(mCourseTaskBean);
        }
    }

    /**
     * 直播任务的回放已生成点播视频时，按点播类型开始上报学习状态。
     * <p>
     * @param task 课时实体
     */
    private void startLiveTaskFinish(CourseTaskBean task) {
        // Acts only when the type is "live" and the replay status is "videoGenerated"; any other
        // task is ignored. Unlike the live path, it starts tracking through onInvoke with the
        // activity.
        if (StringUtils.equals(task.type, "live") && StringUtils.equals("videoGenerated", task.getReplayStatus())) {
            new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(task)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setType("video")
                    .setActionListener(new SimpleTaskFinishActionListener() {
                        @Override
                        public void onShowFinishDialog(TaskEvent taskEvent) {
                            // 通知更新任务完成状态
                            EventBus.getDefault().post(new MessageEvent<>(task, 4));
                            // 通知显示任务完成弹窗
                            EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                        }
                    })
                    .setHolderTask(true)
                    .build().get().onInvoke(mActivity);
        }
    }

    /**
     * 询问是否完成任务的弹窗。
     */
    private void showSureFinishLiveTaskDig(final CourseTaskBean courseTask) {
        // Yes dismisses the dialog and then finishes any held timer for the task. No only
        // dismisses.
        ESAlertDialog
                .newInstance(null,
                             StringUtils.getString(R.string.label_is_or_no_finish_task),
                             StringUtils.getString(R.string.yes),
                             StringUtils.getString(R.string.no))
                .setCancelListener(DialogFragment::dismiss)
                .setConfirmListener(dialogFragment -> {
                    dialogFragment.dismiss();
                    finishTaskAction(courseTask);
                }).show(mActivity.getSupportFragmentManager(), "replayFinishDialog");
    }

    /**
     * Looks up the timing helper held for this task id. If none is held, nothing happens.
     */
    private void finishTaskAction(CourseTaskBean courseTask) {
        BaseTaskFinishHelper taskFinishHelper = TaskFinishHolder.get(courseTask.id);
        if (taskFinishHelper != null) {
            taskFinishHelper.finish();
        }
    }

    /**
     * Normal mode fetches the playable lesson item, plays it and, for generated live replays,
     * starts finish tracking. Open mode has no such fetch and builds the item from the task
     * instead.
     */
    private void playCloudVideo() {
        if (mCourseMode == CourseMode.normal) {
            mTaskService.getTask(mCourseTaskBean.id, WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions, true) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onNext(LessonItemBean lessonItemBean) {
                            if (lessonItemBean.error != null) {
                                // An item carrying an error is passed to this subscriber's own
                                // onError, which defers to BaseSubscriber, and playback is
                                // skipped.
                                onError(new ErrorResult.Error(lessonItemBean.error.message));
                                return;
                            }
                            playVideo(lessonItemBean);

                            // 直播回放已生成时，上报任务学习状态
                            if (mCourseTaskBean.isLiveRelayGenerated()) {
                                // Tracking type "video" needs a "live" task in state
                                // "videoGenerated". For example, a "replay" task in the same state
                                // is tracked as "live".
                                String type = StringUtils.equals(mCourseTaskBean.type, "live") &&
                                              StringUtils.equals("videoGenerated", mCourseTaskBean.getReplayStatus())
                                              ? "video" : "live";
                                new TaskFinishHelper.Builder()
                                        .setCourseId(mCourseProject.id)
                                        .setCourseTask(mCourseTaskBean)
                                        .setEnableFinish(mCourseProject.enableFinish)
                                        .setType(type)
                                        .setActionListener(new SimpleTaskFinishActionListener() {
                                            @Override
                                            public void onShowFinishDialog(TaskEvent taskEvent) {
                                                // 通知更新任务完成状态
                                                EventBus.getDefault().post(new MessageEvent<>(mCourseTaskBean, 4));
                                                // 通知显示任务完成弹窗
                                                EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                                            }
                                        })
                                        .setHolderTask(true)
                                        .build().get().finishTaskLive();
                            }
                        }

                        @Override
                        public void onError(ErrorResult.Error error) {
                            super.onError(error);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoadingDialog();
                        }
                    });
        } else {
            playVideo(buildOpenCourseLesson());
        }
    }

    /**
     * Copies the task's media fields onto a fresh LessonItemBean so open-course tasks can use
     * playVideo. Fields not copied keep their LessonItemBean defaults.
     */
    private LessonItemBean buildOpenCourseLesson() {
        LessonItemBean lesson = new LessonItemBean();
        lesson.courseId = mCourseProject.id;
        lesson.id = mCourseTaskBean.id;
        lesson.title = mCourseTaskBean.title;
        lesson.mediaSource = mCourseTaskBean.mediaSource;
        lesson.mediaId = mCourseTaskBean.getMediaId();
        lesson.replayStatus = mCourseTaskBean.getReplayStatus();
        lesson.setHeadLength(mCourseTaskBean.getHeadLength());
        lesson.mediaUri = mCourseTaskBean.mediaUri;
        lesson.mediaStorage = mCourseTaskBean.getMediaStorage();
        lesson.mediaConvertStatus = mCourseTaskBean.mediaConvertStatus;
        lesson.audioUri = mCourseTaskBean.audioUri;
        lesson.headUrl = mCourseTaskBean.headUrl;
        lesson.remainTime = mCourseTaskBean.remainTime;
        lesson.type = mCourseTaskBean.type;
        return lesson;
    }

    /**
     * mediaSource "self" is checked first, so a self-hosted video plays in the cloud player even
     * if mediaUri is also set. "youku", or any non-empty mediaUri, opens a web page; anything else
     * shows a notice.
     */
    public void playVideo(LessonItemBean lessonItem) {
        if (StringUtils.equals(lessonItem.mediaSource, "self")) {
            // 云视频
            loadCloudVideoFragment(lessonItem);
        } else if (StringUtils.equals(lessonItem.mediaSource, "youku") || !TextUtils.isEmpty(lessonItem.mediaUri)) {
            // 网络视频地址
            loadVideoFragment(lessonItem.mediaUri);
        } else {
            showNoSupportNotice();
        }
    }

    /**
     * Opens the URL in WebVideoLessonFragment inside FragmentPageActivity. Both branches build the
     * same bundle except for is_member.
     */
    private void loadVideoFragment(String uri) {
        if (mCourseMode == CourseMode.normal) {
            mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token)
                    .onErrorReturn(e -> new Member())
                    .subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onNext(Member courseMember) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", uri);
                            bundle.putBoolean("is_member", isJoin(courseMember));
                            bundle.putSerializable("course_task", mCourseTaskBean);
                            bundle.putSerializable("course_project", mCourseProject);
                            FragmentPageActivity
                                    .launch(mActivity, WebVideoLessonFragment.class.getName(), "", bundle);
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                        }
                    });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", uri);
            // Open courses have no membership, so the page is always told the user is not a
            // member.
            bundle.putBoolean("is_member", false);
            bundle.putSerializable("course_task", mCourseTaskBean);
            bundle.putSerializable("course_project", mCourseProject);
            FragmentPageActivity.launch(mActivity, WebVideoLessonFragment.class.getName(), "", bundle);
        }
    }

    /**
     * The listener can take over cloud playback. Otherwise normal mode with a logged-in user looks
     * up membership before opening LessonVideoPlayerActivity, and every other case opens it as a
     * non-member.
     */
    private void loadCloudVideoFragment(final LessonItemBean lessonItem) {
        if (mOnLearnTaskEventListener != null) {
            if (mOnLearnTaskEventListener.onLoadCloudVideoFragment(mCourseTaskBean, lessonItem)) {
                return;
            }
        }
        if (mCourseMode == CourseMode.normal && UserHelper.isLogin()) {
            // Membership is looked up by the lesson item's courseId, not mCourseProject.id.
            mCourseService.getMyCourseMember(lessonItem.courseId, WeldemexApp.app.token)
                    .onErrorReturn(e -> new Member())
                    .subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onNext(Member courseMember) {
                            LessonVideoPlayerActivity.toActivity(mActivity, lessonItem, mCourseTaskBean, mCourseProject,
                                                                 isJoin(courseMember));
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                        }
                    });
        } else {
            LessonVideoPlayerActivity.toActivity(mActivity, lessonItem, mCourseTaskBean, mCourseProject, false);
        }
    }

    /**
     * Audio fetches the lesson item with the token in both course modes. The dialog is shown
     * before subscribing and hidden in onFinish.
     */
    public void playCloudAudio() {
        showLoadingDialog();
        mTaskService.getTask(mCourseTaskBean.id, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {
                    @Override
                    public void onNext(LessonItemBean lessonItemBean) {
                        loadCloudAudioFragment(lessonItemBean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The listener can take over audio. Otherwise AudioDocumentActivity2 opens with or without a
     * start position.
     */
    private void loadCloudAudioFragment(LessonItemBean lessonItem) {
        if (mOnLearnTaskEventListener != null) {
            if (mOnLearnTaskEventListener.onLoadCloudAudioFragment(mCourseTaskBean, lessonItem)) {
                return;
            }
        }
        // remainTime is a string parsed with Integer.parseInt, so it must hold a decimal integer
        // such as "120". A null lessonItem or null remainTime uses the overload without it.
        if (lessonItem != null && lessonItem.remainTime != null) {
            AudioDocumentActivity2.launch(mActivity, lessonItem, mCourseTaskBean, mCourseProject,
                                          Integer.parseInt(lessonItem.remainTime));
        } else {
            AudioDocumentActivity2.launch(mActivity, lessonItem, mCourseTaskBean, mCourseProject);
        }
    }

    /**
     * Packs ids and the serialized task and course into a bundle. It starts the "LessonActivity"
     * plugin for a result with request code 9, so the result returns to mActivity.
     */
    public void toLessonActivity(boolean member_state) {
        Bundle bundle = new Bundle();
        bundle.putInt("lessonId", mCourseTaskBean.id);
        bundle.putInt("courseId", mCourseProject.id);
        bundle.putSerializable("course_task", mCourseTaskBean);
        bundle.putSerializable("course", mCourseProject);
        bundle.putBoolean("member_state", member_state);
        CoreEngine.create(mActivity).runNormalPluginWithBundleForResult("LessonActivity", mActivity, bundle, 9);
    }

    /**
     * Looks up membership first, with a failure counting as non-member, and runs in every course
     * mode. Cached PPT image URLs are added only when LessonDownloadHelper returns a non-empty
     * list.
     */
    public void toPPTLessonActivity() {
        mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token)
                .onErrorReturn(e -> new Member())
                .subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Member courseMember) {
                        Bundle bundle = new Bundle();
                        ArrayList<String> pptImageUrls = LessonDownloadHelper.getPPTUrls(mCourseTaskBean.id);
                        if (pptImageUrls != null && !pptImageUrls.isEmpty()) {
                            bundle.putSerializable("task_title", mCourseTaskBean.title);
                            bundle.putStringArrayList("ppt_urls", pptImageUrls);
                        }
                        bundle.putBoolean("is_member", isJoin(courseMember));
                        bundle.putSerializable("course_task", mCourseTaskBean);
                        bundle.putSerializable("course_project", mCourseProject);

                        // With a listener set, only onShowPPTPage is called: its boolean return is
                        // ignored and PPTLessonActivity is not started.
                        if (mOnLearnTaskEventListener != null) {
                            mOnLearnTaskEventListener.onShowPPTPage(bundle);
                        } else {
                            Intent intent = new Intent(mActivity, PPTLessonActivity.class);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Homework opens directly, with no request, passing the media id, project and task as extras.
     */
    public void toHomeworkSummaryActivity() {
        mActivity.startActivity(new Intent(mActivity, HomeworkSummaryActivity.class)
                                        .putExtra("mediaId", mCourseTaskBean.getMediaId())
                                        .putExtra("course_project", mCourseProject)
                                        .putExtra("course_task", mCourseTaskBean));
    }

    /**
     * Fetches the exercise summary to choose between the report and the exercise. The subscriber
     * is not tied to mSubscriptions.
     */
    public void toExerciseSummaryActivity() {
        mSummaryService
                .getExerciseSummary(mCourseProject.id, mCourseTaskBean.id, mCourseTaskBean.getMediaId())
                .subscribe(new BaseSubscriber<HWSummaryBean>() {
                    @Override
                    public void onNext(HWSummaryBean hwSummaryBean) {
                        // Starts from an empty LatestResult, so a missing task info or missing
                        // last result is treated as not finished.
                        HWSummaryBean.LatestResult latestResult = new HWSummaryBean.LatestResult();
                        if (hwSummaryBean.getTaskInfo() != null &&
                            hwSummaryBean.getTaskInfo().getLastExerciseResult() != null) {
                            latestResult = hwSummaryBean.getTaskInfo().getLastExerciseResult();
                        }
                        // Only status "finished" opens the report for that result id. Any other
                        // status, null included, goes to launchExercise.
                        if (StringUtils.equals(latestResult.getStatus(), "finished")) {
                            // 进入查看报告页面
                            MainAssessmentReportActivity.launch(mActivity, mCourseProject, mCourseTaskBean,
                                                                TestType.EXERCISE, latestResult.getId());
                        } else {
                            launchExercise(hwSummaryBean);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    /**
     * Version 32 and later open the exercise intro with the summary; older versions open the
     * summary activity with the same extras as homework.
     */
    private void launchExercise(HWSummaryBean hwSummaryBean) {
        // api v32 及以上进入练习介绍页
        if (CompatibleUtils.isSupportVersion(32)) {
            ExerciseIntroduceActivity.launch(mCourseTaskBean, mCourseProject, hwSummaryBean);
        } else {
            mActivity.startActivity(new Intent(mActivity, ExerciseSummaryActivity.class)
                                            .putExtra("mediaId", mCourseTaskBean.getMediaId())
                                            .putExtra("course_project", mCourseProject)
                                            .putExtra("course_task", mCourseTaskBean));
        }
    }

    /**
     * Download materials are shown only when version 4 is supported; otherwise the usual
     * not-supported notice appears.
     */
    public void toDownloadMaterial() {
        if (CompatibleUtils.isSupportVersion(4)) {
            MaterialLessonActivity.launch(mActivity, mCourseProject.id, mCourseTaskBean, mCourseProject);
        } else {
            showNoSupportNotice();
        }
    }

    /**
     * With no courseUrl the user gets a toast; with one, the dialog below lets them copy the link.
     */
    private void showNoSupportNotice() {
        if (TextUtils.isEmpty(mCourseTaskBean.courseUrl)) {
            ToastUtils.showShort(mActivity.getString(R.string.task_not_support));
        } else {
            showNotSupportTaskToPcDialog();
        }
    }

    /**
     * The dialog message is task_not_support_to_pc formatted with courseUrl. Confirm copies that
     * URL to the clipboard, shows a toast and closes the dialog.
     */
    public void showNotSupportTaskToPcDialog() {
        ESAlertDialog
                .newInstance("暂不支持",
                             String.format(mActivity.getString(R.string.task_not_support_to_pc), mCourseTaskBean.courseUrl),
                             "复制链接",
                             "")
                .setConfirmListener(dialogFragment -> {
                    ClipboardUtils.copyText(mCourseTaskBean.courseUrl);
                    ToastUtils.showShort("复制成功");
                    dialogFragment.dismiss();
                })
                .setCancelListener(dialogFragment -> dialogFragment.dismiss())
                .show(mActivity.getSupportFragmentManager(), "ESAlertDialog");
    }

    /**
     * Dismisses any earlier dialog first so only one is tracked. On a locked screen neither step
     * runs, and mLoadingDialog keeps its old value.
     */
    public void showLoadingDialog() {
        dismissLoadingDialog();

        if (!ScreenUtils.isScreenLock()) {
            mLoadingDialog = LoadingDialog.newInstance();
            mLoadingDialog.show(mActivity.getSupportFragmentManager(), "LoadingDialog");
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing while the screen is locked. A dialog referenced then is dismissed by the
        // next call after unlock.
        if (!ScreenUtils.isScreenLock() && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * A Member counts as joined only when it and its user are non-null.
     */
    public boolean isJoin(Member courseMember) {
        return courseMember != null && courseMember.user != null;
    }

    /**
     * Runs when the host resumes. It walks every timing helper in TaskFinishHolder: v2 live
     * helpers are paused with true, and the rest are released through onDestroy when
     * isDestroyTaskTimeUpload allows it.
     */
    @Override
    public void onResume() {
        Map<Integer, BaseTaskFinishHelper> taskFinishHelpers = TaskFinishHolder.getAll();
        for (Map.Entry<Integer, BaseTaskFinishHelper> taskFinishHelperEntry : taskFinishHelpers.entrySet()) {
            BaseTaskFinishHelper taskFinishHelper = taskFinishHelperEntry.getValue();
            if (taskFinishHelper.isLiveType() && taskFinishHelper.isV2()) {
                taskFinishHelper.pause(true);
            } else if (isDestroyTaskTimeUpload(taskFinishHelperEntry.getValue())) {
                taskFinishHelper.onDestroy();
            }
        }
    }

    /**
     * 是否需要释放课程计时组件
     * <p>
     * 音视频类型不释放；支持云播放器时PPT类型也不释放
     *
     * @param taskFinishHelper 课程计时组件
     * @return true-释放；false-不释放
     */
    private boolean isDestroyTaskTimeUpload(BaseTaskFinishHelper taskFinishHelper) {
        // For example, a PPT helper is released when the cloud player is unsupported. A text
        // helper is always released, and an audio or video helper never is.
        if (taskFinishHelper.isMediaType()) {
            return false;
        }
        return !CloudSupportHelper.isSupportPasSCloudPlayer() || !taskFinishHelper.isPPTType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskFinishHolder.clear();
    }

    /**
     * Returns this for chaining after build(). The field is read when each callback fires, so
     * setting it before toLearnTask covers the whole flow.
     */
    public LessonLearnTaskHelper setOnLearnTaskEventListener(OnLearnTaskEventListener onLearnTaskEventListener) {
        mOnLearnTaskEventListener = onLearnTaskEventListener;
        return this;
    }

    // ============================== Builder =========================================

    public static final class Builder {
        /**
         * Nothing is checked here: a missing mode, project or task only shows up later, in the
         * branches or in learnTask.
         */
        private CourseMode mCourseMode;
        private boolean mPreview;
        private CourseProject mCourseProject;
        private CourseTaskBean mCourseTaskBean;
        private FragmentActivity mActivity;

        /**
         * The activity must be an AppCompatActivity at run time, because the helper's constructor
         * casts it.
         */
        public Builder(FragmentActivity activity) {
            this.mActivity = activity;
        }

        public Builder setCourseMode(CourseMode mode) {
            this.mCourseMode = mode;
            return this;
        }

        public Builder setPreview(boolean mPreview) {
            this.mPreview = mPreview;
            return this;
        }

        public Builder setCourseProject(CourseProject courseProject) {
            this.mCourseProject = courseProject;
            return this;
        }

        public Builder setCourseTaskBean(CourseTaskBean courseTaskBean) {
            this.mCourseTaskBean = courseTaskBean;
            return this;
        }

        /**
         * Each call creates a new helper, which registers itself with the activity's lifecycle.
         */
        public LessonLearnTaskHelper build() {
            return new LessonLearnTaskHelper(this);
        }
    }

    /**
     * 课程访问模式
     * <p>
     * 普通课程，公开课课程
     */
    public enum CourseMode {
        /**
         * Signed-in course: token endpoints, membership lookups, learn-permission check and
         * task-finish tracking.
         */
        normal,
        /**
         * Open course: open-course endpoints, no permission check, no finish tracking, and members
         * are always treated as non-joined.
         */
        open,
    }

    /**
     * 准备学习课时时，给页面的一些交互提供支持
     */
    public interface OnLearnTaskEventListener {

        /**
         * 通知页面显示PPT任务
         *
         * @param bundle PPT页面参数
         * @return 是否拦截了回调
         */
        boolean onShowPPTPage(Bundle bundle);

        /**
         * 通知页面显示直播回放列表
         *
         * @param dataList 直播回放列表字符串集合
         * @param jsonList 直播回放jsonObject集合，可调用{@link LessonLearnTaskHelper#launchLiveOrReplayTask(JsonObject)}直接开启学习
         * @return 是否拦截了回调
         */
        boolean onShowLiveReplayListPage(ArrayList<String> dataList, List<JsonObject> jsonList);

        /**
         * 通知页面准备播放音频
         *
         * @param courseTask  任务bean
         * @param lessonItem  音频数据
         * @return 是否拦截了回调
         */
        boolean onLoadCloudAudioFragment(CourseTaskBean courseTask, LessonItemBean lessonItem);

        /**
         * 通知页面准备播放视频
         *
         * @param courseTask  任务bean
         * @param lessonItem  视频数据
         * @return 是否拦截了回调
         */
        boolean onLoadCloudVideoFragment(CourseTaskBean courseTask, LessonItemBean lessonItem);

        /**
         * 准备学习课程（学习数据准备完成，即将开始学习）
         *
         * @param courseTask 任务bean
         * @return 是否拦截了回调
         */
        boolean onLearnTask(CourseTaskBean courseTask);

        /**
         * 根据课时类型处理
         *
         * @param courseTask 任务bean
         * @return 是否拦截了回调
         */
        boolean onHandleTaskType(CourseTaskBean courseTask);
    }
}
