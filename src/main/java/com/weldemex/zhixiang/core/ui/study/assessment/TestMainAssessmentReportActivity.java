/*
 * Shows the report page for one submitted test answer record, acting as the view for an
 * AssessmentPresenter on top of the shared TestAssessmentReportActivity. The launch method packs
 * task, course project, test type and record id into the intent. onCreate reads them back before
 * the superclass runs, then sets up the task-finish helper. customReportResultLayout builds the
 * result card by test type: an empty view for exercises, a grade card for homework, and a score
 * card with accuracy, time limit and used time for everything else. Navigation callbacks pass an
 * AssessmentDataBean to the next screen through WeakDataHolder, keyed by that class's name.
 */
package com.weldemex.zhixiang.core.ui.study.assessment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.ui.assessment.TestAssessmentReportActivity;
import com.weldemex.itembank.utils.DigitalUtils;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.ITestpaperService;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.study.assessment.DataHolder.WeakDataHolder;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.testpaper.TestpaperIntroActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

/**
 * mTestType, mAnswerScene and btnCornerRedo are not declared here and come from the superclass,
 * which also drives the overridden hooks below.
 */
public class TestMainAssessmentReportActivity extends TestAssessmentReportActivity implements AssessmentContract.View {
    /**
     * launch writes these keys and initArgumentExtras reads them, so a renamed key must change in
     * both places.
     */
    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_COURSE_PROJECT = "course_project";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";

    private AssessmentPresenter mAssessmentPresenter;
    private int mRecordId;
    private int mTaskId;
    private String mTitle;
    private CourseTaskBean mTask;
    private CourseProject mCourseProject;
    private BaseTaskFinishHelper mTaskFinishHelper;

    /**
     * setFlags replaces any existing flags with FLAG_ACTIVITY_CLEAR_TASK alone. The record id goes
     * in as an int, and initArgumentExtras reads a missing one as 0.
     */
    public static void launch(Context context, CourseProject courseProject, CourseTaskBean
            courseTaskBean, TestType testType, int recordId) {
        Intent intent = new Intent(context, TestMainAssessmentReportActivity.class);
        intent.putExtra(EXTRA_TYPE, testType);
        intent.putExtra(EXTRA_TASK, courseTaskBean);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, recordId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tablets follow the sensor and phones stay portrait. The orientation is requested before
        // super.onCreate builds the layout.
        if (DeviceUtils.isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The extras are read before super.onCreate so the fields are set before any superclass
        // code can call back into this class's overrides.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        initTaskFinishHelper();
    }

    /**
     * The task extra is required: mTask is dereferenced at once, so a launch without it fails
     * here. The test type goes through IntentUtilsEx rather than a direct cast.
     */
    private void initArgumentExtras() {
        mTask = (CourseTaskBean) getIntent().getSerializableExtra(EXTRA_TASK);
        mTaskId = mTask.id;
        mTitle = mTask.title;
        mCourseProject = (CourseProject) getIntent().getSerializableExtra(EXTRA_COURSE_PROJECT);
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
        mTestType = (TestType) IntentUtilsEx.getSerializableExtra(getIntent(), EXTRA_TYPE);
    }

    @Override
    public void initAssessmentData() {
        // The presenter receives this activity as its view and the course id, so the course
        // project extra must be present here, before the later null check. getAnswerReport loads
        // the report for this task and record.
        this.mAssessmentPresenter = new AssessmentPresenter(this, mCourseProject.id);
        this.mAssessmentPresenter.getAnswerReport(mTaskId, mRecordId);
        setToolbarTitle(mTitle);
        // A closed course hides the redo button regardless of what renderRedoButton later decides.
        if (mCourseProject != null && mCourseProject.isClosed()) {
            btnCornerRedo.setVisibility(View.GONE);
        }
    }

    /**
     * Without both a course project and a task, no helper is built and mTaskFinishHelper stays
     * null.
     */
    private void initTaskFinishHelper() {
        if (mCourseProject == null || mTask == null) {
            return;
        }
        mTaskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mTask)
                .setEnableFinish(mCourseProject.enableFinish)
                .setActionListener(new SimpleTaskFinishActionListener() {
                    @Override
                    public void onShowFinishDialog(TaskEvent event) {
                        // A sticky post keeps the event for subscribers that register later. The
                        // task's result is copied from the event before posting.
                        mTask.result = event.getResult();
                        EventBus.getDefault().postSticky(new MessageEvent<>(mTask, 4));
                    }
                }).build().get();
        // The helper is given this activity before finishTask asks it to finish the task.
        mTaskFinishHelper.onInvoke(this);
        finishTask();
    }

