/*
 * Shows the report for one answered course task and marks that task finished. Before the base
 * class is created, the task, course project, test type and answer record id are read from the
 * intent extras. An AssessmentPresenter then loads the report, and its results come back through
 * the AssessmentContract.View methods. customReportResultLayout builds the result block from the
 * test type and the record status. A task finish helper finishes the task and posts a sticky
 * event. Moves to the result or answer screens hand the AssessmentDataBean over through
 * WeakDataHolder.
 */
package com.weldemex.zhixiang.core.ui.study.assessment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerReportBean.Grade;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.ui.assessment.AssessmentReportActivity;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.study.assessment.DataHolder.WeakDataHolder;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import org.greenrobot.eventbus.EventBus;

public class MainAssessmentReportActivity extends AssessmentReportActivity
        implements AssessmentContract.View {
    /**
     * These intent extra keys are written by launch and read back in initArgumentExtras, so both
     * sides must use the same constants.
     */
    public static final String EXTRA_COURSE_PROJECT = "course_project";
    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";
    public static final String EXTRA_TYPE = "type";
    private AssessmentPresenter mAssessmentPresenter;
    private int mRecordId;
    private int mTaskId;
    private String mTitle;
    private CourseProject mCourseProject;
    private CourseTaskBean mTask;
    /**
     * This stays null when the project or task is missing, and finishTask checks for that before
     * using it.
     */
    private BaseTaskFinishHelper mTaskFinishHelper;

    /**
     * Packs the project, task and test type as Serializable extras along with the answer record
     * id; setFlags replaces any flags already on the intent with FLAG_ACTIVITY_CLEAR_TASK.
     */
    public static void launch(Context context, CourseProject courseProject,
                              CourseTaskBean task, TestType testType,
                              int answerRecordId) {
        Intent intent = new Intent(context, MainAssessmentReportActivity.class);
        intent.putExtra(EXTRA_TYPE, testType);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, answerRecordId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tablets follow the sensor and phones stay portrait; the orientation is requested before
        // super.onCreate runs.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Extras are read before super.onCreate, so mTestType and the task fields already hold
        // values when the inherited creation code runs.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the helper is set up on an activity whose base class
        // has already been created.
        initTaskFinishHelper();
    }

    private void initArgumentExtras() {
        mTask = (CourseTaskBean) getIntent().getSerializableExtra(EXTRA_TASK);
        mTaskId = mTask.id;
        mTitle = mTask.title;
        mCourseProject = (CourseProject) getIntent().getSerializableExtra(EXTRA_COURSE_PROJECT);
        // A missing record id falls back to 0.
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
        mTestType = (TestType) getIntent().getSerializableExtra(EXTRA_TYPE);
    }

    @Override
    public void initAssessmentData() {
        // The presenter is bound to the course project id and loads the report for this task and
        // answer record.
        mAssessmentPresenter = new AssessmentPresenter(this, mCourseProject.id);
        mAssessmentPresenter.getAnswerReport(mTaskId, mRecordId);
        setToolbarTitle(mTitle);
        // Closed projects hide the redo button in the corner.
        if (mCourseProject != null && mCourseProject.isClosed()) {
            btnCornerRedo.setVisibility(View.GONE);
        }
    }

    private void initTaskFinishHelper() {
        // Without a project or task no helper is built, which leaves mTaskFinishHelper null and
        // skips finishing the task.
        if (mCourseProject == null || mTask == null) {
            return;
        }
        mTaskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mTask)
                .setEnableFinish(mCourseProject.enableFinish)
                .setActionListener(new SimpleTaskFinishActionListener() {
                    @Override
                    public void onShowFinishDialog(TaskEvent taskEvent) {
                        // The sticky post keeps the event for subscribers that register later. The
                        // event holds the same mTask object, and the result is assigned before the
                        // post so every subscriber sees it.
                        mTask.result = taskEvent.getResult();
                        EventBus.getDefault().postSticky(new MessageEvent<>(mTask, 4));
                    }
                })
                .build()
                .get();
        // onInvoke binds the helper to this activity before finishTask asks it to finish the task.
        mTaskFinishHelper.onInvoke(this);
        finishTask();
    }

    private void finishTask() {
        // Tasks that are already finished are skipped, so reopening a report does not finish the
        // same task again.
        if (!mTask.isFinished() && mTaskFinishHelper != null) {
            mTaskFinishHelper.stickyFinish();
        }
    }

    @Override
    public void launchShowAssessmentResult(AssessmentDataBean assessmentDataBean) {
        // Marks the assessment to show its result and stores the bean under the class-name key
        // that MainAssessmentResultActivity.initAssessmentData reads. It then passes the record id
        // on and closes this report so it does not stay beneath the result screen.
        assessmentDataBean.getAssessment().setShowResult(true);
        WeakDataHolder.getInstance().saveData(AssessmentDataBean.class.getName(), assessmentDataBean);
        MainAssessmentResultActivity.launchAnswerResult(getContext(), mCourseProject, mTask, mTestType, assessmentDataBean.getAnswerRecordId());
        finish();
    }

    @Override
    public void launchRedoAssessment() {
        mAssessmentPresenter.launchRedoAssessment(mCourseProject, mTask);
    }

    @Override
    public void launchStartAnswer(AssessmentDataBean assessmentDataBean) {
        // The bean is stored under the same class-name key because the answer screen is launched
        // without it in the intent.
        WeakDataHolder.getInstance()
                .saveData(AssessmentDataBean.class.getName(), assessmentDataBean);
        MainAssessmentActivity.launchStartAnswer(getContext(), mCourseProject, mTask, mTestType);
    }

    @Override
    public View customReportResultLayout(AnswerRecordStatus status, AnswerReportBean report) {
        Log.i("assessment_type", mTestType.name());
        // Exercises get an empty placeholder layout, so no review block appears for them.
        if (TestType.EXERCISE == mTestType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.view_empty_gone, null);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_report_result, null);
        ImageView ivReviewStatus = view.findViewById(R.id.iv_review_status);
        TextView tvReviewStatus = view.findViewById(R.id.tv_review_status);
        TextView tvAssessmentResult = view.findViewById(R.id.tv_assessment_result);
        TextView tvTeacherComment = view.findViewById(R.id.tv_teacher_comment);
        // While the record is still being reviewed, the teacher comment row is hidden and the rest
        // of the layout keeps its inflated defaults.
        if (status == AnswerRecordStatus.reviewing) {
            tvTeacherComment.setVisibility(View.GONE);
        }
        // Only finished records fill in a grade or pass state; any other status returns the layout
        // without further changes.
        if(status == AnswerRecordStatus.finished) {
            if (TestType.HOMEWORK == mTestType) {
                ivReviewStatus.setVisibility(View.GONE);
                tvAssessmentResult.setVisibility(View.VISIBLE);
                tvReviewStatus.setTextColor(getResources().getColor(R.color.font_333333));
                setTeacherComment(tvTeacherComment, report);
                Grade grade = report.getGrade();
                // A grade of none shows "--" as the result. Any other grade shows its label in
                // green, switched to orange for unpassed; for example, good shows the good label
                // in green.
                if (grade.equals(Grade.none)) {
                    tvReviewStatus.setText(String.format(getString(R.string.assessment_report_homework_comment), ""));
                    tvAssessmentResult.setText("--");
                } else {
                    tvReviewStatus.setText(String.format(getString(R.string.assessment_report_homework_comment), ""));
                    tvAssessmentResult.setText(getHomeWorkResultStringByGrade(grade));
                    tvAssessmentResult.setTextColor(getResources().getColor(R.color.bg_3DCD7F));
                    if (grade.equals(Grade.unpassed)) {
                        tvAssessmentResult.setTextColor(getResources().getColor(R.color.color_FF8836));
                    }
                }
            }
            // Assessments are judged by score against the pass score, not by grade.
            if (TestType.ASSESSMENT == mTestType) {
                setExamView(report, ivReviewStatus, tvReviewStatus, tvTeacherComment);
            }
        }
        return view;
    }

    @Override
    public void showAssessmentAnalysisBtn(boolean isResultShow) {
        // The analysis button's visibility changes only when CompatibleUtils.isSupportVersion(24)
        // is true; otherwise it stays as it was.
        if (CompatibleUtils.isSupportVersion(24)) {
            setAssessmentAnalysisBtnVisibility(isResultShow);
        }
    }

    private void setExamView(AnswerReportBean report, ImageView ivReviewStatus, TextView tvReviewStatus, TextView tvTeacherComment) {
        // A record passes when its score is at or above the scene's pass score: with a pass score
        // of 60, a score of 60 passes and 59 does not. Both outcomes set the icon, label and
        // teacher comment, but only a pass changes the label colour.
        if (report.getScore() >= mAnswerScene.getPassScore()) {
            ivReviewStatus.setBackground(getResources().getDrawable(R.drawable.assessment_finished_and_passed));
            tvReviewStatus.setText(R.string.assessment_passed);
            tvReviewStatus.setTextColor(getResources().getColor(R.color.bg_3DCD7F));
            setTeacherComment(tvTeacherComment, report);
        } else {
            ivReviewStatus.setBackground(getResources().getDrawable(R.drawable.assessment_finished_and_unpassed));
            tvReviewStatus.setText(R.string.assessment_unpassed);
            setTeacherComment(tvTeacherComment, report);
        }
    }

    private void setTeacherComment(TextView tvTeacherComment, AnswerReportBean report) {
        // A null or empty comment hides the row; otherwise the comment is formatted into the
        // teacher comment string.
        if (report.getComment() == null || report.getComment().isEmpty()) {
            tvTeacherComment.setVisibility(View.GONE);
        } else {
            tvTeacherComment.setText(String.format(getString(R.string.assessment_report_teacher_comment), report.getComment()));
        }
    }

    /**
     * Maps each listed grade to its label. none gives "--", the same placeholder
     * customReportResultLayout uses, and any grade not listed gives an empty string.
     */
    private String getHomeWorkResultStringByGrade(Grade grade) {
        switch (grade) {
            case excellent:
                return getString(R.string.grade_excellent);
            case good:
                return getString(R.string.grade_good);
            case passed:
                return getString(R.string.grade_passed);
            case unpassed:
                return getString(R.string.grade_unpassed);
            case none:
                return "--";
            default:
                return "";
        }
    }

    /**
     * The no-argument loading calls forward to the inherited overloads with an empty message.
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
     * The status view callbacks do nothing on this screen.
     */
    @Override
    public void showEmptyStatusView() {

    }

    @Override
    public void showErrorStatusView() {

    }

    @Override
    public void showLoadingStatusView() {

    }

    @Override
    public void showSuccessStatusView() {

    }

    /**
     * Opens the resource player with the resource number and token from the item detail, and uses
     * the assessment number as its title.
     */
    @Override
    public void showDoc(ItemDetail itemDetail, String assessmentNum) {
        Intent mIntent = new Intent();
        mIntent.setClass(MainAssessmentReportActivity.this, ResourcePlayerActivity.class);
        mIntent.putExtra("resNo", itemDetail.getData().getResNo());
        mIntent.putExtra("token", itemDetail.getData().getToken());
        mIntent.putExtra("title", assessmentNum);
        ActivityUtils.startActivity(mIntent);
    }

    /**
     * No redirect is made from this report.
     */
    @Override
    public void redirectExerciseReview() {

    }
}
