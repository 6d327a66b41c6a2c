/*
 * Runs an answering session (assessment or exercise) for one course task on Android. The static
 * launchers pack the task, course project, test type and an optional exercise id or answer record
 * id into the Intent, and onCreate reads them before the base setup runs. initAssessmentData then
 * builds the presenter and chooses one source for the session: data held in WeakDataHolder,
 * continuing an existing record, or starting a new one. Most view callbacks pass straight through
 * to that presenter. An AI helper widget is added only for projects that enable it, and an
 * event-bus message can close exercise screens.
 */
package com.weldemex.zhixiang.core.ui.study.assessment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.AIAssistantConfig;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.aiassistant.AIFloatWidgetButtonListener;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.aiassistant.widget.AIFloatingWidget;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.AssessmentActivity;
import com.weldemex.zhixiang.commonlib.utils.WatermarkUtils;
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

public class MainAssessmentActivity extends AssessmentActivity implements AssessmentContract.View {
    /**
     * Intent keys shared by the launchers and initArgumentExtras; no launcher here sets
     * EXERCISE_MODE, so it reads as 0 unless the caller adds it.
     */
    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_COURSE_PROJECT = "course_project";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";
    public static final String EXERCISE_MODE = "exercise_mode";
    public static final String EXERCISE_ID = "exercise_id";

    protected ImmersionBar mImmersionBar = null;

    /**
     * Zero means there is no record to resume; held assessment data with a non-zero id replaces
     * it.
     */
    private int mRecordId;
    private String mTitle;
    private AssessmentPresenter mAssessmentPresenter;
    private int mTaskId;
    private int mExerciseMode = 0;
    private int mExerciseId;
    private CourseProject mCourseProject;
    private CourseTaskBean mTask;

    /**
     * Stays null unless initAI ran; onPause checks for null before using it.
     */
    private AIFloatingWidget aiFloatingWidget;