    private void finishTask() {
        // A sticky finish is only requested for a task not yet finished, so reopening a finished
        // task's report does not finish it again.
        if (!mTask.isFinished() && mTaskFinishHelper != null) {
            mTaskFinishHelper.stickyFinish();
        }
    }

    @Override
    public void launchShowAssessmentResult(AssessmentDataBean assessmentData) {
        // The result flag is set on the shared bean before it is stored. The result screen gets it
        // from WeakDataHolder under the AssessmentDataBean class name, not through the intent.
        // finish then drops this report from the back stack.
        assessmentData.getAssessment().setShowResult(true);
        WeakDataHolder.getInstance().saveData(AssessmentDataBean.class.getName(), assessmentData);
        MainAssessmentResultActivity.launchAnswerResult(getContext(), mCourseProject, mTask, mTestType);
        finish();
    }

    @Override
    public void launchRedoAssessment() {
        // Redo restarts from the test paper intro and closes this report.
        TestpaperIntroActivity.launch(this, mTask, mCourseProject);
        finish();
    }

    @Override
    public void launchStartAnswer(AssessmentDataBean startAnswerBean) {
        // Unlike the result and redo paths, this one does not finish, so the report stays
        // underneath the answering screen.
        WeakDataHolder.getInstance().saveData(AssessmentDataBean.class.getName(),
                startAnswerBean);
        TestMainAssessmentActivity.launchStartAnswer(getContext(), mCourseProject, mTask, mTestType);
    }

