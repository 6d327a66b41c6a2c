/*
 * Adapts the shared assessment screen to the exercises module. Before the parent screen is
 * created, it reads the module id and mode from the intent, and the category and exercise project
 * from LargeIntentDataHolder. A presenter created in initAssessmentData then receives each answer
 * action: submit, save, pause, single-question submit or review, and file upload. Whole-answer
 * submit, save and pause first stamp the response with the project's id. When a report is ready,
 * the screen opens the report view with the category wrapped by test type and closes itself, and
 * pausing posts a sticky event.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module;

import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.AssessmentActivity;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;
import com.tencent.mmkv.MMKV;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class BaseExercisesActivity<T> extends AssessmentActivity implements ExercisesModuleContract.View {

    public ExercisesModuleContract.Presenter mPresenter;

    public static String EXTRA_MODULE_ID = "module_id";
    public static String EXTRA_CATEGORY = "category";
    public static String EXTRA_EXERCISES_PROJECT = "exercise_project";

    public int mExerciseMode;
    public int mModuleId;
    public T mCategory;
    public ItemBankExercisesProject mItemBankExercisesProject;
    public String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are already set if the parent's
        // creation code calls an overridden method of this class.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);
    }

    /**
     * Missing int extras fall back to 0. The cast to T is unchecked and not verified at runtime,
     * so a category of the wrong type only fails later, where mCategory is used as a specific
     * type.
     */
    private void initArgumentExtras() {
        mModuleId = getIntent().getIntExtra(EXTRA_MODULE_ID, 0);
        mExerciseMode = getIntent().getIntExtra("exercise_mode", 0);
        mCategory = (T) LargeIntentDataHolder.get(EXTRA_CATEGORY);
        mItemBankExercisesProject = (ItemBankExercisesProject) LargeIntentDataHolder.get(EXTRA_EXERCISES_PROJECT);
    }

    @Override
    public void initAssessmentData() {
        // The presenter is created here, not in onCreate. Every forwarding method below
        // dereferences mPresenter, so none of them may run before the parent has invoked this
        // hook.
        mPresenter = new ExercisesModulePresenter(this);
    }

    @Override
    public void submitAnswer(boolean isExerciseMode, int exerciseId, AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener listener, boolean isExamMode) {
        // The project id becomes a decimal string through concatenation, for example 42 becomes
        // "42". This needs mItemBankExercisesProject to be non-null, or a NullPointerException is
        // thrown. The same applies to saveAnswer and pauseAnswer.
        assessmentResponseBean.setExerciseId(mItemBankExercisesProject.getId() + "");
        mPresenter.submitAnswer(isExerciseMode, exerciseId, assessmentResponseBean, listener, isExamMode);
    }
    @Override
    public void submitSingleAnswer(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> resultCallBack) {
        mPresenter.submitSingle(singleAnswer, resultCallBack);
    }
    @Override
    public void reviewSingleAnswer(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> resultCallBack) {
        mPresenter.reviewSingle(singleAnswer, resultCallBack);
    }
    @Override
    public void saveAnswer(AssessmentResponseBean assessmentResponseBean) {
        assessmentResponseBean.setExerciseId(mItemBankExercisesProject.getId() + "");
        mPresenter.saveAnswer(assessmentResponseBean);
    }

    @Override
    public void pauseAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener listener) {
        assessmentResponseBean.setExerciseId(mItemBankExercisesProject.getId() + "");
        mPresenter.pauseAnswer(assessmentResponseBean, listener);
    }

    @Override
    public void redirectAssessmentReportActivity(int answerRecordId) {
        // close() runs right after the launch, so this screen does not stay on the back stack
        // behind the report.
        ExercisesReportActivity.launch(getContext(), mItemBankExercisesProject, mTestType, getExercisesCategories(), mModuleId, answerRecordId);
        close();
    }

    @Override
    public void uploadFile(File file, UploadSuccessListener uploadSuccessListener) {
        mPresenter.uploadFiles(file, uploadSuccessListener);
    }

    @Override
    public void uploadFiles(UploadSuccessListener uploadSuccessListener, File... files) {
        mPresenter.uploadFiles(uploadSuccessListener, files);
    }

    /**
     * The test type is set twice, once alone and once paired with the category, so the category is
     * stored under the current mTestType.
     */
    private ExerciseCategories getExercisesCategories() {
        ExerciseCategories exerciseCategories = new ExerciseCategories();
        exerciseCategories.setTestType(mTestType);
        exerciseCategories.setCategory(mTestType, mCategory);
        return exerciseCategories;
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void onQuestionFavorite(boolean favorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Because the event is posted as sticky, a subscriber that registers after this pause
        // still receives the latest MessageEvent(49).
        EventBus.getDefault().postSticky(new MessageEvent(49));
    }

    @Override
    public void showEmptyStatusView() {

    }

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
    public void showErrorDialog(String content, String positiveText, String negativeText, ESAlertDialog.DialogButtonClickListener listener) {
        // The "AUTO_SAVE" tag identifies an already-shown dialog. If one exists, the call only
        // dismisses it and returns without showing the new content, so two back-to-back calls
        // alternate rather than stack.
        ESAlertDialog dialog = (ESAlertDialog) getSupportFragmentManager().findFragmentByTag("AUTO_SAVE");
        if (dialog != null) {
            dialog.dismiss();
            return;
        }

        ESAlertDialog instance = ESAlertDialog.newInstance("提醒", content, positiveText, negativeText).setDialogCancelable(false).setConfirmListener(listener);

        // StringUtils.isEmpty counts null as empty, so a null negative text also gives a
        // confirm-only dialog. Otherwise the cancel button just dismisses. With cancelable set to
        // false, the user must press a button.
        if (StringUtils.isEmpty(negativeText)) {
            instance.show(getSupportFragmentManager(), "AUTO_SAVE");
        } else {
            instance.setCancelListener(n -> n.dismiss()).show(getSupportFragmentManager(), "AUTO_SAVE");
        }
    }
}
