package com.weldemex.itembank.ui.assessment;

import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSingleAnswer;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.listener.ReportAnswerSuccessListener;
import com.weldemex.itembank.listener.UploadSuccessListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;

import java.io.File;

/**
 * Actions an answering screen implements: loading data, submitting, saving, pausing, uploading
 * attachments, and single-question redo and review.
 */
interface AssessmentInterface {

    void initAssessmentData();

    /**
     * Receives the whole answer data bean; AssessmentPresenter shows how such a bean is split into
     * its parts.
     */
    void setStartAnswerData(AssessmentDataBean bean);

    /**
     * 提交答案
     *
     * @param timeIsOver            是否时间到了
     * @param flag                  AssessmentResponseStatus
     * @param assessmentResponseBean 作答
     * @param answerSuccessListener 作答返回监听
     * @param isConfirmSubmission   是否是确认提交
     */
    void submitAnswer(boolean timeIsOver, int flag, AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener answerSuccessListener, boolean isConfirmSubmission);

    /**
     * 保存答案
     */
    void saveAnswer(AssessmentResponseBean bean);

    /**
     * 作答中途退出
     *
     * @param assessmentResponseBean  作答
     * @param successListener       作答返回监听
     */
    void pauseAnswer(AssessmentResponseBean assessmentResponseBean, ReportAnswerSuccessListener successListener);

    /**
     * 显示答题结果
     */
    void redirectAssessmentReportActivity(int lastPart);

    /**
     * 上传多个文件
     *
     * @param listener 文件上传监听
     * @param files    文件
     */
    void uploadFiles(UploadSuccessListener listener, File... files);

    /**
     * 上传单个文件
     *
     * @param file     文件
     * @param listener 文件上传监听
     */
    void uploadFile(File file, UploadSuccessListener listener);

    /**
     * 提交错题重做单题作答
     *
     * @param answer   单题作答结果
     * @param callback 成功回调
     */
    void submitSingleAnswer(
            AssessmentSingleAnswer answer,
            CallBackListener<AssessmentSingleResponse> callback
    );

    /**
     * AI二次评价
     * @param answerResult
     * @param callBackListener
     */
    default void reviewSingleAnswer(
            AssessmentSingleAnswer answerResult,
            CallBackListener<AssessmentSingleResponse> callBackListener) {

    }

    /**
     * Like reviewSingleAnswer, the default body is empty and never invokes the callback. A screen
     * that relies on the result must override it, or the caller waits with no response.
     */
    default void createAIAnswer(String key, CallBackListener<String> callback) {
    }
}
