/*
 * Declares the view and presenter pair for the assessment answering screen in a
 * model-view-presenter split. The presenter starts, continues, pauses, saves and submits answers,
 * fetches reports and resources, manages question favorites, uploads files and requests AI output.
 * Results come back through listener callbacks, an Observable, or calls on the view. Every View
 * method has an empty default body except showDoc, so an implementing screen must provide showDoc
 * and overrides only the other callbacks it needs.
 */
package com.weldemex.zhixiang.core.ui.study.assessment;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;

import java.io.File;
import java.util.Map;

import rx.Observable;

public interface AssessmentContract {
    interface View extends IBaseView {

        default void setStartAnswerData(AssessmentDataBean startAnswerBean) {
        }

        default void sendComposeQuestion(String content, String question) {

        }

        default void redirectAssessmentReportActivity(int answerRecordId) {

        }

        default void showUpdateDialog() {

        }

        /**
         * The caller supplies both button labels and the listener that handles the user's choice.
         */
        default void showErrorDialog(String message, String positiveMsg, String negativeMsg, ESAlertDialog.DialogButtonClickListener listener) {

        }

        default void finishTask(AnswerRecordBean bean) {

        }

        default void launchStartAnswer(AssessmentDataBean startAnswerBean) {

        }
    
        void showDoc(ItemDetail itemDetail, String type);
    }

    interface Presenter extends IBasePresenter {
        void getResource(String type, String id, CallBackListener<Map<String, String>> listener);

        void saveAnswer(AssessmentResponseBean answerBean);

        /**
         * This overload also takes an answer record id and a target id; the one-argument form
         * below takes only the scene id.
         */
        void startAnswer(int answerSceneId, int answerRecordId, int targetId);

        void launchRedoAssessment(int answerId);

        /**
         * Second redo entry point, built from a course project and task instead of an answer id.
         */
        void launchRedoAssessment(CourseProject courseProject, CourseTaskBean courseTaskBean);

        void startAnswer(int answerSceneId);

        void submitAnswer(AssessmentResponseBean answerBean, ReportAnswerSuccessListener listener, boolean isPause);

        void pauseAnswer(AssessmentResponseBean answerBean, ReportAnswerSuccessListener listener);

        /**
         * This overload adds a composite flag, an answer id and a force-submit flag; the shorter
         * overload above takes a pause flag instead.
         */
        void submitAnswer(boolean isComposite, int answerId, AssessmentResponseBean answerBean, ReportAnswerSuccessListener listener, boolean isForceSubmit);

        void continueAnswer(int answerId);

        void submitSingle(AssessmentSingleAnswer singleAnswer, CallBackListener<AssessmentSingleResponse> listener);

        void getAnswerReport(int answerId, int answerRecordId);

        /**
         * The only presenter method that returns an Observable instead of reporting through a
         * listener or the view, so the caller gets the result by subscribing.
         */
        Observable<Map<String, String>> createAIAnswer(String courseTitle, String courseSetTitle);

        void getAssessmentQuestionFavoritesByAssessmentId(AssessmentDataBean bean);

        void getAIAnalysis(int questionId, int questionType);

        /**
         * Varargs, so several files can be passed in one call; uploadFile below takes a single
         * file.
         */
        void uploadFiles(UploadSuccessListener listener, File... files);

        void saveQuestionFavorite(String questionId, String assessmentId, ItemQuestion questionBean, CallBackListener listener);

        /**
         * Takes only the question bean, unlike saveQuestionFavorite, which also takes the question
         * and assessment ids.
         */
        void cancelQuestionFavorite(ItemQuestion questionBean, CallBackListener cancelQuestionFavorite);

        void uploadFile(File file, UploadSuccessListener uploadSuccessListener);
    }
}
