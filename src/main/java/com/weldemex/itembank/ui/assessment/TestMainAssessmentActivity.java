/*
 * Provides a concrete assessment screen that is started through launch, which puts the assessment
 * data into the intent under EXTRA_ASSESSMENT_DATA. Every hook TestAssessmentActivity requires is
 * overridden with an empty body. As a result, uploads, answer saving and submission, favouriting,
 * pausing and report redirection do nothing in this class.
 */
package com.weldemex.itembank.ui.assessment;

import android.content.Context;
import android.content.Intent;

import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;

import java.io.File;

public class TestMainAssessmentActivity extends TestAssessmentActivity {

    public static final String EXTRA_ASSESSMENT_DATA = "assessment_data";
    public static final String EXTRA_TASK_ID = "task_id";

    /**
     * Putting dataBean as an extra requires AssessmentDataBean to be Serializable or Parcelable.
     * Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void launch(Context context, int moduleId, AssessmentDataBean dataBean) {
        Intent intent = new Intent(context, TestMainAssessmentActivity.class);
        intent.putExtra(EXTRA_ASSESSMENT_DATA, dataBean);
        context.startActivity(intent);
    }

    /**
     * The listener is never called, so any caller waiting for an upload result is not notified.
     */
    @Override
    public void uploadFile(File file, UploadSuccessListener uploadSuccessListener) {
    }

    @Override
    public void uploadFiles(UploadSuccessListener uploadSuccessListener, File... files) {

    }

    /**
     * Loads nothing here, so the screen receives no data from this class.
     */
    @Override
    public void initAssessmentData() {

    }

    @Override
    public void saveAnswer(AssessmentResponseBean assessmentResponse) {

    }

    @Override
    public void submitAnswer(boolean isResultShow, int timedLeft, AssessmentResponseBean assessmentResponse, ReportAnswerSuccessListener reportAnswerSuccessListener, boolean showToast) {

    }

    @Override
    public void submitSingleAnswer(AssessmentSingleAnswer assessmentSingleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {

    }


    @Override
    public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {

    }


    @Override
    public void pauseAnswer(AssessmentResponseBean assessmentResponse, ReportAnswerSuccessListener reportAnswerSuccessListener) {

    }

    @Override
    public void showSubmitSingleAnswerResult(AssessmentSingleAnswer assessmentSingleAnswer, CallBackListener<AssessmentSingleResponse> callBackListener) {

    }

    @Override
    public void redirectAssessmentReportActivity(int assessmentResult) {

    }

}
