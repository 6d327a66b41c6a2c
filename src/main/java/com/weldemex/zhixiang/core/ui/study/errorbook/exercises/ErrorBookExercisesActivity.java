/*
 * Runs an error-book practice session on top of the shared assessment screen, and supplies the
 * network calls that the base class hands to this view. Launch extras (pool id, filter map, target
 * type, item count and mode) are read into fields before the base onCreate runs.
 * initAssessmentData then asks the error-book service to start an answer run and passes the
 * returned data to setStartAnswerData. Single answers, uploads and media lookups go through the
 * assessment service, and the final submission can open ErrorBookReportActivity and close this
 * screen. The start and submit requests pass mSubscriptions to their subscribers, and onDestroy
 * cancels what that list holds.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.AnswerRecordBean;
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
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.module.study.errorbook.service.ErrorBookServiceImpl;
import com.weldemex.zhixiang.core.module.study.errorbook.service.IErrorBookService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.errorbook.report.ErrorBookReportActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module.ExercisesModuleContract;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.ResourcePlayerActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * @Description: 错题本练习页面
 */
public class ErrorBookExercisesActivity extends AssessmentActivity implements ExercisesModuleContract.View {
    /**
     * Passed to the subscribers of the start and submit requests, and read by onDestroy to cancel
     * them.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();

    private final IAssessmentService mAssessmentService = new AssessmentServiceImpl();
    private final IErrorBookService mErrorBookService = new ErrorBookServiceImpl();

    private int mPoolId;
    private TargetType mTargetType;
    /**
     * Comes from the "exercise_mode" extra and defaults to 0. The value 0 also makes a notice
     * dialog appear once the session data arrives.
     */
    private int mExerciseMode;
    /**
     * Requested item count sent to startAnswer; it is 0 when the launcher left it out.
     */
    private int mItemNum;
    /**
     * Extra filter parameters for the start request; initAssessmentData replaces null with an
     * empty map.
     */
    private Map<String, String> mFilterParams;
    protected ImmersionBar mImmersionBar = null;

    /**
     * Full launcher: every value travels as an intent extra under the keys that initArgumentExtras
     * reads back.
     */
    public static void launch(Context context,
                              int poolId, HashMap<String, String> filterParams,
                              TargetType targetType, int itemNum, int exerciseMode) {
        Intent intent = new Intent(context, ErrorBookExercisesActivity.class);
        intent.putExtra("poolId", poolId);
        intent.putExtra("params", filterParams);
        intent.putExtra("targetType", targetType);
        intent.putExtra("exercise_item_num", itemNum);
        intent.putExtra("exercise_mode", exerciseMode);
        context.startActivity(intent);
    }

    /**
     * Short launcher that sets neither item count nor mode. Both are read back as 0, so the
     * session starts with an item count of 0 and shows the notice dialog.
     */
    public static void launch(Context context, int poolId, HashMap<String, String> filterParams, TargetType targetType) {
        Intent intent = new Intent(context, ErrorBookExercisesActivity.class);
        intent.putExtra("poolId", poolId);
        intent.putExtra("params", filterParams);
        intent.putExtra("targetType", targetType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The test type and the extras are set before super.onCreate, so they are already in place
        // for anything the base class reads while it is being created.
        mTestType = TestType.ERROR_BOOK_EXERCISE;
        initArgumentExtras();
        super.onCreate(savedInstanceState);
        initStatusBar();
        // Runs after super.onCreate so the base layout exists; pausing is not offered here, and
        // pauseAnswer is empty.
        mBtnPauseAssessment.setVisibility(View.GONE);
    }

    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Applies the options from getImmersionBarParams; because that method is protected, a
        // subclass can change the status bar settings without changing this call.
        getImmersionBarParams().init();
    }

