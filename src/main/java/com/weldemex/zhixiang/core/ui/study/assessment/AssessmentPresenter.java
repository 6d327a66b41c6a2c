/*
 * Drives an assessment answering screen: it starts, continues, saves, pauses and submits answer
 * records through IAssessmentService and passes the results to AssessmentContract.View. Each
 * start, continue or report response stores the record's admission ticket in the default MMKV
 * instance. Every later save, pause and submit reads that ticket back and attaches it along with
 * the course id, so a start or continue call must have succeeded first for the ticket to belong to
 * the current record. Failures go through showDialog, which picks an error dialog by error code
 * and by operation type; for saves and submits it also gets a listener that repeats the same call.
 * The remaining methods handle image uploads with Luban compression, question favorites, resource
 * lookups and AI analysis.
 */
package com.weldemex.zhixiang.core.ui.study.assessment;

import android.util.SparseArray;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.utils.SavedAnswerCache;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.module.study.tasks.summary.service.SummaryService;
import com.weldemex.zhixiang.core.module.study.tasks.summary.service.SummaryServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseIntroduceActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.ErrorHelper;
import com.google.gson.JsonObject;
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

public class AssessmentPresenter extends BaseRecyclePresenter<AssessmentContract.View> implements AssessmentContract.Presenter {
    /**
     * Operation types passed to showDialog, where they choose the network-error wording and the
     * prefix of the generic failure message. Callers that offer no retry pass 0, which matches
     * none of them.
     */
    private final static int AUTO_SAVE = 0x1;
    private final static int USER_SAVE = 0x2;
    private final static int SUBMIT = 0x3;
    /**
     * Course id written as a string onto every saved, paused or submitted response and passed when
     * starting or continuing answers; the task-based redo uses the task's own course id instead.
     */
    private final int mCourseId;
    private final SummaryService mSummaryService = new SummaryServiceImpl();
    private final IAssessmentService mAssessmentService = new AssessmentServiceImpl();
    /**
     * Failure prefix for each operation type, filled in the constructor; showDialog reads it with
     * an empty-string default, so type 0 adds no prefix.
     */
    private final SparseArray<String> mDialogMessage = new SparseArray<>();

    public AssessmentPresenter(AssessmentContract.View view, int courseId) {
        super(view);
        mCourseId = courseId;
        mDialogMessage.put(AUTO_SAVE, StringUtils.getString(R.string.test_auto_save_failed));
        mDialogMessage.put(USER_SAVE, StringUtils.getString(R.string.test_user_save_failed));
        mDialogMessage.put(SUBMIT, StringUtils.getString(R.string.test_submit_failed));
        // Whether SavedAnswerCache is used is set globally from a platform version check, again
        // each time a presenter is built.
        SavedAnswerCache.setSupport(CompatibleUtils.isSupportVersion(35));
    }

    @Override
    public Observable<Map<String,String>> createAIAnswer(String recordId, String questionId) {
        return mAssessmentService.createAIAnswer(recordId, questionId);
    }

