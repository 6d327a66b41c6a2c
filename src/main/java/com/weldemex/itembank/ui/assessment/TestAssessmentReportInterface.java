/*
 * Declares the hooks the report screen calls: implementations feed it data, may supply a custom
 * result view, control the analysis button and handle redo, analysis and review navigation.
 */
package com.weldemex.itembank.ui.assessment;

import android.view.View;

import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AssessmentDataBean;

interface TestAssessmentReportInterface {

    View customReportResultLayout(AnswerRecordStatus answerRecordStatus, AssessmentDataBean assessmentData);

    void showAssessmentAnalysisBtn(boolean isShow);

    void setStartAnswerData(AssessmentDataBean assessmentData);

    void initAssessmentData();

    void launchShowAssessmentResult(AssessmentDataBean assessmentData);

    void launchRedoAssessment();

    void renderRedoButton();

    void redirectExerciseReview();
}
