/*
 * Runs a course test inside the item bank's answering screen and hands network work to an
 * AssessmentPresenter. The two launchers put the task, course project, test type and, when
 * resuming, an answer record id into the Intent. onCreate reads these extras before
 * super.onCreate, so the fields are set before any base-class setup that runs inside it.
 * initAssessmentData then either reuses answer data held in memory, continues an existing record
 * or starts a new attempt. Submit, save, pause, upload and resource calls from the base screen are
 * forwarded to the presenter, which reports back through the given listeners. Dialogs are keyed by
 * fragment tag, and an event-bus subscriber closes exercise sessions when another session takes
 * over the task.
 */
package com.weldemex.zhixiang.core.ui.study.assessment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.TestAssessmentActivity;
import com.weldemex.zhixiang.commonlib.utils.WatermarkUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.setting.about.AboutActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.DataHolder.WeakDataHolder;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class TestMainAssessmentActivity extends TestAssessmentActivity implements AssessmentContract.View {

    /**
     * Intent extra keys shared by the two launchers and initArgumentExtras; a change on one side
     * must be made on the other.
     */
    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_COURSE_PROJECT = "course_project";
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";
    public static final String EXTRA_TYPE = "type";

    protected ImmersionBar mImmersionBar = null;

    private AssessmentPresenter mAssessmentPresenter;

    private CourseProject mCourseProject;
    /**
     * An id of 0 means there is no earlier record: getIntExtra falls back to 0 when the extra is
     * absent.
     */
    private int mRecordId;
    private CourseTaskBean mTask;
    private int mTaskId;
    private String mTitle;

    /**
     * No record id is put here, so mRecordId reads as 0 and initAssessmentData starts a new
     * attempt unless answer data is already held in memory.
     */
    public static void launchStartAnswer(Context context, CourseProject courseProject, CourseTaskBean courseTaskBean,
                                         TestType type) {
        Intent intent = new Intent(context, TestMainAssessmentActivity.class);
        intent.putExtra(EXTRA_TASK, courseTaskBean);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * A non-zero answerRecordId makes initAssessmentData ask the presenter to continue that record
     * rather than start a new one.
     */
    public static void launchContinueAnswer(Context context, CourseProject courseProject, CourseTaskBean courseTaskBean,
                                            TestType type, int answerRecordId) {
        Intent intent = new Intent(context, TestMainAssessmentActivity.class);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, answerRecordId);
        intent.putExtra(EXTRA_TASK, courseTaskBean);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * EXTRA_TASK must be present, because mTask.id and mTask.title are read straight away and a
     * missing extra throws NullPointerException; mTestType is a field inherited from the base
     * activity.
     */
    private void initArgumentExtras() {
        mTask = (CourseTaskBean) getIntent().getSerializableExtra(EXTRA_TASK);
        mTaskId = mTask.id;
        mTitle = mTask.title;
        mCourseProject = (CourseProject) getIntent().getSerializableExtra(EXTRA_COURSE_PROJECT);
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
        mTestType = (TestType) getIntent().getSerializableExtra(EXTRA_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tablets follow the device sensor; every other device is held in portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else {
            //强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Extras are read before super.onCreate, so mTask, mCourseProject and mTestType are
        // already set when the base class runs its own setup.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        // The status bar is set up after super.onCreate.
        initStatusBar();
    }

    /**
     * 状态栏初始化
     */
    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white)
                .statusBarDarkFont(true).keyboardEnable(true).init();
    }

    @Override
    public void initAssessmentData() {
        // mAssessmentPresenter stays null until this method runs, and every forwarding method
        // below uses it, so none of them may be called earlier.
        mAssessmentPresenter = new AssessmentPresenter(this, mCourseProject.id);
        setToolbarTitle(mTitle);

        //如果内存中存在未提交的作答就继续作答
        //如果不存在就重新获取
        AssessmentDataBean assessmentData = (AssessmentDataBean) WeakDataHolder.getInstance()
                .getData(AssessmentDataBean.class.getName());
        // In-memory data wins over the Intent; its non-zero record id replaces mRecordId, e.g. an
        // intent id of 0 with a held id of 37 gives 37, and answering resumes without a network
        // call.
        if (assessmentData != null) {
            if (assessmentData.getAnswerRecordId() != 0) {
                mRecordId = assessmentData.getAnswerRecordId();
            }
            setStartAnswerData(assessmentData);
        }
        else {
            // With no held data, a non-zero record id continues that record; otherwise a new
            // attempt is started from mTaskId.
            if (mRecordId != 0) {
                mAssessmentPresenter.continueAnswer(mRecordId);
            }
            else {
                mAssessmentPresenter.startAnswer(mTaskId);
            }
            // The watermark is shown only on this fetch path, not when held data is reused.
            WatermarkUtils.getInstance().show(this);
        }
    }

    @Override
    public void submitSingleAnswer(AssessmentSingleAnswer singleAnswer,
                                   CallBackListener<AssessmentSingleResponse> callBackListener) {
        mAssessmentPresenter.submitSingle(singleAnswer, callBackListener);
    }

    @Override
    public void submitAnswer(boolean isExerciseMode, int answerRecordId, AssessmentResponseBean assessmentResponseBean,
                             ReportAnswerSuccessListener reportAnswerSuccessListener,
                             boolean isNeedRedirectToAssessmentResult) {
        mAssessmentPresenter.submitAnswer(isExerciseMode, answerRecordId, assessmentResponseBean, reportAnswerSuccessListener,
                isNeedRedirectToAssessmentResult);
    }

    @Override
    public void saveAnswer(AssessmentResponseBean assessmentResponseBean) {
        mAssessmentPresenter.saveAnswer(assessmentResponseBean);
    }

    @Override
    public void pauseAnswer(AssessmentResponseBean assessmentResponseBean,
                            ReportAnswerSuccessListener reportAnswerSuccessListener) {
        mAssessmentPresenter.pauseAnswer(assessmentResponseBean, reportAnswerSuccessListener);
    }

    @Override
    public void redirectAssessmentReportActivity(int answerReportId) {
        // Opens the report for the given id with the same project, task and type, then closes this
        // screen so the user cannot go back to the finished answer sheet.
        TestMainAssessmentReportActivity.launch(getContext(), mCourseProject, mTask, mTestType, answerReportId);
        close();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer assessmentSingleAnswer,
                                             CallBackListener<AssessmentSingleResponse> callBackListener) {

    }

    @Override
    public void uploadFile(File uploadFile, UploadSuccessListener uploadSuccessListener) {
        mAssessmentPresenter.uploadFile(uploadFile, uploadSuccessListener);
    }

    @Override
    public void uploadFiles(UploadSuccessListener mUploadSuccessListener, File... files) {
        mAssessmentPresenter.uploadFiles(mUploadSuccessListener, files);
    }

    @Override
    protected void uploadImages(File... files) {
        // Both image helpers pass the listener field inherited from the base activity, so upload
        // results reach the base class's own handling.
        uploadFiles(mUploadSuccessListener, files);
    }

    @Override
    protected void uploadImage(File file) {
        uploadFile(file, mUploadSuccessListener);
    }

    @Override
    public void showLoadingDialog() {
        // The no-argument loading calls pass an empty string to the base overloads.
        showLoadingDialog("");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoadingDialog("");
    }

    @Override
    public void showLoadingStatusView() {
    }

    @Override
    public void showErrorStatusView() {
    }

    @Override
    public void showEmptyStatusView() {
    }

    @Override
    public void showSuccessStatusView() {
    }

    @Override
    public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {
    }

    @Override
    public void playVideo(String globalId, String title, CallBackListener<Map<String, String>> callBackListener) {
        // The presenter looks up the resource by globalId and returns its details to the callback
        // as a map of strings.
        mAssessmentPresenter.getResource(globalId, title, callBackListener);
    }

    @SuppressLint("CheckResult")
    @Override
    public void showDoc(ItemDetail itemDetail, String materialTitle) {
        Intent intent = new Intent();
        intent.setClass(this, ResourcePlayerActivity.class);
        // itemDetail.getData() must not be null; its resNo and token, with the material title, are
        // the extras read by ResourcePlayerActivity.
        intent.putExtra("resNo", itemDetail.getData().getResNo());
        intent.putExtra("token", itemDetail.getData().getToken());
        intent.putExtra("title", materialTitle);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void showErrorDialog(String text, String positiveBtnText, String negativeBtnText,
                                ESAlertDialog.DialogButtonClickListener confirmListener) {
        // The "AUTO_SAVE" tag allows one error dialog at a time; a call made while one is showing
        // is dropped, not queued.
        if (getSupportFragmentManager().findFragmentByTag("AUTO_SAVE") == null) {
            ESAlertDialog esAlertDialog = ESAlertDialog.newInstance(null, text,
                    positiveBtnText, negativeBtnText)
                    .setDialogCancelable(false)
                    .setConfirmListener(confirmListener);
            // With empty negative text, no cancel listener is set, so only the confirm listener is
            // given to the dialog.
            if (StringUtils.isEmpty(negativeBtnText)) {
                esAlertDialog.show(getSupportFragmentManager(), "AUTO_SAVE");
            }
            else {
                esAlertDialog.setCancelListener(DialogFragment::dismiss).show(getSupportFragmentManager(), "AUTO_SAVE");
            }
        }
    }

    @Override
    public void showUpdateDialog() {
        // The "UPDATE_APP" tag keeps a single update prompt; confirm opens AboutActivity and
        // cancel only dismisses the dialog.
        if (getSupportFragmentManager().findFragmentByTag("UPDATE_APP") == null) {
            ESAlertDialog.newInstance(
                    null,
                    StringUtils.getString(R.string.test_module_old),
                    StringUtils.getString(R.string.update_app),
                    StringUtils.getString(R.string.cancel)
            )
                    .setDialogCancelable(false)
                    .setCancelListener(DialogFragment::dismiss)
                    .setConfirmListener(dialogFragment -> AboutActivity.launch())
                    .show(getSupportFragmentManager(), "UPDATE_APP");
        }
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent eventMessage) {
        switch (eventMessage.getType()) {
            // task kicked by another session
            case 52:
                TaskLearnControl taskLearnControl = (TaskLearnControl) eventMessage.getMessageBody();
                // Only the kick_previous deny reason is acted on, and only exercise types finish;
                // other test types stay open after this event.
                if (taskLearnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                    if (mTestType == TestType.EXERCISE || mTestType == TestType.ASSESSMENT_EXERCISE) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

}