    @Override
    public void continueAnswer(int answerRecordId) {
        // Resumes an existing answer record. No loading dialog is shown here, but success
        // dismisses one, and the ticket is stored before the view gets the data so later saves
        // carry it. Errors go to showDialog with type 0 and no listener.
        mAssessmentService.continueAnswerCourseId(answerRecordId, mCourseId, WeldemexApp.app.token)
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
    public void getAnswerReport(int taskId, int answerRecordId) {
        // Loads the report of a record. On failure the screen is closed and the message appears as
        // a toast instead of an error dialog.
        getView().showLoadingDialog("");
        mAssessmentService.getAnswerReport(answerRecordId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
            @Override
            public void onNext(AssessmentDataBean startAnswerBean) {
                getView().dismissLoadingDialog();
                // Set before either branch, so the bean later passed on by the favorites request
                // also carries the record id.
                startAnswerBean.setAnswerRecordId(answerRecordId);
                saveAdmissionTicket(startAnswerBean.getAnswerRecord().getAdmissionTicket());
                // With favorites supported, the view gets its data only from the favorites
                // request. That request dismisses nothing and on error shows the data without
                // favorites. So the loading dialog closes here, before the favorites request has
                // finished.
                if(isSupportItemBankFavorite()){
                    getAssessmentQuestionFavoritesByAssessmentId(startAnswerBean);
                }else {
                    startAnswerBean.hideItemFavoriteView();
                    getView().setStartAnswerData(startAnswerBean);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().dismissLoadingDialog();
                getView().close();
                getView().showToast(error.message);
            }
        });
    }

    @Override
    public void startAnswer(int taskId) {
        // Starts a fresh record with exercise mode and exercise id both 0; otherwise it behaves
        // like the three-argument overload.
        mAssessmentService.startAnswer(taskId, 0, 0, mCourseId
                , WeldemexApp.app.token)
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
    public void startAnswer(int taskId, int exerciseMode, int exerciseId) {
        mAssessmentService.startAnswer(taskId, exerciseMode, exerciseId, mCourseId
                , WeldemexApp.app.token)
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
    public void submitAnswer(AssessmentResponseBean responseBean, ReportAnswerSuccessListener reportAnswerSuccessListener, boolean isNeedRedirectToAssessmentResult) {
        // Course id and the stored ticket are written onto the response just before sending, so a
        // retry from the error dialog re-reads the ticket stored at that moment.
        getView().showLoadingDialog("");
        responseBean.setCourseId(mCourseId + "");
        responseBean.setAdmissionTicket(getAdmissionTicket());
        mAssessmentService.submitAnswer(responseBean)
            .subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {
                @Override
                public void onNext(AnswerRecordBean answerRecordBean) {
                    getView().dismissLoadingDialog();
                    // finishTask runs before the listener receives the record and before any
                    // redirect to the report screen.
                    getView().finishTask(answerRecordBean);
                    reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                    if(isNeedRedirectToAssessmentResult){
                        getView().redirectAssessmentReportActivity(answerRecordBean.getId());
                    }
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    getView().dismissLoadingDialog();
                    // The retry re-enters submitAnswer with the same arguments and shows the
                    // loading dialog again. showDialog hands this listener to the dialog only for
                    // error code 8; other codes use their own button actions.
                    showDialog(error, SUBMIT, fragment -> {
                        submitAnswer(responseBean, reportAnswerSuccessListener, isNeedRedirectToAssessmentResult);
                        fragment.dismiss();
                    });
                }
            });
    }

    @Override
    public void submitAnswer(boolean isExercise, int answerRecordId, AssessmentResponseBean responseBean
            , ReportAnswerSuccessListener listener, boolean isNeedRedirectToAssessmentResult) {
        getView().showLoadingDialog("");
        Observable<AnswerRecordBean> observable;
        // Exercises are finished by record id alone and send nothing from responseBean; course id
        // and ticket are set only on the submit path.
        if (isExercise) {
            observable = mAssessmentService.finishAnswer(answerRecordId);
        } else {
            responseBean.setCourseId(mCourseId + "");
            responseBean.setAdmissionTicket(getAdmissionTicket());
            observable = mAssessmentService.submitAnswer(responseBean);
        }
        observable.subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {
            @Override
            public void onNext(AnswerRecordBean answerRecordBean) {
                getView().dismissLoadingDialog();
                listener.setAnswerRecord(answerRecordBean);
                if(isNeedRedirectToAssessmentResult){
                    getView().redirectAssessmentReportActivity(answerRecordBean.getId());
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                getView().dismissLoadingDialog();
                // Unlike the three-argument submit, errors here offer no retry listener, and the
                // view's finishTask is not called on success.
                showDialog(error, 0, null);
            }
        });
    }

    @Override
    public void  submitSingle(AssessmentSingleAnswer answer, CallBackListener<AssessmentSingleResponse>  callBackListener){
        // Sends a single answer and passes the response straight to the callback. On failure a
        // dialog without retry is shown and the callback is not called.
        mAssessmentService.submitSingle(answer).subscribe(new BaseSubscriber<AssessmentSingleResponse>() {
            @Override
            public void onNext(AssessmentSingleResponse response) {
                callBackListener.success(response);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                showDialog(error, 0, null);
            }
        });
    }

    @Override
    public void saveAnswer(AssessmentResponseBean responseBean) {
        // Background save: no loading dialog is shown and nothing happens on success. A failure
        // shows the AUTO_SAVE dialog, whose retry calls saveAnswer again with the same response.
        responseBean.setCourseId(mCourseId + "");
        responseBean.setAdmissionTicket(getAdmissionTicket());
        mAssessmentService.saveAnswer(responseBean, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Void>(mSubscriptions) {
                    @Override
                    public void onNext(Void results) {
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        showDialog(error, AUTO_SAVE, fragment -> {
                            saveAnswer(responseBean);
                            fragment.dismiss();
                        });
                    }
                });
    }

    @Override
    public void pauseAnswer(AssessmentResponseBean responseBean, ReportAnswerSuccessListener reportAnswerSuccessListener) {
        getView().showLoadingDialog("");
        responseBean.setCourseId(mCourseId + "");
        responseBean.setAdmissionTicket(getAdmissionTicket());
        // On success the record reaches the listener first and then the screen closes. A failure
        // dismisses the loading dialog and offers a USER_SAVE retry that repeats the pause.
        mAssessmentService.pauseAnswer(responseBean, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<AnswerRecordBean>(mSubscriptions) {

                    @Override
                    public void onNext(AnswerRecordBean answerRecordBean) {
                        getView().dismissLoadingDialog();
                        reportAnswerSuccessListener.setAnswerRecord(answerRecordBean);
                        getView().close();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().dismissLoadingDialog();
                        showDialog(error, USER_SAVE, fragment -> {
                            pauseAnswer(responseBean, reportAnswerSuccessListener);
                            fragment.dismiss();
                        });
                    }
                });
    }

    @Override
    public void uploadFile(File file, UploadSuccessListener uploadSuccessListener) {
        getView().showLoadingDialog("");
        // Single upload: the map from the service goes unchanged to the listener, and failures
        // only show a toast.
        mAssessmentService.uploadFiles(file, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Map<String, String>>(mSubscriptions) {
                    @Override
                    public void onNext(Map<String, String> map) {
                        getView().dismissLoadingDialog();
                        uploadSuccessListener.uploadFilesSuccess(map);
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
    public void uploadFiles(UploadSuccessListener listener, File... files) {
        // Holds one upload observable per compressed file. It is declared outside the subscriber
        // and filled during the single onNext of the Observable.just source.
        final List<Observable<HashMap<String, String>>> observables = new ArrayList<>();
        Observable.just(Arrays.asList(files))
                .observeOn(Schedulers.io())
                .map(list -> {
                    try {
                        return Luban.with(ActivityUtils.getTopActivity()).load(list).get();
                    } catch (Exception e) {
                        ToastUtils.showShort(e.getMessage());
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<File>>() {
                    @Override
                    public void onNext(List<File> files) {
                        int index = 0;
                        while (index < files.size()) {
                            File file = files.get(index);
                            // position is the one-based number of the file because index is
                            // incremented before it is read; the second file in the list gives 2.
                            int position = ++index;
                            Observable<HashMap<String, String>> mapObservable = mAssessmentService.uploadFile(file)
                                    .flatMap(map -> {
                                        HashMap<String, String> fileUrl = new HashMap<>();
                                        if (map.get("id") != null) {
                                            fileUrl.put("code", "200");
                                            fileUrl.put("url", map.get("uri"));
                                        } else {
                                            fileUrl.put("code", "-1");
                                            ToastUtils.showShort("图片上传失败！", position);
                                        }
                                        return Observable.just(fileUrl);
                                    })
                                    .onErrorReturn(throwable -> {
                                        HashMap<String, String> fileUrl = new HashMap<>();
                                        fileUrl.put("code", "-1");
                                        ToastUtils.showShort("图片上传失败！", position);
                                        return fileUrl;
                                    });
                            observables.add(mapObservable);
                        }
                        // concat subscribes to the uploads one after another, so the listener is
                        // called once per file in the original order; three files give three
                        // callbacks, first file first.
                        Observable.concat(observables).subscribe(new BaseSubscriber<HashMap<String, String>>() {

                            @Override
                            public void onNext(HashMap<String, String> stringStringHashMap) {
                                listener.uploadFilesSuccess(stringStringHashMap);
                            }
                        });
                    }
                });
    }

    /**
     * Compresses one image into the app's external compressImages directory, skipping files below
     * Luban's ignoreBy threshold of 500, and returns the original file if anything throws.
     */
    private File compress(File file) {
        File tempFile = null;
        try {
            tempFile = Luban.with(getView().getContext()).load(file).
                    setTargetDir(getView().getContext().getExternalFilesDir("compressImages").toString())
                    .ignoreBy(500).get().get(0);
        } catch (Exception e) {
            LogUtils.d("compress", e.getMessage());
            tempFile = file;
        }
        return tempFile;
    }

    @Override
    public void launchRedoAssessment(int taskId) {
        getView().showLoadingDialog("");
        mAssessmentService.startAnswer(taskId, 0, 0, mCourseId
                , WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
                    @Override
                    public void onNext(AssessmentDataBean startAnswerBean) {
                        getView().dismissLoadingDialog();
                        saveAdmissionTicket(startAnswerBean.getAnswerRecord().getAdmissionTicket());
                        getView().launchStartAnswer(startAnswerBean);
                        getView().close();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        getView().dismissLoadingDialog();
                        showDialog(error, 0, null);
                    }
                });
    }

    /**
     * 练习任务在支持的版本上进入练习介绍页，其余情况重新开始答题
     */
    @Override
    public void launchRedoAssessment(CourseProject courseProject, CourseTaskBean task) {
        getView().showLoadingDialog("");

        // Exercise tasks that pass the version check go to the introduction page with the fetched
        // summary. Any other task, and any exercise that fails the check, starts a new record
        // instead.
        if (StringUtils.equals(task.type, "exercise") && CompatibleUtils.isSupportVersion(32)) {
            mSummaryService.getExerciseSummary(courseProject.id, task.id, task.getMediaId())
                    .subscribe(new BaseSubscriber<HWSummaryBean>() {
                        @Override
                        public void onNext(HWSummaryBean hwSummaryBean) {
                            getView().dismissLoadingDialog();
                            ExerciseIntroduceActivity.launch(task, courseProject, hwSummaryBean);
                            getView().close();
                        }

                        @Override
                        public void onError(ErrorResult.Error error) {
                            getView().dismissLoadingDialog();
                            ToastUtils.showShort(error.message);
                        }

                    });
        } else {
            // Uses the task's course id rather than mCourseId, so the new record is started for
            // the course the task belongs to.
            mAssessmentService.startAnswer(task.id, 0, 0, task.courseId
                    , WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<AssessmentDataBean>(mSubscriptions) {
                        @Override
                        public void onNext(AssessmentDataBean startAnswerBean) {
                            getView().dismissLoadingDialog();
                            saveAdmissionTicket(startAnswerBean.getAnswerRecord().getAdmissionTicket());
                            getView().launchStartAnswer(startAnswerBean);
                            getView().close();
                        }

                        @Override
                        public void onError(ErrorResult.Error error) {
                            super.onError(error);
                            getView().dismissLoadingDialog();
                            showDialog(error, 0, null);
                        }

                    });
        }

    }

    @Override
    public void saveQuestionFavorite(String assessmentId, String sectionId, ItemQuestion itemQuestion, final CallBackListener callBackListener) {
        // Section and question ids are parsed as ints here, so a non-numeric id throws
        // NumberFormatException before any request is sent. Both outcomes call success on the
        // callback, the failure with the ErrorResult.Error, so the caller tells them apart by the
        // object's type.
        mAssessmentService.saveQuestionFavorite(assessmentId, Integer.parseInt(sectionId), Integer.parseInt(itemQuestion.getId()), ApiTokenUtils.getToken()).
                subscribe(new BaseSubscriber<ItemQuestionFavorite>(mSubscriptions,true) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        callBackListener.success(error);
                    }

                    @Override
                    public void onNext(ItemQuestionFavorite questionFavorite) {
                        ToastUtils.showShort(R.string.favorite_success);
                        callBackListener.success(questionFavorite);
                    }
                });
    }

    @Override
    public void cancelQuestionFavorite(ItemQuestion itemQuestion, final CallBackListener callBackListener) {
        // Same callback pattern as saving a favorite: the error object and the JsonObject response
        // both arrive through success.
        mAssessmentService.cancelQuestionFavorite(itemQuestion, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions,false) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        callBackListener.success(error);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        ToastUtils.showShort(R.string.cancel_favorite_text);
                        callBackListener.success(jsonObject);
                    }
                });
    }

    @Override
    public void getAssessmentQuestionFavoritesByAssessmentId(final AssessmentDataBean assessmentDataBean) {
        // Attaches the fetched favorites before the bean reaches the view. On failure the favorite
        // controls are hidden and the data is shown anyway, so the view receives the data in both
        // cases.
        mAssessmentService.getAssessmentQuestionFavoritesByAssessmentId(assessmentDataBean.getAssessment().getId(),ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<ItemQuestionFavorite>>(mSubscriptions,true) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        assessmentDataBean.hideItemFavoriteView();
                        getView().setStartAnswerData(assessmentDataBean);
                    }

                    @Override
                    public void onNext(List<ItemQuestionFavorite> itemQuestionFavorites) {
                        assessmentDataBean.setQuestionFavorite(itemQuestionFavorites);
                        getView().setStartAnswerData(assessmentDataBean);
                    }
                });
    }

