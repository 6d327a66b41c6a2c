/*
 * Shows the introduction screen for a course exam task and decides what its bottom button starts.
 * Intent extras supply the task, the course and an optional preloaded paper info. loadData either
 * hands that info to the presenter or asks it to fetch, and the presenter calls back into
 * renderTestpaperIntro, showTestButton and setLessonItem. Rendering fills in the paper stats,
 * duration, remaining attempts, validity window and a notice, and may start a one-second countdown
 * to the start time. showTestButton and the countdown set mCurrentTestpaperState, mTestpaperType
 * and mTestId, which bottomOnClick reads to open the assessment screens or TestpaperActivity.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.commonlib.utils.DigitalUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperDescription;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.databinding.ActivityTestpaperIntrolBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.TestMainAssessmentActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.TestMainAssessmentReportActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.CheckVersionUtils;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 考试说明界面
 */

public class TestpaperIntroActivity extends BaseActivity<ActivityTestpaperIntrolBinding, TestpaperIntroContract.Presenter> implements TestpaperIntroContract.View {

    /**
     * Intent extra keys written by both launch overloads and read back in initIntentData, so each
     * key must match on both sides.
     */
    public static final String COURSE = "course";
    public static final String TASK = "task";
    public static final String TEST_PAPER_INFO = "test_paper_info";
    private CourseTaskBean mTask;//课程任务
    private Timer mTimer;
    /**
     * Milliseconds left until the exam opens. startTimer sets it, and each tick on the UI thread
     * lowers it by 1000.
     */
    private long mLeftTime;
    /**
     * Once this is false, timer ticks do nothing, but the Timer itself keeps firing until
     * onDestroy cancels it.
     */
    private boolean isLeftTimeRunnable = true;
    /**
     * Set by showTestButton for the start and continue cases and passed to TestpaperActivity. It
     * stays 0 if no such case ran.
     */
    private int mTestId;
    private CourseProject mCourseProject;
    private String mTestpaperType;//考试类型 redo 继续考试，do 开始答题
    /**
     * Set only for finished or reviewing results. A value of 0 means the SHOW_TESTPAPER fallback
     * in bottomOnClick launches nothing.
     */
    private int mResultId;
    private BaseTaskFinishHelper mTaskFinishHelper;
    private TestpaperInfo mTestpaperInfo;
    /**
     * The initial value of -1 matches no switch case in bottomOnClick, so clicks launch nothing
     * until showTestButton or the countdown sets a state.
     */
    private static final int SHOW_TESTPAPER = 0;
    private static final int START_TESTPAPER = 1;
    private static final int CONTINUE_TESTPAPER = 2;
    private int mCurrentTestpaperState = -1;
    /**
     * Throttled click subscription from initView, disposed in onDestroy.
     */
    private Disposable mClickDisposable;
    private LessonItemBean mLessonItem;


    /**
     * Without paper info, loadData calls the presenter's subscribe to fetch it.
     */
    public static void launch(Context context, CourseTaskBean mTask, CourseProject courseProject) {
        Intent intent = new Intent(context, TestpaperIntroActivity.class);
        intent.putExtra(TASK, mTask);
        intent.putExtra(COURSE, courseProject);
        context.startActivity(intent);
    }

    /**
     * With preloaded paper info, loadData passes it to the presenter's getLesson and skips the
     * subscribe fetch.
     */
    public static void launch(Context context, TestpaperInfo testpaperInfo, CourseTaskBean mTask, CourseProject courseProject) {
        Intent intent = new Intent(context, TestpaperIntroActivity.class);
        intent.putExtra(TASK, mTask);
        intent.putExtra(COURSE, courseProject);
        intent.putExtra(TEST_PAPER_INFO, testpaperInfo);
        context.startActivity(intent);
    }