    protected ImmersionBar getImmersionBarParams() {
        // Content fits the system windows, with a white status bar, dark status icons and keyboard
        // handling turned on.
        return mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true);
    }

    private void initArgumentExtras() {
        mPoolId = getIntent().getIntExtra("poolId", 0);
        mExerciseMode = getIntent().getIntExtra("exercise_mode", 0);
        mItemNum = getIntent().getIntExtra("exercise_item_num", 0);
        // The unchecked cast holds because launch stores a HashMap under "params"; a missing extra
        // gives null, which initAssessmentData handles.
        mFilterParams = (Map<String, String>) IntentUtilsEx.getSerializableExtra(getIntent(), "params");
        mTargetType = (TargetType) IntentUtilsEx.getSerializableExtra(getIntent(), "targetType");
    }

    @Override
    public void initAssessmentData() {
        setToolbarTitle(getString(R.string.error_book_exercise));
        if (mFilterParams == null) {
            mFilterParams = new HashMap<>();
        }

        // Starts an answer run for the pool with the filter, item count and mode. The progress bar
        // is only hidden on success, after the data has been handed to the base class.
        mErrorBookService.startAnswer(mPoolId, mFilterParams, mItemNum, mExerciseMode)
                .subscribe(new SimpleSubscriber<AssessmentDataBean>(mSubscriptions, true) {
            @Override
            public void onSuccess(AssessmentDataBean assessmentDataBean) {
                mProgressBar.setVisibility(View.GONE);
                setStartAnswerData(assessmentDataBean);
                // 练习模式为 0 时显示提示弹窗
                if (mExerciseMode == 0) {
                    showNoticeDialog();
                }
            }
        });
    }

    private void showNoticeDialog() {
        ESAlertDialog.newInstance(
                        StringUtils.getString(R.string.error_book_exercises_tips_title),
                        StringUtils.getString(R.string.error_book_exercises_tips_content),
                        StringUtils.getString(R.string.label_me_know), "")
                .setConfirmListener(DialogFragment::dismiss).show(getSupportFragmentManager());
    }

    @Override
    public void redirectAssessmentReportActivity(int answerRecordId) {
        ErrorBookReportActivity.launch(ErrorBookExercisesActivity.this, answerRecordId);
        finish();
    }

    @Override
    public void uploadFiles(UploadSuccessListener listener, File... paths) {
    }

    @Override
    public void uploadFile(File path, UploadSuccessListener listener) {
        showLoadingDialog("");
        // Uploads one file with the app token. The loading dialog is closed on both outcomes, but
        // the listener only hears about a success.
        mAssessmentService.uploadFiles(path, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Map<String, String>>(true) {
                    @Override
                    public void onNext(Map<String, String> result) {
                        dismissLoadingDialog();
                        listener.uploadFilesSuccess(result);
                    }

                    @Override
                    public void onError(ErrorResult.Error err) {
                        // Calls the base error handling first and then closes the dialog that was
                        // opened before the upload.
                        super.onError(err);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void playVideo(String resNo, String title,
                          CallBackListener<Map<String, String>> callBackListener) {
        // Looks up the resource first. A "document" opens in ResourcePlayerActivity through
        // showDoc and never calls the callback. A "video" or "audio" passes resNo and the access
        // token to the callback, and any other type does nothing.
        mAssessmentService.getItemDetail(resNo).subscribe(new BaseSubscriber<ItemDetail>(true) {
            @Override
            public void onNext(ItemDetail itemDetail) {
                if (itemDetail.isResult()) {
                    if (StringUtils.equals(itemDetail.getData().getType(), "document")) {
                        showDoc(itemDetail, title);
                    } else if (StringUtils.equals(itemDetail.getData().getType(), "video") ||
                            StringUtils.equals(itemDetail.getData().getType(), "audio")) {
                        Map<String, String> params = new HashMap<>();
                        params.put("resNo", resNo);
                        params.put("token", itemDetail.getData().getToken());
                        callBackListener.success(params);
                    }
                } else {
                    // A failed lookup only shows the server message, and the callback is not
                    // called.
                    ToastUtils.showShort(itemDetail.getMsg());
                }
            }
        });
    }

    @Override
    public void showDoc(ItemDetail itemDetail, String title) {
        Intent intent = new Intent();
        intent.setClass(this, ResourcePlayerActivity.class);
        // The player gets the resource number and token from the looked-up detail, not the resNo
        // that was passed to playVideo.
        intent.putExtra("resNo", itemDetail.getData().getResNo());
        intent.putExtra("token", itemDetail.getData().getToken());
        intent.putExtra("title", title);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void submitAnswer(boolean isExerciseMode, int answerRecordId,
                             AssessmentResponseBean mAssessmentResponseBean,
                             ReportAnswerSuccessListener listener, boolean isNeedRedirectToAssessmentResult) {
        showLoadingDialog("");
        Observable<AnswerRecordBean> submitAnswerObservable;
        // In exercise mode only the record id is sent to finishAnswer and the response bean is not
        // used; otherwise the whole response is submitted.
        if (isExerciseMode) {
            submitAnswerObservable = mAssessmentService.finishAnswer(answerRecordId);
        } else {
            submitAnswerObservable = mAssessmentService.submitAnswer(mAssessmentResponseBean);
        }
        submitAnswerObservable
                .subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {
                    @Override
                    public void onNext(AnswerRecordBean answerRecordBean) {
                        dismissLoadingDialog();
                        // The listener gets the record before any redirect, because
                        // redirectAssessmentReportActivity finishes this activity.
                        listener.setAnswerRecord(answerRecordBean);
                        if (isNeedRedirectToAssessmentResult) {
                            redirectAssessmentReportActivity(answerRecordBean.getId());
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error err) {
                        // This override does not call super.onError, so the error only closes the
                        // dialog and shows its message.
                        dismissLoadingDialog();
                        ToastUtils.showShort(err.message);
                    }
                });
    }

    @Override
    public void submitSingleAnswer(AssessmentSingleAnswer assessmentSingleAnswer,
                                   CallBackListener<AssessmentSingleResponse> callBackListener) {
        // Sends one answer and hands the server response to the callback; no loading dialog is
        // shown for this call.
        mAssessmentService.submitSingle(assessmentSingleAnswer)
                .subscribe(new BaseSubscriber<AssessmentSingleResponse>() {
                    @Override
                    public void onNext(AssessmentSingleResponse assessmentSingleResponse) {
                        callBackListener.success(assessmentSingleResponse);
                    }

                    @Override
                    public void onError(ErrorResult.Error err) {
                        ToastUtils.showShort(err.message);
                    }
                });
    }

    @Override
    public void showLoadingDialog() {
        // The no-argument contract methods pass an empty message to the base class's string
        // overload.
        showLoadingDialog("");
    }


    @Override
    public void dismissLoadingDialog() {
        dismissLoadingDialog("");
    }

    @Override
    public void saveAnswer(AssessmentResponseBean answerResponseBean) {

    }

    @Override
    public void pauseAnswer(AssessmentResponseBean mAssessmentResponseBean, ReportAnswerSuccessListener listener) {
    }

    @Override
    public void onBackPressed() {
        // Back closes the session at once, with no confirmation and no submission.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the start and submit requests that are still running, so their callbacks cannot
        // touch a destroyed activity.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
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

    @Override
    public void showLoadingStatusView() {

    }

    @Override
    public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {

    }
}