    @Override
    public void getResource(final String resNo, final String courseUrl, final CallBackListener<Map<String, String>> callBackListener) {
        // Document resources open in the view together with courseUrl, and video or audio
        // resources return resNo and the item's token through the callback. Any other type does
        // nothing, and a false result only shows the message as a toast.
        mAssessmentService.getItemDetail(resNo).subscribe(new BaseSubscriber<ItemDetail>(true) {
            @Override
            public void onNext(ItemDetail itemDetail) {
                if (itemDetail.isResult()){
                    if (StringUtils.equals(itemDetail.getData().getType(), "document")) {
                        getView().showDoc(itemDetail,courseUrl);
                    } else if (StringUtils.equals(itemDetail.getData().getType(), "video") || StringUtils.equals(itemDetail.getData().getType(), "audio")) {
                        Map map = new HashMap();
                        map.put("resNo", resNo);
                        map.put("token", itemDetail.getData().getToken());
                        callBackListener.success(map);
                    }
                }else {
                    ToastUtils.showShort(itemDetail.getMsg());
                }
            }
        });

    }

    @Override
    public void getAIAnalysis(int answerRecordId, int questionId) {
        // Passes the content and question entries of the response to the view; a missing key gives
        // null. No onError is overridden here.
        mAssessmentService.getAIAnalysis(answerRecordId,questionId).subscribe(new BaseSubscriber<Map<String,String>>() {
            @Override
            public void onNext(Map<String,String> question) {
                getView().sendComposeQuestion(question.get("content"),question.get("question"));
            }
        });
    }