    /**
     * Sends no record id or exercise id, so both read as 0 and a new answer is started for the
     * task.
     */
    public static void launchStartAnswer(Context context, CourseProject courseProject, CourseTaskBean task, TestType testType) {
        Intent intent = new Intent(context, MainAssessmentActivity.class);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_TYPE, testType);
        context.startActivity(intent);
    }

    /**
     * Same as the plain start, but the exercise id is passed on to startAnswer.
     */
    public static void launchStartAnswer(Context context, int exerciseId, CourseProject courseProject, CourseTaskBean task, TestType testType) {
        Intent intent = new Intent(context, MainAssessmentActivity.class);
        intent.putExtra(EXERCISE_ID, exerciseId);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_TYPE, testType);
        context.startActivity(intent);
    }

    /**
     * A non-zero record id makes initAssessmentData resume that record, unless held assessment
     * data is found first.
     */
    public static void launchContinueAnswer(Context context, CourseProject courseProject, CourseTaskBean task, TestType testType, int answerRecordId) {
        Intent intent = new Intent(context, MainAssessmentActivity.class);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, answerRecordId);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_COURSE_PROJECT, courseProject);
        intent.putExtra(EXTRA_TYPE, testType);
        context.startActivity(intent);
    }

    /**
     * The task extra must be present, because its id and title are read at once; the test type
     * goes into the inherited mTestType field.
     */
    private void initArgumentExtras() {
        mExerciseMode = getIntent().getIntExtra(EXERCISE_MODE, 0);
        mExerciseId = getIntent().getIntExtra(EXERCISE_ID, 0);
        mTask = (CourseTaskBean) getIntent().getSerializableExtra(EXTRA_TASK);
        mTaskId = mTask.id;
        mTitle = mTask.title;
        mCourseProject = (CourseProject) getIntent().getSerializableExtra(EXTRA_COURSE_PROJECT);
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
        mTestType = (TestType) getIntent().getSerializableExtra(EXTRA_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tablets follow the sensor orientation; phones are locked to portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Extras are read before super.onCreate, so these fields are already set when the base
        // class's onCreate runs.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        initStatusBar();
        // The AI widget needs both the AI-teacher flag and a non-empty domain id;
        // StringUtils.isEmpty treats null as empty.
        if (mCourseProject.isAITeacherEnabled() && !StringUtils.isEmpty(mCourseProject.getDomainId())) {

            initAI();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (aiFloatingWidget != null) {
            aiFloatingWidget.setDelayHide();
        }
    }

    private void initAI() {
        // The widget is placed in the parent of the toolbar include, which is cast to
        // RelativeLayout; if the layout gives that view another parent type, the cast throws.
        ViewGroup tb = (RelativeLayout) (findViewById(R.id.include_tb_assessment)).getParent();
        aiFloatingWidget = new AIFloatingWidget(this, 2000);
        aiFloatingWidget.setIcon(com.weldemex.aiassistant.R.drawable.ai_icon);
        RelativeLayout.LayoutParams layoutParamsffw = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the widget to the bottom end corner, lifted 100 dp from the bottom edge.
        layoutParamsffw.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParamsffw.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsffw.setMargins(0, 0, 0, ConvertUtils.dp2px(100));
        aiFloatingWidget.setLayoutParams(layoutParamsffw);
        tb.addView(aiFloatingWidget);
        // Ties AI requests to this course project and task by id and title.
        MetaData metaData = new MetaData(mCourseProject.id, mCourseProject.getTitle(), mTask.id, mTask.title);
        aiFloatingWidget.setMessageNum(0);
        aiFloatingWidget.setShowPrompt(true);
        aiFloatingWidget.setDelayHidePrompt();
        aiFloatingWidget.setAvatarMoveable(false);
        aiFloatingWidget.setFloatType("question");
        // The first greeting passes an empty third argument and false; the delayed prompt below
        // passes button text and true.
        aiFloatingWidget.setPrompt(
                "Hi，我是小知老师～",
                "我将在你答题过程中随时为你答疑解惑",
                "", false);
        aiFloatingWidget.setDelayHideAvatar(2000L);
        aiFloatingWidget.setMetadata(metaData);
        aiFloatingWidget.setShowAccessible(true);
        aiFloatingWidget.isGeneratedStudyPlan(mCourseProject.isStudyPlanGenerated());
        aiFloatingWidget.setShowPromptWithAvatar(true);
        aiFloatingWidget.setDomainId(mCourseProject.getDomainId());
        // 延时切换气泡提示
        aiFloatingWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                aiFloatingWidget.setPrompt(
                        "遇到问题啦？",
                        "小知老师来为你理清解题思路～",
                        "立即解惑", true);
            }
        }, 2500);

        //点击请求当前题目的AI解析
        aiFloatingWidget.setAIFloatWidgetButtonListener(new AIFloatWidgetButtonListener() {
            @Override
            public void onButtonClick() {
                // Uses the inherited current record and question; the question id is a string, so
                // a non-numeric id makes parseInt throw NumberFormatException.
                mAssessmentPresenter.getAIAnalysis(mAnswerRecord.getId(),
                        Integer.parseInt(mCurrentItemQuestion.getId()));
            }
        });

        // Registers the widget as a lifecycle observer, so it receives this activity's lifecycle
        // events.
        getLifecycle().addObserver(aiFloatingWidget);
    }

    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(com.weldemex.zhixiang.core.R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initAssessmentData() {
        // The presenter exists only after this call, and every forwarding method below relies on
        // it.
        mAssessmentPresenter = new AssessmentPresenter(this, mCourseProject.id);
        setToolbarTitle(mTitle);
        // Held data takes priority over the Intent; when its record id is non-zero, that id
        // replaces the one from the Intent.
        AssessmentDataBean bean = (AssessmentDataBean) WeakDataHolder.getInstance().getData(AssessmentDataBean.class.getName());
        if (null != bean) {
            if (bean.getAnswerRecordId() != 0) {
                mRecordId = bean.getAnswerRecordId();
            }
            setStartAnswerData(bean);
            // This early return also skips the watermark call, so the watermark is shown only on
            // the presenter paths.
            return;
        } else {
            // For example, launchContinueAnswer with id 17 leads to continueAnswer(17), while
            // launchStartAnswer leads to startAnswer(taskId, 0, 0).
            if (mRecordId != 0) {
                mAssessmentPresenter.continueAnswer(mRecordId);
            } else {
                mAssessmentPresenter.startAnswer(mTaskId, mExerciseMode, mExerciseId);
            }
        }
        WatermarkUtils.getInstance().show(this);
    }

    @Override
    public void submitAnswer(boolean isExerciseMode, int answerRecordId, AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener, boolean isNeedRedirectToAssessmentResult) {
        mAssessmentPresenter.submitAnswer(isExerciseMode, answerRecordId, assessmentResponseBean, reportAnswerSuccessListener, isNeedRedirectToAssessmentResult);
    }

    @Override
    public void submitSingleAnswer(AssessmentSingleAnswer answer, CallBackListener<AssessmentSingleResponse> callBackListener) {
        mAssessmentPresenter.submitSingle(answer, callBackListener);
    }

    @Override
    public void saveAnswer(AssessmentResponseBean assessmentResponseBean) {
        mAssessmentPresenter.saveAnswer(assessmentResponseBean);
    }

    @Override
    public void pauseAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener) {
        mAssessmentPresenter.pauseAnswer(assessmentResponseBean, reportAnswerSuccessListener);
    }

    @Override
    public void redirectAssessmentReportActivity(int answerRecordId) {
        MainAssessmentReportActivity.launch(getContext(), mCourseProject, mTask, mTestType, answerRecordId);
        // Closes this screen once the report screen has been launched for the same project, task,
        // type and record.
        close();
    }

    @Override
    public void uploadFile(File file, UploadSuccessListener uploadSuccessListener) {
        mAssessmentPresenter.uploadFile(file, uploadSuccessListener);
    }

    @Override
    public void uploadFiles(UploadSuccessListener uploadSuccessListener, File... files) {
        mAssessmentPresenter.uploadFiles(uploadSuccessListener, files);
    }

    @Override
    public void showLoadingDialog() {
        // Calls the base overload with an empty message.
        showLoadingDialog("");
    }

    @Override
    public void showErrorDialog(String content, String confirmText, String cancelText, ESAlertDialog.DialogButtonClickListener confirmListener) {
        // If a dialog tagged AUTO_SAVE is already showing, it is dismissed and no new one is
        // shown, so a second call closes the first dialog instead of stacking another.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("AUTO_SAVE");
        if (null != fragment) {
            ((ESAlertDialog) fragment).dismiss();
            return;
        }
        ESAlertDialog esAlertDialog = ESAlertDialog.newInstance(null, content, confirmText, cancelText)
                .setDialogCancelable(false)
                .setConfirmListener(confirmListener);
        // A cancel button that just dismisses is added only when cancel text is given; otherwise
        // only the confirm action is wired.
        if (!StringUtils.isEmpty(cancelText)) {
            esAlertDialog.setCancelListener(eSAlertDialog -> {
                //关闭弹窗
                eSAlertDialog.dismiss();
            }).show(getSupportFragmentManager(), "AUTO_SAVE");
        } else {
            esAlertDialog.show(getSupportFragmentManager(), "AUTO_SAVE");
        }
    }

    @Override
    public void showUpdateDialog() {
        // Looks for the AUTO_SAVE tag, but this dialog is shown under UPDATE_APP, so an earlier
        // update dialog is not found by this check.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("AUTO_SAVE");
        if (null != fragment) {
            ((ESAlertDialog) fragment).dismiss();
            return;
        }
        ESAlertDialog.newInstance(null, StringUtils.getString(com.weldemex.zhixiang.core.R.string.test_module_old), StringUtils.getString(com.weldemex.zhixiang.core.R.string.update_app), StringUtils.getString(com.weldemex.zhixiang.core.R.string.cancel))
                .setDialogCancelable(false)
                .setCancelListener(eSAlertDialog -> {
                    //关闭弹窗
                    eSAlertDialog.dismiss();
                })
                .setConfirmListener(eSAlertDialog -> {
                    // Confirm opens the about screen; this listener does not dismiss the dialog.
                    AboutActivity.launch();
                }).show(getSupportFragmentManager(), "UPDATE_APP");
    }

    @Override
    public void showDoc(ItemDetail itemDetail, String title) {
        Intent intent = new Intent();
        intent.setClass(this, ResourcePlayerActivity.class);
        // The document viewer gets the resource number and token from the item detail, plus the
        // given title.
        intent.putExtra("resNo", itemDetail.getData().getResNo());
        intent.putExtra("token", itemDetail.getData().getToken());
        intent.putExtra("title", title);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void playVideo(String mediaId, String title, CallBackListener<Map<String, String>> playListCallBackListener) {
        mAssessmentPresenter.getResource(mediaId, title, playListCallBackListener);
    }

    @Override
    public void onQuestionFavorite(boolean collected, ItemQuestion itemQuestion, CallBackListener callBackListener) {
        // Marking as collected saves the question with the test type name and the current
        // assessment id; unmarking needs only the question.
        if (collected) {
            mAssessmentPresenter.saveQuestionFavorite(mTestType.name, mAssessment.getId(), itemQuestion, callBackListener);
        } else {
            mAssessmentPresenter.cancelQuestionFavorite(itemQuestion, callBackListener);
        }
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            // 任务学习控制推送
            case 52:

                final TaskLearnControl control = (TaskLearnControl) messageEvent.getMessageBody();
                // The control message closes the screen only when the deny reason is kick_previous
                // and the session is one of the two exercise types; every other combination is
                // ignored.
                if (control.getDenyReason() == TaskLearnControl.DenyReason.kick_previous && (mTestType == TestType.EXERCISE || mTestType == TestType.ASSESSMENT_EXERCISE)) {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void sendComposeQuestion(String previousContent, String question) {

        // Builds the same course and task metadata as initAI, but the config uses the "idea"
        // pre-message type and carries the earlier content and the question.
        MetaData metaData = new MetaData(mCourseProject.id, mCourseProject.getTitle(), mTaskId, mTask.title);
        AIAssistantConfig config = new AIAssistantConfig.Builder().preMessageType("idea").preSendMessage(previousContent).question(question).metaData(metaData).domainId(mCourseProject.getDomainId()).isShowAccessible(false).build();
        // Reads aiFloatingWidget, which is set only when initAI ran.
        aiFloatingWidget.setAIAssistantConfig(config);
        AIAssistantSDK.launch(config);
    }

    /**
     * The status-view callbacks do nothing here; loading progress is shown through the dialog
     * methods instead.
     */
    @Override
    public void showErrorStatusView() {

    }

    @Override
    public void showLoadingStatusView() {

    }

    @Override
    public void showEmptyStatusView() {

    }

    @Override
    public void showSuccessStatusView() {
    }

    @Override
    public void dismissLoadingDialog() {
        // Calls the base overload with an empty string, matching showLoadingDialog.
        dismissLoadingDialog("");
    }
}
