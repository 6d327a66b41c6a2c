/*
 * Runs the exercise-answering screen. It starts or resumes answer sessions through two services,
 * saves, pauses and submits answers, uploads attachments, fetches linked resources and AI
 * analysis, and passes the results to the view. startAssessmentsExercises, startChapterExercises,
 * continueAnswer and getAnswerReport store the server's admission ticket in the default MMKV store
 * before giving the data to the view. saveAnswer, pauseAnswer and the bean-based submits read that
 * ticket back and attach it to their request, so one of those loads has to run first. Most session
 * failures go through showDialog, which picks the dialog text and button action from the error
 * code and from the operation that failed.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module;

import android.util.SparseArray;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ReviewReport;
import com.weldemex.itembank.bean.SubmitReviewReport;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.IItemBankExerciseStudyService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.study.service.ItemBankExerciseStudyServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.ErrorHelper;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class ExercisesModulePresenter extends BaseRecyclePresenter<ExercisesModuleContract.View> implements ExercisesModuleContract.Presenter {

    private final IAssessmentService mAssessmentService;
    private final IItemBankExerciseStudyService mItemBankExerciseStudyService;
    /**
     * Maps each failure type (AUTO_SAVE, USER_SAVE, SUBMIT) to a localized lead-in line for the
     * default error dialog. Type 0, used for plain HTTP calls, has no entry, so get returns null
     * and showDialog adds no lead-in.
     */
    private final SparseArray<String> mDialogMessage;

    /**
     * Type codes passed to showDialog. They pick the network-error wording in case 8 and the
     * lead-in text in the default branch. They must stay in step with the keys put into
     * mDialogMessage.
     */
    private static final int AUTO_SAVE = 1;
    private static final int USER_SAVE = 2;
    private static final int SUBMIT = 3;


    public ExercisesModulePresenter(ExercisesModuleContract.View view) {
        super(view);
        mAssessmentService = new AssessmentServiceImpl();
        mDialogMessage = new SparseArray<>();
        mItemBankExerciseStudyService = new ItemBankExerciseStudyServiceImpl();
        mDialogMessage.put(AUTO_SAVE, StringUtils.getString(R.string.test_auto_save_failed));
        mDialogMessage.put(USER_SAVE, StringUtils.getString(R.string.test_user_save_failed));
        mDialogMessage.put(SUBMIT, StringUtils.getString(R.string.test_submit_failed));
    }

    @Override
    public void startAssessmentsExercises(int exerciseId, int moduleId, int assessmentsId) {
        // The admission ticket is saved before setStartAnswerData, so any save or submit the view
        // triggers from this data already finds the ticket in MMKV.
        mItemBankExerciseStudyService.startAssessmentsExercises(exerciseId, moduleId, assessmentsId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions, true) {
                    @Override
                    public void onNext(AssessmentDataBean startAnswerBean) {
                        getView().dismissLoadingDialog();
                        saveAdmissionTicket(startAnswerBean.getAnswerRecord().getAdmissionTicket());
                        getView().setStartAnswerData(startAnswerBean);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Type 0 with a null listener: a network error (code 8) shows the generic
                        // retry dialog, and its redo button has no action attached.
                        showDialog(error, 0, null);
                    }
                });
    }

    @Override
    public void startChapterExercises(int exerciseId, int moduleId, int questionMode, int chapterId) {
        // Same flow as startAssessmentsExercises, but for a chapter session. The arguments are
        // passed to the service as chapterId then questionMode, which is not the order of this
        // method's own parameters.
        mItemBankExerciseStudyService.startChapterExercises(exerciseId, moduleId, chapterId, questionMode, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions, true) {
                    @Override
                    public void onNext(AssessmentDataBean startAnswerBean) {
                        getView().dismissLoadingDialog();
                        saveAdmissionTicket(startAnswerBean.getAnswerRecord().getAdmissionTicket());
                        getView().setStartAnswerData(startAnswerBean);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        showDialog(error, 0, null);
                    }
                });
    }

    @Override
    public void continueAnswer(int answerRecordId, int exerciseId) {
        // Resumes an existing answer record and uses the token held on the application object
        // instead of ApiTokenUtils. On success it stores the returned ticket the same way a fresh
        // start does.
        mAssessmentService.continueAnswerExerciseId(answerRecordId, exerciseId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
                    @Override
                    public void onNext(AssessmentDataBean startAnswerBean) {
                        getView().dismissLoadingDialog();
                        saveAdmissionTicket(startAnswerBean.getAnswerRecord().getAdmissionTicket());
                        getView().setStartAnswerData(startAnswerBean);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        showDialog(error, 0, null);
                    }
                });
    }

    @Override
    public void submitAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener,
                             boolean isNeedRedirectToAssessmentResult) {
        // The loading dialog is shown before the request and closed in both callbacks, so every
        // exit path has to dismiss it.
        getView().showLoadingDialog("");
        assessmentResponseBean.setAdmissionTicket(getAdmissionTicket());
        mAssessmentService.submitAnswer(assessmentResponseBean)
                .subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {
                    @Override
                    public void onNext(AnswerRecordBean answerRecordBean) {
                        getView().dismissLoadingDialog();
                        reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                        if (isNeedRedirectToAssessmentResult) {
                            getView().redirectAssessmentReportActivity(answerRecordBean.getId());
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().dismissLoadingDialog();
                        // The retry listener calls this same method again with the same bean,
                        // listener and redirect flag, which shows a fresh loading dialog and
                        // re-attaches the current ticket. showDialog uses this listener only for
                        // network errors (code 8). For example, a dropped connection shows the
                        // submit-network text with a redo-submit button, and pressing it
                        // resubmits.
                        showDialog(error, SUBMIT, (v) -> {
                            submitAnswer(assessmentResponseBean, reportAnswerSuccessListener, isNeedRedirectToAssessmentResult);
                            v.dismiss();
                        });
                    }
                });
    }

    @Override
    public void submitAnswer(boolean isNeedReview, int answerRecordId, AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener, boolean isNeedRedirectToAssessmentResult) {
        getView().showLoadingDialog("");
        // In review mode the call goes to finishAnswer with only the record id, so the bean and
        // its ticket are not sent. The ticket is attached only when the bean itself is submitted.
        if (!isNeedReview) {
            assessmentResponseBean.setAdmissionTicket(getAdmissionTicket());
        }
        (isNeedReview ? mAssessmentService.finishAnswer(answerRecordId) : mAssessmentService.submitAnswer(assessmentResponseBean))
                .subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {
                    @Override
                    public void onNext(AnswerRecordBean answerRecordBean) {
                        getView().dismissLoadingDialog();
                        reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                        if (isNeedRedirectToAssessmentResult) {
                            getView().redirectAssessmentReportActivity(answerRecordBean.getId());
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Unlike the other submitAnswer, no retry listener is passed, so a network
                        // error dialog here cannot resend the request.
                        getView().dismissLoadingDialog();
                        showDialog(error, 0, null);
                    }
                });
    }

    @Override
    public void submitSingle(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {
        // Submits a single question's answer and returns the server's response through the
        // callback. A failure only shows a toast, and the callback is not called.
        mAssessmentService.submitSingle(singleAnswer)
                .subscribe(new BaseSubscriber<AssessmentSingleResponse>(mSubscriptions) {
                    @Override
                    public void onNext(AssessmentSingleResponse assessmentSingleResponse) {
                        callBackListener.success(assessmentSingleResponse);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    @Override
    public void reviewSingle(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {
        // Same as submitSingle but uses the review endpoint. Errors are reported only as a toast.
        mAssessmentService.reviewSingle(singleAnswer)
                .subscribe(new BaseSubscriber<AssessmentSingleResponse>(mSubscriptions) {
                    @Override
                    public void onNext(AssessmentSingleResponse assessmentSingleResponse) {
                        callBackListener.success(assessmentSingleResponse);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    @Override
    public void saveAnswer(AssessmentResponseBean assessmentResponseBean) {
        // Background save: no loading dialog is shown. A failure uses AUTO_SAVE, so on a network
        // error the user sees the auto-save text with a redo-save button that repeats this call.
        assessmentResponseBean.setAdmissionTicket(getAdmissionTicket());
        mAssessmentService.saveAnswer(assessmentResponseBean, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Void>(mSubscriptions) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        showDialog(error, AUTO_SAVE, (v) -> {
                            saveAnswer(assessmentResponseBean);
                            v.dismiss();
                        });
                    }

                    @Override
                    public void onNext(Void unused) {

                    }
                });
    }

    @Override
    public void pauseAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener) {
        getView().showLoadingDialog("");
        assessmentResponseBean.setAdmissionTicket(getAdmissionTicket());
        // A user-started save. On success the answer record goes to the listener and the screen
        // closes. On failure the USER_SAVE retry repeats the whole pause, including the loading
        // dialog.
        mAssessmentService.pauseAnswer(assessmentResponseBean, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {
                    @Override
                    public void onNext(AnswerRecordBean answerRecordBean) {
                        getView().dismissLoadingDialog();
                        reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                        getView().close();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().dismissLoadingDialog();
                        showDialog(error, USER_SAVE, (v) -> {
                            pauseAnswer(assessmentResponseBean, reportAnswerSuccessListener);
                            v.dismiss();
                        });
                    }
                });
    }

    @Override
    public void getAnswerReport(int answerRecordId) {
        getView().showLoadingDialog("");
        mAssessmentService.getAnswerReport(answerRecordId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
                    @Override
                    public void onNext(AssessmentDataBean startAnswerBean) {
                        getView().dismissLoadingDialog();
                        // The record id from the request is written onto the returned bean, and
                        // the favourite control is hidden before the view renders the report.
                        startAnswerBean.setAnswerRecordId(answerRecordId);
                        startAnswerBean.hideItemFavoriteView();
                        saveAdmissionTicket(startAnswerBean.getAnswerRecord().getAdmissionTicket());
                        getView().setStartAnswerData(startAnswerBean);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A report that fails to load closes the screen and shows the error
                        // message as a toast instead of a dialog.
                        getView().dismissLoadingDialog();
                        getView().close();
                        getView().showToast(error.message);
                    }
                });
    }

    public void launchRedoAssessment(ItemBankExercisesProject itemBankExercisesProject, AssessmentCategory assessmentCategory) {
        getView().showLoadingDialog("");
        // Starts a new attempt at an assessment, then hands it to the view to launch a fresh
        // answer screen and closes this one. The assessment id is held as a String, and
        // Integer.parseInt throws NumberFormatException for a non-numeric id before any request is
        // made. No admission ticket is stored here.
        mItemBankExerciseStudyService.startAssessmentsExercises(itemBankExercisesProject.getId(),
                        assessmentCategory.getModuleId(),
                        Integer.parseInt(assessmentCategory.getAssessment().getId()),
                        ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {

                    @Override
                    public void onNext(AssessmentDataBean startAnswerBean) {
                        getView().dismissLoadingDialog();
                        getView().launchStartAnswer(startAnswerBean);
                        getView().close();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().dismissLoadingDialog();
                        getView().showToast(error.message);
                    }
                });
    }

    public void launchRedoChapter(ItemBankExercisesProject itemBankExercisesProject, ChapterCategory chapterCategory, int moduleId) {
        getView().showLoadingDialog("");
        // Chapter counterpart of launchRedoAssessment. The third service argument is fixed at 0
        // and the chapter id is passed fourth. Errors show a toast and leave this screen open.
        mItemBankExerciseStudyService.startChapterExercises(itemBankExercisesProject.getId(),
                        moduleId, 0, chapterCategory.getId(), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {

                    @Override
                    public void onNext(AssessmentDataBean startAnswerBean) {
                        getView().dismissLoadingDialog();
                        getView().launchStartAnswer(startAnswerBean);
                        getView().close();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().dismissLoadingDialog();
                        getView().showToast(error.message);
                    }
                });
    }

    @Override
    public void uploadFiles(File file, UploadSuccessListener uploadSuccessListener) {
        getView().showLoadingDialog("");
        // Uploads one file and passes the server's map straight to the listener without checking
        // it.
        mAssessmentService.uploadFiles(file, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Map<String, String>>(mSubscriptions) {

                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        getView().dismissLoadingDialog();
                        uploadSuccessListener.uploadFilesSuccess(stringStringMap);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        getView().dismissLoadingDialog();
                        getView().showToast(error.message);
                    }
                });
    }

    @Override
    public void uploadFiles(UploadSuccessListener uploadSuccessListener, File... files) {
        // Filled inside onNext below with one upload per compressed file, then consumed by concat.
        List<Observable<Map<String, String>>> observables = new ArrayList<>();
        // Compression with Luban runs on the io scheduler, and the uploads are built on the main
        // thread. If compression throws, a toast shows the exception message and an empty list is
        // passed downstream.
        Observable.just(Arrays.asList(files))
                .observeOn(Schedulers.io())
                .map(filesList -> {
                    try {
                        // Luban compresses the whole list in one blocking get call on the io
                        // thread and needs the top activity as its context.
                        return Luban.with(ActivityUtils.getTopActivity()).load(filesList).get();
                    } catch (Exception e) {
                        ToastUtils.showShort(e.getMessage());
                        return new ArrayList<File>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<File>>() {
                    @Override
                    public void onNext(List<File> files) {
                        // Builds one upload per compressed file. index is 1-based, so the first
                        // file gives 1, and it is passed along with the failure toast.
                        for (int i = 0; i < files.size(); i++) {
                            File file = files.get(i);
                            int index = i + 1;
                            Observable<Map<String, String>> observable =
                                    mAssessmentService.uploadFile(file)
                                            .flatMap(map -> {
                                                Map<String, String> resultMap = new HashMap<>();
                                                if (map.get("id") != null) {
                                                    resultMap.put("code", "200");
                                                    resultMap.put("url", map.get("uri"));
                                                } else {
                                                    resultMap.put("code", "-1");
                                                    ToastUtils.showShort("图片上传失败！", index);
                                                }
                                                return Observable.just(resultMap);
                                            })
                                            .onErrorReturn(throwable -> {
                                                Map<String, String> resultMap = new HashMap<>();
                                                resultMap.put("code", "-1");
                                                ToastUtils.showShort("图片上传失败！", index);
                                                return resultMap;
                                            });
                            observables.add(observable);
                        }
                        // concat subscribes to the uploads one after another, so the listener gets
                        // one map per file in the original order. For example, with three files
                        // where the second fails, it receives codes 200, -1, 200. If compression
                        // returned an empty list, the listener is never called.
                        Observable.concat(observables).subscribe(new BaseSubscriber<Map<String, String>>() {
                            @Override
                            public void onNext(Map<String, String> stringStringMap) {
                                uploadSuccessListener.uploadFilesSuccess(stringStringMap);
                            }
                        });
                    }
                });
    }

    @Override
    public void getResource(String id, String mediaId, CallBackListener<Map<String, String>> listener) {
        // Looks up a resource by id. Documents and PPTs open in the view. Video and audio return a
        // map with "resNo" (the requested id) and the resource's "token" through the listener. Any
        // other type is ignored, and a false result shows the server message as a toast.
        mAssessmentService.getItemDetail(id)
                .subscribe(new BaseSubscriber<ItemDetail>(true) {

                    @Override
                    public void onNext(ItemDetail data) {
                        if (data.isResult()) {
                            if (StringUtils.equals(data.getData().getType(), "document") ||
                                    StringUtils.equals(data.getData().getType(), "ppt")) {
                                getView().showDoc(data, mediaId);
                            } else if (StringUtils.equals(data.getData().getType(), "video") ||
                                    StringUtils.equals(data.getData().getType(), "audio")) {
                                Map<String, String> map = new HashMap<>();
                                map.put("resNo", id);
                                map.put("token", data.getData().getToken());
                                listener.success(map);
                            }
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }
                });
    }

    /**
     * 存储 admissionTicket
     */
    private void saveAdmissionTicket(String admissionTicket) {
        // One global key in the default MMKV store, so the most recently started session's ticket
        // overwrites any earlier one.
        MMKV.defaultMMKV().encode("admission_ticket", admissionTicket);
    }

    private String getAdmissionTicket() {
        // Returns whatever ticket was last stored under the shared key, whichever presenter
        // instance stored it.
        return MMKV.defaultMMKV().decodeString("admission_ticket");
    }

    /**
     * @param error 错误信息
     * @param type  0: http调用报错  1：自动保存报错  2：主动保存报错  3：提交报错
     */
    private void showDialog(ErrorResult.Error error, int type, ESAlertDialog.DialogButtonClickListener clickListener) {
        // Runs before the switch so its event is posted whichever dialog is chosen.
        checkItemBankClosed(error);
        switch (error.code) {
            case ErrorHelper.EXITED_ITEM_BANK:
                // This case closes the view and also finishes the current top activity, so it
                // unwinds one more screen than the exit-test cases.
                getView().showErrorDialog(error.message, StringUtils.getString(R.string.exit_fresh), null,
                        (v) -> {
                            v.dismiss();
                            getView().close();
                            ActivityUtils.finishActivity(ActivityUtils.getTopActivity());
                        });
                break;
            case ErrorHelper.TESTPAPER_CLOSED:
            case ErrorHelper.TESTPAPER_DELETE:
            case 4036803:
            case ErrorHelper.EXAM_TIME_EXPIRED:
            case ErrorHelper.HOMEWORK_CLOSED:
            case ErrorHelper.TEST_ALREADY_SUBMIT:
            case ErrorHelper.CAN_NOT_ANSWER_MULTIPLY_DEVICES:
                // These codes end the session: the only action dismisses the dialog and closes the
                // view. The second button label is null, and clickListener is ignored, so no retry
                // is possible.
                getView().showErrorDialog(error.message,
                        StringUtils.getString(R.string.exit_test),
                        null,
                        (v) -> {
                            v.dismiss();
                            getView().close();
                        });
                break;
            case 4037501:
            case 4037519:
                String botton = StringUtils.getString(R.string.exit_test);
                getView().showErrorDialog(error.message,
                        botton,
                        null,
                        (v) -> {
                            v.dismiss();
                            getView().close();
                        });
                break;
            // Only network errors use the caller's clickListener. The type picks the message and
            // the redo label: AUTO_SAVE and USER_SAVE get save wording, SUBMIT gets submit
            // wording, and anything else gets the generic retry. A null clickListener means the
            // redo button has no action.
            case 8: // 网络请求类型错误
                if (type == AUTO_SAVE) {
                    getView().showErrorDialog(StringUtils.getString(R.string.auto_save_network_error),
                            StringUtils.getString(R.string.redo_save),
                            StringUtils.getString(R.string.cancel),
                            clickListener);
                } else if (type == USER_SAVE) {
                    getView().showErrorDialog(StringUtils.getString(R.string.save_network_error),
                            StringUtils.getString(R.string.redo_save),
                            StringUtils.getString(R.string.cancel),
                            clickListener);
                } else if (type == SUBMIT) {
                    getView().showErrorDialog(StringUtils.getString(R.string.submit_network_error),
                            StringUtils.getString(R.string.redo_submit),
                            StringUtils.getString(R.string.cancel),
                            clickListener);
                } else {
                    getView().showErrorDialog(StringUtils.getString(R.string.network_error),
                            StringUtils.getString(R.string.redo),
                            StringUtils.getString(R.string.cancel),
                            clickListener);
                }
                break;
            default:
                // Builds a message of up to three parts, each present only if non-empty: the
                // type's lead-in, the error message and the trace id. For example, SUBMIT with
                // message "timeout" and trace "abc" gives the submit-failed text, then "timeout",
                // then "abc", on separate lines.
                StringBuilder sb = new StringBuilder();
                if (!StringUtils.isEmpty(mDialogMessage.get(type))) {
                    sb.append(mDialogMessage.get(type)).append("\n");
                }
                if (!StringUtils.isEmpty(error.message)) {
                    sb.append(error.message).append("\n");
                }
                if (!StringUtils.isEmpty(error.traceId)) {
                    sb.append(error.traceId);
                }
                getView().showErrorDialog(sb.toString(),
                        StringUtils.getString(R.string.exit_test),
                        StringUtils.getString(R.string.cancel),
                        (v) -> {
                            v.dismiss();
                            getView().close();
                        });
        }
    }

    private void checkItemBankClosed(ErrorResult.Error error) {
        // When this code arrives, an event with the fixed value 72 is broadcast on the default
        // EventBus for other screens to react to.
        if (4036803 == error.code) {
            EventBus.getDefault().post(new MessageEvent<>(72));
        }
    }

    public void submitExercisesReviewReport(int id, SubmitReviewReport submitReviewReport) {
        getView().showLoadingDialog("");
        // Sends the review report and opens the report screen for the answer record id in the
        // response. That id is a String, parsed with Integer.parseInt. The loading dialog is
        // dismissed in onFinish instead of onNext.
        mItemBankExerciseStudyService.submitExercisesReviewReport(id, submitReviewReport, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<ReviewReport>(mSubscriptions, true) {
                    @Override
                    public void onNext(ReviewReport reviewReport) {
                        getView().redirectAssessmentReportActivity(Integer.parseInt(reviewReport.getAnswer_record_id()));
                    }

                    @Override
                    public void onFinish() {
                        getView().dismissLoadingDialog();
                        super.onFinish();
                    }
                });
    }

    @Override
    public Observable<Map<String, String>> createAIAnswer(String answer_record_id, String answer_item_id) {
        // Returns the request without subscribing, so the caller decides the threading and error
        // handling.
        return mAssessmentService.createAIAnswer(answer_record_id, answer_item_id);
    }

    @Override
    public void getAIAnalysis(int aiConversationId, int questionItemId) {
        // Passes the "content" and "question" values from the result map to the view. No error
        // handling is overridden here, and the subscription is not added to mSubscriptions.
        mAssessmentService.getAIAnalysis(aiConversationId, questionItemId)
                .subscribe(new BaseSubscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> objectMap) {
                        getView().sendComposeQuestion(objectMap.get("content"), objectMap.get("question"));
                    }
                });
    }
}
