/*
 * Shows the outcome of one submitted test paper. A presenter built with the result id loads it and
 * calls back renderTestpaperResult, which fills in the status, score, teacher comment and one row
 * per question type with correct counts and scores. For a finished paper it also asks the
 * presenter for the paper intro, decides whether and when redo is allowed, and reports task
 * progress through TaskFinishHelper and a sticky EventBus message. When a redo interval has not
 * yet passed, a one-second Timer counts down on the redo button and unlocks it at zero; onDestroy
 * cancels that Timer. The click handlers read mTestpaperResult, which is set during rendering.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.DigitalUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.Accuracy;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.PaperResult;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.zhixiang.core.databinding.ActivityTestpaperResultBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.zhixiang.core.util.CheckVersionUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TestpaperResultActivity extends BaseActivity<ActivityTestpaperResultBinding, TestpaperResultContract.Presenter>
        implements TestpaperResultContract.View {

    /**
     * Intent extra keys written by both launch overloads and read back in initIntentData.
     */
    private static final String RESULT_ID = "result_id";
    private static final String TASK = "task";
    private static final String COURSE = "course";
    /**
     * Value mRedoButtonState takes once redo is allowed; while it keeps its initial -1,
     * redoOnClick ignores taps.
     */
    private static final int START_REDO_TESTPAPER = 1;
    private int mResultId;
    private int mRedoButtonState = -1;
    /**
     * Set by showEnableFaceIn; when true, an allowed redo tap shows TestpaperFaceInDialog instead
     * of opening the paper.
     */
    private boolean mEnableFacein = false;
    private CourseTaskBean mTask;
    private CourseProject mCourseProject;
    private TestpaperResult mTestpaperResult;
    private String mTestpaperState;
    private Timer mTimer;
    /**
     * Gate checked on the Timer's background thread; once it is false, ticks still fire but post
     * nothing to the UI thread.
     */
    private boolean isLeftTimeRunnable;
    /**
     * Milliseconds left before redo unlocks; the countdown lowers it by 1000 on each tick.
     */
    private long mLeftTime;
    /**
     * Redo wait in milliseconds; it stays 0 when no task was passed, and 0 skips the countdown
     * branch entirely.
     */
    private long mRedoIntervalTime;

    /**
     * Launching without a course leaves mCourseProject null, so showTaskFinishDialog returns
     * without acting and a redo opens the paper with a null course.
     */
    public static void launch(Context context, CourseTaskBean task, int resultId) {
        Intent intent = new Intent(context, TestpaperResultActivity.class);
        intent.putExtra(RESULT_ID, resultId);
        intent.putExtra(TASK, task);
        context.startActivity(intent);
    }

    public static void launch(Context context, CourseProject courseProject, CourseTaskBean task, int resultId) {
        Intent intent = new Intent(context, TestpaperResultActivity.class);
        intent.putExtra(COURSE, courseProject);
        intent.putExtra(RESULT_ID, resultId);
        intent.putExtra(TASK, task);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // getSerializableExtra gives null for a missing extra, so later code checks mTask and
        // mCourseProject before use.
        mTask = (CourseTaskBean) intent.getSerializableExtra(TASK);
        mCourseProject = (CourseProject) intent.getSerializableExtra(COURSE);
        // Falls back to 0 when the extra is absent; initView treats 0 as bad data.
        mResultId = intent.getIntExtra(RESULT_ID, 0);
    }

    @Override
    protected TestpaperResultContract.Presenter createPresenter() {
        // The presenter receives mResultId by value when it is built, so the intent value has to
        // be in place by now.
        return new TestpaperResultPresenter(this, mResultId);
    }

    @Override
    protected void initView() {
        initToolBar("");
        // When this check returns true, all later setup, including the click listeners, is
        // skipped.
        if (CheckVersionUtils.checkTestpaper(this)) {
            return;
        }
        if (mTask != null) {
            // redo interval is given in minutes
            mRedoIntervalTime = mTask.activity.testpaperInfo.getRedoInterval() * 60000;
        }
        if (mResultId == 0) {
            ToastUtils.showShort(getResources().getString(R.string.label_data_error));
            finish();
        }
        // Retrying after an error reruns the same subscribe call that loadData makes.
        getBinding().loading.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.subscribe();
            }
        });
        // The full-width bottom bar and the corner bar each carry analysis and redo buttons with
        // the same handlers, so either bar behaves the same.
        getBinding().btnShowTestpaperAnalysis.setOnClickListener(view -> showAnalysisOnClick());
        getBinding().btnShowTestpaperAnalysisCorner.setOnClickListener(view -> showAnalysisOnClick());
        getBinding().btnRedo.setOnClickListener(view -> redoOnClick());
        getBinding().btnRedoCorner.setOnClickListener(view -> redoOnClick());
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown so it posts no more label updates after the activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void renderTestpaperResult(TestpaperResult testpaperResult) {
        // The task title is preferred; the paper name is used only when the screen was opened
        // without a task.
        if (mTask == null) {
            setTitle(testpaperResult.testpaper.name);
        } else {
            setTitle(mTask.title);
        }
        mTestpaperResult = testpaperResult;
        mTestpaperState = testpaperResult.testpaperResult.status;
        // Only "finished" fetches the intro, sets up redo, shows the score and may finish the
        // task; any other status is shown as still under review.
        if ("finished".equals(mTestpaperState)) {
            mPresenter.getTestpaperIntro(mTestpaperResult.testpaper.id, mTask != null ? mTask.id : 0);
            renderTestpaperRedoButton(testpaperResult);
            getBinding().ivResult.setText(getString(R.string.font_testpaper_finished));
            getBinding().ivResult.setBackground(ContextCompat.getDrawable(this, R.drawable.testpaper_result_state_finished_bg));
            getBinding().tvTestpaperResultState.setText(R.string.testpaper_result_finished);
            getBinding().tvTeacherComment.setVisibility(View.VISIBLE);
            String comment = testpaperResult.testpaperResult.teacherSay;
            // A null or empty comment shows fixed placeholder text.
            getBinding().tvTeacherComment.setText(TextUtils.isEmpty(comment) ? "没有评语" : comment);
            renderTestpaperFullScore(testpaperResult.testpaperResult.score);
            showTaskFinishDialog(mTestpaperResult.testpaperResult);
            // Here resultShow false hides only the analysis buttons and leaves redo available; in
            // the reviewing branch it hides both bottom bars.
            if (!testpaperResult.resultShow) {
                getBinding().btnShowTestpaperAnalysis.setVisibility(View.GONE);
                getBinding().btnShowTestpaperAnalysisCorner.setVisibility(View.GONE);
            }
        } else {
            getBinding().btnRedo.setVisibility(View.GONE);
            getBinding().ivResult.setText(getString(R.string.font_testpaper_reviewing));
            getBinding().ivResult.setBackground(ContextCompat.getDrawable(this, R.drawable.testpaper_result_state_reviewing_bg));
            getBinding().tvTestpaperResultState.setText(R.string.testpaper_result_reviewing);
            getBinding().tvTeacherCommentLabel.setVisibility(View.GONE);
            getBinding().tvTeacherComment.setText(R.string.testpaper_reviewing_comments);
            getBinding().tvTeacherComment.setGravity(Gravity.CENTER);
            getBinding().tvTestpaperFullScore.setText(R.string.testpaper_reviewing_score);
            // While the paper is under review, task finishing is attempted only when the task's
            // finish type is "submit".
            if (mTask != null && StringUtils.equals("submit", mTask.activity.finishType)) {
                showTaskFinishDialog(mTestpaperResult.testpaperResult);
            }
            if (!testpaperResult.resultShow) {
                getBinding().llBottom.setVisibility(View.GONE);
                getBinding().llBottomCorner.setVisibility(View.GONE);
            }
        }

        // Runs for both states; isShowResult decides per type whether real counts and scores
        // appear or a dash does.
        renderTestpaperQuestions(testpaperResult.accuracy);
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

    public void showAnalysisOnClick() {
        // Analysis opens on the result record id, with tab titles and fragments built from the
        // same paper.
        TestpaperParseActivity.launch(this, mTestpaperResult.testpaperResult.id, TestpaperFragmentHelper.getTestpaperTypeTitles(mTestpaperResult.testpaper),
                TestpaperFragmentHelper.getTestpaperFragments(mTestpaperResult.testpaper));
    }

    public void redoOnClick() {
        // Taps are ignored until redo is unlocked, either at once or when the countdown ends.
        if (mRedoButtonState == START_REDO_TESTPAPER) {
            if (mEnableFacein) {
                TestpaperFaceInDialog.newInstance().setClickListener((dialog, view) -> dialog.dismiss())
                        .show(getSupportFragmentManager(), "alert");
            } else {
                TestpaperActivity.launch(this, mCourseProject, mTask, mTestpaperResult.testpaper.id, "redo",
                        TestpaperFragmentHelper.getTestpaperTypeTitles(mTestpaperResult.testpaper),
                        TestpaperFragmentHelper.getTestpaperFragments(mTestpaperResult.testpaper));
            }
        }
    }

    @Override
    public void showEnableFaceIn(boolean enableFaceIn) {
        mEnableFacein = enableFaceIn;
    }

    /**
     * Chooses one of three layouts: no task hides redo; one allowed attempt hides redo but keeps
     * the bottom bar; a pending interval counts down; otherwise redo is enabled in the corner bar.
     */
    private void renderTestpaperRedoButton(TestpaperResult testpaperResult) {
        if (mTask == null) {
            getBinding().llBottomCorner.setVisibility(View.GONE);
            getBinding().btnRedo.setVisibility(View.GONE);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // checkedTime arrives in seconds and is converted to milliseconds to compare with
        // currentTimeMillis.
        long checkedTime = testpaperResult.testpaperResult.checkedTime * 1000L;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBinding().svTestpaperResult.getLayoutParams();
        if (mTask.activity.testpaperInfo.getDoTimes() == 1) {
            getBinding().llBottom.setVisibility(View.VISIBLE);
            getBinding().llBottomCorner.setVisibility(View.GONE);
            getBinding().btnRedo.setVisibility(View.GONE);
        } else if (mRedoIntervalTime != 0 && currentTime < checkedTime + mRedoIntervalTime) {
            getBinding().llBottomCorner.setVisibility(View.GONE);
            getBinding().llBottom.setVisibility(View.VISIBLE);
            // The scroll view sits above whichever bar is visible so the bar does not cover the
            // results.
            layoutParams.addRule(RelativeLayout.ABOVE, getBinding().llBottom.getId());

            // count down every second until redo is allowed
            isLeftTimeRunnable = true;
            mLeftTime = checkedTime + mRedoIntervalTime - currentTime;
            mTimer = new Timer();
            // A delay of 0 shows the first label at once; each tick runs on the timer thread and
            // moves its UI work to the main thread.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (isLeftTimeRunnable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String title = getString(R.string.left_testpaper_time) + "\n" + TimeUtils.getLeftTime(mLeftTime);
                                getBinding().btnRedo.setText(title);
                                // The label shows the time before this subtraction, so with 1500
                                // left the tick shows 1500 and leaves 500, and the next tick shows
                                // 500 and unlocks redo.
                                mLeftTime = mLeftTime - 1000;
                                // Once the time is negative, redo unlocks and the layout switches
                                // from the bottom bar to the corner bar.
                                if (mLeftTime < 0) {
                                    isLeftTimeRunnable = false;
                                    mRedoButtonState = START_REDO_TESTPAPER;
                                    getBinding().llBottomCorner.setVisibility(View.VISIBLE);
                                    getBinding().llBottom.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }, 0, 1000);

        } else {
            getBinding().llBottomCorner.setVisibility(View.VISIBLE);
            getBinding().llBottom.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ABOVE, getBinding().llBottomCorner.getId());
            mRedoButtonState = START_REDO_TESTPAPER;
        }
        // Applies any ABOVE rule added above; in the single-attempt branch the params are set back
        // unchanged.
        getBinding().svTestpaperResult.setLayoutParams(layoutParams);
    }

    private void renderTestpaperFullScore(double score) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("考试成绩： ");
        // start and end bracket only the number, so the bold, size and colour spans style just the
        // score between the label and the unit suffix.
        int start = stringBuilder.toString().length();
        stringBuilder.append(DigitalUtils.removeZero(score));
        int end = stringBuilder.toString().length();
        stringBuilder.append(" 分");
        SpannableString spStr = new SpannableString(stringBuilder);
        spStr.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_xxl)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_3DCD7F)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBinding().tvTestpaperFullScore.setText(spStr);
    }

    private void renderTestpaperQuestions(LinkedTreeMap<QuestionType, Accuracy> accuracy) {
        // Gson's LinkedTreeMap keeps insertion order, so rows appear in the order the types were
        // read.
        for (Map.Entry<QuestionType, Accuracy> questionItemEntry : accuracy.entrySet()) {
            // Each row is inflated without a parent and then appended to the list, one row per
            // question type.
            View item = LayoutInflater.from(this).inflate(R.layout.item_testpaper_question_list, null);
            TextView questionType = item.findViewById(R.id.tv_question_type);
            questionType.setText(questionItemEntry.getKey().title());

            TextView correctAnswer = item.findViewById(R.id.tv_question_answer);
            if (isShowResult(mTestpaperState, questionItemEntry.getKey())) {
                // Shows correct answers over the total, e.g. 3 of 5 as "3/5".
                setSpannableText(correctAnswer, questionItemEntry.getValue().right + "", questionItemEntry.getValue().all + "");
            } else {
                setSpannableText(correctAnswer, "-", questionItemEntry.getValue().all + "");
            }

            TextView totalScore = item.findViewById(R.id.tv_question_score);
            if (isShowResult(mTestpaperState, questionItemEntry.getKey())) {
                setSpannableText(totalScore, DigitalUtils.removeZero(questionItemEntry.getValue().score), DigitalUtils.removeZero(questionItemEntry.getValue().totalScore));
            } else {
                setSpannableText(totalScore, "-", DigitalUtils.removeZero(questionItemEntry.getValue().totalScore));
            }
            getBinding().llTestpaperQuestionList.addView((item));
        }
    }

    /**
     * Only the text before the slash gets the primary font colour; for "3/5" just "3" is coloured
     * and "/5" keeps the view's own colour.
     */
    private void setSpannableText(TextView textView, String leftText, String rightText) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(leftText);
        int end = stringBuilder.length();
        stringBuilder.append("/" + rightText);
        SpannableString spStr = new SpannableString(stringBuilder);
        int color = getResources().getColor(R.color.primary_font_color);
        spStr.setSpan(new ForegroundColorSpan(color), 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spStr);
    }

    /**
     * Results for these types are shown even while the paper is still under review.
     */
    private boolean isObjectiveQuestion(QuestionType type) {
        switch (type) {
            case single_choice:
            case choice:
            case fill:
            case uncertain_choice:
            case determine:
                return true;
            default:
                return false;
        }
    }

    /**
     * A finished paper shows every type; while under review, only objective types and material
     * groups whose sub-questions are all objective show results.
     */
    private boolean isShowResult(String testpaperState, QuestionType type) {
        return "finished".equals(testpaperState) ||
                ("reviewing".equals(mTestpaperState) && isObjectiveQuestion(type)) ||
                ("reviewing".equals(mTestpaperState) && type == QuestionType.material && isShowMaterialScoreResult());
    }

    private boolean isShowMaterialScoreResult() {
        // Only the first material question's sub-questions are examined; it returns true when
        // every one of them is an objective type.
        for (QuestionItem questionItem : mTestpaperResult.items.get(QuestionType.material).get(0).subs) {
            if (!isObjectiveQuestion(questionItem.type)) {
                return false;
            }
        }
        return true;
    }

    private void showTaskFinishDialog(PaperResult paperResult) {
        // Runs only when both course and task are present and the task is not already finished.
        if (mCourseProject != null && mTask != null && !mTask.isFinished()) {
            // The builder takes the course, task, score and the course's enableFinish flag;
            // finish() starts the flow, whose callbacks store the new result on mTask.
            new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mTask)
                    .setScore(paperResult.score)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setType("testpaper")
                    .setActionListener(new SimpleTaskFinishActionListener() {
                        @Override
                        public void onShowFinishDialog(TaskEvent taskEvent) {
                            // Posted sticky so subscribers that register later still receive the
                            // task update, after the result is copied onto the task.
                            mTask.result = taskEvent.getResult();
                            EventBus.getDefault().postSticky(new MessageEvent<>(mTask, 4));
                        }

                        @Override
                        public void onDoing(TaskEvent taskEvent) {
                            // Unlike onShowFinishDialog, this only records the result on the task
                            // and posts no event.
                            mTask.result = taskEvent.getResult();
                        }
                    })
                    .build()
                    .get()
                    .finish();
        }
    }
}
