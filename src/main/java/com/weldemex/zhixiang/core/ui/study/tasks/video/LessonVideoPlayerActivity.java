/*
 * Runs a landscape lesson player whose launch extras supply the lesson item, course task, project
 * and membership flag. initView may attach a video or audio player fragment under the tag "video",
 * and every later playback call (pause, resume, seek lock, resume point) looks that fragment up by
 * tag and does nothing if it is absent. For members, loadData asks the presenter for question
 * markers, and setQuestionMarkers then stores them, locks or frees forward seeking and sets the
 * resume point. Progress callbacks pause play and open a question dialog when a marker is reached,
 * and closing it resumes play. Event-bus messages update the finish button, close the screen or
 * toggle the marker button.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.commonlib.utils.CollectionUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.databinding.ActivityLessonVideoPlayerBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.study.coursecache.service.ILessonDownloadService;
import com.weldemex.zhixiang.core.module.study.coursecache.service.LessonDownloadServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.zhixiang.core.ui.study.course.CourseTaskFinishListener;
import com.weldemex.zhixiang.core.ui.study.course.question.marker.QuestionMarkerRecordDialog;
import com.weldemex.zhixiang.core.ui.study.course.question.marker.play.PlayQuestionDialog;
import com.weldemex.zhixiang.core.ui.study.tasks.video.widget.dialog.ESPlayerModeDialog;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.ESStudyStatusView;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonVideoPlayerActivity extends BaseActivity<ActivityLessonVideoPlayerBinding, LessonVideoPlayerContract.Presenter>
        implements LessonVideoPlayerContract.View {
    /**
     * Read from the "is_member" extra; it gates the finish button, the question-marker request in
     * loadData, and the isJoin value passed to the fragment factory.
     */
    private boolean isCourseMember;
    private final IUserService mUserService = new UserServiceImpl();
    private final ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();

    /**
     * Assigned in getCustomToolbarView. The text color of iconAudioMode also stores the audio-mode
     * choice that isAudioMode reads back.
     */
    ESNewIconView iconAudioMode;
    TextView tvFinishTask;
    ESStudyStatusView studyStatusView;

    private LessonItemBean mLessonItem;
    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private IAppService mAppService = new AppServiceImpl();
    /**
     * Stays null until the presenter calls setQuestionMarkers, so non-members never get markers
     * and mediaProgressUpdating returns early for them.
     */
    private List<QuestionMarker> mQuestionMarkers;
    /**
     * Built lazily by initPlayQuestionDialog and cleared on dismiss, so the next marker gets a
     * fresh dialog bound to the same listener.
     */
    private PlayQuestionDialog mPlayQuestionDialog;
    private QuestionMarkerRecordDialog mQuestionMarkerRecordDialog;

    private final PlayQuestionDialog.PlayQuestionListener mPlayQuestionListener = new PlayQuestionDialog.PlayQuestionListener() {
        @Override
        public void confirmQuestionAnswer(PlayQuestionDialog playQuestionDialog, CourseTaskBean courseTask, MarkerItemResponse markerItemResponse) {
            // Answers go to the presenter; its result comes back through showQuestionMarkerReport
            // into this same dialog.
            mPresenter.confirmQuestionAnswer(courseTask, markerItemResponse);
        }

        @Override
        public void dismissDialog(PlayQuestionDialog playQuestionDialog, CourseTaskBean courseTask) {
            playQuestionDialog.dismiss();
            mPlayQuestionDialog = null;
            resumeVideoPlay();
            // After each answer the seek lock is recomputed, because answering may change what
            // QuestionMarker reports for the marker list.
            boolean isVideoForbiddenSeek = false;
            if (!courseTask.isFinished() && isEndTask(courseTask) && isVideoForbiddenSeek(courseTask)) {
                isVideoForbiddenSeek = true;
            }
            // Passes true to setSeekToDropForwardEnable when the markers report seeking as not
            // enabled, or when the task is unfinished, has finishType "end" and has finishData
            // "1". For example, an unfinished "end" task with finishData "1" yields true whatever
            // the markers say.
            setVideoSeekEnable(!QuestionMarker.getIsVideoSeekEnableByQuestionMarker(mQuestionMarkers) || isVideoForbiddenSeek);
            // Moves the resume point to the earliest unanswered marker, so play restarts there
            // rather than past it.
            setPlayLastPosition(getNextQuestionMarkerPosition());
        }
    };

    /**
     * Packs the arguments under the keys that createParams reads back, so the beans must be
     * Serializable to survive the Intent.
     */
    public static void toActivity(Context context,
                                  LessonItemBean bean,
                                  CourseTaskBean courseTask,
                                  CourseProject courseProject,
                                  boolean isMember) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("lesson_item", bean);
        bundle.putSerializable("course_task", courseTask);
        bundle.putSerializable("course_project", courseProject);
        bundle.putBoolean("is_member", isMember);
        Intent intent = new Intent(context, LessonVideoPlayerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void doBeforeSetContentView() {
        // Landscape is requested before the content view exists; the marker button also appears
        // only while ScreenUtils reports landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setTheme(R.style.AppThemeNoActionBar);
    }

    @Override
    protected int getStatusColor() {
        return R.color.translucence_color;
    }

    @Override
    protected ImmersionBar getImmersionBarParams() {
        return mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.black)
                .statusBarDarkFont(false)
                .keyboardEnable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setVideoSecure() {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is part of
        // the contract so the presenter can request it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run first: every later step reads mCourseTask, mCourseProject or isCourseMember.
        createParams(getIntent().getExtras());

        initToolBar("");
        initStudyStatusView();
        bindTaskFinishHelper();
        // The finish button is shown only to members on tasks that are not previews.
        if (isCourseMember && !mCourseTask.isPreview()) {
            tvFinishTask.setVisibility(View.VISIBLE);
            setTaskFinishButtonBackground(mCourseTask != null && mCourseTask.isFinished());
        } else {
            tvFinishTask.setVisibility(View.INVISIBLE);
        }
        // Runs after the toolbar is set up because isAudioMode reads iconAudioMode's color.
        loadVideoFragment();
        getBinding().ivQuestionMarker.setOnClickListener(this::onViewClick);
    }

    /**
     * Each object extra that comes back null is replaced by an empty bean, so later code can read
     * fields without null checks.
     */
    private void createParams(Bundle bundle) {
        mLessonItem = (LessonItemBean) getSerializable("lesson_item");
        if (mLessonItem == null) {
            mLessonItem = new LessonItemBean<>();
        }
        mCourseTask = (CourseTaskBean) getSerializable("course_task");
        if (mCourseTask == null) {
            mCourseTask = new CourseTaskBean<>();
        }
        mCourseProject = (CourseProject) getSerializable("course_project");
        if (mCourseProject == null) {
            mCourseProject = new CourseProject();
        }
        isCourseMember = bundle.getBoolean("is_member");
    }

    private void initStudyStatusView() {
        studyStatusView = new ESStudyStatusView(this);
        studyStatusView.setOnContinueClick(view -> {
            hideStudyStatusView();
            continuePlay();
        });
        studyStatusView.setOnBackClick(view -> {
            finish();
        });
        ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The two -1 arguments are MATCH_PARENT for width and height, so the overlay covers the
        // whole content area above the player.
        contentView.addView(studyStatusView, -1, -1);
    }

    private void showStudyStatusView(boolean isShowContinueButton) {
        if (studyStatusView == null) {
            return;
        }
        studyStatusView.showBack(true);
        studyStatusView.showContinueButton(isShowContinueButton);
        studyStatusView.show();
    }

    private void hideStudyStatusView() {
        if (studyStatusView == null) {
            return;
        }
        studyStatusView.hide();
    }

    public void continuePlay() {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.continuePlay();
        }
    }

    /**
     * With reset, the fragment is also removed, so later tag lookups find nothing and become
     * no-ops, and a type 51 MessageEvent is posted; commitAllowingStateLoss lets the removal run
     * even after state is saved.
     */
    public void pausePlay(boolean reset, boolean isUploadWatchTime) {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.pause(isUploadWatchTime);
            if (reset) {
                getSupportFragmentManager().beginTransaction()
                        .remove((Fragment) fragment)
                        .commitAllowingStateLoss();
                EventBus.getDefault().post(new MessageEvent<>(51));
            }
        }
    }

    @Override
    protected void loadData() {
        // The presenter is created here rather than earlier, so the question dialog listener only
        // works once loadData has run.
        mPresenter = new LessonVideoPlayerPresenter(this);
        mPresenter.subscribe();
        // Only members request question markers; for others the marker button stays hidden.
        if (isCourseMember) {
            mPresenter.initPlayQuestion(mCourseTask);
        }
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_question_marker) {
            pauseVideoPlay();
            showQuestionMarkerRecord();
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        // Type 4 carrying an "audio" or "video" task switches the button to its finished look;
        // type 52 closes the screen.
        if (messageEvent.getType() == 4) {
            if (messageEvent.getMessageBody() != null && messageEvent.getMessageBody() instanceof CourseTaskBean) {
                String type = ((CourseTaskBean) messageEvent.getMessageBody()).type;
                if (type.equals("audio") || type.equals("video")) {
                    setTaskFinishButtonBackground(true);
                }
            }
        } else if (messageEvent.getType() == 52) {
            finish();
        }
    }

    /**
     * Sticky delivery hands over events posted before this subscriber registered. A type 4 event
     * is removed after handling so it is not delivered again, while 13 and 14 hide or show the
     * marker button, subject to the checks in setQuestionMarkerRecordViewVisible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == 4) {
            if (messageEvent.getMessageBody() != null && messageEvent.getMessageBody() instanceof CourseTaskBean) {
                String type = ((CourseTaskBean) messageEvent.getMessageBody()).type;
                if (type.equals("audio") || type.equals("video")) {
                    setTaskFinishButtonBackground(true);
                }
            }
            EventBus.getDefault().removeStickyEvent(messageEvent);
        } else if (messageEvent.getType() == 13) {
            setQuestionMarkerRecordViewVisible(false);
        } else if (messageEvent.getType() == 14) {
            setQuestionMarkerRecordViewVisible(true);
        }
    }

    private void bindTaskFinishHelper() {
        // Finishing is delegated to whatever fragment is in fl_container, if it implements
        // CourseTaskFinishListener; a finished task ignores clicks.
        tvFinishTask.setOnClickListener(view -> {
            if (mCourseTask != null && !mCourseTask.isFinished()) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                if (fragment instanceof CourseTaskFinishListener) {
                    ((CourseTaskFinishListener) fragment).doFinish();
                }
            }
        });
    }

    /**
     * Also forces the button visible, even if initView hid it. A finished task shows the left icon
     * and the already-learned label. An unfinished one shows the already-learned label when
     * enableFinish is 1, and the complete-status label otherwise.
     */
    public void setTaskFinishButtonBackground(boolean isFinished) {
        tvFinishTask.setVisibility(View.VISIBLE);
        if (isFinished) {
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_finish_button_bg));
            tvFinishTask.setText(getResources().getString(R.string.label_task_already_learn));
        } else {
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_bg));
            if (mCourseProject.enableFinish == 1) {
                tvFinishTask.setText(getResources().getString(R.string.label_task_already_learn));
            } else {
                tvFinishTask.setText(getResources().getString(R.string.label_fask_finish_status_complate));
            }
        }
    }

    /**
     * Checks run in this order: a member whose remainTime parses to 0 or less gets a toast and no
     * player. A cached lesson outside audio mode loads with fifth argument -1. Without Wi-Fi and
     * with mobile playback disabled, a dialog decides. Without Wi-Fi but with it enabled, the
     * argument is 1. On Wi-Fi it is 0. For example, remainTime "0" for a member stops at the first
     * check.
     */
    private void loadVideoFragment() {
        if (isJoin() &&
                mLessonItem.remainTime != null && Integer.parseInt(mLessonItem.remainTime) <= 0) {
            ToastUtils.showShort(StringUtils.getString(R.string.lesson_had_reached_hint));
            return;
        }
        // One transaction is opened up front and shared; in the dialog branch it is committed
        // later from whichever button the user presses.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 替换窗口
        IVideoPlayerFragment lessonVideoFragment = null;

        if (!isAudioMode() && getCachedLesson() != null) {
            // 当前有缓存资源，并且不是音频模式，加载初始化视频
            lessonVideoFragment = LessonLearnTaskHelper.createLessonVideoFragment(mCourseTask, mLessonItem,
                    mCourseProject, isJoin(), -1, false, ScreenUtils.isLandscape(), false, false);
            transaction.replace(R.id.fl_container, (Fragment) lessonVideoFragment, "video");
            transaction.commitAllowingStateLoss();
            return;
        }

        if (!AppUtil.isWiFiConnect(this) && !mAppService.isWatchVideoByGPRSEnabled()) {
            // Offers a video/audio choice only when the project has audio on and audio mode is not
            // already active. The audio button sets the icon to bg_3DCD7F, so isAudioMode() is
            // true when the fragment is built, and the video button sets the disabled color, so it
            // is false.
            if ("1".equals(mCourseProject.isAudioOn) && !isAudioMode()) {
                ESPlayerModeDialog.newInstance()
                        .setVideoClickListener(eSPlayDialog -> {
                            eSPlayDialog.dismiss();
                            iconAudioMode.setTextColor(ColorUtils.getColor(R.color.disabled2_hint_color));
                            IVideoPlayerFragment videoFragment = LessonLearnTaskHelper.createLessonVideoFragment(mCourseTask, mLessonItem,
                                    mCourseProject, isJoin(), 1, isAudioMode(), ScreenUtils.isLandscape(), false, false);
                            transaction.replace(R.id.fl_container, (Fragment) videoFragment, "video");
                            transaction.commitAllowingStateLoss();
                        })
                        .setAudioClickListener(eSPlayDialog -> {
                            eSPlayDialog.dismiss();
                            iconAudioMode.setTextColor(ColorUtils.getColor(R.color.bg_3DCD7F));
                            IVideoPlayerFragment videoFragment = LessonLearnTaskHelper.createLessonVideoFragment(mCourseTask, mLessonItem,
                                    mCourseProject, isJoin(), 1, isAudioMode(), ScreenUtils.isLandscape(), false, false);
                            transaction.replace(R.id.fl_container, (Fragment) videoFragment, "video");
                            transaction.commitAllowingStateLoss();
                        })
                        .setCancelClickListener(eSPlayDialog -> eSPlayDialog.dismiss())
                        .show(getSupportFragmentManager(), "ESPlayerModeDialog");
            } else {
                // Without an audio option, the user just confirms or cancels playback over mobile
                // data; cancel loads nothing.
                ESAlertDialog.newInstance(null, StringUtils.getString(R.string.play_with_4g_info),
                        StringUtils.getString(R.string.goon), StringUtils.getString(R.string.cancel))
                        .setConfirmListener(eSAlertDialog -> {
                            eSAlertDialog.dismiss();
                            IVideoPlayerFragment videoFragment = LessonLearnTaskHelper.createLessonVideoFragment(mCourseTask, mLessonItem,
                                    mCourseProject, isJoin(), 1, isAudioMode(), ScreenUtils.isLandscape(), false, false);
                            transaction.replace(R.id.fl_container, (Fragment) videoFragment, "video");
                            transaction.commitAllowingStateLoss();
                        })
                        .setCancelListener(eSAlertDialog -> eSAlertDialog.dismiss())
                        .show(getSupportFragmentManager(), "ESAlertDialog");
            }
        } else if (!AppUtil.isWiFiConnect(this) && mAppService.isWatchVideoByGPRSEnabled()) {
            lessonVideoFragment = LessonLearnTaskHelper.createLessonVideoFragment(mCourseTask, mLessonItem,
                    mCourseProject, isJoin(), 1, isAudioMode(), ScreenUtils.isLandscape(), false, false);
        } else {
            lessonVideoFragment = LessonLearnTaskHelper.createLessonVideoFragment(mCourseTask, mLessonItem,
                    mCourseProject, isJoin(), 0, isAudioMode(), ScreenUtils.isLandscape(), false, false);
        }
        // Still null when a dialog was shown, so nothing is committed here in that case.
        if (lessonVideoFragment != null) {
            transaction.replace(R.id.fl_container, (Fragment) lessonVideoFragment, "video");
            transaction.commitAllowingStateLoss();
        }
    }

    public boolean isJoin() {
        return this.isCourseMember;
    }

    private boolean isAudioMode() {
        // Audio mode needs both the project's isAudioOn to be "1" and the toolbar icon's current
        // text color to be bg_3DCD7F.
        return "1".equals(mCourseProject.isAudioOn) && iconAudioMode.getCurrentTextColor() == getResources().getColor(R.color.bg_3DCD7F);
    }

    /**
     * Returns null with no logged-in user or current school. It also returns null when no finished
     * M3U8 record exists for this task. Otherwise it returns the download service's cache for the
     * task.
     */
    private LessonItemBean getCachedLesson() {
        User user = mUserService.getUserInfo();
        SchoolInfo schoolInfo = new SchoolServiceImpl().getCurrentSchool();
        if (user == null || schoolInfo == null) {
            return null;
        }

        if (LessonDownloadHelper.queryM3U8ModelForFinish(user.id, mCourseTask.id) == null) {
            return null;
        } else {
            return mDownloadService.getLessonCache(mCourseTask.id);
        }
    }

    @Override
    protected View getCustomToolbarView() {
        View view = super.getCustomToolbarView();
        // These lookups are the only place the toolbar views are assigned.
        tvFinishTask = view.findViewById(R.id.tv_finish_task);
        iconAudioMode = view.findViewById(R.id.icon_audio);
        return view;
    }

    @Override
    protected int getCustomToolbarViewId() {
        return R.layout.view_toolbar_video_player;
    }

    @Override
    public void showQuestionMarkerReport(ItemReport report) {
        // A report can arrive before any marker was shown, so the dialog is created on demand.
        if (mPlayQuestionDialog == null) {
            initPlayQuestionDialog();
        }
        mPlayQuestionDialog.setQuestionMarkerReport(report);
    }

    @Override
    public void setQuestionMarkers(CourseTaskBean task, List<QuestionMarker> questionMarkers) {
        // Markers are stored first because the seek and resume-point calculations below read them.
        mQuestionMarkers = questionMarkers;
        boolean isVideoForbiddenSeek = false;
        if (!task.isFinished() && isEndTask(task) && isVideoForbiddenSeek(task)) {
            isVideoForbiddenSeek = true;
        }
        setVideoSeekEnable(!QuestionMarker.getIsVideoSeekEnableByQuestionMarker(mQuestionMarkers) || isVideoForbiddenSeek);
        setPlayLastPosition(getNextQuestionMarkerPosition());
        initPlayQuestionDialog();
        setQuestionMarkerRecordViewVisible(true);
    }

    /**
     * Called with the current media position. Only the first marker whose
     * isPlayQuestionMarkerByMediaPosition matches pauses play and opens the dialog; the break
     * keeps a single update from stacking dialogs.
     */
    public void mediaProgressUpdating(int position) {
        if (!isQuestionMarkerSupport() || mQuestionMarkers == null || mQuestionMarkers.size() == 0) {
            return;
        }
        for (QuestionMarker questionMarker : mQuestionMarkers) {
            if (questionMarker.isPlayQuestionMarkerByMediaPosition(position)) {
                pauseVideoPlay();
                showPlayQuestionDialog(questionMarker);
                break;
            }
        }
    }

    private void showPlayQuestionDialog(QuestionMarker questionMarker) {
        if (mPlayQuestionDialog == null) {
            initPlayQuestionDialog();
        }
        // Marker and task are updated even if the dialog is already showing; the isAdded check
        // only prevents a second show.
        mPlayQuestionDialog.setQuestionMarker(questionMarker);
        mPlayQuestionDialog.setCourseTask(mCourseTask);
        if (mPlayQuestionDialog.isAdded()) {
            return;
        }
        mPlayQuestionDialog.show(getSupportFragmentManager(), "play_question_dialog");
    }

    private void showQuestionMarkerRecord() {
        if (CollectionUtils.isEmpty(mQuestionMarkers)) {
            return;
        }
        if (mQuestionMarkerRecordDialog == null) {
            // Created once and reused; its listener resumes play when the dialog signals back.
            mQuestionMarkerRecordDialog = QuestionMarkerRecordDialog.newInstance()
                    .setDialogListener(questionMarkerRecordDialog -> resumeVideoPlay());
        }
        mQuestionMarkerRecordDialog.setQuestionMarkers(mQuestionMarkers);
        if (mQuestionMarkerRecordDialog.isAdded()) {
            return;
        }
        mQuestionMarkerRecordDialog.show(getSupportFragmentManager(), "question_marker_dialog");
    }

    private void initPlayQuestionDialog() {
        mPlayQuestionDialog = PlayQuestionDialog.newInstance()
                .setPlayQuestionListener(mPlayQuestionListener);
        mPlayQuestionDialog.setCourseTask(mCourseTask);
    }

    private void pauseVideoPlay() {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.pause();
        }
    }

    private void setVideoSeekEnable(boolean enable) {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.setSeekToDropForwardEnable(enable);
        }
    }

    /**
     * Converts seconds to milliseconds for the fragment, e.g. 45 becomes 45000.
     */
    public void setPlayLastPosition(int second) {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.setPlayLastPosition(second * 1000);
        }
    }

    private void resumeVideoPlay() {
        IVideoPlayerFragment fragment = (IVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
        if (fragment != null) {
            fragment.play();
        }
    }

    private boolean isQuestionMarkerSupport() {
        return CompatibleUtils.isSupportVersion(13);
    }

    private void setQuestionMarkerRecordViewVisible(boolean isVisible) {
        // Visible only if requested, isQuestionMarkerSupport passes, the screen is landscape and
        // at least one marker exists.
        isVisible = isVisible && isQuestionMarkerSupport() && ScreenUtils.isLandscape() && !com.blankj.utilcode.util.CollectionUtils.isEmpty(mQuestionMarkers);
        getBinding().ivQuestionMarker.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the smallest second among unanswered markers. For example, markers at 120
     * (answered), 300 and 45 give the sorted list [45, 300] and so 45; if every marker is answered
     * it returns 0.
     */
    public int getNextQuestionMarkerPosition() {
        List<Integer> hideSecondList = new ArrayList<>();
        for (QuestionMarker questionMarker : mQuestionMarkers) {
            if (questionMarker.isQuestionResponse()) {
                continue;
            }
            hideSecondList.add(questionMarker.getSecond());
        }
        Collections.sort(hideSecondList, new Comparator<Integer>() {
            @Override
            public int compare(Integer integer, Integer t1) {
                return integer.compareTo(t1);
            }
        });
        if (hideSecondList.size() == 0) {
            return 0;
        } else {
            return hideSecondList.get(0);
        }
    }

    private boolean isEndTask(CourseTaskBean courseTask) {
        // StringUtils.equals accepts null, so a missing finishType simply gives false.
        return StringUtils.equals(courseTask.activity.finishType, "end");
    }

    private boolean isVideoForbiddenSeek(CourseTaskBean courseTask) {
        return StringUtils.equals(courseTask.activity.finishData, "1");
    }
}
