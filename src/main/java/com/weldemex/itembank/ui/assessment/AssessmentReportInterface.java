/*
 * Declares what a concrete report screen must supply: loading the data, receiving it, launching a
 * redo or the result analysis, building an optional custom result view, toggling the analysis
 * buttons and opening an exercise review.
 */
package com.weldemex.itembank.ui.assessment;

import android.view.View;

import com.weldemex.itembank.bean.AnswerRecordStatus;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AssessmentDataBean;

interface AssessmentReportInterface {

    void initAssessmentData();

    void setStartAnswerData(AssessmentDataBean bean);

    void launchRedoAssessment();

    void launchShowAssessmentResult(AssessmentDataBean mAssessmentData);

    /**
     * 自定义报告正确错题信息
     * @param status：作答记录的状态信息
     * @param report：报告信息
     */
    View customReportResultLayout(AnswerRecordStatus status, AnswerReportBean report);

    void showAssessmentAnalysisBtn(boolean resultShow);

    void redirectExerciseReview();

}