    /**
     * Tablets rotate with the sensor, while phones are locked to portrait.
     */
    @Override
    protected void doBeforeSetContentView() {
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * TEST_PAPER_INFO is absent when the first launch overload was used, which leaves
     * mTestpaperInfo null, and loadData relies on that to decide whether to fetch.
     */
    @Override
    protected void initIntentData(Intent intent) {
        mTask = (CourseTaskBean) getSerializable(TASK);
        mCourseProject = (CourseProject) getSerializable(COURSE);
        mTestpaperInfo = (TestpaperInfo) getSerializable(TEST_PAPER_INFO);
    }

    @Override
    protected TestpaperIntroContract.Presenter createPresenter() {
        // The presenter is built with the task read from the intent extras.
        return new TestpaperIntroPresenter(this, mTask);
    }

    @Override
    protected void initView() {
        // When this check returns true, setup stops: there is no toolbar, no reload listener, no
        // finish helper and no button click subscription.
        if (CheckVersionUtils.checkTestpaper(this)) {
            return;
        }
        // Without a task nothing can be shown, so a data-error toast appears and the screen
        // closes.
        if (mTask == null) {
            ToastUtils.showShort(getResources().getString(R.string.label_data_error));
            finish();
            return;
        }
        initToolBar(mTask.title);
        setToolbarDivider(false);
        getBinding().loading.setReloadClickListener(v -> mPresenter.subscribe());
        initTaskFinishHelper();
        // throttleFirst passes the first click in each two-second window and drops the rest, so
        // rapid taps cannot launch the exam screen twice.
        mClickDisposable = RxView.clicks(getBinding().btnBottom)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> bottomOnClick());
    }

    @Override
    protected void loadData() {
        if (mTestpaperInfo != null) {
            mPresenter.getLesson(mTestpaperInfo);
        } else {
            mPresenter.subscribe();
        }
    }