    private void saveAdmissionTicket(String admissionTicket) {
        // The ticket lives in the default MMKV instance under one fixed key, so each start,
        // continue or report replaces the previous one and the value outlives the presenter.
        MMKV.defaultMMKV().encode("admission_ticket", admissionTicket);
    }

    private String getAdmissionTicket() {
        // Returns the last stored ticket, or null if the key was never written.
        return MMKV.defaultMMKV().decodeString("admission_ticket");
    }

    /**
     * 错误处理逻辑
     * case 8: 网络错误，按操作类型提示重试
     * case 4004003 等: 提示后退出答题
     * case 50095210: 提示更新
     * case 50095211: 提示后退出答题并关闭顶部页面
     * default: 提示对话框
     **/
    private void showDialog(ErrorResult.Error error, int type, ESAlertDialog.DialogButtonClickListener listener) {
        // Runs before the switch, so a course-closed error posts its event and then also gets the
        // exit dialog below.
        checkCourseClosed(error);
        switch (error.code) {
            // Network-type error: the wording follows the operation type, and the confirm button
            // runs the caller's listener, which is null for type 0 callers.
            case 8:
                if (type == AUTO_SAVE) {
                    getView().showErrorDialog(StringUtils.getString(R.string.auto_save_network_error)
                            , StringUtils.getString(R.string.redo_save)
                            , StringUtils.getString(R.string.cancel)
                            , listener);
                } else if (type == USER_SAVE) {
                    getView().showErrorDialog(StringUtils.getString(R.string.save_network_error)
                            , StringUtils.getString(R.string.redo_save)
                            , StringUtils.getString(R.string.cancel)
                            , listener);
                } else if (type == SUBMIT) {
                    getView().showErrorDialog(StringUtils.getString(R.string.submit_network_error)
                            , StringUtils.getString(R.string.redo_submit)
                            , StringUtils.getString(R.string.cancel)
                            , listener);
                } else {
                    getView().showErrorDialog(StringUtils.getString(R.string.network_error)
                            , StringUtils.getString(R.string.redo)
                            , StringUtils.getString(R.string.cancel)
                            , listener);
                }
                break;
            case ErrorHelper.TEST_FUNCTION_UPDATE:
                getView().showUpdateDialog();
                break;
            case ErrorHelper.EXITED_ITEM_BANK:
                // The only button dismisses the dialog, closes the view and then finishes
                // whichever activity ActivityUtils reports as on top.
                getView().showErrorDialog(error.message
                        , StringUtils.getString(R.string.exit_fresh)
                        , null
                        , fragment -> {
                            fragment.dismiss();
                            getView().close();
                            ActivityUtils.finishActivity(ActivityUtils.getTopActivity());
                        });
                break;
            case ErrorHelper.COURSE_CLOSED:
            case ErrorHelper.TESTPAPER_DELETE:
            case ErrorHelper.TESTPAPER_CLOSED:
            case ErrorHelper.TEST_ALREADY_SUBMIT:
            case ErrorHelper.EXAM_TIME_EXPIRED:
            case ErrorHelper.HOMEWORK_CLOSED:
            case ErrorHelper.CAN_NOT_ANSWER_MULTIPLY_DEVICES:
                // These codes all end the answering: the only button dismisses the dialog and
                // closes the view, with no cancel option.
                getView().showErrorDialog(error.message
                        , StringUtils.getString(R.string.exit_test)
                        , null
                        , fragment -> {
                            fragment.dismiss();
                            getView().close();
                        });
                break;
            default:
                // The generic message puts the operation prefix, the server message and the trace
                // id on three lines. A failed submit gives the submit-failed text, then the
                // message, then the trace id; type 0 leaves the first line empty.
                String message = String.format("%s\n%s\n%s", mDialogMessage.get(type, ""), error.message, error.traceId);
                getView().showErrorDialog(message
                        , StringUtils.getString(R.string.exit_test)
                        , StringUtils.getString(R.string.cancel)
                        , fragment -> {
                            fragment.dismiss();
                            getView().close();
                        });
                break;
        }
    }

    private void checkCourseClosed(ErrorResult.Error error) {
        if (ErrorHelper.COURSE_CLOSED == error.code) {
            // 通知课程已关闭
            EventBus.getDefault().post(new MessageEvent<>(73));
        }
    }

    private boolean isSupportItemBankFavorite(){
        // Favorites in the report are requested only when this version check passes; otherwise
        // getAnswerReport hides the favorite controls.
        return CompatibleUtils.isSupportVersion(14);
    }
}