    @Override
    public View customReportResultLayout(AnswerRecordStatus status, AssessmentDataBean assessmentBean) {
        AnswerReportBean answerReportBean = assessmentBean.getAnswerReport();

        // Exercises get an inflated empty layout rather than null, so the caller always receives a
        // view.
        if (TestType.EXERCISE == mTestType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.view_empty_gone, null);
        }

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_test_report_result, null);
        // Homework card: the teacher comment is hidden while the record is under review. A grade
        // of none shows "--" in the default colour and returns early. grade must be non-null,
        // since equals is called on it.
        if (TestType.HOMEWORK == mTestType) {
            TextView tvTeacherComment = (TextView) rootView.findViewById(R.id.tv_teacher_comment);
            ImageView ivReviewStatus = (ImageView) rootView.findViewById(R.id.iv_review_status);
            TextView tvReviewStatus = (TextView) rootView.findViewById(R.id.tv_review_status);
            TextView tvAssessmentResult = (TextView) rootView.findViewById(R.id.tv_assessment_result);
            tvTeacherComment.setVisibility(status == AnswerRecordStatus.reviewing ? View.GONE : View.VISIBLE);
            ivReviewStatus.setVisibility(View.GONE);
            tvAssessmentResult.setVisibility(View.VISIBLE);
            tvReviewStatus.setTextColor(getResources().getColor(R.color.font_333333));
            setTeacherComment(tvTeacherComment, answerReportBean);
            AnswerReportBean.Grade grade = answerReportBean.getGrade();
            if (grade.equals(AnswerReportBean.Grade.none)) {
                tvReviewStatus.setText(String.format(getString(R.string.assessment_report_homework_comment), ""));
                tvAssessmentResult.setText("--");
                return rootView;
            }
            // Graded homework uses the same review label as the ungraded case and shows the grade
            // text in the bg_3DCD7F colour. The next check overrides that colour for unpassed.
            tvReviewStatus.setText(String.format(getString(R.string.assessment_report_homework_comment), ""));
            tvAssessmentResult.setText(getHomeWorkResultStringByGrade(grade));
            tvAssessmentResult.setTextColor(getResources().getColor(R.color.bg_3DCD7F));
            if (grade.equals(AnswerReportBean.Grade.unpassed)) {
                tvAssessmentResult.setTextColor(getResources().getColor(R.color.color_FF8836));
            }
            return rootView;
        }

        // 最终考试
        TextView tvTeacherComments = (TextView) rootView.findViewById(R.id.tv_teacher_comments);
        // Any type other than exercise or homework reaches this exam card.
        ImageView ivTestResultBackground = (ImageView) rootView.findViewById(R.id.iv_test_result_background);
        ImageView ivTestReviewing = (ImageView) rootView.findViewById(R.id.iv_test_reviewing);
        TextView tvTestScore = (TextView) rootView.findViewById(R.id.tv_test_score);
        TextView tvTestScoreUnit = (TextView) rootView.findViewById(R.id.tv_test_score_unit);
        TextView tvTestResultComment = (TextView) rootView.findViewById(R.id.tv_test_result_comment);
        TextView tvTestResultAccuracy = (TextView) rootView.findViewById(R.id.tv_test_result_accuracy);
        TextView tvTestResultTime = (TextView) rootView.findViewById(R.id.tv_test_result_time);
        TextView tvTestResultDuration = (TextView) rootView.findViewById(R.id.tv_test_result_duration);

        LinearLayout llAccuracy = (LinearLayout) rootView.findViewById(R.id.ll_accuracy);
        View vAccuracyDivider = rootView.findViewById(R.id.v_accuracy_divider);
        // While reviewing, the accuracy row, its divider and the comments are all hidden together.
        llAccuracy.setVisibility(status == AnswerRecordStatus.reviewing ? View.GONE : View.VISIBLE);
        vAccuracyDivider.setVisibility(status == AnswerRecordStatus.reviewing ? View.GONE : View.VISIBLE);
        tvTeacherComments.setVisibility(status == AnswerRecordStatus.reviewing ? View.GONE : View.VISIBLE);
        setTestResultView(status, assessmentBean, ivTestResultBackground, ivTestReviewing, tvTestScore, tvTestScoreUnit,
                tvTestResultComment, tvTestResultAccuracy, tvTestResultTime, tvTestResultDuration);
        // setTeacherComment only ever hides or fills the view. A comment on a record under review
        // is filled in but stays hidden.
        setTeacherComment(tvTeacherComments, answerReportBean);
        return rootView;
    }

    @Override
    public void showAssessmentAnalysisBtn(boolean isShowResult) {
        // The inherited visibility is left unchanged unless CompatibleUtils.isSupportVersion(24)
        // reports true.
        if(CompatibleUtils.isSupportVersion(24)){
            setAssessmentAnalysisBtnVisibility(isShowResult);
        }
    }

    @Override
    public void renderRedoButton() {
        // Fetches the paper's current info and hides redo when the test has expired or no exam
        // attempts remain. This method never shows the button again. The loading dialog is
        // dismissed on both success and error.
        ITestpaperService assessmentService = new TestpaperServiceImpl();
        showLoadingDialog();
        // mTask.activity.testpaperInfo must be non-null to get the paper id. The request is scoped
        // by the "task" type, the task id and the user token.
        assessmentService.getTestpaperInfo(mTask.activity.testpaperInfo.getTestpaperId(), "task", mTask.id, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<TestpaperInfo>() {
                    @Override
                    public void onNext(TestpaperInfo testpaperInfo) {
                        dismissLoadingDialog();
                        if (testpaperInfo.task.activity.testpaperInfo.isTestExpired() ||
                                testpaperInfo.task.activity.testpaperInfo.isNoExamTimes()) {
                            btnCornerRedo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    private void setTestResultView(AnswerRecordStatus status, AssessmentDataBean assessmentData,
                              ImageView ivTestResultBackground, ImageView ivTestReviewing, TextView tvTestScore,
                              TextView tvTestScoreUnit, TextView tvTestResultComment,
                              TextView tvTestResultAccuracy, TextView tvTestResultTime,
                              TextView tvTestResultDuration) {
        AnswerRecordBean answerRecordBean = assessmentData.getAnswerRecord();
        AnswerReportBean answerReportBean = assessmentData.getAnswerReport();

        // The number is drawn at 22dp and the percent sign at 14dp. For example, a right rate of
        // 85 gives "85%", with "85" spanning 0 to 2 and "%" spanning 2 to 3.
        String testResultAccuracy = answerReportBean.getRightRate() + "%";
        SpannableString spannableString = new SpannableString(testResultAccuracy);
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, testResultAccuracy.indexOf("%"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), testResultAccuracy.indexOf("%"), testResultAccuracy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTestResultAccuracy.setText(spannableString);

        String limitedTime;
        // In valid period mode 3, the limit is the end time minus the start time, divided by 60
        // with truncation. For example, start 0 and end 5430 gives 90. Other modes use
        // getLimitedTime directly. The number is then enlarged and the "分钟" suffix kept small.
        if (mAnswerScene.getValidPeriodMode() == 3) {
            limitedTime = (mAnswerScene.getEndTime() - mAnswerScene.getStartTime()) / 60L + "分钟";
        } else {
            limitedTime = mAnswerScene.getLimitedTime() + "分钟";
        }
        spannableString = new SpannableString(limitedTime);
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, limitedTime.indexOf("分钟"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), limitedTime.indexOf("分钟"), limitedTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTestResultTime.setText(spannableString);

        // getUsedTime is multiplied by 1000 because getTestUsedTime takes milliseconds and divides
        // by 1000 again.
        String usedTime = getTestUsedTime(answerRecordBean.getUsedTime() * 1000L);
        spannableString = new SpannableString(usedTime);
        // Each unit block looks for its marker in the formatted string. It enlarges the digits
        // from a start taken from the preceding unit's position and shrinks the marker itself. The
        // markers only appear if the time label resources produce them.
        if (usedTime.contains("天")) {
            spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, usedTime.indexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), usedTime.indexOf("天"), usedTime.indexOf("天") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (usedTime.contains("小时")) {
            int position = 0;
            if (usedTime.contains("天")) {
                position = usedTime.indexOf("天");
            }
            spannableString.setSpan(new AbsoluteSizeSpan(22, true), position, usedTime.indexOf("小时"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), usedTime.indexOf("小时"), usedTime.indexOf("小时") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (usedTime.contains("分")) {
            int position = 0;
            if (usedTime.contains("小时")) {
                position = usedTime.indexOf("小时") + 2;
            }
            spannableString.setSpan(new AbsoluteSizeSpan(22, true), position, usedTime.indexOf("分"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), usedTime.indexOf("分"), usedTime.indexOf("秒") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Seconds start one past "分" when minutes exist. For "5分30秒", "分" sits at 1, so "30" spans
        // 2 to 4 at 22dp and "秒" spans 4 to 5 at 14dp.
        if (usedTime.contains("秒")) {
            int position = 0;
            if (usedTime.contains("分")) {
                position = usedTime.indexOf("分") + 1;
            }
            spannableString.setSpan(new AbsoluteSizeSpan(22, true), position, usedTime.indexOf("秒"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), usedTime.indexOf("秒"), usedTime.indexOf("秒") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTestResultDuration.setText(spannableString);

        // Under review, the card shows the failed background, the reviewing text and icon, hides
        // the score and returns before any pass check.
        if (status == AnswerRecordStatus.reviewing) {
            ivTestResultBackground.setBackgroundResource(R.drawable.bg_test_result_failed);
            tvTestResultComment.setText(R.string.test_reviewing);
            ivTestReviewing.setVisibility(View.VISIBLE);
            tvTestScore.setVisibility(View.GONE);
            tvTestScoreUnit.setVisibility(View.GONE);
            return;
        }
        ivTestReviewing.setVisibility(View.GONE);
        tvTestScore.setVisibility(View.VISIBLE);
        tvTestScoreUnit.setVisibility(View.VISIBLE);
        tvTestScore.setText(DigitalUtils.removeZero(answerReportBean.getScore()));
        // Passing needs a score at least equal to the pass score, so 60 against a pass score of 60
        // counts as passed.
        if (answerReportBean.getScore() >= mAnswerScene.getPassScore()) {
            ivTestResultBackground.setBackgroundResource(R.drawable.bg_test_result_pass);
            tvTestResultComment.setText(R.string.assessment_passed);
        } else {
            ivTestResultBackground.setBackgroundResource(R.drawable.bg_test_result_failed);
            tvTestResultComment.setText(R.string.assessment_unpassed);
        }
    }

    /**
     * Uses the same at-least-pass-score rule. Only the passed branch recolours the status text, so
     * a failed status keeps its current colour. Both branches then apply the teacher comment.
     */
    private void setExamView(AnswerReportBean answerReportBean, ImageView ivReviewStatus, TextView
            tvReviewStatus, TextView tvTeacherComment) {
        if (answerReportBean.getScore() >= mAnswerScene.getPassScore()) {
            ivReviewStatus.setBackground(getResources().getDrawable(R.drawable.assessment_finished_and_passed));
            tvReviewStatus.setText(R.string.assessment_passed);
            tvReviewStatus.setTextColor(getResources().getColor(R.color.bg_3DCD7F));
            setTeacherComment(tvTeacherComment, answerReportBean);
            return;
        }
        ivReviewStatus.setBackground(getResources().getDrawable(R.drawable.assessment_finished_and_unpassed));
        tvReviewStatus.setText(R.string.assessment_unpassed);
        setTeacherComment(tvTeacherComment, answerReportBean);
    }

    /**
     * A null or empty comment hides the view. Otherwise only the text is set, so the visibility
     * the caller chose is kept.
     */
    private void setTeacherComment(TextView textView, AnswerReportBean answerReportBean) {
        if (answerReportBean.getComment() == null ||
                answerReportBean.getComment().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(String.format(getString(R.string.assessment_report_teacher_comment), answerReportBean.getComment()));
        }
    }

    /**
     * none maps to "--" to match the ungraded homework display. Any grade not listed falls through
     * to an empty string, and a null grade would throw in the switch.
     */
    private String getHomeWorkResultStringByGrade(AnswerReportBean.Grade grade) {
        switch (grade) {
            case none:
                return "--";
            case unpassed:
                return getString(R.string.grade_unpassed);
            case passed:
                return getString(R.string.grade_passed);
            case good:
                return getString(R.string.grade_good);
            case excellent:
                return getString(R.string.grade_excellent);
        }
        return "";
    }

    /**
     * This page has no separate status views, so these presenter callbacks do nothing.
     */
    @Override
    public void showLoadingStatusView() {
    }

    @Override
    public void showSuccessStatusView() {
    }

    @Override
    public void showErrorStatusView() {
    }

    @Override
    public void showEmptyStatusView() {
    }

    /**
     * No-op here, because this screen does not redirect to an exercise review.
     */
    @Override
    public void redirectExerciseReview() {
    }

    /**
     * Both dialog calls delegate to the inherited overloads with an empty message.
     */
    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoadingDialog("");
    }

    /**
     * Opens the resource player with the item's resource number and token, plus the given title,
     * as extras.
     */
    @Override
    public void showDoc(ItemDetail itemDetail, String resourceTitle) {
        Intent intent = new Intent();
        intent.setClass(this, ResourcePlayerActivity.class);
        intent.putExtra("resNo", itemDetail.getData().getResNo());
        intent.putExtra("token", itemDetail.getData().getToken());
        intent.putExtra("title", resourceTitle);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Breaks milliseconds into days, hours, minutes and seconds using the label resources. Days
     * and hours are omitted when zero, and minutes always appear, as 0 when none. For example,
     * 93,784,000 ms gives 1 day, 2 hours, 3 minutes and 4 seconds, while 45,000 ms gives 0 minutes
     * 45 seconds.
     */
    public String getTestUsedTime(long times) {
        // 时间转换
        StringBuilder stringBuilder = new StringBuilder();
        long second = times / 1000L;
        long minute = second / 60;
        long dayDivide60And24 = minute / 60 / 24;
        if (dayDivide60And24 > 0) {
            stringBuilder.append(dayDivide60And24).append(StringUtils.getString(com.weldemex.zhixiang.commonlib.R.string.label_time_day));
        }

        // Hours come from the raw milliseconds by chained integer division, less 24 per whole day.
        // For example, 93,784,000 gives 26 minus 24, which is 2.
        long hourDivide60 = times / 60 / 60 / 1000 - 24 * dayDivide60And24;
        if (hourDivide60 > 0) {
            stringBuilder.append(hourDivide60).append(StringUtils.getString(com.weldemex.zhixiang.commonlib.R.string.label_time_hour));
        }

        // The leftover minutes after whole days and hours. In the example above, 1563 minus 1440
        // minus 120 gives 3.
        long minuteDivide60 = minute - 24 * 60 * dayDivide60And24 - 60 * hourDivide60;
        if (minuteDivide60 > 0) {
            stringBuilder.append(minuteDivide60).append(StringUtils.getString(com.weldemex.zhixiang.commonlib.R.string.label_time_min));
        } else {
            stringBuilder.append("0").append(StringUtils.getString(com.weldemex.zhixiang.commonlib.R.string.label_time_min));
        }

        // The leftover seconds, here 93784 minus 86400, 7200 and 180, giving 4. Non-negative input
        // always passes the check below, so seconds are always appended.
        long secondDivide60 = second - 24 * 3600 * dayDivide60And24 - 60 * 60 * hourDivide60 -
                60 * minuteDivide60;
        if (secondDivide60 >= 0) {
            stringBuilder.append(secondDivide60).append(StringUtils.getString(com.weldemex.zhixiang.commonlib.R.string.label_time_second));
        }
        return stringBuilder.toString();
    }
}