    /**
     * Needs both the course and the task, otherwise mTaskFinishHelper stays null. onInvoke runs
     * only when CompatibleUtils.isSupportVersion(18) is true.
     */
    private void initTaskFinishHelper() {
        if (mCourseProject == null || mTask == null) {
            return;
        }
        mTaskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mTask)
                .setEnableFinish(mCourseProject.enableFinish)
                .setType("testpaper")
                .setActionListener(new SimpleTaskFinishActionListener())
                .setHolderTask(true)
                .build().get();
        if (CompatibleUtils.isSupportVersion(18)) {
            mTaskFinishHelper.onInvoke(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops its background thread from posting updates to views after
        // destruction.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mClickDisposable != null) {
            mClickDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Stores the info for bottomOnClick and copies the nested exam settings into mTask. mTask is
     * passed to every screen launched from here, so those screens get the refreshed settings.
     */
    @Override
    public void renderTestpaperIntro(TestpaperInfo testpaperInfo) {
        mTestpaperInfo = testpaperInfo;
        if (mTask != null) {
            mTask.activity.testpaperInfo = testpaperInfo.task.activity.testpaperInfo;
        }
        getBinding().tvPaperName.setText(testpaperInfo.testpaper.name);
        initTestType(testpaperInfo);
        getBinding().tvTestQuestionNum.setText(testpaperInfo.testpaper.itemCount + "题");
        getBinding().tvTestScore.setText(DigitalUtils.removeZero(testpaperInfo.testpaper.score) + getResources().getString(R.string.label_score));
        showTestDuration(testpaperInfo.task.activity.testpaperInfo);
        showTestRemains(testpaperInfo.task.activity.testpaperInfo);
        showTestTime(testpaperInfo.task.activity.testpaperInfo);
        showTestTips(testpaperInfo.task.activity.testpaperInfo);
        long currentTime = System.currentTimeMillis();
        // Server times are in seconds and are multiplied to milliseconds. A value of 0 means the
        // bound is not set.
        long startTime = testpaperInfo.task.activity.testpaperInfo.getStartTime() * 1000;
        long endTime = testpaperInfo.task.activity.testpaperInfo.getEndTime() * 1000;
        if (startTime == 0 && endTime == 0) {//不限制有效期的考试
            getBinding().llTestClock.setVisibility(View.GONE);
            getBinding().tvTestEnded.setVisibility(View.GONE);
        } else if (endTime > 0 && currentTime > endTime) {//考试早已结束
            getBinding().llTestClock.setVisibility(View.GONE);
            getBinding().tvTestEnded.setVisibility(View.VISIBLE);
        } else if (startTime > 0) {
            if (startTime < currentTime && currentTime < endTime) {//考试正在进行中
                getBinding().llTestClock.setVisibility(View.GONE);
                getBinding().tvTestEnded.setVisibility(View.GONE);
            } else if (endTime == 0) {
                getBinding().tvTestEnded.setVisibility(View.GONE);
                if (currentTime > startTime) {
                    getBinding().llTestClock.setVisibility(View.GONE);
                } else {
                    getBinding().llTestClock.setVisibility(View.VISIBLE);
                    startTimer(startTime, currentTime);
                }
            } else {
                getBinding().llTestClock.setVisibility(View.VISIBLE);
                getBinding().tvTestEnded.setVisibility(View.GONE);
                startTimer(startTime, currentTime);
            }
        }
    }

    /**
     * Mode 3 derives minutes from the window length using integer division: a 7,200-second window
     * shows "120分钟". Otherwise a nonzero limit time is shown as minutes, and zero shows "不限".
     */
    private void showTestDuration(CourseTaskBean.TestpaperInfo testpaperInfo) {
        if (testpaperInfo.getValidPeriodMode() == 3) {
            String duration = (testpaperInfo.getEndTime() - testpaperInfo.getStartTime()) / 60 + "分钟";
            getBinding().tvTestDuration.setText(duration);
        } else if (testpaperInfo.getLimitTime() != 0) {
            String duration = getTestpaperLimitTime(testpaperInfo.getLimitTime()) + "分钟";
            getBinding().tvTestDuration.setText(duration);
        } else {
            getBinding().tvTestDuration.setText("不限");
        }
    }

    private void showTestRemains(CourseTaskBean.TestpaperInfo testpaperInfo) {
        // The remaining count is shown only when attempts are limited.
        if (testpaperInfo.isLimitDoTimes()) {
            getBinding().tvTestRemain.setText(testpaperInfo.getRemainderDoTimes() + "次");
        } else {
            getBinding().tvTestRemain.setText("不限");
        }
    }

    private void showTestTime(CourseTaskBean.TestpaperInfo testpaperInfo) {
        // When a start time exists, both bounds are formatted with a new SimpleDateFormat in the
        // device time zone, and an end of 0 shows "无期限". Without a start time only the validity
        // row is shown.
        if (testpaperInfo.getStartTime() > 0) {
            long startTimeCode = testpaperInfo.getStartTime() * 1000;
            long endTimeCode = testpaperInfo.getEndTime() * 1000;
            getBinding().rlTestStartTime.setVisibility(View.VISIBLE);
            getBinding().rlTestEndTime.setVisibility(View.VISIBLE);
            getBinding().tvTestStartTime.setText(TimeUtils.getTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"), startTimeCode));
            if (endTimeCode == 0) {
                getBinding().tvTestEndTime.setText("无期限");
            } else {
                getBinding().tvTestEndTime.setText(TimeUtils.getTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"), endTimeCode));
            }
        } else {
            getBinding().rlTestOfValidity.setVisibility(View.VISIBLE);
            getBinding().rlTestStartTime.setVisibility(View.GONE);
            getBinding().rlTestEndTime.setVisibility(View.GONE);
        }
    }

    private void showTestTips(CourseTaskBean.TestpaperInfo testpaperInfo) {
        // Hidden first so that a later render clears any previous notice. Branch order matters
        // because mode 3 takes priority over the attempt and limit rules. Example: doTimes 1,
        // limit 60, examMode 0 gives mock_test_limit_one_time. doTimes 2 with no limit matches no
        // branch and the notice stays hidden.
        getBinding().tvTestNotice.setVisibility(View.GONE);
        if (testpaperInfo.getValidPeriodMode() == 3) {
            getBinding().tvTestNotice.setVisibility(View.VISIBLE);
            getBinding().tvTestNotice.setText(R.string.mock_test_limit);
        } else if (testpaperInfo.getDoTimes() == 1 && testpaperInfo.getLimitTime() != 0) {//限时考试，单次考试
            getBinding().tvTestNotice.setVisibility(View.VISIBLE);
            if (testpaperInfo.getExamMode() == 0) {
                getBinding().tvTestNotice.setText(R.string.mock_test_limit_one_time);
            } else {
                getBinding().tvTestNotice.setText(R.string.practice_test_limit_one_time);
            }
        } else if (testpaperInfo.getDoTimes() != 1 && testpaperInfo.getLimitTime() != 0) {//多次限时考试
            getBinding().tvTestNotice.setVisibility(View.VISIBLE);
            if (testpaperInfo.getExamMode() == 0) {
                getBinding().tvTestNotice.setText(R.string.mock_test_limit);
            } else {
                getBinding().tvTestNotice.setText(R.string.practice_test_limit);
            }
        } else if (testpaperInfo.getDoTimes() == 1 && testpaperInfo.getLimitTime() == 0) {//不限时考试，单次考试
            getBinding().tvTestNotice.setVisibility(View.VISIBLE);
            getBinding().tvTestNotice.setText(R.string.practice_test_no_limit_one_time);
        } else if (testpaperInfo.getDoTimes() == 0 && testpaperInfo.getLimitTime() == 0) {//多次不限时考试
            // With unlimited attempts and no time limit, only a nonzero exam mode shows a notice.
            if (testpaperInfo.getExamMode() != 0) {
                getBinding().tvTestNotice.setVisibility(View.VISIBLE);
                getBinding().tvTestNotice.setText(R.string.practice_test_limit);
            }
        }
    }

    @Override
    public void showTestButton(TestpaperInfo testpaperInfo, int testId) {
        // A missing result counts as "nodo". A status outside the checked values leaves the button
        // text, visibility and state unchanged.
        String status = getTestpaperStatus(testpaperInfo);
        if (StringUtils.equals("nodo", status)) {
            getBinding().btnBottom.setText(getString(R.string.start_testpaper));
            mTestpaperType = "do";
            mCurrentTestpaperState = START_TESTPAPER;
            getBinding().btnBottom.setVisibility(View.VISIBLE);
            mTestId = testId;
        } else if (StringUtils.equals("doing", status) ||
                StringUtils.equals("paused", status)) {//继续考试显示
            mTestpaperType = "redo";
            getBinding().btnBottom.setText(getString(R.string.continue_test));
            mCurrentTestpaperState = CONTINUE_TESTPAPER;
            getBinding().btnBottom.setVisibility(View.VISIBLE);
            mTestId = testId;
        } else if (StringUtils.equals("finished", status) ||
                StringUtils.equals("reviewing", status)) {
            // A finished paper that is expired or has no attempts left can only be reviewed. In
            // that case mTestpaperType and mTestId keep their earlier values.
            if (testpaperInfo.task.activity.testpaperInfo.isTestExpired() ||
                    testpaperInfo.task.activity.testpaperInfo.isNoExamTimes()) {
                getBinding().btnBottom.setText(getString(R.string.show_testpaper));
                mCurrentTestpaperState = SHOW_TESTPAPER;
            } else {
                getBinding().btnBottom.setText(getString(R.string.start_testpaper));
                mCurrentTestpaperState = START_TESTPAPER;
                mTestpaperType = "do";
                mTestId = testId;
            }
            getBinding().btnBottom.setVisibility(View.VISIBLE);
            // testpaperResult cannot be null here, because the status string was read from it.
            mResultId = testpaperInfo.testpaperResult.id;
        }
    }

    /**
     * The second argument is the current time in ms as passed by renderTestpaperIntro. The task
     * fires immediately and then every 1000 ms on the Timer thread, and all view work is posted
     * with runOnUiThread. Example: 3,600,000 ms left shows the split from getLeftTimes for that
     * value, then 3,599,000 on the next tick.
     */
    private void startTimer(long startTimeCode, long serverTime) {
        getBinding().llTestClock.setVisibility(View.VISIBLE);
        mLeftTime = startTimeCode - serverTime;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isLeftTimeRunnable) {
                    runOnUiThread(() -> {
                        String[] times = TimeUtils.getLeftTimes(mLeftTime);
                        getBinding().tvClockTimeHour.setText(times[0]);
                        getBinding().tvClockTimeMinute.setText(times[1]);
                        getBinding().tvClockTimeSecond.setText(times[2]);
                        // The decrement comes after display, so the first tick shows the full
                        // remaining time.
                        mLeftTime -= 1000;
                        // When the countdown ends, the clock hides and the button state switches
                        // to starting a fresh attempt, while mTestId keeps its value from
                        // showTestButton.
                        if (mLeftTime < 0) {
                            getBinding().llTestClock.setVisibility(View.GONE);
                            isLeftTimeRunnable = false;
                            mCurrentTestpaperState = START_TESTPAPER;
                            mTestpaperType = "do";
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    @Override
    public void setLessonItem(LessonItemBean lessonItem) {
        mLessonItem = lessonItem;
    }

    @Override
    public void showLoading() {
        getBinding().loading.showLoading();
    }

    @Override
    public void hideLoading() {
        getBinding().loading.hideLoading();
    }

    @Override
    public void showError() {
        getBinding().loading.showError();
    }

    /**
     * The face-in check comes first for every state except SHOW_TESTPAPER, then the start-time
     * check, then the switch. Any exception, including one from a null mTestpaperInfo before
     * loading finishes, is caught and only logged.
     */
    public void bottomOnClick() {
        try {
            if (mCurrentTestpaperState != SHOW_TESTPAPER) {
                // The dialog's only action dismisses it, so an enabled face-in flag stops this
                // screen from launching the start or continue flows.
                if (mTestpaperInfo != null && mTestpaperInfo.task != null && mTestpaperInfo.task.getEnableFacein()) {
                    TestpaperFaceInDialog.newInstance()
                            .setClickListener((dialog, position) -> dialog.dismiss())
                            .show(getSupportFragmentManager(), "alert");
                    return;
                }
            }

            // The start-time check also blocks reviewing when the exam has not opened yet.
            long currentTime = System.currentTimeMillis();
            long startTime = mTestpaperInfo.task.activity.testpaperInfo.getStartTime() * 1000;
            if (startTime != 0 && currentTime < startTime) {//没有到达考试时间
                ToastUtils.showShort("当前考试暂未开始");
                return;
            }

            switch (mCurrentTestpaperState) {
                case SHOW_TESTPAPER: {
                    // The report screen needs a result id from testpaperResult and closes this
                    // screen. Otherwise it falls back to mResultId and launches nothing when that
                    // is 0.
                    if (isQuestionMarkerSupport() && mTestpaperInfo.testpaperResult != null) {
                        TestMainAssessmentReportActivity.launch(mContext, mCourseProject, mTask, TestType.ASSESSMENT, mTestpaperInfo.testpaperResult.id);
                        close();
                    } else if (mResultId != 0) {
                        TestpaperResultActivity.launch(this, mCourseProject, mTask, mResultId);
                    }
                    break;
                }
                case START_TESTPAPER: {
                    // The assessment path closes this screen, while TestpaperActivity opens on top
                    // of it.
                    if (isQuestionMarkerSupport()) {
                        TestMainAssessmentActivity.launchStartAnswer(mContext, mCourseProject, mTask, TestType.ASSESSMENT);
                        this.close();
                    } else {
                        launchTestpaperActivity();
                    }
                    break;
                }
                case CONTINUE_TESTPAPER: {
                    if (isQuestionMarkerSupport() && mTestpaperInfo.testpaperResult != null) {
                        TestMainAssessmentActivity.launchContinueAnswer(mContext, mCourseProject, mTask, TestType.ASSESSMENT, mTestpaperInfo.testpaperResult.id);
                        this.close();
                    } else {
                        launchTestpaperActivity();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Uses the "AUTO_SAVE" tag: if a dialog with that tag already exists, the call only dismisses
     * it and shows nothing new. Without cancel text, no cancel listener is attached.
     */
    @Override
    public void showErrorDialog(String message, String confirmMsg, String cancelMsg, ESAlertDialog.DialogButtonClickListener confirmListener) {
        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("AUTO_SAVE");
        if (dialogFragment != null) {
            ((ESAlertDialog) dialogFragment).dismiss();
        } else {
            ESAlertDialog alertDialog = ESAlertDialog.newInstance(null, message, confirmMsg, cancelMsg)
                    .setDialogCancelable(false)
                    .setConfirmListener(confirmListener);
            if (StringUtils.isEmpty(cancelMsg)) {
                alertDialog.show(getSupportFragmentManager(), "AUTO_SAVE");
            } else {
                alertDialog.setCancelListener(DialogFragment::dismiss)
                        .show(getSupportFragmentManager(), "AUTO_SAVE");
            }
        }
    }

    /**
     * Opens a fresh assessment attempt and closes this screen.
     */
    @Override
    public void startTest() {
        TestMainAssessmentActivity.launchStartAnswer(mContext, mCourseProject, mTask, TestType.ASSESSMENT);
        close();
    }

    private boolean isQuestionMarkerSupport() {
        return CompatibleUtils.isSupportVersion(13);
    }

    /**
     * A limit of zero returns the label string. Any other value is returned as its digits.
     */
    private String getTestpaperLimitTime(long limitTime) {
        if (limitTime == 0) {
            return getString(R.string.label_testpaper_limit);
        }
        return limitTime + "";
    }

    /**
     * Walks question_type_seq in order and shows one row per listed type with its count from
     * metas.counts. Types outside the switch are skipped, and empty items returns early before any
     * row is touched.
     */
    private void initTestType(TestpaperInfo testpaperInfo) {
        HashMap<QuestionType, Integer> items = testpaperInfo.items;
        TestpaperDescription testpaper = testpaperInfo.testpaper;
        if (items.isEmpty()) {
            return;
        }
        ArrayList<QuestionType> question_type_seq = testpaper.metas.question_type_seq;
        TestpaperDescription.Metas metas = testpaper.metas;

        for (QuestionType type : question_type_seq) {
            switch (type) {
                case single_choice:
                    getBinding().rlSingle.setVisibility(View.VISIBLE);
                    getBinding().tvSingle.setText(String.format("%d题", metas.counts.get(type)));
                    break;
                case uncertain_choice:
                    getBinding().rlUncertain.setVisibility(View.VISIBLE);
                    getBinding().tvTestUncertain.setText(String.format("%d题", metas.counts.get(type)));
                    break;
                case choice:
                    getBinding().rlChoice.setVisibility(View.VISIBLE);
                    getBinding().tvChoice.setText(String.format("%d题", metas.counts.get(type)));
                    break;
                case fill:
                    getBinding().rlFill.setVisibility(View.VISIBLE);
                    getBinding().tvTestFill.setText(String.format("%d题", metas.counts.get(type)));
                    break;
                case determine:
                    getBinding().rlDetermine.setVisibility(View.VISIBLE);
                    getBinding().tvTestDetermine.setText(String.format("%d题", metas.counts.get(type)));
                    break;
                case essay:
                    getBinding().rlEssay.setVisibility(View.VISIBLE);
                    getBinding().tvTestEssay.setText(String.format("%d题", metas.counts.get(type)));
                    break;
                case material:
                    getBinding().rlMaterial.setVisibility(View.VISIBLE);
                    getBinding().tvTestMaterial.setText(String.format("%d题", metas.counts.get(type)));
                    break;
            }
        }
    }

    /**
     * Returns the server status string as it is, or "nodo" when there is no result yet.
     */
    private String getTestpaperStatus(TestpaperInfo testpaperInfo) {
        if (testpaperInfo.testpaperResult == null) {
            return "nodo";
        }
        return testpaperInfo.testpaperResult.status;
    }

    /**
     * mTestId and mTestpaperType come from showTestButton or the countdown. The titles and the
     * fragments are both built from the same paper description.
     */
    private void launchTestpaperActivity() {
        TestpaperActivity.launch(this,
                mCourseProject,
                mTask,
                mTestId,
                mTestpaperType,
                TestpaperFragmentHelper.getTestpaperTypeTitles(mTestpaperInfo.testpaper),
                TestpaperFragmentHelper.getTestpaperFragments(mTestpaperInfo.testpaper));
    }
}
