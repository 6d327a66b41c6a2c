/*
 * Defines the view and presenter roles of the exercises module. Every View method has an empty
 * default, so an implementation overrides only what it needs. The presenter starts or continues
 * exercises, submits, saves and pauses answers, checks single questions, and fetches reports, AI
 * analysis and resources. Results come back through listener callbacks, except createAIAnswer,
 * which returns an RxJava Observable.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.module;

import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;

import java.io.File;
import java.util.Map;

import rx.Observable;

public class ExercisesModuleContract {

    public interface View extends IBaseView {

        default void redirectAssessmentReportActivity(int answerRecordId) {};

        default void sendComposeQuestion(String questionIds, String activityId) {};

        default void setStartAnswerData(AssessmentDataBean startAnswerBean) {};

        default void launchStartAnswer(AssessmentDataBean assessmentDataBean) {};

        /**
         * The default ignores the request, so a view that does not override this never shows the
         * prompt. BaseExercisesActivity overrides it.
         */
        default void showErrorDialog(String content, String positiveText, String negativeText, ESAlertDialog.DialogButtonClickListener listener) {};

        default void showDoc(ItemDetail itemDetail, String resourceResult) {};
    }

    public interface Presenter extends IBasePresenter {

        /**
         * This is the only presenter method that returns a stream instead of reporting through a
         * callback. The keys of the emitted map are not defined by this contract.
         */
        Observable<Map<String, String>> createAIAnswer(String prompt, String media);

        void continueAnswer(int exerciseId, int answerRecordId);

        void startChapterExercises(int exerciseId, int chapterId, int moduleId, int testMode);

        void startAssessmentsExercises(int moduleId, int questionId, int action);

        void getResource(String fileId, String resourceSource, CallBackListener<Map<String, String>> resultCallBack);

        /**
         * This three-argument overload is separate from the one below. BaseExercisesActivity only
         * uses the five-argument form.
         */
        void submitAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener, boolean eventDesc);

        /**
         * BaseExercisesActivity passes its arguments by position: isExerciseMode arrives as
         * finishAnswer and isExamMode as finishedAllAnswer.
         */
        void submitAnswer(boolean finishAnswer, int exerciseId, AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener, boolean finishedAllAnswer);

        void submitSingle(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> resultCallBack);

        void reviewSingle(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> resultCallBack);

        void saveAnswer(AssessmentResponseBean assessmentResponseBean);

        void pauseAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener reportAnswerSuccessListener);

        void getAnswerReport(int answerRecordId);
        void getAIAnalysis(int itemId,int answerRecordId);
        /**
         * The activity's uploadFile maps to this single-file overload, and its uploadFiles maps to
         * the varargs overload below.
         */
        void uploadFiles(File file, UploadSuccessListener uploadSuccessListener);
        void uploadFiles(UploadSuccessListener listener,File... files);
    }
}
